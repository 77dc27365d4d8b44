/*
 * Replacement of the EaseMob 2.x chat SDK (com.easemob): a local chat store inside the app's
 * process, not a cloud service. EMChat only keeps the two start-up settings the app sets (auto
 * login, debug mode); the local store signs in only when EMChatManager.login is called, whatever
 * they say, and logs its errors through EMLog either way.
 */
package com.easemob.chat;

public class EMChat {

    private static final EMChat instance = new EMChat();

    private boolean autoLogin = true;
    private boolean debugMode;

    public static EMChat getInstance() {
        return instance;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
