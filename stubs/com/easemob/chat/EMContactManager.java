/*
 * Replacement of the EaseMob 2.x chat SDK (com.easemob): a local chat store inside the app's
 * process, not a cloud service. EMContactManager keeps each user's blacklist in memory; messages
 * from a user on the signed-in user's blacklist are not taken into the store
 * (EMChatManager.receiveMessage). There is no chat server: the "server" blacklist is the one kept
 * here. Changing it, or reading it "from the server", needs a signed-in user.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {

    private static final EMContactManager instance = new EMContactManager();

    private final Map<String, List<String>> blackLists = new HashMap<String, List<String>>();

    public static EMContactManager getInstance() {
        return instance;
    }

    private List<String> blackList() {
        String user = EMChatManager.getInstance().getCurrentUser();
        String key = user == null ? "" : user;
        List<String> list = blackLists.get(key);
        if (list == null) {
            list = new ArrayList<String>();
            blackLists.put(key, list);
        }
        return list;
    }

    private void checkLoggedIn() throws EaseMobException {
        if (EMChatManager.getInstance().getCurrentUser() == null) {
            throw new EaseMobException(EMChatManager.ERROR_NOT_LOGGED_IN, "not logged in");
        }
    }

    /** A copy of the signed-in user's blacklist. */
    public synchronized List<String> getBlackListUsernames() {
        return new ArrayList<String>(blackList());
    }

    public synchronized List<String> getBlackListUsernamesFromServer() throws EaseMobException {
        checkLoggedIn();
        return getBlackListUsernames();
    }

    /** Replaces the signed-in user's blacklist with the given names. */
    public synchronized void saveBlackList(List<String> usernames) {
        List<String> list = blackList();
        list.clear();
        list.addAll(usernames);
    }

    /** The list is the signed-in user's own, so both (block both ways) changes nothing here. */
    public synchronized void addUserToBlackList(String username, boolean both) throws EaseMobException {
        checkLoggedIn();
        List<String> list = blackList();
        if (!list.contains(username)) {
            list.add(username);
        }
    }

    public synchronized void deleteUserFromBlackList(String username) throws EaseMobException {
        checkLoggedIn();
        blackList().remove(username);
    }
}
