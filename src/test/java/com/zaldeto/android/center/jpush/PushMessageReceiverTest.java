/*
 * Robolectric tests that drive the app's push receiver with real broadcasts to the package.
 * Helpers wrap a notice JSON in the extra, send it and run the main looper. The tests then check
 * the main screen's text, the last text the TTSUtils engine spoke, the started activity, the log,
 * and the timing of the order sound and speech.
 */
package com.zaldeto.android.center.jpush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.CmdMessage;

import com.bmkpdriver.MainActivity;
import com.zaldeto.android.center.util.TTSUtils;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    private static final String NOTICE = "{\"isReport\":%d,\"messageContent\":\"明天限行\"}";
    private static final String ORDER = "{\"distance\":\"1.2\",\"startAddress\":\"火车站\",\"endAddress\":\"机场\","
            + "\"estimateKilometer\":\"30\",\"estimatePrice\":\"88\",\"tip\":\"%s\"}";
    /**
     * This is the speech expected for ORDER with no tip, built from its distance 1.2, both
     * addresses, 30 km and price 88.
     */
    private static final String ORDER_TEXT = "实时，距您1.2公里，从火车站到机场，全程30公里，预估费用88元";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(TTSUtils.class, "instance", null); // one for each test's app
        // Marks the engine ready straight away, so playText speaks at once instead of leaving the
        // text pending.
        TTSUtils.getInstance().onInit(TextToSpeech.SUCCESS);
    }

    private TextView showMainScreen() {
        // setup() runs through onResume, which registers the activity as the push listener; its
        // content view is the single TextView.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void send(Intent intent) {
        // The category is the package name. Idling afterwards delivers the broadcast and runs
        // whatever it posts before the assertions.
        app.sendBroadcast(intent.setAction(PushMessageReceiver.ACTION_MESSAGE).addCategory(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void push(String msgType, String msgInfo, long age) throws Exception {
        // timestamp is a string of now minus age, so an age of 180001 makes the notice one
        // millisecond over three minutes old.
        JSONObject notice = new JSONObject().put("msgType", msgType).put("msgInfo", msgInfo)
                .put("timestamp", String.valueOf(System.currentTimeMillis() - age));
        // The notice goes in as a JSON string under the "notice" key, so the extra is JSON nested
        // inside a string.
        send(new Intent().putExtra(PushMessageReceiver.EXTRA_EXTRA, new JSONObject().put("notice", notice.toString()).toString()));
    }

    private String spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    @Test
    public void freshPushReachesMainScreen() throws Exception {
        TextView shown = showMainScreen();
        push("WYC_OTHER", "hello", 0);
        assertEquals("WYC_OTHER\nhello", shown.getText().toString());
    }

    @Test
    public void tappedNotificationOpensMainScreen() {
        send(new Intent().putExtra(PushMessageReceiver.EXTRA_OPENED, true));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
        assertEquals("com.bmkpdriver.MainActivity", app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }

    @Test
    public void onlyFailedCommandIsLogged() {
        CmdMessage command = new CmdMessage();
        command.msg = "ok";
        new PushMessageReceiver().onCommandResult(app, command);
        // The same object is reused. The first call keeps the default errorCode 0 and should log
        // nothing under the tag.
        command.errorCode = 6002;
        command.msg = "timeout";
        new PushMessageReceiver().onCommandResult(app, command);
        assertEquals(List.of("注册失败回调 : timeout"),
                ShadowLog.getLogsForTag("极光服务PushMessageReceiver").stream().map(log -> log.msg).toList());
    }

    @Test
    public void noticeIsSpokenOnlyWhenReported() throws Exception {
        push("WYC_NOTICE_PUSH", "", 0);
        push("WYC_NOTICE_PUSH", String.format(NOTICE, 0), 0);
        assertNull(spoken());
        push("WYC_NOTICE_PUSH", String.format(NOTICE, 1), 0);
        assertEquals("您有新消息明天限行", spoken());
    }

    @Test
    public void stalePushOrPushWithoutNoticeIsDropped() throws Exception {
        TextView shown = showMainScreen();
        // The test expects an age of 180001 ms to count as stale, and the bare "{}" extra has no
        // notice key. Neither may reach speech or the screen.
        push("WYC_NOTICE_PUSH", String.format(NOTICE, 1), 180001);
        send(new Intent().putExtra(PushMessageReceiver.EXTRA_EXTRA, "{}"));
        assertNull(spoken());
        assertEquals("", shown.getText().toString());
    }

    @Test
    public void dispatchPlaysSoundThenSpeaksOrder() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
        // It is a one-slot array because the lambda can capture only an effectively final
        // variable.
        MediaPlayer[] played = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = player);
        push("WYC_ORDER_DISPATCH", String.format(ORDER, "5"), 0);
        // Idling 2499 ms and then 1 ms pins the sound to exactly 2500 ms after the push.
        idle(2499);
        assertNull(played[0]);
        idle(1);
        assertTrue(played[0].isPlaying());
        assertEquals("found_walker_voice", app.getResources().getResourceEntryName(shadowOf(played[0]).getSourceResId()));
        // Speech should come exactly 2000 ms after the sound starts, which is 4500 ms after the
        // push.
        idle(1999);
        assertNull(spoken());
        idle(1);
        assertEquals(ORDER_TEXT + ",小费5元", spoken());

        // A tip of "0.00" should drop the tip clause. The 4500 ms covers the sound delay plus the
        // speech delay.
        push("WYC_ORDER_DISPATCH", String.format(ORDER, "0.00"), 0);
        idle(4500);
        assertEquals(ORDER_TEXT, spoken());
    }

    private void idle(long millis) {
        // idleFor moves the paused looper's clock forward and runs tasks as they fall due, so
        // delayed posts fire in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
