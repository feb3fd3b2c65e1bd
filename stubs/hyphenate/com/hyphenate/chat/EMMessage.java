// Stand-in for Hyphenate chat (com.hyphenate.chat.EMMessage): a text message.
package com.hyphenate.chat;

public class EMMessage {

    public enum ChatType {
        Chat, GroupChat
    }

    private final EMTextMessageBody body;
    private final String to;
    String from;
    long msgTime;
    private ChatType chatType = ChatType.Chat;

    EMMessage(String content, String from, String to, long msgTime) {
        this.body = new EMTextMessageBody(content);
        this.from = from;
        this.to = to;
        this.msgTime = msgTime;
    }

    /** A message from the current user to a user, or to a group once setChatType(GroupChat). */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(content, EMClient.getInstance().getCurrentUser(), to, System.currentTimeMillis());
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMTextMessageBody getBody() {
        return body;
    }
}
