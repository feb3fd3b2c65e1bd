/*
 * Holds the app's backend endpoint URLs as fixed strings on one singleton. The base addresses pass
 * through host, which can replace their scheme, host and port with the backend.url system property
 * while keeping the path. Every endpoint after that is built by appending a path to BASE_URL, so
 * changing one base address moves every endpoint built from it at once.
 */
package com.evvenix.tracksecurity.utils

/**
 * Kotlin initializes an object's properties top to bottom the first time the object is touched.
 * BASE_URL must therefore stay above every value that uses it; a value placed above it would read
 * null and produce a string starting with "null/app/...".
 */
object UrlUtil {
    // When the JVM system property backend.url (e.g. http://127.0.0.1:8765) is set, it replaces the
    // scheme, host and port of BASE_URL, BASE_PIC_URL and APP_DOWN; read once, when UrlUtil loads.
    private fun host(url: String): String {
        // With no property set, the url comes back unchanged, so the default addresses below are
        // used as written.
        val base = System.getProperty("backend.url") ?: return url
        return base.trimEnd('/') + url.substring(url.indexOf('/', url.indexOf("//") + 2))
    }

    //正式地址
    val BASE_URL = host("http://app.metro.example:8088/subway-api")
    val BASE_PIC_URL = host("http://app.metro.example/")

    //测试图片地址
    val BASE_TEST_PIC_URL = "http://203.0.113.10:8036/"

    //APP下载
    val APP_DOWN = host("http://app.metro.example/uploadimages/subway.apk")

    //自动登录
    val AUTO_LOGIN = "$BASE_URL/app/auto_login"
    //登录
    val LOGIN = "$BASE_URL/app/login"
    //首页展示图片
    val BANNER_PIC = "$BASE_URL/app/banner"
    //修改密码
    val CHANGE_PSW = "$BASE_URL/app/change"
    //获取暗碰记录
    val CHECK_LIST = "$BASE_URL/app/check/list"
    //获取暗碰选项
    val GET_SELECT = "$BASE_URL/app/checkpoint/getSelect"
    //暗碰二维码扫描
    val GET_POINT = "$BASE_URL/app/checkpoint/getPoint"
    //提交暗碰
    val SUBMIT_AN = "$BASE_URL/app/check/saveSecretCheck"
    //提交设备
    val SUBMIT_DEVICE = "$BASE_URL/app/equip/save"
    //提交巡更
    val SUBMIT_XUN = "$BASE_URL/app/check/saveCheck"

    //查询安检记录
    val CHECK_LISTPROBLEMLIST = "$BASE_URL/app/check/listProblemList"

    //获取暗碰表格文字项目
    val EQUIP_LIST = "$BASE_URL/app/equip/list"
    //获取站点地址
    val POINT_LIST = "$BASE_URL/app/checkpoint/list"

    //查询巡更暗碰人员列表
    val USER_LIST = "$BASE_URL/app/user/list"
    //查询用户信息
    val USER_INFO = "$BASE_URL/app/user/info"
    //修改用户信息
    val USER_HEAD_UPDATE = "$BASE_URL/app/user/update"

    /**
     * 意见反馈
     */
    val FEEDBACK_SAVE = "$BASE_URL/app/feedback/save"

    /**
     * 登录日志保存
     */
    val LOGIN_SAVE_LOG = "$BASE_URL/app/saveLog"

    /**
     * 新闻资讯保存日志
     */
    val NEWS_SAVE_LOG = "$BASE_URL/app/news/saveLog"

    /**
     * 新闻分页
     */
    val NEWS_LIST = "$BASE_URL/app/news/list"

    /**
     * 新闻内容详情
     */
    val NEWS = "$BASE_URL/news.html"

    //新闻内容详情
    val NEWS_INFO_BY_LOGIN = "$BASE_URL/app/news/infoByLogin"

    //获取新闻列表
    val NEWS_LIST_BY_LOGIN = "$BASE_URL/app/news/listByLogin"

    /**
     * 电子书籍
     */
    val BOOKAUTHORITY_QUERYBOOK = "$BASE_URL/app/bookauthority/queryBook"

    /**
     * 电话本
     */
    val SELECT_DEPARTMENT = "$BASE_URL/app/phonebook/selectDepartment"
    /**
     * Shares the phonebook path with SELECT_DEPARTMENT and differs from it only in the last
     * segment.
     */
    val PHONEBOOK_LIST = "$BASE_URL/app/phonebook/list"

