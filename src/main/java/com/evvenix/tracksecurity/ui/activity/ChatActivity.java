/*
 * Shows one group's messages and sends text into it through the chat client. The messages list is
 * shared with the adapter. loadMessages empties it, refills it from the group's conversation and
 * notifies the adapter. It runs on each onResume and after each send, so the screen shows the
 * client's local copy rather than keeping its own. The right-side title label opens the member
 * list for the same groupId.
 */
package com.evvenix.tracksecurity.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.utils.ToastUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 群聊
 * extras: "groupId", "groupName"
 */
public class ChatActivity extends BaseActivity {

    private RecyclerView recyclerChat;
    private EditText etMessage;
    private Button btnSend;

    private String groupId;
    private List<EMMessage> messages = new ArrayList<>();
    private BaseQuickAdapter<EMMessage, BaseViewHolder> mAdapter;
    /**
     * Month-day and 24-hour time without the year; five past two in the afternoon prints as 14:05.
     */
    private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        groupId = getIntent().getStringExtra("groupId");
        String groupName = getIntent().getStringExtra("groupName");
        initTitle(groupName == null ? "" : groupName, true, "成员");
        //群聊成员
        findViewById(R.id.right_tv).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("groupId", groupId);
            skipIntent(GroupPeopleListActivity.class, bundle);
        });

        recyclerChat = findViewById(R.id.recycler_chat);
        etMessage = findViewById(R.id.et_message);
        btnSend = findViewById(R.id.btn_send);

        recyclerChat.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<EMMessage, BaseViewHolder>(R.layout.item_chat_message, messages) {
            @Override
            protected void convert(BaseViewHolder helper, EMMessage item) {
                helper.setText(R.id.tv_from, item.getFrom() + "  " + format.format(new Date(item.getMsgTime())));
                // The body is cast to a text body, which matches what send creates; every message
                // in the conversation is expected to be text.
                helper.setText(R.id.tv_message, ((EMTextMessageBody) item.getBody()).getMessage());
            }
        };
        recyclerChat.setAdapter(mAdapter);

        btnSend.setOnClickListener(v -> send());
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMessages();
    }

    private void send() {
        String content = etMessage.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.INSTANCE.showShortToast(this, "请输入消息内容");
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, groupId);
        // groupId is the receiver, and the chat type marks it as a group rather than a single
        // user.
        message.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(message);
        etMessage.setText("");
        loadMessages();
    }

    private void loadMessages() {
        messages.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(groupId);
        // A null conversation leaves the list empty but still notifies the adapter, so stale rows
        // are cleared.
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
        }
        mAdapter.notifyDataSetChanged();
        // scrollToPosition needs a valid index, so an empty list is skipped; otherwise the newest
        // message, which is last, is brought into view.
        if (!messages.isEmpty()) {
            recyclerChat.scrollToPosition(messages.size() - 1);
        }
    }
}
