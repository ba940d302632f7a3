/*
 * Public view references for one deal list row: a status container with its text, a time, a
 * customer nickname, a car type and a type icon.
 */
package com.branefen.cyb.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DealItemHolder {

    public LinearLayout typeStatContainer;//状态
    public TextView tvTypestat;//状态文字
    public TextView tvTime;//时间
    public TextView tvUserName;//客户昵称
    public TextView tvCarType;//车型
    public ImageView ivTypeIcon;
}