    /*************************************设备报修接口 */
    //维修列表接口
    val REPAIR_LIST = BASE_URL + "/app/repair/list"

    /**
     * 维修工详细信息
     */
    val REPAIR_INFO = "$BASE_URL/app/repair/info"

    /**
     * 维修工保存信息
     */
    val REPAIR_SAVE = "$BASE_URL/app/repair/save"

    /**
     * 维修工催办次数
     */
    val REPAIR_UPDATE_REPAIR_PRESS_COUNT = "$BASE_URL/app/repair/updateRepairPressCount"

    /**
     * 维修工信息修改
     */
    val REPAIR_UPDATE = "$BASE_URL/app/repair/update"

    /**
     * 设备列表
     */
    val EQUIPMENT_LIST = "$BASE_URL/app/equipment/list"

    /**
     * 全部设备列表
     */
    val EQUIPMENT_LIST_ALL = "$BASE_URL/app/equipment/listAll"

    /*************************************保养表接口列表 */
    /**
     * 保养列表
     */
    val MAINTAIN_LIST = BASE_URL + "/app/maintain/list"

    /**
     * 保养保存
     */
    val MAINTAIN_SAVE = BASE_URL + "/app/maintain/save"

    //保养详细信息
    val MAINTAIN_INFO = BASE_URL + "/app/maintain/info"

    //保养信息修改
    val MAINTAIN_UPDATE = BASE_URL + "/app/maintain/update"

    //保养表保养设备详情信息
    val MAINTAIN_LIST_BY_EQUIP = BASE_URL + "/app/maintain/listByEquip"

    //维修新统计接口
    /**
     * 维修列表
     */
    val REPAIRALL_REPAIR_LIST = BASE_URL + "/repairAll/repair/getList"
    /**
     * 维修信息
     */
    val REPAIRALL_REPAIR_INFO = BASE_URL + "/repairAll/repair/RepairInfo"
    /**
     * 维修记录开始维修
     */
    val REPAIRALL_UPDATE_REPAIR_STARTTIME = BASE_URL + "/repairAll/repair/updateRepairStartTime"
    /**
     * 维修修改状态
     */
    val REPAIRALL_UPDATE_REPAIR_STATUS = BASE_URL + "/repairAll/repair/updateRepairStatus"
    /**
     * 维修单详情
     */
    val REPAIRALL_REPAIR_DETAIL = BASE_URL + "/app/repair/RepairDetail"
    /**
     * 领用历史记录
     */
    val REPAIRALL_REPAIR_HISTORY_LIST = "$BASE_URL/repairAll/repair/queryHistoryList"
    /**
     * 获取维修配件信息
     */
    val REPAIRALL_REPAIR_PARTS_CONFIG_LIST =
        "$BASE_URL/app/repairpartsconfig/repairpartsconfigList"
    /**
     * 批量保存维修单接口测试
     */
    val REPAIRALL_REPAIR_INSERT_BATCH = "$BASE_URL/repair/repair/testInsertBatch"

    //培训列表
    val TRAIN_LIST = BASE_URL + "/app/train/list"

    //培训详情
    val TRAIN_INFO = BASE_URL + "/app/train/info"

    //培训签到
    val TRAINRECORD_SAVE = BASE_URL + "/app/trainrecord/save"

    //培训评论
    val TRAIN_COLLECTION_SAVE = BASE_URL + "/app/traincollection/save"

    //最新培训评论
    val TRAIN_COLLECTION_LIST = BASE_URL + "/app/traincollection/list"

    //上传图片
    val UPLOAD_UPLOADIMG = BASE_URL + "/app/upload/uploadImg"

    //修改密码
    val RESET_PASSWORD = BASE_URL + "/app/change"

    //未读消息
    val usermessage_listNewsMessage = BASE_URL + "/app/usermessage/listNewsMessage"

    //系统消息
    val usermessage_listWithOutNewsMessage =
        BASE_URL + "/app/usermessage/listWithOutNewsMessage"

    //已读消息最新
    val usermessage_getLast = BASE_URL + "/app/usermessage/getLast"

    //记录消息日志
    val HAS_IS_READ_MESSAGE = BASE_URL + "/app/usermessage/hasIsReadMessage"

    //消息记录已读
    val UPDATE_IS_READ = BASE_URL + "/app/usermessage/updateIsRead"
    //app版本最新
    val APP_VERSION = BASE_URL + "/app/appversion/getLast"

    /*******************程序信息************************/

    //保存程序
    val PROCEDURE_SAVE = BASE_URL + "/app/procedure/save"

