// Stand-in for JPush's JPushMessageReceiver (cn.jpush.android.service), which no registry here
// serves: a broadcast receiver that hands each broadcast to onMessage as a custom message.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;

public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onMessage(context, new CustomMessage());
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }
}
