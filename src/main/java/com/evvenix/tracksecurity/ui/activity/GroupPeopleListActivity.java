/*
 * Lists the members of a chat group whose id comes from the "groupId" intent extra, using the
 * Hyphenate chat SDK. onCreate must run initDatas before initAdapters, because the adapter is
 * built around the members list created there, and only then starts loadMemberList. The loader
 * pages through the group on a background thread, gathers every page into a local list, and posts
 * one batch into members followed by a single refresh on the UI thread.
 */
package com.evvenix.tracksecurity.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.adapter.GroupPeopleAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊成员列表
 */
public class GroupPeopleListActivity extends BaseActivity {

    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;

    private RecyclerView recyclerGroupPeople;
    /**
     * The same list instance the adapter displays, so adding to it and notifying the adapter is
     * enough to update the screen.
     */
    private List<String> members;

    private GroupPeopleAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_people_list);

        initViews();
        initDatas();
        initListeners();
        initAdapters();

        loadMemberList();
    }

    private void loadMemberList() {
        // 分页获取群组成员，每次 20 个；游标为空或不足一页时结束
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Read inside the worker thread; a missing extra yields null, which is passed
                // straight to the SDK.
                String groupId = getIntent().getStringExtra("groupId");

                // Null marks the first request, so the first call passes an empty cursor instead
                // of result.getCursor().
                EMCursorResult<String> result = null;
                // Gathered here and handed to the adapter's list on the UI thread.
                List<String> fetched = new ArrayList<>();

                // Example: a group of 45 members is fetched as pages of 20, 20 and 5; the third
                // page is shorter than 20, so the loop stops after three calls.
                do {
                    try {
                        // The page size 20 here must match the size check in the loop condition,
                        // or paging would stop early or repeat.
                        result = EMClient.getInstance().groupManager().fetchGroupMembers(groupId, result != null ? result.getCursor() : "", 20);
                        fetched.addAll(result.getData());
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                        // An SDK error ends paging; the pages already collected in fetched are
                        // still shown.
                        break;
                    }
                } while (!TextUtils.isEmpty(result.getCursor()) && result.getData().size() == 20);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Adapter updates must run on the UI thread, so the members and the refresh
                        // are posted back there.
                        members.addAll(fetched);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private void initViews() {
        leftRl = findViewById(R.id.left_rl);
        leftIv = findViewById(R.id.left_iv);
        titleTv = findViewById(R.id.title_tv);
        rightIv = findViewById(R.id.right_iv);
        rightTv = findViewById(R.id.right_tv);

        recyclerGroupPeople = findViewById(R.id.recycler_group_people);
        recyclerGroupPeople.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initDatas() {
        initTitle("群聊成员", true);
        members = new ArrayList<>();
    }

    private void initListeners() {

    }

    private void initAdapters() {
        // Built around the members reference, which is why the UI-thread callback can add to
        // members directly and then call notifyDataSetChanged.
        mAdapter = new GroupPeopleAdapter(R.layout.item_group_member, members);
        recyclerGroupPeople.setAdapter(mAdapter);
    }
}
