/*
 * Holds shared constants: role codes as numeric strings, integer status codes, leave-type codes,
 * news category labels and two report-type codes, plus a static map from some news labels to
 * integer codes. The map stays empty until initMap runs, so any code reading typMap needs initMap
 * to have been called first.
 */
package com.evvenix.tracksecurity.config;

import java.util.HashMap;

public class CommonConfig {

    /**
     * Role codes are the decimal strings 1 through 10 rather than ints, so they match against
     * string-typed values.
     */
    public static final String ROLE_DCY = "1";
    public static final String ROLE_AJDY = "2";
    public static final String ROLE_ZDZ = "3";
    public static final String ROLE_FZDZ = "4";
    public static final String ROLE_FDZ = "5";
    public static final String ROLE_FFDZ = "6";
    public static final String ROLE_SBNQ = "7";
    public static final String ROLE_WBSDDRY = "8";
    public static final String ROLE_WBRY = "9";
    public static final String ROLE_QKNQ ="10";


    /**
     * STATUS_REPAIR shares the value 1 with STATUS_AUDITED, and STATUS_UAUDITED shares 0 with
     * STATUS_REPORTED, so an int status alone does not tell which name of a pair was meant.
     */
    public static final int STATUS_REPAIR = 1;

    public static final int STATUS_REPORTED = 0;
    public static final int STATUS_AUDITED = 1;
    public static final int STATUS_REPORT_RETURN = 2;
    public static final int STATUS_REPAIRED = 3;
    public static final int STATUS_REPAIR_RETURN = 4;
    public static final int STATUS_REPAIR_FINISH = 5;
    public static final int STATUS_SAVE = 6;
    public static final int STATUS_Finish = 7;
    public static final int STATUS_UAUDITED =0;

    public static final int LEAVE_TYPE_BINGJIA = 1;
    public static final int LEAVE_TYPE_SHIJIA = 2;
    public static final int LEAVE_TYPE_GONGXIU = 3;
    public static final int LEAVE_TYPE_OTHER = 4;

    public static final String NEWS_TYPE_HYXW = "行业新闻";
    public static final String NEWS_TYPE_GSJX = "公司简讯";
    public static final String NEWS_TYPE_ZNL = "正能量";
    public static final String NEWS_TYPE_JSL = "警示栏";
    public static final String NEWS_TYPE_TZTB = "通知通报";
    public static final String NEWS_TYPE_GGTX = "公告提醒";
    public static final String NEWS_TYPE_DWJS = "党务建设";
    public static final String NEWS_TYPE_GSL = "公示栏";
    public static final String NEWS_TYPE_DTXW = "地铁新闻";
    public static final String NEWS_TYPE_PXKT = "培训课堂";
    public static final String NEWS_TYPE_QKTB = "情况通报";
    public static final String NEWS_TYPE_BYT = "表扬台";
    public static final String NEWS_TYPE_GZTZ = "工作通知";
    public static final String NEWS_TYPE_MESSAGE = "新闻消息";


    public static final int TYPE_JI_BAO = 0;
    public static final int TYPE_NIAN_BAO = 1;

    /**
     * Maps a news label to a boxed Integer code stored as Object; labels that initMap does not
     * put, such as NEWS_TYPE_TZTB or NEWS_TYPE_MESSAGE, get null from get.
     */
    public static final HashMap<String, Object> typMap = new HashMap<>();
    public static void initMap() {
        // Clearing first drops any entries added elsewhere, so after the call the map holds
        // exactly the nine entries below.
        typMap.clear();
        typMap.put(NEWS_TYPE_HYXW, 0);      //行业新闻
        typMap.put(NEWS_TYPE_GSJX, 1);      //公司简讯
        typMap.put(NEWS_TYPE_ZNL, 2);       //正能量
        typMap.put(NEWS_TYPE_JSL, 3);       //警示栏
        typMap.put(NEWS_TYPE_GGTX, 5);      //公告提醒
        typMap.put(NEWS_TYPE_DWJS, 6);      //党务建设
        // Codes do not follow insertion order: NEWS_TYPE_QKTB gets 4 while NEWS_TYPE_GGTX gets 5,
        // and each code from 0 to 8 appears once.
        typMap.put(NEWS_TYPE_QKTB, 4);      //情况通报
        typMap.put(NEWS_TYPE_GZTZ, 7);      //工作通知
        typMap.put(NEWS_TYPE_GSL, 8);       //公示栏
    }
}
