/*
 * Replacement of the EaseMob 2.x chat SDK (com.easemob): a local chat store inside the app's
 * process, not a cloud service. A chat message: its type and body, direction, sender and
 * receiver, time, status, id and attributes (extra values the app puts on it, e.g. "followed").
 *
 * A message to send is made with createSendMessage(type), given a body (addBody), a receiver
 * (setReceipt) and attributes, then added to its conversation and/or passed to
 * EMChatManager.sendMessage. A message that arrives is made with createReceiveMessage(type),
 * given a body, a sender (setFrom) and attributes, and handed to EMChatManager.receiveMessage,
 * which stores it as unread and tells the event listeners.
 */
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE
    }

    public enum Direct {
        SEND, RECEIVE
    }

    /** CREATE: not sent yet (the chat list sends such a message when it shows it). */
    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    private static final AtomicLong sequence = new AtomicLong();

    public Direct direct;
    public Status status = Status.CREATE;
    public boolean isAcked;
    public boolean isDelivered;
    public int progress;

    private final Type type;
    private final String msgId;
    private final long msgTime;
    private final Map<String, Object> attributes = new HashMap<String, Object>();
    private MessageBody body;
    String from;
    String to;
    boolean unread;
    private boolean listened;
    private int error;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        msgTime = System.currentTimeMillis();
        msgId = msgTime + "-" + sequence.incrementAndGet();
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE);
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, int value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, boolean value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name, String defaultValue) {
        Object value = attributes.get(name);
        return value == null ? defaultValue : value.toString();
    }

    public int getIntAttribute(String name, int defaultValue) {
        Object value = attributes.get(name);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        Object value = attributes.get(name);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public Type getType() {
        return type;
    }

    public MessageBody getBody() {
        return body;
    }

    /** The store keeps one-to-one chats only. */
    public ChatType getChatType() {
        return ChatType.Chat;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMsgId() {
        return msgId;
    }

    /** The other party, i.e. the name of the conversation the message belongs to. */
    public String getUserName() {
        return direct == Direct.RECEIVE ? from : to;
    }

    /** The error code of a failed send, 0 otherwise. */
    public int getError() {
        return error;
    }

    void setError(int error) {
        this.error = error;
    }

    /** Whether a voice message has been played. */
    public boolean isListened() {
        return listened;
    }

    public void setListened(boolean listened) {
        this.listened = listened;
    }
}
