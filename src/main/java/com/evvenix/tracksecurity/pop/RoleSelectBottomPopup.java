/*
 * Shows a bottom sheet that lists roles in a vertical RecyclerView, where tapping a row makes it
 * the only selected one. Pressing confirm sends the chosen role name to the caller's listener and
 * closes the sheet. The popup library gets the content layout from getImplLayoutId and calls
 * onCreate once the layout is inflated, and initView wires the list and both buttons at that
 * point. The selection is held both in selectPosition and in the is_select flags of the caller's
 * list, which the popup changes in place.
 */
package com.evvenix.tracksecurity.pop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.adapter.RoleSelectAdapter;
import com.evvenix.tracksecurity.bean.RoleInfoBean;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;

public class RoleSelectBottomPopup extends BottomPopupView {
    private Context mContext;
    private OnSelectStrListener mListener;
    private ArrayList<RoleInfoBean> mList;
    private RoleSelectAdapter mAdapter;
    private String dateSelect;
    /**
     * A value of -1 means no row has been tapped yet; confirm then closes the sheet without
     * calling the listener.
     */
    private int selectPosition=-1;

    public RoleSelectBottomPopup(Context context, ArrayList<RoleInfoBean> mlist, OnSelectStrListener listener) {
        super(context);
        mContext = context;
        mListener = listener;
        mList=mlist;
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
        LinearLayoutManager firstLayoutManager = new LinearLayoutManager(mContext);
        firstLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(firstLayoutManager);
        mAdapter = new RoleSelectAdapter(mContext,mList, new RoleSelectAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {

                //手动切换单选
                if (selectPosition != -1) {
                    // Clears the previous row's flag so that only one item stays marked. For
                    // example, tapping row 2 after row 0 sets row 0 to false and row 2 to true.
                    mList.get(selectPosition).is_select=false;
                }
                mList.get(position).is_select =true;
                selectPosition = position;
                // Redraws every row, so the old row and the new row both show their updated state.
                mAdapter.notifyDataSetChanged();
            }
        });
        rv.setAdapter(mAdapter);
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectPosition != -1) {
                    // Sends the caller only the roleName of the selected item, not the whole bean.
                    mListener.clickListener(mList.get(selectPosition).roleName);
                    Log.e("licc","mRole===" +mList.get(selectPosition).roleName);
                }
                dismiss();
            }
        });
    }

    /**
     * The callback is invoked only from confirm, and only when a row has been selected.
     */
    public interface OnSelectStrListener {
        void clickListener(String role);
    }

}
