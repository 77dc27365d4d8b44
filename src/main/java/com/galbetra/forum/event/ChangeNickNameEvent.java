/*
 * Has no fields, so receivers can only tell that it was sent.
 */
package com.galbetra.forum.event;

public class ChangeNickNameEvent {
}
