/*
 * Shows DangerInfoBean entries as single text rows in a RecyclerView, coloring selected entries by
 * their is_select flag. The adapter never changes the selection itself. Each tap is forwarded as a
 * row index to the OnItemClickListener supplied at construction. That listener must flip the flags
 * in the shared list and ask the adapter to refresh.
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
import com.evvenix.tracksecurity.bean.DangerInfoBean;

import java.util.List;

public class DangerSelectAdapter extends RecyclerView.Adapter<DangerSelectAdapter.ViewHolder> {

    private Context mContext;
    private List<DangerInfoBean> mList;
    private OnItemClickListener mListener;

    public DangerSelectAdapter(Context context, List<DangerInfoBean> list,OnItemClickListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    @Override
    public DangerSelectAdapter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // Shares the pop_date_adapter row layout, so a TextView with id tv_date is required.
        return new DangerSelectAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pop_date_adapter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final DangerSelectAdapter.ViewHolder viewHolder, final int position) {
        DangerInfoBean entity = mList.get(position);
        // Setting the color on both paths matters because holders are recycled across rows.
        if (entity.is_select) {
            viewHolder.tv_date.setTextColor(ContextCompat.getColor(mContext, R.color.co_FFD328));
        } else {
            viewHolder.tv_date.setTextColor(ContextCompat.getColor(mContext, R.color.c_333333));
        }
        viewHolder.tv_date.setText(entity.name);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the index captured when this holder was bound.
                mListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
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
