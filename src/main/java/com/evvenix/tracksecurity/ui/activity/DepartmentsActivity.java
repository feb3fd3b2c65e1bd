/*
 * Shows the address book's department list and opens AddressBookActivity for the department the
 * user taps. onCreate sets up the RecyclerView and an adapter over an empty list, then calls
 * refresh. refresh schedules getDepartments, which requests the departments with the stored token.
 * When the request succeeds, the adapter's data is replaced with the result.
 */
package com.evvenix.tracksecurity.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.adapter.DepartmentsAdapter;
import com.evvenix.tracksecurity.bean.DepartmentBean;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class DepartmentsActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerDepartments;
    private List<DepartmentBean> departments;
    private DepartmentsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_departments);
        initViews();
        initDatas();
        initListeners();
        initAdapters();
        refresh();
    }

    private void initViews() {
        recyclerDepartments = findViewById(R.id.recycler_departments);
        recyclerDepartments.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initDatas() {
        // Uses the same address_book title as AddressBookActivity, so both screens show the same
        // heading.
        initTitle(getResources().getString(R.string.address_book), true);
        departments = new ArrayList<>();
    }

    private void initListeners() {


    }


    private void initAdapters() {
        mAdapter = new DepartmentsAdapter(R.layout.item_department, departments);
        recyclerDepartments.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    private void refresh() {

        // Delays the request by 500 ms on the main thread. initAdapters has already run by then,
        // so mAdapter exists when the callback uses it.
        recyclerDepartments.postDelayed(new Runnable() {
            @Override
            public void run() {
                getDepartments();
            }
        }, 500);
    }

    private void getDepartments() {
        String url = UrlUtil.INSTANCE.getSELECT_DEPARTMENT();
        Request request = new Request.Builder()
                .header("token", SPUtil.INSTANCE.getAccessToken(this))
                .get()
                .url(url)
                .build();
        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.getEnqueue(this, request, new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                // Expects a top-level "phoneBooks" array and parses each element into a
                // DepartmentBean.
                JSONArray resultDepartments = jsonObject.getJSONArray("phoneBooks");
                List<DepartmentBean> departmentBeans = JSONArray.parseArray(resultDepartments.toString(), DepartmentBean.class);
                // Replaces the whole list with the server result, and loadMoreEnd marks it as
                // having no further pages.
                mAdapter.setNewData(departmentBeans);
                mAdapter.loadMoreEnd();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The department is sent under the key "department", which AddressBookActivity reads with
        // getStringExtra to filter its contact request.
        String department = mAdapter.getData().get(position).getDepartment();
        Bundle bundle = new Bundle();
        bundle.putString("department", department);
        skipIntent(AddressBookActivity.class, bundle);
    }
}
