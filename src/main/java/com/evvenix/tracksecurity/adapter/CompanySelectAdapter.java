/*
 * Shows CompanyInfoBean entries as one-line text rows in a RecyclerView and highlights those whose
 * is_select flag is set. The adapter reads the flags but never changes them. A tap only hands the
 * row position to the OnItemClickListener given at construction, so the caller must update the
 * flags in the shared list and then refresh the adapter.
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
import com.evvenix.tracksecurity.bean.CompanyInfoBean;

import java.util.List;

public class CompanySelectAdapter extends RecyclerView.Adapter<CompanySelectAdapter.ViewHolder> {

    private Context mContext;
    private List<CompanyInfoBean> mList;
    private OnItemClickListener mListener;

    public CompanySelectAdapter(Context context, List<CompanyInfoBean> list,OnItemClickListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    @Override
    public CompanySelectAdapter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // Reuses the pop_date_adapter row layout, which must hold a TextView with id tv_date.
        return new CompanySelectAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pop_date_adapter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final CompanySelectAdapter.ViewHolder viewHolder, final int position) {
        CompanyInfoBean entity = mList.get(position);
        // Both branches set a color because a recycled holder would otherwise keep the color of
        // the row it last showed.
        if (entity.is_select) {
            viewHolder.tv_date.setTextColor(ContextCompat.getColor(mContext, R.color.co_FFD328));
        } else {
            viewHolder.tv_date.setTextColor(ContextCompat.getColor(mContext, R.color.c_333333));
        }
        viewHolder.tv_date.setText(entity.name);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position this holder was bound with, captured in the listener at
                // bind time.
                mListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no rows.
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
