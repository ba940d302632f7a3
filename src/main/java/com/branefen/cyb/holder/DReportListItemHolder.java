/*
 * Public view references for one report list row: device alias, sale type, serial number, request
 * time, status text and status icon.
 */
package com.branefen.cyb.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class DReportListItemHolder  {
	public TextView tvDeviceName;// 设备别名
	public TextView tvSaleType;// 销售类型
	public TextView tvSn;// 设备SN
	public TextView tvProposesTime;// 申请时间
	public TextView tvStatus;// 状态
	public ImageView ivStatus;// 状态icon
}
