/*
 * Wraps one TextToSpeech engine, built lazily on the application context, and also plays raw audio
 * resources looked up by name. Until onInit reports success, playText keeps only the latest text
 * in pendingText, and onInit then speaks it. Once the engine is ready, each call flushes the queue
 * and speaks at once, with the text as the utterance id. closeTTS drops any pending text and stops
 * speech. getInstance needs BaseApplication.onCreate to have run first.
 */
package com.zaldeto.android.center.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;

import com.zaldeto.android.center.base.BaseApplication;

public class TTSUtils implements TextToSpeech.OnInitListener {

    private static TTSUtils instance;
    private final Context context;
    private final TextToSpeech textToSpeech;
    private boolean ready;
    // Spoken once the engine is ready.
    private String pendingText;

    private TTSUtils(Context context) {
        this.context = context;
        textToSpeech = new TextToSpeech(context, this);
    }

    public static TTSUtils getInstance() {
        if (instance == null) {
            instance = new TTSUtils(BaseApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (pendingText != null) {
            // If init failed, ready stays false, so this call only keeps the text pending; on
            // success it speaks the text and clears pendingText.
            playText(pendingText);
        }
    }

    public void playText(String text) {
        pendingText = ready ? null : text;
        if (ready) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
        }
    }

    public void closeTTS() {
        pendingText = null;
        textToSpeech.stop();
    }

    public void playLocalVoice(String name) {
        int resId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        MediaPlayer player = MediaPlayer.create(context, resId);
        // The player releases itself when playback ends, so the caller keeps no reference to it.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
