package com.branefen.cyb.entity;

/**
 * 消息实体
 */
public class MessageNoticeEntity extends BaseEntity {
}
