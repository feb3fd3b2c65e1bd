/*
 * Shows the newest message in a header card above a paged list of the user's messages, which can
 * be pulled to refresh, scrolled to load more, and tapped to open a matching detail screen.
 * onViewCreated finds the views, sets the title and adapter, and requests the newest message;
 * every onResume then runs onRefresh, which asks for the newest message again, resets paging to
 * the first page and loads the list half a second later. The page field is shared by refresh,
 * load-more and the list callbacks: it is bumped before a request and rolled back if a later page
 * fails. Tapping an unread item marks it read locally and on the server before navigating by its
 * type.
 */
package com.evvenix.tracksecurity.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.adapter.MessageAdapter;
import com.evvenix.tracksecurity.bean.IdBean;
import com.evvenix.tracksecurity.bean.MessageBean;
import com.evvenix.tracksecurity.ui.activity.BaseActivity;
import com.evvenix.tracksecurity.ui.activity.CallBackActivity;
import com.evvenix.tracksecurity.ui.activity.EquReportDetailsActivity;
import com.evvenix.tracksecurity.ui.activity.MessageListActivity;
import com.evvenix.tracksecurity.ui.activity.NewsActivity;
import com.evvenix.tracksecurity.ui.activity.maintenance.EquMaintenanceDetailsActivity;
import com.evvenix.tracksecurity.ui.activity.personnel.LeaveApprovalDetailActivity;
import com.evvenix.tracksecurity.ui.activity.repair.RepairDetailsActivity;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.ImmersiveStatusBar;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;

import java.util.List;

import okhttp3.Request;

/**
 * 消息
 */
