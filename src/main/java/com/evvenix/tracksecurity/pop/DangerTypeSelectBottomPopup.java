/*
 * Shows a bottom popup of DangerTypeInfoBean entries as a single-select list and, on confirm,
 * passes the chosen entry's name and id to the listener. The caller's list is shared with the
 * adapter and its is_select flags are changed in place. selectPosition tracks the row tapped in
 * this popup and is the only thing confirm looks at. Cancel, or confirm before any tap, only
 * dismisses.
 */
package com.evvenix.tracksecurity.pop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.adapter.DangerTypeSelectAdapter;
import com.evvenix.tracksecurity.bean.DangerTypeInfoBean;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;

public class DangerTypeSelectBottomPopup extends BottomPopupView {

    private Context mContext;
    private OnSelectStrListener mListener;

    private ArrayList<DangerTypeInfoBean> mList;
    private DangerTypeSelectAdapter mAdapter;
    private String dateSelect;
    /**
     * -1 until the first row tap; while it is -1 confirm calls no listener.
     */
    private int selectPosition=-1;

    public DangerTypeSelectBottomPopup(Context context, ArrayList<DangerTypeInfoBean> list, OnSelectStrListener listener) {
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
        t.setText("危险品种类选择");

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        mAdapter=new DangerTypeSelectAdapter(mContext, mList, new DangerTypeSelectAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Example: if the list arrives with rows 1 and 3 flagged, a first tap on row 0
                // clears both and flags row 0; a later tap on row 4 clears only row 0.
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
                    // Name and id are read from the same entry, so they always belong together.
                    mListener.clickListener(mList.get(selectPosition).name,mList.get(selectPosition).id);

                    Log.e("devtag", "mRole===" + mList.get(selectPosition).name);
                }
                dismiss();
            }
        });

    }

    public interface OnSelectStrListener {
        void clickListener(String name,String id);
    }
}
