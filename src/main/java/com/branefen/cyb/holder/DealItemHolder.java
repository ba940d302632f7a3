package com.branefen.cyb.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Plain holder for the views of one deal list row; it has no behaviour.
 */
public class DealItemHolder {

    public LinearLayout typeStatContainer;//推荐类型， 商户信息
    public TextView tvTypestat;//推荐类型， 商户信息
    public TextView tvTime;//时间
    public TextView tvUserName;//客户昵称
    public TextView tvCarType;//推荐信息
    public ImageView ivTypeIcon;
}
