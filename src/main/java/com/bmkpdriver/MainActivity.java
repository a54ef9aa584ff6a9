/*
 * A bare screen of one TextView that shows each pushed message as its type and info on two lines.
 * On resume it puts itself in the BaseApplication singleton's single listener slot, and on pause
 * it clears that slot, so only a foreground instance gets messages.
 */
package com.bmkpdriver;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zaldeto.android.center.base.BaseApplication;

/**
 * 主界面
 */
public class MainActivity extends Activity implements BaseApplication.JpushMessageListener {

    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageView = new TextView(this);
        setContentView(messageView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getInstance().jpushMessageListener = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseApplication.getInstance().jpushMessageListener = null;
    }

    @Override
    public void onMessage(String msgType, String msgInfo) {
        messageView.setText(msgType + "\n" + msgInfo);
    }
}
