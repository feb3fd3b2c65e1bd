/*
 * Fills one row per EquipmentRepairListBean with the repair time, checkpoint, status label and
 * equipment fields such as model, warranty, line, station, team and dealer. The bean's integer
 * status is translated inside a switch, and each case writes its Chinese label directly to
 * tv_status. All other fields are copied straight from the bean's getters.
 */
package com.evvenix.tracksecurity.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.EquipmentRepairListBean;

import java.util.List;

public class EquipmentRepairAdapter extends BaseQuickAdapter<EquipmentRepairListBean, BaseViewHolder> {

    public EquipmentRepairAdapter(int layoutResId, List<EquipmentRepairListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EquipmentRepairListBean item) {
        helper.setText(R.id.tv_time, item.getRepairTime());
        helper.setText(R.id.tv_checkpoint_num, item.getCheckpointNum());
        // Codes 0 to 7 each write their own label. A code not listed does not call setText on
        // tv_status here.
        switch (item.getStatus()){
            // Codes map in order: 0 reported, 1 awaiting repair, 2 report rejected, 3 repaired, 4
            // repair rejected, 5 repair finished, 6 saved, 7 handled offline.
            case 0://已报修
                helper.setText(R.id.tv_status, "已报修");
                break;
            case 1://待维修
                helper.setText(R.id.tv_status, "待维修");
                break;
            case 2://报修驳回
                helper.setText(R.id.tv_status, "报修驳回");
                break;
            case 3://已维修
                helper.setText(R.id.tv_status, "已维修");
                break;
            case 4://维修驳回
                helper.setText(R.id.tv_status, "维修驳回");
                break;
            case 5://维修完毕
                helper.setText(R.id.tv_status, "维修完毕");
                break;
            case 6://保存
                helper.setText(R.id.tv_status, "保存");
                break;
            case 7://线下处理
                helper.setText(R.id.tv_status, "线下处理");
                break;
        }
        helper.setText(R.id.tv_model, item.getModel());
        helper.setText(R.id.tv_zhibao, item.getWarranty());
        // The "ID" prefix is added here. For example, an equipment number of 105 shows as "ID105".
        helper.setText(R.id.tv_equipment_num,"ID"+ item.getEquipmentNum());
        helper.setText(R.id.tv_line,item.getLine());
        helper.setText(R.id.tv_station,item.getStation());
        helper.setText(R.id.tv_team,item.getTeam());
        helper.setText(R.id.tv_dealer, item.getDealerName());
    }
}
