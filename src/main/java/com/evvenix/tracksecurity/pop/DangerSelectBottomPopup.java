/*
 * Shows a bottom popup of DangerInfoBean entries as a single-select list and reports the chosen
 * index to a listener on confirm. Selection state lives in each entry's is_select flag on the
 * caller's list, which the adapter shares, plus selectPosition for the row tapped here. The
 * listener receives the position rather than the name, so the caller looks the entry up in its own
 * list. Cancel, or confirm before any tap, only dismisses.
 */
package com.evvenix.tracksecurity.pop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.adapter.DangerSelectAdapter;
import com.evvenix.tracksecurity.bean.DangerInfoBean;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;

public class DangerSelectBottomPopup extends BottomPopupView {

    private Context mContext;
    private OnSelectStrListener mListener;

    private ArrayList<DangerInfoBean> mList;
    private DangerSelectAdapter mAdapter;
    private String dateSelect;
    /**
     * -1 until the first row tap; it decides both how the next tap clears flags and whether
     * confirm reports anything.
     */
    private int selectPosition=-1;

    public DangerSelectBottomPopup(Context context, ArrayList<DangerInfoBean> list, OnSelectStrListener listener) {
        super(context);
        this.mContext = context;
        this.mListener = listener;
        this.mList=list;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_role_select;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {

        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_confirm = findViewById(R.id.tv_confirm);
        RecyclerView rv = findViewById(R.id.rv);
        TextView t = findViewById(R.id.title);
        t.setText("危险品选择");

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        mAdapter=new DangerSelectAdapter(mContext, mList, new DangerSelectAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // After the first tap only the previous row needs clearing, because this handler
                // keeps at most one flag set; the first tap instead clears every flag the caller's
                // list arrived with.
                if (selectPosition != -1) {
                    mList.get(selectPosition).is_select = false;

                } else {
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).is_select) {
                            mList.get(i).is_select = false;

                        }
                    }
                }
                mList.get(position).is_select = true;
                selectPosition = position;
                mAdapter.notifyDataSetChanged();
            }
        });
        rv.setAdapter(mAdapter);

        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectPosition != -1) {
                    // The position is an index into the list given to the constructor, so the
                    // caller reads the chosen entry from that same list.
                    mListener.clickListener(selectPosition);
                    Log.e("devtag", "mRole===" + mList.get(selectPosition).name);
                }
                dismiss();
            }
        });

    }

    public interface OnSelectStrListener {
        void clickListener(int position);
    }
}
