/*
 * Holds nothing, so receivers learn only that the event occurred.
 */
package com.galbetra.forum.event.post;

public class Client_cancel_replyEvent {
}
