/*
 * Replacement of the EaseMob 2.x chat SDK (com.easemob): a local chat store inside the app's
 * process, not a cloud service. Nothing leaves the process and nothing is written to disk.
 *
 * Sign-in is a plain stand-in: login(user, pwd, cb) accepts any password, makes the user the
 * current one, tells the connection listeners onConnected and calls cb.onSuccess(); logout()
 * signs out. Each user has their own conversations, kept by the other party's user name while the
 * process lives, so signing in again brings them back.
 *
 * The rest does the real work: conversations by user name with their messages in order, unread
 * counts, mark as read, delete and clear. sendMessage(message, cb) stores the message in the
 * conversation of its receiver, sets it INPROGRESS and then, posted on the main thread, SUCCESS
 * (or FAIL with an error code when nobody is signed in) and calls cb. receiveMessage(message) is
 * how a message that arrives enters the store: it is stored as unread in the conversation of its
 * sender (dropped if the sender is on the blacklist or nobody is signed in) and every registered
 * EMEventListener that asked for EventNewMessage hears of it at once, on the caller's thread.
 */
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    /** Error code of a call that needs a signed-in user when nobody is signed in. */
    static final int ERROR_NOT_LOGGED_IN = -1001;
    /** Error code of an acknowledgement for a message that is not in the store. */
    static final int ERROR_NO_SUCH_MESSAGE = -1002;

    private static final EMChatManager instance = new EMChatManager();

    private final Map<String, Hashtable<String, EMConversation>> conversationsByUser = new HashMap<String, Hashtable<String, EMConversation>>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
    private EMChatOptions chatOptions = new EMChatOptions();
    private String currentUser;
    private String currentUserNick;

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(String username, String password, EMCallBack callback) {
        List<EMConnectionListener> listeners;
        synchronized (this) {
            currentUser = username;
            listeners = new ArrayList<EMConnectionListener>(connectionListeners);
        }
        for (EMConnectionListener listener : listeners) {
            listener.onConnected();
        }
        // Any name and password sign in here, so onError is never called; the EaseMob SDK checks
        // the credentials with its server and reports a failed sign-in through onError.
        callback.onSuccess();
    }

    public synchronized void logout() {
        currentUser = null;
        currentUserNick = null;
    }

    synchronized String getCurrentUser() {
        return currentUser;
    }

    /** The current user's conversations are always in memory; there is nothing to read in. */
    public void loadAllConversations() {
    }

    public synchronized boolean updateCurrentUserNick(String nick) {
        if (currentUser == null) {
            return false;
        }
        currentUserNick = nick;
        return true;
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    /** Nothing to resume: the local store keeps running while the app is in the background. */
    public void activityResumed() {
    }

    /** Registers the listener for the given events; registering it again replaces its events. */
    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        eventListeners.put(listener, Arrays.asList(events));
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }

    private void notifyListeners(EMNotifierEvent event) {
        List<EMEventListener> listeners = new ArrayList<EMEventListener>();
        synchronized (this) {
            for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : eventListeners.entrySet()) {
                if (entry.getValue().contains(event.getEvent())) {
                    listeners.add(entry.getKey());
                }
            }
        }
        for (EMEventListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    /** The signed-in user's conversations, by the other party's user name. */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        String key = currentUser == null ? "" : currentUser;
        Hashtable<String, EMConversation> conversations = conversationsByUser.get(key);
        if (conversations == null) {
            conversations = new Hashtable<String, EMConversation>();
            conversationsByUser.put(key, conversations);
        }
        return conversations;
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Returns the conversation with the user, made empty if there is none yet. */
    public EMConversation getConversation(String username) {
        return getConversationByType(username, EMConversation.EMConversationType.Chat);
    }

    public synchronized EMConversation getConversationByType(String username, EMConversation.EMConversationType type) {
        Hashtable<String, EMConversation> conversations = getAllConversations();
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public boolean deleteConversation(String username) {
        boolean deleted = getAllConversations().remove(username) != null;
        if (deleted) {
            notifyListeners(new EMNotifierEvent(EMNotifierEvent.Event.EventConversationListChanged, null));
        }
        return deleted;
    }

    /** The store has no group conversations, so isGroup changes nothing. */
    public boolean deleteConversation(String username, boolean isGroup) {
        return deleteConversation(username);
    }

    public boolean deleteAllConversation() {
        getAllConversations().clear();
        notifyListeners(new EMNotifierEvent(EMNotifierEvent.Event.EventConversationListChanged, null));
        return true;
    }

    /** Removes the messages of the conversation and keeps the conversation. */
    public boolean clearConversation(String username) {
        EMConversation conversation = getAllConversations().get(username);
        if (conversation == null) {
            return false;
        }
        conversation.clear();
        notifyListeners(new EMNotifierEvent(EMNotifierEvent.Event.EventConversationListChanged, null));
        return true;
    }

    /** Marks a received message of the conversation with the sender as acknowledged (read receipt). */
    public void ackMessageRead(String from, String msgId) throws EaseMobException {
        if (getCurrentUser() == null) {
            throw new EaseMobException(ERROR_NOT_LOGGED_IN, "not logged in");
        }
        EMConversation conversation = getAllConversations().get(from);
        EMMessage message = conversation == null ? null : conversation.getMessage(msgId);
        if (message == null) {
            throw new EaseMobException(ERROR_NO_SUCH_MESSAGE, "no message " + msgId + " from " + from);
        }
        message.isAcked = true;
    }

    /**
     * Stores the message in the conversation of its receiver (once) and sends it: it is INPROGRESS
     * at once, then SUCCESS (or FAIL when nobody is signed in) in a task posted on the main thread,
     * which calls the callback.
     */
    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        final String user = getCurrentUser();
        getConversation(message.getTo()).addMessage(message);
        message.direct = EMMessage.Direct.SEND;
        message.status = EMMessage.Status.INPROGRESS;
        message.progress = 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    message.setError(ERROR_NOT_LOGGED_IN);
                    message.status = EMMessage.Status.FAIL;
                    callback.onError(ERROR_NOT_LOGGED_IN, "not logged in");
                    return;
                }
                message.from = user;
                message.progress = 100;
                message.status = EMMessage.Status.SUCCESS;
                callback.onProgress(100, null);
                callback.onSuccess();
            }
        });
    }

    /**
     * Takes a message that arrives for the signed-in user into the store: it is stored as unread
     * in the conversation of its sender and the event listeners hear of it (EventNewMessage).
     * Returns false, storing nothing, when nobody is signed in or the sender is on the blacklist.
     */
    public boolean receiveMessage(EMMessage message) {
        String user = getCurrentUser();
        if (user == null || EMContactManager.getInstance().getBlackListUsernames().contains(message.getFrom())) {
            return false;
        }
        message.direct = EMMessage.Direct.RECEIVE;
        message.to = user;
        message.status = EMMessage.Status.SUCCESS;
        message.unread = true;
        getConversation(message.getFrom()).addMessage(message);
        notifyListeners(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
        return true;
    }

    public synchronized EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public synchronized void setChatOptions(EMChatOptions chatOptions) {
        this.chatOptions = chatOptions;
    }
}
