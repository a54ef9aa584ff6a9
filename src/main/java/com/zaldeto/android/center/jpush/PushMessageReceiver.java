/*
 * Handles push SDK callbacks by logging most lifecycle events and acting on custom messages. The
 * extra JSON of a custom message is parsed in receiveAppPush. A notice with isReport 1 is spoken
 * at once through TTS. An order dispatch schedules a local sound after 2.5 s and a spoken order
 * summary after 4.5 s, and the two steps share the parsed order through minfoBean. Each message
 * that parses and is not too old is then passed to the application-wide listener, if one is set.
 */
package com.zaldeto.android.center.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.zaldeto.android.center.base.BaseApplication;
import com.zaldeto.android.center.model.MessageInfoBean;
import com.zaldeto.android.center.model.OrderInfoBean;
import com.zaldeto.android.center.util.TTSUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自己定义的广播接收器
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    private static final String TAG = "极光服务PushMessageReceiver";
    public static int ADD = 1;
    public static int SET = 2;
    public static int DELETE = 3;
    public static int GET = 4;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this receiver, so both
     * delayed runnables run on that thread.
     */
    Handler mp3TimerHandler = new Handler();
    Handler speechTimerHandler = new Handler();
    /**
     * Each order dispatch writes this field, and speechTimerRun reads it when it fires. If a
     * second dispatch arrives within 4.5 s, both pending runs speak the newer order.
     */
    private OrderInfoBean minfoBean;

    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
        Log.d(TAG, "注册成功回调 接收Registration Id : " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        super.onConnected(context, isConnected);
        Log.d(TAG, "长连接状态回调 : " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        super.onCommandResult(context, cmdMessage);
        // A non-zero errorCode marks a failed SDK command, and only failures are logged.
        if (cmdMessage.errorCode != 0) {
            Log.d(TAG, "注册失败回调 : " + cmdMessage.msg);
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);
        Log.d(TAG, "收到广播通知回调 : " + message.toString());
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.d(TAG, "点击通知回调 : " + message.toString());
        try {
            Intent launch = new Intent();
            // The target activity is named by a string. FLAG_ACTIVITY_NEW_TASK is needed because
            // the receiver's context is not an Activity. Any failure to start it, such as a
            // missing class, is caught and logged.
            launch.setClassName(context, "com.bmkpdriver.MainActivity");
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(launch);
        } catch (Throwable e) {
            Log.d(TAG, e.getMessage());
        }
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        Log.d(TAG, "收到自定义消息回调 : " + customMessage.toString());
        // Only the extra payload is handed on, and the message body is not used.
        receiveAppPush(customMessage.extra);

    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        super.onMultiActionClicked(context, intent);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        super.onNotifyMessageDismiss(context, message);
        Log.d(TAG, "清除通知回调 : " + message.toString());
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);

        Log.d(TAG, "onAliasOperatorResult .. sequence = " + jPushMessage.getSequence()
                + " alias = " + jPushMessage.getAlias() + " getErrorCode = " + jPushMessage.getErrorCode());
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }


    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);

    }

    /**
     * 接收app服务器推送
     */
    private void receiveAppPush(String message) {
        try {
            JSONObject object = new JSONObject(message);
            // optString returns an embedded object as its JSON text, so a notice given as a string
            // or as an object both parse. A missing notice gives "", which throws JSONException,
            // so the message is dropped and the listener is not called.
            JSONObject notice = new JSONObject(object.optString("notice"));
            String msgType = notice.optString("msgType");
            String msgInfo = notice.optString("msgInfo");
            String timestamp = notice.optString("timestamp");
            // Pushes stamped more than 180000 ms (3 minutes) ago are dropped before the listener.
            // For example, a stamp of 1000000 and a current time of 1200000 give a gap of 200000,
            // so the push returns here. An empty timestamp skips this check.
            if (!TextUtils.isEmpty(timestamp)) {
                long time = Long.parseLong(timestamp);
                long nowTime = System.currentTimeMillis();
                if (nowTime - time > 180000) {
                    //延时推送不接收
                    return;
                }
            }
            //播放语音
            Gson gson = new Gson();
            // optString gives "" rather than null for a missing msgType, so the switch cannot fail
            // on null. Unknown types match no case and still reach the listener.
            switch (msgType) {
                case "WYC_NOTICE_PUSH":
                    MessageInfoBean messageBean = gson.fromJson(msgInfo, MessageInfoBean.class);
                    if (messageBean != null && messageBean.getIsReport() == 1) {
                        // Closing TTS first stops any speech in progress, so the new notice is not
                        // queued behind it.
                        TTSUtils.getInstance().closeTTS();
                        TTSUtils.getInstance().playText("您有新消息" + messageBean.getMessageContent());
                    }
                    break;
                case "WYC_ORDER_DISPATCH":
                    // The sound plays at 2.5 s and the summary at 4.5 s, two seconds later. The
                    // field is assigned before either delay ends.
                    mp3TimerHandler.postDelayed(mp3TimerRun, 2500);
                    minfoBean = gson.fromJson(msgInfo, OrderInfoBean.class);
                    speechTimerHandler.postDelayed(speechTimerRun, 4500);
                    break;
            }
            if (BaseApplication.getInstance().jpushMessageListener != null) {
                BaseApplication.getInstance().jpushMessageListener.onMessage(msgType, msgInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    Runnable mp3TimerRun = new Runnable() {
        @Override
        public void run() {
            TTSUtils.getInstance().playLocalVoice("found_walker_voice");
        }
    };
    Runnable speechTimerRun = new Runnable() {
        @Override
        public void run() {
            // This skips speech when msgInfo parsed to null.
            if (minfoBean != null) {
                playMessage(minfoBean);
            }

        }
    };

    private void playMessage(OrderInfoBean infoBean) {
        TTSUtils.getInstance().closeTTS();
        // With distance 1.2, start A, end B, length 10 and price 25, this builds
        // "实时，距您1.2公里，从A到B，全程10公里，预估费用25元".
        String message = "实时，距您" + infoBean.getDistance() + "公里，从" + infoBean.getStartAddress() + "到" + infoBean.getEndAddress()
                + "，全程" + infoBean.getEstimateKilometer() + "公里，预估费用" + infoBean.getEstimatePrice() + "元";
        String tip = "";
        // A tip is added only when it is present and parses above zero. For example, "5" appends
        // ",小费5元", while "0" or an empty tip appends nothing.
        if (!TextUtils.isEmpty(infoBean.getTip()) && Float.parseFloat(infoBean.getTip()) > 0) {
            tip = ",小费" + infoBean.getTip() + "元";
        }
        TTSUtils.getInstance().playText(message + tip);
    }

}
