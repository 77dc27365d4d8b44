package com.galbetra.forum.activity.adapter;

/**
 * PersonHomeActivity只声明了这个类型的字段，从不创建；它的两个标签页由activity内部的
 * PagerAdapter提供，所以这里没有任何成员。
 */
public class PersonHomeAdapter {
}
