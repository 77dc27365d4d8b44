/*
 * Adds no members, so it carries exactly what BaseResultEntity declares.
 */
package com.galbetra.forum.entity;

public class SimpleReplyEntity extends BaseResultEntity {
}
