/*
 * Receives push-service callbacks; custom messages are passed straight to the base receiver's
 * handling, and nothing is added here.
 */
package com.obtatra.xf.jpush

import android.content.Context

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.service.JPushMessageReceiver

class MyReceiver : JPushMessageReceiver() {

    override fun onMessage(context: Context?, customMessage: CustomMessage) {
        super.onMessage(context, customMessage)
    }

}
