/*
 * Shows the chat groups held by the EMClient group manager in a list, plus an address-book row
 * whose visibility comes from a saved tab list or a server permission query. onViewCreated runs
 * its steps in a fixed order: views first, then data, which creates the group list and decides the
 * address-book row's visibility, then listeners, then the adapter built over that list, and last
 * the manager's groups are added to the list. Tapping a group opens ChatActivity with that group's
 * id and name, and tapping the address-book row opens DepartmentsActivity.
 */
package com.evvenix.tracksecurity.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.adapter.ChatGroupAdapter;
import com.evvenix.tracksecurity.ui.activity.ChatActivity;
import com.evvenix.tracksecurity.ui.activity.DepartmentsActivity;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.ImmersiveStatusBar;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 聊天(构建的是群聊)
 */
public class ChatFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private View view;
    private View statusBarFix;
    private TextView titleTv;
    private LinearLayout layoutAddressBook;
    private RecyclerView recyclerChatGroup;
    /**
     * Backs the group adapter; created in initDatas, so it is null until that runs, and filled
     * from the group manager at the end of onViewCreated.
     */
    private List<EMGroup> grouplist;
    private ChatGroupAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chat, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: the views must be found before the other steps touch them, and
        // initDatas must create grouplist before initAdapters hands it to ChatGroupAdapter.
        initViews();
        initDatas();
        initListeners();
        initAdapters();

        // Groups are added only after the adapter exists, in the order getAllGroups returns them,
        // and that order is what onItemClick's position indexes.
        grouplist.addAll(EMClient.getInstance().groupManager().getAllGroups());
    }

    private void initViews() {
        statusBarFix = view.findViewById(R.id.status_bar_fix);
        titleTv = view.findViewById(R.id.title_tv);
        layoutAddressBook = view.findViewById(R.id.layout_address_book);
        recyclerChatGroup = view.findViewById(R.id.recycler_chat_group);

        initTitle(getResources().getString(R.string.chat), false);
        // The spacer takes the status bar's height so the title and list start below the status
        // bar.
        statusBarFix.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ImmersiveStatusBar.INSTANCE.getStatusBarHeight(getActivity())));
        statusBarFix.setBackgroundColor(getResources().getColor(R.color.main_color));

        Bundle bundle = new Bundle();
        recyclerChatGroup.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void initDatas() {
        grouplist = new ArrayList<>();

        // 判断是否显示通讯录
        String tabList = SPUtil.INSTANCE.getTabulationList(getActivity());
        // If the locally saved tab list already names the address book, the row is shown without
        // asking the server; otherwise the server's answer decides.
        if (tabList.contains(getString(R.string.address_book))) {
            layoutAddressBook.setVisibility(View.VISIBLE);
        } else {
            // 获取地址簿权限
            String url = UrlUtil.INSTANCE.getBOOKAUTHORITY_QUERYBOOK();
            Request request = new Request.Builder().header("token", SPUtil.INSTANCE.getAccessToken(getActivity())).get().url(url).build();
            DialogUtil.INSTANCE.showLoadingDialog(getActivity());
            HttpUtil.INSTANCE.getEnqueue(getActivity(), request, new HttpUtil.OnHttpCallBack() {
                @Override
                public void onSuccessCall(JSONObject jsonObject) {
                    // data is read as an int: 0 hides the row, and any other value, e.g. 1, shows
                    // it.
                    int data = jsonObject.getIntValue("data");
                    if (data == 0) { // 没有
                        layoutAddressBook.setVisibility(View.GONE);
                    } else { // 有
                        layoutAddressBook.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void initListeners() {
        layoutAddressBook.setOnClickListener(v -> skipIntent(DepartmentsActivity.class, false)); // 打开地址簿
    }

    private void initAdapters() {
        mAdapter = new ChatGroupAdapter(R.layout.item_layout_chat_groups, grouplist);
        recyclerChatGroup.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // position indexes grouplist directly, so this relies on the adapter showing the list in
        // the same order.
        bundle.putString("groupId", grouplist.get(position).getGroupId());
        bundle.putString("groupName", grouplist.get(position).getGroupName());
        skipIntent(ChatActivity.class, bundle);
    }
}
