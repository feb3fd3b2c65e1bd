/*
 * Shows the user's message inbox as a paged list with pull-to-refresh and load-more, and opens a
 * detail screen when an item is tapped. onRefresh resets the shared page counter to 1 and
 * onLoadMoreRequested advances it; both then call getMessageList, which fetches one page of 20
 * with the stored token. The callback replaces the adapter data for page 1 and appends it
 * otherwise, and decides from the page size whether more pages remain. Tapping an item marks it
 * read locally and on the server, then routes by its type to news, leave approval, repair or
 * maintenance details.
 */
package com.evvenix.tracksecurity.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.adapter.MessageAdapter;
import com.evvenix.tracksecurity.bean.IdBean;
import com.evvenix.tracksecurity.bean.MessageBean;
import com.evvenix.tracksecurity.ui.activity.maintenance.EquMaintenanceDetailsActivity;
import com.evvenix.tracksecurity.ui.activity.personnel.LeaveApprovalDetailActivity;
import com.evvenix.tracksecurity.ui.activity.repair.RepairDetailsActivity;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 新闻消息
 */
public class MessageListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;

    private SwipeRefreshLayout srlRefresh;

    private RecyclerView recyclerMessage;

    private MessageAdapter mAdapter;
    private List<MessageBean> mDatas;

    /**
     * page is 1-based; limit is both the page size sent to the server and the threshold that tells
     * the callback whether another page exists.
     */
    private int page = 1, limit = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);

        initViews();
        initDatas();
        initListeners();
        initAdapters();

        // The first load goes through onRefresh so it starts from page 1 and replaces rather than
        // appends.
        onRefresh();
    }

    private void initViews() {
        leftRl = findViewById(R.id.left_rl);
        leftIv = findViewById(R.id.left_iv);
        titleTv = findViewById(R.id.title_tv);
        rightIv = findViewById(R.id.right_iv);
        rightTv = findViewById(R.id.right_tv);

        srlRefresh = findViewById(R.id.srl_refresh);
        recyclerMessage = findViewById(R.id.recycler_message);
        recyclerMessage.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initDatas() {
        initTitle("新闻消息", true);
        mDatas = new ArrayList<>();
    }

    private void initListeners() {
        srlRefresh.setOnRefreshListener(this);
    }

    private void initAdapters() {
        mAdapter = new MessageAdapter(this, R.layout.item_layout_message, mDatas);
        recyclerMessage.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh() {
        mDatas.clear();
        page = 1;
        // Posted to the RecyclerView's queue, so the fetch runs on the UI thread 500 ms later
        // rather than inside the refresh callback.
        recyclerMessage.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMessageList();
            }
        }, 500);
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances before fetching; for example, after pages 1 and 2 are shown, reaching the end
        // again requests page 3.
        page++;
        getMessageList();
    }

    private void getMessageList() {
        // For example, the second page requests "?page=2&limit=20" on the message-list URL.
        String url = UrlUtil.INSTANCE.getUsermessage_listNewsMessage() + "?page=" + page + "&limit=" + limit;
        Request request = new Request.Builder()
                .header("token", SPUtil.INSTANCE.getAccessToken(this))
                .get()
                .url(url)
                .build();
        DialogUtil.INSTANCE.showLoadingDialog(this);
        // Captured now because page is a field that a refresh or another load-more can change
        // before the response arrives; the callback uses the page it actually asked for.
        final int requestedPage = page;
        HttpUtil.INSTANCE.getEnqueue(this, request, new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                // Stops the pull-to-refresh spinner for both refreshes and load-more responses.
                srlRefresh.setRefreshing(false);

                // The response is expected to hold the items under page.list; each element is
                // mapped to a MessageBean.
                JSONArray listArray = jsonObject.getJSONObject("page").getJSONArray("list");
                List<MessageBean> list = JSONArray.parseArray(listArray.toString(), MessageBean.class);

                if (requestedPage == 1) {
                    mAdapter.setNewData(list);
                } else {
                    mAdapter.addData(list);
                }
                // Ends the current load-more state first, so the adapter can trigger another
                // load-more when the list end is reached again.
                mAdapter.loadMoreComplete();
                // A short page means the server has nothing further: 20 items keep load-more open,
                // 7 end it, and when the total is an exact multiple of 20 one extra empty page is
                // fetched before it ends.
                if (list.size() < limit) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.openLoadAnimation();
                }
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MessageBean messageBean = mAdapter.getData().get(position);

        // The read flag is set on the local bean and the list redrawn at once, while updateIsRead
        // informs the server asynchronously; navigation does not wait for that call.
        messageBean.setIsRead(1);
        adapter.notifyDataSetChanged();
        updateIsRead(messageBean.getId());

        Bundle bundle = new Bundle();
        // Types 0 to 3 each open a different screen with the related id; any other type is only
        // marked read and opens nothing.
        switch (messageBean.getType()) {
            case 0:
                toNewsActivity(messageBean.getTitle(), messageBean.getImg(), messageBean.getNewsId());
                break;
            case 1:
                bundle.putString("id", messageBean.getLeaveId());
                skipIntent(LeaveApprovalDetailActivity.class, bundle);
                break;
            case 2:
                bundle.putString("id", messageBean.getRepairId());
                skipIntent(RepairDetailsActivity.class, bundle);
                break;
            case 3:
                bundle.putString("id", messageBean.getMaintainId());
                skipIntent(EquMaintenanceDetailsActivity.class, bundle);
                break;
        }
    }

    /**
     * The numeric id is sent as a string inside IdBean; the server's reply is only logged.
     */
    private void updateIsRead(int id) {
        IdBean idBean = new IdBean();
        idBean.setId("" + id);
        HttpUtil.INSTANCE.postStringWithToken(this, idBean, UrlUtil.INSTANCE.getUPDATE_IS_READ(), new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                Log.d("MessageList", "updateIsRead---success");
            }
        });
    }

    /**
     * The news screen receives a fixed type label, the title and image of the message, and the
     * news id converted to a string.
     */
    private void toNewsActivity(String title, String img, int id) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "新闻消息");
        bundle.putString("title", title);
        bundle.putString("img", img);
        bundle.putString("id", "" + id);
        skipIntent(NewsActivity.class, bundle);
    }
}
