/*
 * Extends CountDownTimer so each tick rewrites the button and the finish restores it.
 */
package com.jt169.tututrip.utils

import android.app.Activity
import android.os.CountDownTimer
import android.widget.TextView

/**
 * Disables the button and shows the seconds left until it can be pressed again.
 */
class ButtonCountDownTimer(private val activity: Activity, private val button: TextView,
                           millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    /**
     * The label present at creation is kept so onFinish can put it back.
     */
    private val text = button.text

    override fun onTick(millisUntilFinished: Long) {
        // When the activity is finishing, the timer cancels itself, so onFinish never runs and the
        // button is left alone.
        if (activity.isFinishing) {
            cancel()
            return
        }
        button.isEnabled = false
        button.text = "${millisUntilFinished / 1000}秒"
    }

    override fun onFinish() {
        button.isEnabled = true
        button.text = text
    }
}
