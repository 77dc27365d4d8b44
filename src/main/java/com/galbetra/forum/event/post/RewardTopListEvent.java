/*
 * A type with no fields, so sending it conveys only that it was sent.
 */
package com.galbetra.forum.event.post;

public class RewardTopListEvent {
}
