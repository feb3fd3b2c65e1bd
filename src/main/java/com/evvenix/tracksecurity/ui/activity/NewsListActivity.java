/*
 * Shows a paged, searchable list of news items for one category, where the category string arrives
 * in the launching intent under "type". That type sets the screen title, the module query value
 * from CommonConfig.typMap, which list endpoint the base URL uses, and whether each request
 * carries the stored access token. A refresh clears the list and fetches page 1 after a 500 ms
 * delay, and load-more asks for the next page. Each response either replaces or appends to the
 * adapter data, depending on the page number captured when the request was sent. Tapping an item
 * opens NewsActivity with that item's type, title, image and id.
 */
package com.evvenix.tracksecurity.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.adapter.NewsListAdapter;
import com.evvenix.tracksecurity.bean.NewsBean;
import com.evvenix.tracksecurity.config.CommonConfig;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.ToastUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 新闻列表（公示栏、表扬台）
 * 不同的url参数 同一个界面
 */

public class NewsListActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;
    private EditText etSearch;
    private ImageView ivSearch;
    private RecyclerView recyclerType;
    private SwipeRefreshLayout srlRefresh;
    private RecyclerView recyclerSbby;
    private NewsListAdapter mAdapter;
    private List<NewsBean> mDatas;

    /**
     * Read from the intent extra. It is the map key for the module value and selects both the
     * endpoint and the header rule.
     */
    private String type;//公示栏、表扬台
    /**
     * Built once in initDatas with limit and module already in the query, so getNewsList only
     * appends page and title.
     */
    private String url;
    /**
     * One-based page index. onRefresh resets it to 1 and onLoadMoreRequested advances it.
     */
    private int page = 1;
    /**
     * Page size sent to the server and also compared with each result's size to detect the last
     * page.
     */
    private int limit = 20;

    /**
     * Search keyword. It is only assigned by clickSearch, so once set it filters every later
     * refresh and load-more.
     */
    private String title = "";//标题

    /**
     * Puts the category under the "type" extra, which initDatas reads back.
     */
    public static void startPage(Context context, String type) {
        Intent intent = new Intent(context, NewsListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);

        // Must run before initDatas, which looks up the module value in typMap.
        CommonConfig.initMap();
        initViews();
        initDatas();
        initListeners();
        // Runs after initDatas because the adapter is built on mDatas, which initDatas creates.
        initAdapters();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is also where the first load happens, and the list reloads each time the screen
        // returns to the foreground, for example after coming back from NewsActivity.
        onRefresh();
    }

    private void initViews() {
        leftRl = findViewById(R.id.left_rl);
        leftIv = findViewById(R.id.left_iv);
        titleTv = findViewById(R.id.title_tv);
        rightIv = findViewById(R.id.right_iv);
        rightTv = findViewById(R.id.right_tv);
        etSearch = findViewById(R.id.et_search);
        ivSearch = findViewById(R.id.iv_search);
        recyclerType = findViewById(R.id.recycler_type);
        srlRefresh = findViewById(R.id.srl_refresh);
        recyclerSbby = findViewById(R.id.recycler_sbby);

        recyclerSbby.setLayoutManager(new LinearLayoutManager(this));
        recyclerType.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    private void initDatas() {
        type = getIntent().getStringExtra("type");
        initTitle(type, true);
        switch (type) {
            case "公示栏":
            case "工作通知":
            case "情况通报":
                // Example: for type 公示栏 with limit 20, url becomes the NEWS_LIST_BY_LOGIN endpoint
                // plus "?limit=20&module=" and the typMap value for 公示栏.
                url = UrlUtil.INSTANCE.getNEWS_LIST_BY_LOGIN() + "?limit=" + limit + "&module=" + CommonConfig.typMap.get(type);
                break;
            default:
                url = UrlUtil.INSTANCE.getNEWS_LIST() + "?limit=" + limit + "&module=" + CommonConfig.typMap.get(type);
                break;
        }

        mDatas = new ArrayList<>();
    }

    private void initListeners() {
        srlRefresh.setOnRefreshListener(this);
        ivSearch.setOnClickListener(view -> {
            clickSearch();
        });
    }

    private void clickSearch() {
        // Input is trimmed, so whitespace-only input gets the toast and leaves the previous
        // keyword unchanged.
        String input = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            ToastUtil.INSTANCE.showShortToast(this, "请输入搜索内容");
            return;
        }

        // The keyword is kept in a field so later pages fetched by load-more use the same filter.
        title = input;
        onRefresh();
    }

    private void initAdapters() {
        mAdapter = new NewsListAdapter(R.layout.item_news, mDatas);
        recyclerSbby.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnLoadMoreListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        // Values are read from the adapter's current data at the tapped position.
        bundle.putString("title", mAdapter.getData().get(position).getTitle());
        bundle.putString("img", mAdapter.getData().get(position).getImg());
        // The id is turned into a string by concatenating it with "".
        bundle.putString("id", mAdapter.getData().get(position).getId() + "");
        skipIntent(NewsActivity.class, bundle);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the fetch. getNewsList captures this value so the response
        // knows it belongs to a later page and appends.
        page++;
        getNewsList();
    }

    @Override
    public void onRefresh() {
        // The backing list is emptied immediately. The page-1 response then replaces the data
        // through setNewData.
        mDatas.clear();
        page = 1;
        // The fetch is posted through the RecyclerView to run 500 ms later on the UI thread. By
        // then page has already been reset to 1.
        recyclerSbby.postDelayed(new Runnable() {
            @Override
            public void run() {
                getNewsList();
            }
        }, 500);
    }

    //获取新闻列表
    private void getNewsList() {
        Request request;

        // Only 地铁新闻, 公司简讯 and 表扬台 are requested without a header. Every other type, including
        // unknown ones, sends the stored token.
        switch (type) {
            case "地铁新闻":
            case "公司简讯":
            case "表扬台":
                // Uri.encode percent-escapes the keyword. An empty keyword yields "&title=" with
                // no value.
                request = new Request.Builder()
                        .get()
                        .url(url + "&page=" + page + "&title=" + Uri.encode(title))
                        .build();
                break;
            default:
                request = new Request.Builder()
                        .header("token", SPUtil.INSTANCE.getAccessToken(this))
                        .get()
                        .url(url + "&page=" + page + "&title=" + Uri.encode(title))
                        .build();
                break;
        }

        // The page number is captured at send time because the field can change, through another
        // refresh or load-more, before this asynchronous response arrives.
        final int requestedPage = page;
        HttpUtil.INSTANCE.getEnqueue(this, request, new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                // Stops the pull-to-refresh spinner whether this was a refresh or a load-more.
                srlRefresh.setRefreshing(false);
                // The response is expected to have the shape {"page":{"list":[...]}}, and the
                // items are mapped to NewsBean by fastjson.
                JSONArray jsonArray = jsonObject.getJSONObject("page").getJSONArray("list");
                List<NewsBean> list = JSONArray.parseArray(jsonArray.toString(), NewsBean.class);
                // Page 1 replaces the whole adapter list. Later pages are appended.
                if (requestedPage == 1) {
                    mAdapter.setNewData(list);
                } else {
                    mAdapter.addData(list);
                }
                mAdapter.loadMoreComplete();
                // Example: with limit 20, a page of 13 items calls loadMoreEnd and no further
                // pages are requested. A full page of 20 leaves load-more open, so an exact
                // multiple of 20 ends only when the next page returns 0 items.
                if (list.size() < limit) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.openLoadAnimation();
                }
            }
        });
    }
}
