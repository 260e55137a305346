/*
 * Disables itself and shows the seconds left of a one-minute count, then restores its saved label
 * and enables itself again. startTimer stops any running count first, so the label it saves is the
 * real one and not a countdown value.
 */
package com.branefen.sdk.common.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The send-code button: counts down a minute, disabled, after a code was sent.
 */
public class CountDownTimerButton extends Button {
    private static final long MILLIS = 60 * 1000;
    private CharSequence text;
    private CountDownTimer timer;

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer() {
        stopTimer();
        text = getText();
        setEnabled(false);
        timer = new CountDownTimer(MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59001 ms left reads as 60s and 1 ms left reads as 1s.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                stopTimer();
            }
        }.start();
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            setText(text);
            setEnabled(true);
        }
    }
}
