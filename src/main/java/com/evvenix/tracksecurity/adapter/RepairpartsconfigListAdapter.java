/*
 * Lists repair parts with a tick icon and, for checked parts, a quantity box whose edits are
 * written straight back to the bound item through setNum. Unchecked parts hide the box and leave
 * it empty.
 */
package com.evvenix.tracksecurity.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.RepairpartsconfigListBean;

import java.util.List;

public class RepairpartsconfigListAdapter extends BaseQuickAdapter<RepairpartsconfigListBean, BaseViewHolder> {

    public RepairpartsconfigListAdapter(int layoutResId, List<RepairpartsconfigListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairpartsconfigListBean item) {
        // Keeps this holder from being recycled, so its views and the watcher added below stay
        // with this row's item instead of being handed to another part.
        helper.setIsRecyclable(false);
        helper.setText(R.id.tv_mc, item.getPartsName());

        EditText editNum = helper.getView(R.id.edit_num);
        if (item.isChecked()) {
            helper.setImageResource(R.id.iv_gou, R.mipmap.dui);
            editNum.setVisibility(View.VISIBLE);
            // This text is set before this binding's watcher is attached, so restoring the saved
            // number does not pass through the new watcher.
            editNum.setText(item.getNum());
        } else {
            helper.setImageResource(R.id.iv_gou, R.mipmap.gou2);
            editNum.setVisibility(View.GONE);
            editNum.setText("");
        }

        editNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                item.setNum(editable.toString());
            }
        });
    }
}
