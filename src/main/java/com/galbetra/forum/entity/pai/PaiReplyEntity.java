package com.galbetra.forum.entity.pai;

import com.galbetra.forum.entity.BaseResultEntity;

/**
 * 即拍回复结果
 */
public class PaiReplyEntity extends BaseResultEntity {
}
