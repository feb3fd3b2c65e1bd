/*
 * Shows a bottom popup listing companies, lets the user tick one row, and hands that company's
 * name to a listener on confirm. The list passed in is shared with the adapter and edited in place
 * through each entry's is_select flag, while selectPosition records the tap made in this popup.
 * onCreate builds the view, after which item and button clicks drive the state. Cancelling, or
 * confirming with no tap, closes without calling the listener.
 */
package com.evvenix.tracksecurity.pop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.adapter.CompanySelectAdapter;
import com.evvenix.tracksecurity.bean.CompanyInfoBean;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;

public class CompanySelectBottomPopup extends BottomPopupView {

    private Context mContext;
    private OnSelectStrListener mListener;

    private ArrayList<CompanyInfoBean> mList;
    private CompanySelectAdapter mAdapter;
    /**
     * -1 means nothing has been tapped since the popup was created; flags already set in the list
     * when it arrived do not count as a selection.
     */
    private int selectPosition = -1;

    public CompanySelectBottomPopup(Context context, ArrayList<CompanyInfoBean> list, OnSelectStrListener listener) {
        super(context);
        this.mContext = context;
        this.mListener = listener;
        this.mList = list;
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

    //绑定并设置适配器
    private void initView() {

        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_confirm = findViewById(R.id.tv_confirm);
        RecyclerView rv = findViewById(R.id.rv);
        TextView t = findViewById(R.id.title);//标题
        t.setText("公司选择");

        //适配器
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        // The adapter gets the same list object, so flag changes made in the click handler appear
        // once notifyDataSetChanged runs.
        mAdapter = new CompanySelectAdapter(mContext, mList, new CompanySelectAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The entry picked earlier in this popup is unflagged. On the first tap every entry
                // marked is_select when the list was passed in is unflagged too.
                if (selectPosition != -1) {
                    mList.get(selectPosition).is_select = false;

                } else {
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).is_select = false;
                    }
                }
                mList.get(position).is_select = true;
                // Example: tapping row 2 and then row 5 clears row 2's flag, sets row 5's, and
                // leaves selectPosition at 5.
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
                // Only a row tapped in this popup is reported; an entry that came in already
                // flagged but was never tapped is ignored, and the listener is not called.
                if (selectPosition != -1) {
                    mListener.clickListener(mList.get(selectPosition).name);
                    Log.e("devtag", "mRole===" + mList.get(selectPosition).name);
                }
                dismiss();
            }
        });

    }

    public interface OnSelectStrListener {
        void clickListener(String name);
    }
}
