/*
 * Second step of a maintenance record: receives the AddMaintenanceBean built by
 * AddEquipmentMaintenanceActivity and shows the maintenance-content entries from a string resource
 * as a toggle list. An optional advice text is entered in the footer. Submitting fills content and
 * advice into the bean, posts it to the save endpoint and on success broadcasts "bySuccess" so the
 * earlier screen finishes as well. gzyyList drives the list display and gzyyChecked holds what
 * will be submitted, and the click handler keeps the two in step.
 */
package com.evvenix.tracksecurity.ui.activity.maintenance;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.adapter.MaintenanceContentAdapter;
import com.evvenix.tracksecurity.bean.AddMaintenanceBean;
import com.evvenix.tracksecurity.bean.RepairReasonBean;
import com.evvenix.tracksecurity.ui.activity.BaseActivity;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.InputUtil;
import com.evvenix.tracksecurity.utils.StickyEvent;
import com.evvenix.tracksecurity.utils.ToastUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditMaintenancActivity extends BaseActivity {

    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;
    private RecyclerView recyclerEditMaintenance;

    /**
     * Inflated without a parent and attached to the adapter in initAdapters; the advice field and
     * submit button live in the footer, so they are looked up there.
     */
    private View headView;
    private View footView;
    private EditText editAdvice;
    private Button btnSubmit;

    private AddMaintenanceBean bean;

    private String[] gzyyArray;
    private List<RepairReasonBean> gzyyList;
    private ArrayList<String> gzyyChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_maintenanc);
        initViews();
        initDatas();
        initListeners();
        initAdapters();
    }

    private void initViews() {
        leftRl = findViewById(R.id.left_rl);
        leftIv = findViewById(R.id.left_iv);
        titleTv = findViewById(R.id.title_tv);
        rightIv = findViewById(R.id.right_iv);
        rightTv = findViewById(R.id.right_tv);
        recyclerEditMaintenance = findViewById(R.id.recycler_edit_maintenance);

        recyclerEditMaintenance.setLayoutManager(new LinearLayoutManager(this));

        headView = getLayoutInflater().inflate(R.layout.layout_headview_edit_maintenance, null);

        footView = getLayoutInflater().inflate(R.layout.layout_footview_edit_maintenance, null);

        editAdvice = footView.findViewById(R.id.edit_advice);
        btnSubmit = footView.findViewById(R.id.btn_submit);
    }

    private void initDatas() {
        initTitle("填写保养单", true);

        gzyyArray = getResources().getStringArray(R.array.maintenance_content);
        gzyyList = new ArrayList<>();
        gzyyChecked = new ArrayList<>();

        // The bean must arrive under "bean"; clickSubmit writes into it without a null check.
        bean = (AddMaintenanceBean) getIntent().getSerializableExtra("bean");

        for (int i = 0; i < gzyyArray.length; i++) {
            // One entry per resource string, all unchecked at start, so list positions match array
            // indexes.
            gzyyList.add(new RepairReasonBean(gzyyArray[i], false));
        }
    }

    private void initListeners() {
        btnSubmit.setOnClickListener(v -> clickSubmit());
    }

    private void clickSubmit() {
        if (gzyyChecked.size() == 0) {
            ToastUtil.INSTANCE.showShortToast(this, "请选择保养内容");
            return;
        }

        // Advice is set only when it is non-blank after trimming; otherwise bean keeps whatever
        // advise it already had.
        if (!TextUtils.isEmpty(editAdvice.getText().toString().trim())) {
            bean.setAdvise(editAdvice.getText().toString().trim());
        }

        // ArrayList.toString joins entries with ", ", so removing the brackets turns [A, B] into
        // "A, B". Entries follow click order, not list order.
        bean.setContent(gzyyChecked.toString().replace("[", "").replace("]", ""));

        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.postStringWithToken(this, bean, UrlUtil.INSTANCE.getMAINTAIN_SAVE(), new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                InputUtil.INSTANCE.hideInput(EditMaintenancActivity.this, editAdvice);
                ToastUtil.INSTANCE.showShortToast(EditMaintenancActivity.this, "提交成功");
                // AddEquipmentMaintenanceActivity listens for this message and finishes, so both
                // screens close on success.
                EventBus.getDefault().post(new StickyEvent("bySuccess"));
                finish();
            }
        });
    }

    private void initAdapters() {
        MaintenanceContentAdapter adapter = new MaintenanceContentAdapter(
                EditMaintenancActivity.class.getName(),
                R.layout.item_gzyy,
                gzyyList
        );

        recyclerEditMaintenance.setAdapter(adapter);

        adapter.addHeaderView(headView);

        adapter.addFooterView(footView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Membership is checked by content text, so two entries with the same text would
                // share one checked state. Each click flips both the entry's flag used for display
                // and its presence in gzyyChecked.
                if (gzyyChecked.contains(gzyyList.get(position).getContent())) {
                    gzyyList.get(position).setChecked(false);
                    gzyyChecked.remove(gzyyList.get(position).getContent());
                } else {
                    gzyyList.get(position).setChecked(true);
                    gzyyChecked.add(gzyyList.get(position).getContent());
                }

                adapter.notifyDataSetChanged();
            }
        });
    }
}
