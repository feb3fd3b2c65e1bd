/*
 * Displays DangerTypeInfoBean entries as one-line text rows in a RecyclerView. An entry whose
 * is_select flag is true is drawn in the highlight color, and any other entry in plain dark text.
 * Taps do not alter any flag here. They only pass the row index to the OnItemClickListener given
 * in the constructor, which must update the list and refresh this adapter.
 */
package com.evvenix.tracksecurity.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.DangerTypeInfoBean;

import java.util.List;

public class DangerTypeSelectAdapter extends RecyclerView.Adapter<DangerTypeSelectAdapter.ViewHolder> {

    private Context mContext;
    private List<DangerTypeInfoBean> mList;
    private OnItemClickListener mListener;

    public DangerTypeSelectAdapter(Context context, List<DangerTypeInfoBean> list,OnItemClickListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    @Override
    public DangerTypeSelectAdapter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // Uses the shared pop_date_adapter row layout, whose tv_date TextView is looked up in the
        // holder.
        return new DangerTypeSelectAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pop_date_adapter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final DangerTypeSelectAdapter.ViewHolder viewHolder, final int position) {
        DangerTypeInfoBean entity = mList.get(position);
        // Each branch sets a color so that a recycled holder never carries over the previous row's
        // highlight.
        if (entity.is_select) {
            viewHolder.tv_date.setTextColor(ContextCompat.getColor(mContext, R.color.co_FFD328));
        } else {
            viewHolder.tv_date.setTextColor(ContextCompat.getColor(mContext, R.color.c_333333));
        }
        viewHolder.tv_date.setText(entity.name);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is the one captured at bind time.
                mListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mList != null ? mList.size() : 0;
    }

    /* 内部接口 */

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /* ViewHolder */

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_date;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_date = itemView.findViewById(R.id.tv_date);
        }
    }
}
