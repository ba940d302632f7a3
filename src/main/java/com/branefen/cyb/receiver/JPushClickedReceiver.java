/*
 * Registered for taps on push notifications, but onReceive is empty, so a tap does nothing here.
 */
package com.branefen.cyb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 处理点击推送消息后，响应接收器
 */
public class JPushClickedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
