/*
 * Fills one row per EquipmentMaintenanceListBean with the maintenance start time, type, audit
 * status and equipment details. Type and status codes are matched against CommonConfig constants
 * and turned into Chinese labels before they are written to the row.
 */
package com.evvenix.tracksecurity.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.EquipmentMaintenanceListBean;
import com.evvenix.tracksecurity.config.CommonConfig;

import java.util.List;

public class EquipmentMaintenanceAdapter extends BaseQuickAdapter<EquipmentMaintenanceListBean, BaseViewHolder> {

    public EquipmentMaintenanceAdapter(int layoutResId, List<EquipmentMaintenanceListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EquipmentMaintenanceListBean item) {
        helper.setText(R.id.tv_time, item.getMaintainStartTime());
        // Starts as an empty string, so a type code matching neither constant sets a blank label
        // rather than leaving the text unset.
        String type = "";
        switch (item.getType()){
            case CommonConfig.TYPE_JI_BAO://季保
                type = "季保";
                break;
            case CommonConfig.TYPE_NIAN_BAO://年保
                type = "年保";
                break;
        }
        // A status outside the two audit constants likewise shows as blank text.
        String status = "";
        switch (item.getStatus()){
            case CommonConfig.STATUS_UAUDITED://未审核
                status = "未审核";
                break;
            case CommonConfig.STATUS_AUDITED://已审核
                status = "已审核";
                break;
        }
        helper.setText(R.id.tv_status, status);
        helper.setText(R.id.tv_type, type);
        helper.setText(R.id.tv_model, item.getModel());
        helper.setText(R.id.tv_checkpoint_num, item.getCheckpointNum());
        // Prefixes the equipment number with "ID". For example, 105 shows as "ID105".
        helper.setText(R.id.tv_equipment_num,"ID"+ item.getEquipmentNum());
        helper.setText(R.id.tv_line,item.getLine());
        helper.setText(R.id.tv_station,item.getStation());
        helper.setText(R.id.tv_team,item.getTeam());
        helper.setText(R.id.tv_dealer, item.getDealerName());
        helper.setText(R.id.tv_zhibao, item.getWarranty());
    }
}
