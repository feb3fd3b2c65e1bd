/*
 * Lists PopDateEntity values as hour or minute choices in a RecyclerView. The mIsHour flag, fixed
 * at construction, decides which unit suffix follows each entity's date text. The is_select flag
 * decides the highlight color. Taps only forward the row index to the listener, so changing the
 * selection and refreshing the list are left to the caller.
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
import com.evvenix.tracksecurity.bean.PopDateEntity;

import java.util.List;

public class DateSelectAdapter extends RecyclerView.Adapter<DateSelectAdapter.ViewHolder> {

    private Context mContext;
    private List<PopDateEntity> mList;
    private OnItemClickListener mListener;
    /**
     * When true, every row gets the hour suffix 时; when false, every row gets the minute suffix 分.
     */
    private boolean mIsHour;

    public DateSelectAdapter(Context context, List<PopDateEntity> list,boolean isHour,OnItemClickListener listener) {
        mContext = context;
        mList = list;
        mIsHour = isHour;
        mListener = listener;
    }

    @Override
    public DateSelectAdapter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        return new DateSelectAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pop_date_adapter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final DateSelectAdapter.ViewHolder viewHolder, final int position) {
        PopDateEntity entity = mList.get(position);
        if (mIsHour) {
            // Two spaces separate the value from the unit. For example, date "08" with mIsHour
            // true shows "08  时".
            viewHolder.tv_date.setText(entity.date + "  时");
        } else {
            viewHolder.tv_date.setText(entity.date + "  分");
        }
        // The color is set on both paths because holders are reused across rows.
        if (entity.is_select) {
            viewHolder.tv_date.setTextColor(ContextCompat.getColor(mContext, R.color.co_FFD328));
        } else {
            viewHolder.tv_date.setTextColor(ContextCompat.getColor(mContext, R.color.c_333333));
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the index captured when this row was bound.
                mListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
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
