// Stand-in for the JPush Android SDK (see README).
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/** The app's receiver; ACTION_MESSAGE carries a custom message's extra, or EXTRA_OPENED for a tap. */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_OPENED = "cn.jpush.android.OPENED";

    @Override
    public void onReceive(Context context, Intent intent) {
        // This stub passes an empty NotificationMessage and sets only extra on CustomMessage,
        // whereas the JPush SDK fills these objects with their other fields, such as title and
        // content.
        if (intent.getBooleanExtra(EXTRA_OPENED, false)) {
            onNotifyMessageOpened(context, new NotificationMessage());
        } else {
            CustomMessage message = new CustomMessage();
            message.extra = intent.getStringExtra(EXTRA_EXTRA);
            onMessage(context, message);
        }
    }

    public void onRegister(Context context, String registrationId) {}

    public void onConnected(Context context, boolean isConnected) {}

    public void onCommandResult(Context context, CmdMessage cmdMessage) {}

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {}

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {}

    public void onMessage(Context context, CustomMessage customMessage) {}

    public void onMultiActionClicked(Context context, Intent intent) {}

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {}

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {}

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {}

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {}

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {}

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {}
}
