package com.evvenix.tracksecurity.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.IrregularBean;

import java.util.List;

/**
 * Multiple-choice rows of the dangerous goods dialog (DialogUtil.createChooseDialog). A tap flips
 * the item's check; the caller reads isCheck when the dialog is confirmed.
 */
public class IrregularAdapter extends BaseQuickAdapter<IrregularBean, BaseViewHolder> {

    public IrregularAdapter(int layoutResId, List<IrregularBean> data) {
        super(layoutResId, data);
        setOnItemClickListener((adapter, view, position) -> {
            IrregularBean item = getData().get(position);
            item.setCheck(!item.isCheck());
            notifyItemChanged(position);
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, IrregularBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setImageResource(R.id.iv_choose, item.isCheck() ? R.mipmap.dui : R.mipmap.gou2);
    }
}
