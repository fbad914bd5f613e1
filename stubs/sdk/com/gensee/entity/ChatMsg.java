// Stand-in for the live-classroom SDK's chat message (type 0 = public, 2 = private).
package com.gensee.entity;

public class ChatMsg {
    private String id;
    private String content;
    private String richText;
    private long receiverId;
    private int chatMsgType;
    private long senderId;
    private String sender;
    private int senderRole;

    public ChatMsg() {
    }

    /** An incoming message as the room delivers it. */
    public ChatMsg(String id, String content, String richText, int chatMsgType, long senderId, String sender, int senderRole) {
        this.id = id;
        this.content = content;
        this.richText = richText;
        this.chatMsgType = chatMsgType;
        this.senderId = senderId;
        this.sender = sender;
        this.senderRole = senderRole;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public int getChatMsgType() {
        return chatMsgType;
    }

    public long getSenderId() {
        return senderId;
    }

    public String getSender() {
        return sender;
    }

    public int getSenderRole() {
        return senderRole;
    }

    public String getContent() {
        return content;
    }

    public String getRichText() {
        return richText;
    }

    public String getId() {
        return id;
    }
}