    //某人程序记录
    val PROCEDURE_QUERY_LIST = BASE_URL + "/app/procedure/queryList"

    //我的签名获取程序信息
    val PROCEDURE_INFO = BASE_URL + "/app/procedure/info"

    //提交签名程序信息
    val PROCEDURE_COMMIT = BASE_URL + "/app/procedure/commit"

    //修改程序同意或则驳回
    val PROCEDURE_UPDATEACCESSORREJECT = BASE_URL + "/app/procedure/updateAccessOrReject"

    //当前程序历史记录
    val PROCEDURE_QUERYHISTORYLIST = BASE_URL + "/app/procedure/queryHistoryList"

    /**
     * Sits beside PROCEDURE_QUERYHISTORYLIST and differs from it only in the final segment,
     * "queryHistorycheckedList".
     */
    val PROCEDURE_QUERYHISTORY_CHECK_LIST = BASE_URL + "/app/procedure/queryHistorycheckedList"
    //手印签到
    val SIGN_RECORD_SAVE = BASE_URL + "/app/signrecord/save"

    //首页信息
    val TRAIN_MAIN = BASE_URL + "/app/train/index"

    //学习记录
    val TRAIN_LEARN = BASE_URL + "/app/train/learned"

    //通行证
    val TRAIN_PASS_BAG = BASE_URL + "/app/packagerate/info"

    //保存通行证
    val TRAIN_PASS_BAG_SAVE = BASE_URL + "/app/packagerate/save"

    //扫码获取地点
    val TRAIN_PASS_BAG_GETPOINT = BASE_URL + "/app/packagerate/getPoint"

    /**
     * Uses the same feedback path as FEEDBACK_SAVE but ends in list rather than save.
     */
    val CALL_BACK = "$BASE_URL/app/feedback/list"

    /**
     * Uses the same packagerate path as the pass endpoints above and ends in list.
     */
    val PassBagUrl = "$BASE_URL/app/packagerate/list"

    /**
     * Unlike most entries, this one ends in '/'. Any string concatenated onto it becomes the last
     * path segment with no separator added.
     */
    val GET_USER_INFO = BASE_URL + "/app/dangerousCollection/getuserinfoByJobNumber/"

    /**
     * The dangerousCollection values from here on share one path prefix under BASE_URL, so moving
     * that prefix means editing each of them.
     */
    val GET_ROLE_LIST = "$BASE_URL/app/dangerousCollection/getUserRolelist"

    /**
     * Ends in '/' like GET_USER_INFO, so a point number appended to it lands directly after the
     * slash.
     */
    val GET_CHECK_POINT_INFO = BASE_URL + "/app/dangerousCollection/getStationByPointNum/"

    /**
     * Has no trailing slash, so it is used as a complete address.
     */
    val GET_COMPANY_INFO = "$BASE_URL/app/dangerousCollection/getCooperateCompanylist"

    /**
     * Differs from GET_COMPANY_INFO only in the last segment.
     */
    val GET_OPERATE_COMPANY_INFO = "$BASE_URL/app/dangerousCollection/getOperatingCompanylist"

    /**
     * A complete address with no trailing slash.
     */
    val GET_DANGER_TYPE_LIST = "$BASE_URL/app/dangerousCollection/getDangerousTypelist"

    /**
     * Ends in '/', so whatever is appended forms the final path segment.
     */
    val GET_DANGER_LIST = "$BASE_URL/app/dangerousCollection/getSubdangerouslist/"

    /**
     * Sits under the upload path, like UPLOAD_UPLOADIMG, not under dangerousCollection.
     */
    val UPLOAD_DANGER_IMG = "$BASE_URL/app/upload/uploadDangerousImg"

    /**
     * Is the save endpoint under the dangerousCollection path.
     */
    val SUBMIT_INFO_SAVE = "$BASE_URL/app/dangerousCollection/save"

    /**
     * Is the list endpoint of the same dangerousCollection path as SUBMIT_INFO_SAVE.
     */
    val MY_HISTORY_LIST = "$BASE_URL/app/dangerousCollection/getDangerousCollectionlist"

    /**
     * Ends in '/', so an appended segment follows the slash directly.
     */
    val DANGER_HISTORY_DETAIL = "$BASE_URL/app/dangerousCollection/getDangerousCollectioninfo/"

    /**
     * Has no trailing slash, unlike the detail address above it.
     */
    val DELETE_HISTORY_LIST = "$BASE_URL/app/dangerousCollection/delete"

}
