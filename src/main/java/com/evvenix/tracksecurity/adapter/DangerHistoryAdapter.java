/*
 * Lists DangerHistoryListBean records as rows showing order number, user name, time and station,
 * each with a selection icon. Tapping the row opens DangerHistoryDetailActivity for that record.
 * Tapping the select area flips the bean's is_select flag in the list passed to the constructor,
 * then redraws every row. The owner of that list can therefore read the current selection straight
 * from its own beans.
 */
package com.evvenix.tracksecurity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.DangerHistoryListBean;
import com.evvenix.tracksecurity.ui.activity.danger.DangerHistoryDetailActivity;
import com.flyco.roundview.RoundTextView;

import java.util.List;

public class DangerHistoryAdapter extends RecyclerView.Adapter<DangerHistoryAdapter.ViewHolder> {

    private Context mContext;
    private List<DangerHistoryListBean> mList;
    private OnItemClickListener mListener;

    public DangerHistoryAdapter(Context context, List<DangerHistoryListBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public DangerHistoryAdapter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        return new DangerHistoryAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_danger_history, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final DangerHistoryAdapter.ViewHolder viewHolder, final int position) {
        final DangerHistoryListBean entity = mList.get(position);
        // The icon mirrors is_select, and both branches set a drawable so that recycled holders do
        // not keep a stale icon.
        if (entity.is_select) {
            viewHolder.iv_select.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_collect_select));
        } else {
            viewHolder.iv_select.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_collect_unselect));
        }
        viewHolder.tv_order.setText(entity.orderno);
        viewHolder.tv_name.setText(entity.username);
        viewHolder.tv_time.setText(entity.happentime);
        viewHolder.tv_status.setText(entity.station);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record id is sent as a string extra under the key "code". For example, id 42
                // arrives as "42".
                Intent intent = new Intent(mContext, DangerHistoryDetailActivity.class);
                intent.putExtra("code",String.valueOf(entity.id));
                mContext.startActivity(intent);
            }
        });
        viewHolder.fl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag on the bean held in mList itself, so the choice survives
                // rebinding. notifyDataSetChanged then rebinds all rows, which redraws this row's
                // icon.
                mList.get(position).is_select = !mList.get(position).is_select;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
    }

    /* 内部接口 */

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /* ViewHolder */

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * These ids must exist in the adapter_danger_history layout, and each view there must be a
         * RoundTextView.
         */
        private RoundTextView tv_order,tv_name,tv_status,tv_time;
        private ImageView iv_select;
        private FrameLayout fl_select;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_order = itemView.findViewById(R.id.tv_order);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_select = itemView.findViewById(R.id.iv_select);
            fl_select = itemView.findViewById(R.id.fl_select);
        }
    }
}