public class MessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private View view;
    private View statusBarFix;
    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;
    private LinearLayout layoutMessageTop;
    private ImageView ivHead;
    private TextView tvTitle;
    private TextView tvContent;
    private RecyclerView recyclerMessage;
    private MessageAdapter mAdapter;
    private SwipeRefreshLayout srlRefresh;

    private List<MessageBean> mDatas;
    /**
     * Next page to request, counting from 1; onRefresh resets it to 1 and onLoadMoreRequested
     * increments it before each request.
     */
    private int page = 1;
    /**
     * Page size sent to the server and also the end-of-data test: a page shorter than this means
     * no more pages.
     */
    private int limit = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_message, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews();
        initDatas();
        initListeners();
        initAdatpers();

        // Because onResume follows onViewCreated, the newest message is requested here and again
        // by onRefresh when the fragment first appears.
        loadMessageLast();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header and the list are fetched again each time the fragment comes back into view.
        onRefresh();
    }

    private void initViews() {
        statusBarFix = view.findViewById(R.id.status_bar_fix);
        leftRl = view.findViewById(R.id.left_rl);
        leftIv = view.findViewById(R.id.left_iv);
        titleTv = view.findViewById(R.id.title_tv);
        rightIv = view.findViewById(R.id.right_iv);
        rightTv = view.findViewById(R.id.right_tv);
        layoutMessageTop = view.findViewById(R.id.layout_message_top);
        ivHead = view.findViewById(R.id.iv_head);
        tvTitle = view.findViewById(R.id.tv_title);
        tvContent = view.findViewById(R.id.tv_content);
        recyclerMessage = view.findViewById(R.id.recycler_message);
        recyclerMessage.setLayoutManager(new LinearLayoutManager(getActivity()));
        srlRefresh = view.findViewById(R.id.srl_refresh);
    }

    private void initDatas() {
        initTitle("消息", false);
        statusBarFix.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ImmersiveStatusBar.INSTANCE.getStatusBarHeight(getActivity())));
        statusBarFix.setBackgroundColor(getActivity().getResources().getColor(R.color.main_color));
    }

    private void initListeners() {
        srlRefresh.setOnRefreshListener(this);
        layoutMessageTop.setOnClickListener(v -> {
            skipIntent(MessageListActivity.class, false);
        });
    }

    private void initAdatpers() {
        // The adapter's contents are later replaced through setNewData on page 1 and extended
        // through addData on later pages.
        mAdapter = new MessageAdapter((BaseActivity) getActivity(), R.layout.item_layout_message, mDatas);
        recyclerMessage.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.setOnItemClickListener(this);
    }

    private void loadMessageLast() {
        String url = UrlUtil.INSTANCE.getUsermessage_getLast();
        Request request = new Request.Builder().header("token", SPUtil.INSTANCE.getAccessToken(getActivity())).get().url(url).build();
        HttpUtil.INSTANCE.getEnqueue(getActivity(), request, new HttpUtil.OnHttpCallBack2() {
            @Override
            public void onFailedCall() {
                // On failure the header card is hidden rather than shown with its old text.
                layoutMessageTop.setVisibility(View.GONE);
            }

            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                layoutMessageTop.setVisibility(View.VISIBLE);
                // The newest message sits under userMessage; its img value is a path that is
                // joined onto the base picture URL for the avatar.
                JSONObject userMessageObj = jsonObject.getJSONObject("userMessage");
                Log.e("userMessageObj","userMessageObj " + userMessageObj.toString());
                tvTitle.setText(userMessageObj.getString("title"));
                tvContent.setText(userMessageObj.getString("content"));
                Glide.with(getActivity()).load(UrlUtil.INSTANCE.getBASE_PIC_URL() + userMessageObj.getString("img")).into(ivHead);
            }
        });
    }

    private void loadMessageList() {
        // Paging goes in the query string, e.g. page=2&limit=20 for the second batch.
        String url = UrlUtil.INSTANCE.getUsermessage_listWithOutNewsMessage() + "?page=" + page + "&limit=" + limit;
        Request request = new Request.Builder().header("token", SPUtil.INSTANCE.getAccessToken(getActivity())).get().url(url).build();
        DialogUtil.INSTANCE.showLoadingDialog(getActivity());
        HttpUtil.INSTANCE.getEnqueue(getActivity(), request, new HttpUtil.DataCallBack() {
            @Override
            public void onFailedCall() {
                // The spinner stops, and a failed further page is rolled back so it is asked for again.
                srlRefresh.setRefreshing(false);
                if (page > 1) {
                    page--;
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                srlRefresh.setRefreshing(false);
                JSONArray listArray = jsonObject.getJSONObject("page").getJSONArray("list");
                Log.e("listWithOutNewsMessage","listWithOutNewsMessage " + jsonObject.toString());
                List<MessageBean> list = JSONArray.parseArray(listArray.toString(), MessageBean.class);
                // Page 1 replaces the whole list, as after a refresh; every later page is
                // appended.
                if (page == 1) {
                    mAdapter.setNewData(list);
                } else {
                    mAdapter.addData(list);
                }
                // loadMoreComplete clears the current load-more state before the check below
                // decides whether more pages remain.
                mAdapter.loadMoreComplete();
                // Example: with limit 20, a page of 20 items leaves load-more enabled, while a
                // page of 7 items calls loadMoreEnd, so no further page is requested.
                if (list.size() < limit) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.openLoadAnimation();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // 加载最新消息
        loadMessageLast();
        // page is reset before the delayed call so that loadMessageList asks for page 1 and
        // replaces the list.
        page = 1;
        // The list request is posted 500 ms later through the RecyclerView, after the
        // newest-message request has already been sent.
        recyclerMessage.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMessageList();
            }
        }, 500);
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented first so the request asks for the next page; the failure callback undoes
        // this.
        page++;
        loadMessageList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read from the adapter's own data, which setNewData and addData maintain.
        MessageBean item = (MessageBean) adapter.getData().get(position);
        // 判断是否是未读状态，修改成已读状态
        if (item.getIsRead() == 0) {
            item.setIsRead(1);
            adapter.notifyDataSetChanged();

            // 提交给服务器修改数据
            updateIsRead(item.getId());
        }
        // 消息类型 0:新闻 1:请假 2:报修登记 3:报修申请 4:设备维保 5:电话追访
        int type = item.getType();
        Bundle b = new Bundle();
        // A type value not listed here matches no case and opens nothing, although the read mark
        // above has already been applied.
        switch (type) {
            case 0: // 新闻
                b.putString("id", item.getNewsId() + "");
                skipIntent(NewsActivity.class, b);
                break;
            case 1: // 请假
                b.putString("id", item.getLeaveId() + "");
                skipIntent(LeaveApprovalDetailActivity.class, b);
                break;
            // Types 2 and 3 both pass repairId but open different detail screens.
            case 2: // 报修登记
                b.putString("id", item.getRepairId() + "");
                skipIntent(EquReportDetailsActivity.class, b);
                break;
            case 3: // 报修申请
                b.putString("id", item.getRepairId() + "");
                skipIntent(RepairDetailsActivity.class, b);
                break;
            case 4: // 设备维保
                b.putString("id", item.getMaintainId() + "");
                skipIntent(EquMaintenanceDetailsActivity.class, b);
                break;
            case 5: // 电话追访
                // Phone follow-ups pass the message's own id instead of a linked record id.
                b.putString("id", item.getId() + "");
                skipIntent(CallBackActivity.class, b);
                break;
        }
    }

    private void updateIsRead(int id) {
        // The id goes as a string inside IdBean to the update-read endpoint along with the token;
        // on success only a log line is written.
        IdBean bean = new IdBean();
        bean.setId(id + "");
        HttpUtil.INSTANCE.postStringWithToken(getActivity(), bean, UrlUtil.INSTANCE.getUPDATE_IS_READ(), new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                Log.d("jinxb", "updateIsRead---success");
            }
        });
    }
}
