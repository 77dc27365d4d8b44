/*
 * Replacement of the EaseMob 2.x chat SDK (com.easemob): a local chat store inside the app's
 * process, not a cloud service. An event EMChatManager hands to its EMEventListeners:
 * EventNewMessage carries the received EMMessage, EventConversationListChanged is sent when
 * conversations are deleted or cleared (data null). EventOfflineMessage exists for the listeners'
 * switch; the local store has no offline queue and never sends it.
 */
package com.easemob;

public class EMNotifierEvent {

    public enum Event {
        EventNewMessage,
        EventOfflineMessage,
        EventConversationListChanged
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
