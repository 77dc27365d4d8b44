/*
 * Declares no members, carrying only what BaseResultEntity itself provides.
 */
package com.galbetra.forum.entity.chat;

import com.galbetra.forum.entity.BaseResultEntity;

public class Chat_BadManEntity extends BaseResultEntity {
}
