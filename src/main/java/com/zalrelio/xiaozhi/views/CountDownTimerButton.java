/*
 * A Button that runs at most one CountDownTimer at a time; calling startCountDown again restarts
 * the full countdown instead of adding a second timer.
 */
package com.zalrelio.xiaozhi.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Verification-code button: startCountDown() disables it for 60 s, showing "N 秒", then shows
 * "重新获取" and enables it again.
 */
public class CountDownTimerButton extends Button {

    private CountDownTimer timer;

    public CountDownTimerButton(Context context) {
        super(context);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        // Cancelling first stops an older timer from rewriting the label or enabling the button in
        // the middle of the new countdown.
        if (timer != null) {
            timer.cancel();
        }
        setEnabled(false);
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds: 58 400 ms left gives (58 400 +
                // 999) / 1000 = 59, where plain division would show 58.
                setText((millisUntilFinished + 999) / 1000 + " 秒");
            }

            @Override
            public void onFinish() {
                setText("重新获取");
                setEnabled(true);
            }
        }.start();
    }
}
