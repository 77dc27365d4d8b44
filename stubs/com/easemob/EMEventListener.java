/*
 * Replacement of the EaseMob 2.x chat SDK (com.easemob): a local chat store inside the app's
 * process, not a cloud service. Listener registered with EMChatManager.registerEventListener; it
 * hears of new messages and conversation list changes through EMNotifierEvent.
 */
package com.easemob;

public interface EMEventListener {

    void onEvent(EMNotifierEvent event);
}
