// Stand-in for Hyphenate chat (com.hyphenate.chat.EMClient): a small chat service inside the
// process. Users with passwords, groups with members and their earlier messages are seeded from
// /chat-seed.json on the class path (stubs/hyphenate/chat-seed.json). Callbacks run at once on the
// calling thread.
package com.hyphenate.chat;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * getInstance creates the shared client on first use and seeds it from the chat resource. Login
 * checks the password stored for the user name and records the current user. EMChatManager stamps
 * that user on every message it sends. Logout clears it. Seeded group messages go straight into
 * each group's conversation with their stored sender and time.
 */
public class EMClient {

    private static EMClient instance;

    private final Map<String, String> passwords = new HashMap<>();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();
    private volatile String currentUser;

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
            instance.seed();
        }
        return instance;
    }

    private void seed() {
        JSONObject seed = JSON.parseObject(readSeed());
        JSONArray users = seed.getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            passwords.put(users.getJSONObject(i).getString("username"), users.getJSONObject(i).getString("password"));
        }
        JSONArray groups = seed.getJSONArray("groups");
        for (int i = 0; i < groups.size(); i++) {
            JSONObject group = groups.getJSONObject(i);
            String groupId = group.getString("groupId");
            groupManager.add(new EMGroup(groupId, group.getString("groupName"),
                    group.getJSONArray("members").toJavaList(String.class)));
            JSONArray messages = group.getJSONArray("messages");
            for (int j = 0; messages != null && j < messages.size(); j++) {
                JSONObject m = messages.getJSONObject(j);
                EMMessage message = new EMMessage(m.getString("content"), m.getString("from"), groupId, m.getLongValue("time"));
                message.setChatType(EMMessage.ChatType.GroupChat);
                chatManager.getConversation(groupId).add(message);
            }
        }
    }

    private static String readSeed() {
        try (InputStream in = EMClient.class.getResourceAsStream("/chat-seed.json")) {
            if (in == null) {
                throw new IllegalStateException("/chat-seed.json is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The service runs in process; there is nothing to set up. */
    public void init(Context context, EMOptions options) {
    }

    public void login(String username, String password, EMCallBack callBack) {
        String expected = passwords.get(username);
        if (expected == null) {
            callBack.onError(204, "User not found");
        } else if (!expected.equals(password)) {
            callBack.onError(202, "Invalid username or password");
        } else {
            currentUser = username;
            callBack.onSuccess();
        }
    }

    /** Returns 0 (no error). */
    public int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }

    /** The logged-in user, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
