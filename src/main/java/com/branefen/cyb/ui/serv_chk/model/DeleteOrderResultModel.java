package com.branefen.cyb.ui.serv_chk.model;

import com.branefen.cyb.entity.BaseEntity;

/**
 * 订单列表，删除订单接口，返回结果
 */
public class DeleteOrderResultModel extends BaseEntity {
}
