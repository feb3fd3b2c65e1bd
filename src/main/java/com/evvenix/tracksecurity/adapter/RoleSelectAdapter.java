/*
 * Plain RecyclerView adapter for a list of roles: each row reuses the pop_date_adapter layout,
 * shows the role name and colours it by the role's is_select flag. A click reaches the caller's
 * listener as the row position. The adapter never changes is_select itself, so a new colour shows
 * only after the caller changes the data and the row is bound again.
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
import com.evvenix.tracksecurity.bean.RoleInfoBean;

import java.util.List;

public class RoleSelectAdapter extends RecyclerView.Adapter<RoleSelectAdapter.ViewHolder> {


    private Context mContext;
    private List<RoleInfoBean> mList;
    private OnItemClickListener mListener;

    public RoleSelectAdapter(Context context, List<RoleInfoBean> list, OnItemClickListener listener) {
        this.mContext = context;
        this.mList = list;
        this.mListener = listener;
    }


    @Override
    public RoleSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_date_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RoleSelectAdapter.ViewHolder holder, int position) {
        RoleInfoBean entity = mList.get(position);
        // Selected roles use co_FFD328 and all others c_333333; the colour is set on every bind
        // because holders are reused across rows.
        if (entity.is_select) {
            holder.tv_date.setTextColor(ContextCompat.getColor(mContext, R.color.co_FFD328));
        } else {
            holder.tv_date.setTextColor(ContextCompat.getColor(mContext, R.color.c_333333));
        }
        holder.tv_date.setText(entity.roleName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was bound.
                mListener.onClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return mList != null ? mList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_date;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
