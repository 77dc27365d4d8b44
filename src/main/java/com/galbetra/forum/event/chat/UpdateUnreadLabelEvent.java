/*
 * Empty marker class with no fields or methods of its own.
 */
package com.galbetra.forum.event.chat;

public class UpdateUnreadLabelEvent {
}
