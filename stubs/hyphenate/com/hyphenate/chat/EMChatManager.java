// Stand-in for Hyphenate chat (com.hyphenate.chat.EMChatManager): conversations of the in-process
// service, keyed by user or group id.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new HashMap<>();

    EMChatManager() {
    }

    /** The conversation with this user or group, empty if nothing was sent yet. */
    public synchronized EMConversation getConversation(String id) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /** Stores the message in the conversation of its recipient, sent by the current user now. */
    public void sendMessage(EMMessage message) {
        message.from = EMClient.getInstance().getCurrentUser();
        message.msgTime = System.currentTimeMillis();
        getConversation(message.getTo()).add(message);
    }
}
