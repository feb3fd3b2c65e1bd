/*
 * Shows the user's collected trainings and opens a training's detail when one is tapped. onCreate
 * prepares the list and adapter, then refresh triggers getTrainings after a short delay.
 * getTrainings requests one page with the stored token, replaces the adapter data with the result
 * and tells the adapter that no further pages follow. Because page is never advanced in this
 * class, the list shows at most the first 10 collected items.
 */
package com.evvenix.tracksecurity.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.adapter.MyCollectionAdapter;
import com.evvenix.tracksecurity.bean.TraincollectionListBean;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 我的收藏 -- 培训
 */
public class MyCollectionActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;

    private RecyclerView recyclerTraining;
    private List<TraincollectionListBean> trainings;

    private MyCollectionAdapter mAdapter;

    /**
     * Neither value changes anywhere in this class, so every request asks for page 1 with 10
     * items.
     */
    private int page = 1, limit = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);

        initViews();
        initDatas();
        initListeners();
        initAdapters();

        refresh();
    }

    private void initViews() {
        leftRl = findViewById(R.id.left_rl);
        leftIv = findViewById(R.id.left_iv);
        titleTv = findViewById(R.id.title_tv);
        rightIv = findViewById(R.id.right_iv);
        rightTv = findViewById(R.id.right_tv);

        recyclerTraining = findViewById(R.id.recycler_training);
        recyclerTraining.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initDatas() {
        initTitle("我的收藏", true);
        trainings = new ArrayList<>();
    }

    private void initListeners() {

    }

    /**
     * The adapter starts with the empty trainings list; the first response replaces it through
     * setNewData.
     */
    private void initAdapters() {
        mAdapter = new MyCollectionAdapter(R.layout.item_training, trainings);
        recyclerTraining.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
    }

    private void refresh() {
        // Posted to the RecyclerView's queue, so the request is made on the UI thread 500 ms after
        // onCreate.
        recyclerTraining.postDelayed(new Runnable() {
            @Override
            public void run() {
                getTrainings();
            }
        }, 500);
    }

    private void getTrainings() {
        // With the fixed values the query is always "?page=1&limit=10".
        String url = UrlUtil.INSTANCE.getTRAIN_COLLECTION_LIST() + "?page=" + page + "&limit=" + limit;
        Request request = new Request.Builder()
                .header("token", SPUtil.INSTANCE.getAccessToken(this))
                .get()
                .url(url)
                .build();
        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.getEnqueue(this, request, new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                // The items are expected under page.list and are mapped to TraincollectionListBean
                // objects.
                JSONArray listArray = jsonObject.getJSONObject("page").getJSONArray("list");
                List<TraincollectionListBean> list = JSONArray.parseArray(listArray.toString(), TraincollectionListBean.class);

                // Replaces the whole adapter list, so a repeated call would show the new result
                // rather than add to the old one.
                mAdapter.setNewData(list);
                // Marks loading as finished so the adapter treats the list as complete.
                mAdapter.loadMoreEnd();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The training id is taken from the tapped row through the adapter's current data, which
        // after setNewData is the server list.
        bundle.putInt("trainingId", mAdapter.getData().get(position).getTrainId());
        // Passes this activity's fully qualified class name, that is
        // "com.evvenix.tracksecurity.ui.activity.MyCollectionActivity", under "from".
        bundle.putString("from", getClass().getName());
        skipIntent(TrainingActivity.class, bundle);
    }
}
