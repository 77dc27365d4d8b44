/*
 * Replacement of the EaseMob 2.x chat SDK (com.easemob): a local chat store inside the app's
 * process, not a cloud service. Listener of the sign-in state: EMChatManager tells it onConnected
 * when a user signs in. There is no connection to lose, so onDisconnected is never called by the
 * replacement.
 */
package com.easemob;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
