/*
 * Fills one row per ReportListBean with the repair time, a status label and the equipment details.
 * The integer status is first turned into a local Chinese label string, which is then written to
 * tv_status in a single call.
 */
package com.evvenix.tracksecurity.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.ReportListBean;

import java.util.List;

public class EquipmentReportAdapter extends BaseQuickAdapter<ReportListBean, BaseViewHolder> {

    public EquipmentReportAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportListBean item) {
        helper.setText(R.id.tv_time, item.getRepairTime());
        // Defaults to an empty string, so a code outside 0 to 7 sets the status view to blank
        // text. For example, status 9 shows nothing.
        String status = "";
        switch (item.getStatus()){
            case 0://已报修
                status = "已报修";
                break;
            case 1://待维修
                status = "待维修";
                break;
            case 2://报修驳回
                status = "报修驳回";
                break;
            case 3://已维修
                status = "已维修";
                break;
            case 4://维修驳回
                status = "维修驳回";
                break;
            case 5://维修完毕
                status = "维修完毕";
                break;
            // Code 6 is labeled here as repair saved (维修保存).
            case 6://维修保存
                status = "维修保存";
                break;
            case 7://线下处理
                status = "线下处理";
                break;
        }
        helper.setText(R.id.tv_status, status);
        helper.setText(R.id.tv_model, item.getModel());
        helper.setText(R.id.tv_checkpoint_num, item.getCheckpointNum());
        // Adds the "ID" prefix. For example, 105 displays as "ID105".
        helper.setText(R.id.tv_equipment_num,"ID"+ item.getEquipmentNum());
        helper.setText(R.id.tv_line,item.getLine());
        helper.setText(R.id.tv_station,item.getStation());
        helper.setText(R.id.tv_team,item.getTeam());
        helper.setText(R.id.tv_dealer, item.getDealerName());
        helper.setText(R.id.tv_zhibao, item.getWarranty());
    }
}
