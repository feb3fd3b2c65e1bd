/*
 * Shows a server-backed, page-by-page list of trainings that the user can search, filter by course
 * type, pull to refresh and extend by scrolling. The intent's type picks the screen title, whether
 * the course-type radio group is shown, and the type sent to the server and to the adapter. Every
 * fetch goes through getTrainings, which reads the shared page, title, type and coursetype fields.
 * A refresh, a new search or a radio change resets page to 1, and load-more raises it. A reply for
 * page 1 replaces the list, and a reply for a later page is appended.
 */
package com.evvenix.tracksecurity.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.adapter.TrainingsAdapter;
import com.evvenix.tracksecurity.bean.TrainingListBean;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.ToastUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class TrainingListActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;
    private RecyclerView recyclerTraining;
    private List<TrainingListBean> trainings;
    private TrainingsAdapter mAdapter;
    /**
     * One-based page number sent to the server; the request captures its value when it is sent.
     */
    private int page = 1;
    /**
     * Page size, and also the end-of-list test: a reply shorter than this stops load-more.
     */
    private int limit = 10;
    /**
     * Search term sent as the title parameter; it stays empty until clickSearch accepts some
     * input.
     */
    private String title = "";
    private EditText etSearch;
    private ImageView ivSearch;
    private SwipeRefreshLayout srlRefresh;
    private String coursetype = "";//课程性质；1、必修；0、选修 ；（空，全部）

    private RadioGroup rgClass;

    /**
     * Any value other than "1" hides the course-type filter and uses the exam title.
     */
    String type = "1";
    String searchText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_list);

        String typeExtra = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(typeExtra)) {
            type = typeExtra;
        }

        initViews();
        // initDatas must create the trainings list before initAdapters hands it to the adapter.
        initDatas();
        initListeners();
        initAdapters();

        String searchText = getIntent().getStringExtra("searchText");
        if (!TextUtils.isEmpty(searchText)) {
            this.searchText = searchText;
            etSearch.setText(searchText);
            // With a delay of 0, the search still runs on a later turn of the main thread's
            // message loop, after onCreate has returned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickSearch();
                }
            }, 0);
        } else {
            onRefresh();
        }

        rgClass.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbAll) {
                    coursetype = "";
                } else if (checkedId == R.id.rbXuanxiu) {
                    coursetype = "0";
                } else if (checkedId == R.id.rbBixiu) {
                    coursetype = "1";
                }
                // Clears the list and fetches straight away. Unlike onRefresh, this skips the 500
                // ms delay and does not show the refresh spinner.
                mAdapter.setNewData(null);
                page = 1;
                getTrainings();
            }
        });
        if ("1".equals(type)) {
            rgClass.setVisibility(View.VISIBLE);
        } else {
            rgClass.setVisibility(View.GONE);
        }
    }
    private void initListeners() {
        ivSearch.setOnClickListener(view -> {
            clickSearch();
        });
        srlRefresh.setOnRefreshListener(this);
    }

    /**
     * An empty input is refused and keeps the title, so later page loads stay on the shown search.
     */
    private void clickSearch() {
        String input = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            ToastUtil.INSTANCE.showShortToast(this, "请输入搜索内容");
        } else {
            title = input;
            onRefresh();
        }
    }

    private void initViews() {

        leftRl = findViewById(R.id.mTitle_leftRl);
        leftIv = findViewById(R.id.mTitle_leftIv);
        titleTv = findViewById(R.id.mTitle_titleTv);
        rightIv = findViewById(R.id.mTitle_rightIv);
        rightTv = findViewById(R.id.mTitle_rightTv);
        recyclerTraining = findViewById(R.id.recycler_training);
        recyclerTraining.setLayoutManager(new LinearLayoutManager(this));
        etSearch = findViewById(R.id.et_search);
        ivSearch = findViewById(R.id.iv_search);
        srlRefresh = findViewById(R.id.srl_refresh);
        rgClass = findViewById(R.id.rgClass);
    }

    private void initDatas() {
        String titleStr = "";
        if (type.equals("1")) {
            titleStr = "我的课程";
        }else {
            titleStr = "测验考试";
        }
        initTitle(titleStr,true);

        trainings = new ArrayList<>();

    }



    private void initAdapters() {
        mAdapter = new TrainingsAdapter(R.layout.item_training_detail, trainings, type);
        recyclerTraining.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnLoadMoreListener(this);
    }

    /**
     * 获取培训列表
     */
    private void getTrainings() {

        // Only title passes through Uri.encode. For example, page 2 on an unfiltered course list
        // gives ...?page=2&limit=10&title=&type=1&coursetype=.
        String url = UrlUtil.INSTANCE.getTRAIN_LIST() + "?" + "page=" + page + "&limit=" + limit + "&title=" + Uri.encode(title) + "&type=" + type + "&coursetype=" + coursetype;
        Request request = new Request.Builder()
                .header("token", SPUtil.INSTANCE.getAccessToken(this))
                .get()
                .url(url)
                .build();
        // The page this request asks for. A late reply for a page that a refresh has since reset
        // is dropped.
        final int requestedPage = page;
        HttpUtil.INSTANCE.getEnqueue(TrainingListActivity.this, request, new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                // For example, if load-more asks for page 2 and a refresh then sets page back to
                // 1, the page-2 reply arrives with 2 != 1 and is ignored, leaving the spinner to
                // the page-1 reply.
                if (requestedPage != page) {
                    return;
                }
                srlRefresh.setRefreshing(false);

                // Expects a reply of the form {"page":{"list":[...]}}, and each list element is
                // mapped onto a TrainingListBean.
                JSONObject results = jsonObject.getJSONObject("page");
                JSONArray records = results.getJSONArray("list");

                List<TrainingListBean> trainingListBeans = JSONArray.parseArray(records.toString(), TrainingListBean.class);
                if (requestedPage == 1) {
                    mAdapter.setNewData(trainingListBeans);
                } else {
                    mAdapter.addData(trainingListBeans);

                }
                mAdapter.loadMoreComplete();
                // For example, with a limit of 10, a page of 10 items keeps load-more open, while
                // a page of 7 marks the end of the list.
                if (trainingListBeans.size() < limit) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.openLoadAnimation();
                }
            }
        });
    }

    /**
     * RecyclerView Item的单击事件
     *
     * @param adapter  适配器
     * @param view     控件
     * @param position 位置
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // Position indexes the adapter's current data, which is the list that setNewData or
        // addData last changed.
        bundle.putInt("trainingId", mAdapter.getData().get(position).getId());
        bundle.putString("titleStr", mAdapter.getData().get(position).getTypeStr());
        // Passes this screen's list type on, so the detail screen gets the same type.
        bundle.putString("type",type);
        skipIntent(TrainingActivity.class, bundle);
    }

    @Override
    public void onRefresh() {
        // The page is reset at once, so any reply already in flight for a later page is dropped.
        // The request itself waits 500 ms.
        page = 1;
        recyclerTraining.postDelayed(new Runnable() {
            @Override
            public void run() {
                getTrainings();
            }
        }, 500);
    }

    @Override
    public void onLoadMoreRequested() {
        // Increments first, so the request asks for the next page, and its reply is appended
        // because requestedPage is above 1.
        page++;
        getTrainings();
    }


}
