/*
 * Has no fields, so it cannot say which comment was affected.
 */
package com.galbetra.forum.event.pai;

public class PaiDetailDeleteCommentEvent {
}
