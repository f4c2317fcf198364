// Stand-in for JPush's CustomMessage (cn.jpush.android.api), which no registry here serves: a custom
// message handed to JPushMessageReceiver.onMessage.
package cn.jpush.android.api;

public class CustomMessage {
}
