/*
 * Shows the repair parts offered for a dealer and lets the user check parts and enter a quantity
 * for each, then sends the repair record with those parts to the server. The record, the parts
 * already saved on it and the dealer all arrive as intent extras. After the parts list downloads,
 * parts whose names match saved parts are pre-checked with their saved quantity. Tapping a row
 * toggles it in mDataChecked, and submit turns that list into the record's parts list. A
 * successful post broadcasts a "bySuccess" event and closes the screen.
 */
package com.evvenix.tracksecurity.ui.activity.repair;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.utils.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.adapter.RepairpartsconfigListAdapter;
import com.evvenix.tracksecurity.bean.InsertBatchBean;
import com.evvenix.tracksecurity.bean.RepairDetailBean;
import com.evvenix.tracksecurity.bean.RepairpartsconfigListBean;
import com.evvenix.tracksecurity.config.CommonConfig;
import com.evvenix.tracksecurity.ui.activity.BaseActivity;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.StickyEvent;
import com.evvenix.tracksecurity.utils.ToastUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 配件使用明细Ac
 */

public class AccessoriesUseActivity extends BaseActivity {

    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;
    private RecyclerView recyclerAccessories;
    /**
     * mData is only the adapter's starting list. mDataChecked holds the same bean instances the
     * adapter shows, so the toggle in onItemClick finds them with contains and remove, which use
     * the bean's equals.
     */
    private List<RepairpartsconfigListBean> mData, mDataChecked;
    private RepairpartsconfigListAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    private Button btnSubmit, btnSave;
    private InsertBatchBean insertBatchBean;
    /**
     * Rebuilt from mDataChecked on each submit, so a second tap does not stack duplicate entries.
     */
    private List<InsertBatchBean.RepairPartsListEntity> mRepairPartsListEntities;
    /**
     * Parts already saved on this repair, used only to pre-check matching rows. It may be null if
     * the extra is absent, which the fetch callback checks for.
     */
    private ArrayList<RepairDetailBean.RepairPartsEntityListEntity> repairPartsEntityList;
    /**
     * Sent as the dealer query parameter when fetching the parts list.
     */
    private String dealer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessories_use);
        // The order matters: views come first so listeners and the adapter have targets. initDatas
        // creates the lists before initAdapters hands mData to the adapter. The fetch runs last
        // because its callback writes into mAdapter and mDataChecked.
        initViews();
        initDatas();
        initListeners();
        initAdapters();
        getRepairpartsconfigList();
    }

    private void initViews() {
        leftRl = findViewById(R.id.rl_left);
        leftIv = findViewById(R.id.iv_left);
        titleTv = findViewById(R.id.tv_title);
        rightIv = findViewById(R.id.iv_right);
        rightTv = findViewById(R.id.tv_right);
        recyclerAccessories = findViewById(R.id.recycler_accessories);
        btnSubmit = findViewById(R.id.btn_submit);
        btnSave = findViewById(R.id.btn_save);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerAccessories.setLayoutManager(linearLayoutManager);
    }

    private void initDatas() {
        initTitle("配件使用明细", true);
        // The record that submit fills in and posts. submit dereferences it without a check, so
        // callers must supply this extra.
        insertBatchBean = (InsertBatchBean) getIntent().getSerializableExtra("bean");
        repairPartsEntityList = (ArrayList<RepairDetailBean.RepairPartsEntityListEntity>) getIntent().getSerializableExtra("repairPartsEntityList");
        dealer = getIntent().getStringExtra("dealer");
        mDataChecked = new ArrayList<>();
        mData = new ArrayList<>();
        mRepairPartsListEntities = new ArrayList<>();
    }


    private void initListeners() {
        // Both buttons go through the same submit path and differ only in the status written onto
        // the record.
        btnSubmit.setOnClickListener(v -> submit(CommonConfig.STATUS_REPAIRED));
        btnSave.setOnClickListener(v -> submit(CommonConfig.STATUS_SAVE));
    }

    private void initAdapters() {
        mAdapter = new RepairpartsconfigListAdapter(R.layout.item_layout_accessoried_use, mData);
        recyclerAccessories.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The check state is kept twice, in the bean's checked flag for display and in
                // mDataChecked for submit. Each tap flips both together, and the whole list is
                // redrawn.
                RepairpartsconfigListBean repairpartsconfigListBean = mAdapter.getData().get(position);
                if (mDataChecked.contains(repairpartsconfigListBean)) {
                    repairpartsconfigListBean.setChecked(false);
                    mDataChecked.remove(repairpartsconfigListBean);
                } else {
                    repairpartsconfigListBean.setChecked(true);
                    mDataChecked.add(repairpartsconfigListBean);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 提交
     */
    private void submit(int status) {
        // With nothing checked, the parts list on the incoming record is left as it arrived, and
        // the record is still posted with the new status.
        if (mDataChecked.size() != 0) {
            mRepairPartsListEntities.clear();
            for (int i = 0; i < mDataChecked.size(); i++) {
                // Validation stops at the first checked part that has an empty quantity or exactly
                // "0". It shows a toast and returns before anything is posted.
                if (TextUtils.isEmpty(mDataChecked.get(i).getNum())) {
                    ToastUtil.INSTANCE.showShortToast(this, "请填写数量");
                    return;
                }
                if (TextUtils.equals(mDataChecked.get(i).getNum(), "0")) {
                    ToastUtil.INSTANCE.showShortToast(this, "数量必须大于0");
                    return;
                }
                // RepairPartsListEntity is an inner class, so it must be created through an outer
                // InsertBatchBean instance.
                InsertBatchBean.RepairPartsListEntity repairPartsListEntity = insertBatchBean.new RepairPartsListEntity();
                // The quantity text is parsed as an integer, so "3" becomes partsNumber 3, and the
                // part is sent under its name.
                repairPartsListEntity.setPartsNumber(Integer.valueOf(mDataChecked.get(i).getNum()));
                repairPartsListEntity.setPartsName(mDataChecked.get(i).getPartsName());
                mRepairPartsListEntities.add(repairPartsListEntity);
            }
            insertBatchBean.setRepairPartsList(mRepairPartsListEntities);
        }

        insertBatchBean.setStatus(status);
        DialogUtil.INSTANCE.showLoadingDialog(this);
        // The callback handles only success. It hides the keyboard left open by quantity entry,
        // posts the event for listeners of "bySuccess", and finishes the screen.
        HttpUtil.INSTANCE.postStringWithToken(this, insertBatchBean, UrlUtil.INSTANCE.getREPAIRALL_REPAIR_INSERT_BATCH(), new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                KeyboardUtils.hideSoftInput(AccessoriesUseActivity.this);
                ToastUtil.INSTANCE.showShortToast(AccessoriesUseActivity.this, "操作成功");
                EventBus.getDefault().post(new StickyEvent("bySuccess"));
                finish();
            }
        });
    }

    //配件列表
    private void getRepairpartsconfigList() {
        // A plain GET with the dealer as a query parameter. Unlike the repair list request, no
        // token header is set here.
        String url = UrlUtil.INSTANCE.getREPAIRALL_REPAIR_PARTS_CONFIG_LIST() + "?dealer=" + dealer;
        Request request = new Request.Builder().get().url(url).build();
        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.getEnqueue(this, request, new HttpUtil.DataCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                // The parts come back as the "data" array and are parsed into beans.
                JSONArray listArray = jsonObject.getJSONArray("data");
                List<RepairpartsconfigListBean> list = JSONArray.parseArray(listArray
                        .toString(), com.evvenix.tracksecurity.bean.RepairpartsconfigListBean.class);

                //按名称勾选已保存的配件
                if (repairPartsEntityList != null && repairPartsEntityList.size() > 0) {
                    // Matching is by part name across every pair of saved and offered parts. For
                    // example, a saved part "Filter" with number 2 makes the offered "Filter" row
                    // show num "2", checked, and adds it to mDataChecked. A name saved twice adds
                    // the same bean twice.
                    for (int i = 0; i < repairPartsEntityList.size(); i++) {
                        for (int j = 0; j < list.size(); j++) {
                            if (TextUtils.equals(list.get(j).getPartsName(), repairPartsEntityList.get(i).getPartsName())) {
                                list.get(j).setNum("" + repairPartsEntityList.get(i).getPartsNumber());
                                list.get(j).setChecked(true);
                                mDataChecked.add(list.get(j));
                            }
                        }
                    }
                }

                // The parsed list replaces the adapter's data, so the rows shown are these beans
                // with the pre-check flags already set.
                mAdapter.setNewData(list);
            }

            @Override
            public void onFailedCall() {
            }
        });
    }

}
