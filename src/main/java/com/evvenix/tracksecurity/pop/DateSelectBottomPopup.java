/*
 * Shows a bottom popup for picking a time stamp: a today or yesterday choice plus scrolling hour
 * and minute lists, combined into a "yyyy-MM-dd HH:mm" string sent to a listener on confirm.
 * onCreate calls initView, which first fills the hour and minute lists and then binds them to two
 * adapters. Each list keeps exactly one flagged entry, tracked by selectHourPosition and
 * selectMinPosition. The date part lives in dateSelect, set to today when the view is built and
 * rewritten by the today and yesterday taps. Confirm always reports a value, since every part
 * starts with a default.
 */
package com.evvenix.tracksecurity.pop;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.adapter.DateSelectAdapter;
import com.evvenix.tracksecurity.bean.PopDateEntity;
import com.flyco.roundview.RoundRelativeLayout;
import com.flyco.roundview.RoundTextView;
import com.lxj.xpopup.core.BottomPopupView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DateSelectBottomPopup extends BottomPopupView {

    private Context mContext;
    private OnSelectDateStrListener mListener;

    /**
     * Filled by getHourListDate and getMinListDate; entries hold two-digit text such as "07" and
     * an is_select flag the adapters read.
     */
    private ArrayList<PopDateEntity> mHourList = new ArrayList<>();
    private ArrayList<PopDateEntity> mMinList = new ArrayList<>();
    private DateSelectAdapter mAdapter, mMinAdapter;
    private String dateSelect;
    /**
     * Both start at 0 because the fill methods flag entry 0, so the click handlers can always
     * unflag the old index without a -1 check.
     */
    private int selectHourPosition=0, selectMinPosition=0;

    public DateSelectBottomPopup(Context context, OnSelectDateStrListener listener) {
        super(context);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_date_select;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {

        // The lists must be filled before the adapters are created below, so the first layout
        // already shows 24 hours and 60 minutes with 00 selected in each.
        getHourListDate();
        getMinListDate();

        TextView tv_cancel = findViewById(R.id.tv_cancel);
        RoundRelativeLayout rl_today = findViewById(R.id.rl_today);
        RoundRelativeLayout rl_yesterday = findViewById(R.id.rl_yesterday);
        RoundTextView yesterday_view = findViewById(R.id.yesterday_view);
        RoundTextView today_view = findViewById(R.id.today_view);
        TextView tv_confirm = findViewById(R.id.tv_confirm);

        RecyclerView rv_hour = findViewById(R.id.rv_hour);
        RecyclerView rv_min = findViewById(R.id.rv_min);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_hour.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_min.setLayoutManager(layoutManager1);

        // The boolean argument is the only difference between the hour adapter and the minute
        // adapter.
        rv_hour.setAdapter(mAdapter=new DateSelectAdapter(mContext, mHourList,true, new DateSelectAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Clears the previous hour before flagging the new one so only one hour stays
                // flagged; tapping the already selected row clears and resets the same entry,
                // leaving it selected.
                mHourList.get(selectHourPosition).is_select=false;
                mHourList.get(position).is_select=true;
                selectHourPosition=position;
                mAdapter.notifyDataSetChanged();
            }
        }));

        rv_min.setAdapter(mMinAdapter=new DateSelectAdapter(mContext, mMinList,false, new DateSelectAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                mMinList.get(selectMinPosition).is_select=false;
                mMinList.get(position).is_select=true;
                selectMinPosition=position;
                mMinAdapter.notifyDataSetChanged();
            }
        }));

        //初始化为当前日期
        Calendar cal = Calendar.getInstance();
        // The default date is computed once here, so if neither day button is tapped the date
        // stays the day the popup was built, even when confirmed after midnight.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateSelect = dateFormat.format(cal.getTime());
        rl_today.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                today_view.setVisibility(View.VISIBLE);
                yesterday_view.setVisibility(View.GONE);

                rl_today.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_F7F7F7));
                rl_yesterday.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

                //当前日期
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                // Recomputed on each tap, so the date reflects the moment of the tap.
                dateSelect = dateFormat.format(cal.getTime());
            }
        });

        rl_yesterday.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                today_view.setVisibility(View.GONE);
                yesterday_view.setVisibility(View.VISIBLE);

                rl_today.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                rl_yesterday.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_F7F7F7));

                //前一天日期
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // Subtracting one day through Calendar rolls over month and year ends; on the
                // first of a month it yields the last day of the previous month.
                cal.add(Calendar.DATE, -1);

                dateSelect = dateFormat.format(cal.getTime());
            }
        });

        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with the default date, hour index 9 and minute index 5, the listener
                // gets today's date followed by " 09:05".
                String mTime = dateSelect + " " + mHourList.get(selectHourPosition).date+":"+mMinList.get(selectMinPosition).date;
                mListener.clickListener(mTime);
                Log.e("devtag", "mTime===" + mTime);
                dismiss();
            }
        });

    }

    public interface OnSelectDateStrListener {
        void clickListener(String time);
    }

    private  void getHourListDate(){
        for (int i=0;i<24;i++){
            PopDateEntity entity=new PopDateEntity();
            // Values below 10 get a leading zero so every entry is two characters, keeping the
            // HH:mm shape; i=7 gives "07", i=15 gives "15".
            if (i<10){
                entity.date="0"+i;
            }else {
                entity.date=String.valueOf(i);
            }

            // Only index 0 starts selected, matching the initial selectHourPosition of 0.
            if (i==0){
                entity.is_select=true;
            }else {
                entity.is_select=false;
            }

            mHourList.add(entity);
        }
    }

    private void getMinListDate(){
        // Same padding and default selection as the hour list, over minutes 0 to 59, matching the
        // initial selectMinPosition of 0.
        for (int i=0;i<60;i++){
            PopDateEntity entity=new PopDateEntity();
            if (i<10){
                entity.date="0"+i;
            }else {
                entity.date=String.valueOf(i);
            }

            if (i==0){
                entity.is_select=true;
            }else {
                entity.is_select=false;
            }
            mMinList.add(entity);
        }
    }

}
