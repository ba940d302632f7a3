package com.branefen.cyb.entity;

/**
 * 版本更新
 */
public class UpdateEntity extends BaseEntity {
}
