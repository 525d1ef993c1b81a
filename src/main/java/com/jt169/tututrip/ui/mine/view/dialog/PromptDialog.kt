/*
 * Draws the prompt as a layer added to the activity's content view rather than as a separate
 * window. Every show first removes the previous layer, so at most one prompt from this instance is
 * on screen. A loading prompt stays until the next show or dismiss; success and error prompts post
 * hideTask on their layer for loadingDuration ms. The Builder from defaultBuilder is the live
 * settings object, read again on each show.
 */
package com.jt169.tututrip.ui.mine.view.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * 浮在页面内容上的提示框：showLoading 显示转圈和文字直到下一次 show 或 dismiss；
 * showSuccess/showError 显示 ✓/✕ 和文字，loadingDuration 毫秒后自动消失。
 */
class PromptDialog(private val activity: Activity) {

    private val builder = Builder()
    private var overlay: FrameLayout? = null
    /**
     * A single shared Runnable lets dismiss cancel a pending auto-hide by identity before it
     * removes the layer.
     */
    private val hideTask = Runnable { dismiss() }

    fun defaultBuilder() = builder

    fun showLoading(text: String) = show(text, null)

    fun showSuccess(text: String) = show(text, true)

    fun showError(text: String) = show(text, false)

    fun dismiss() {
        overlay?.let {
            // Cancelling here stops an earlier prompt's timer from later dismissing a newer
            // prompt.
            it.removeCallbacks(hideTask)
            (it.parent as? ViewGroup)?.removeView(it)
        }
        overlay = null
    }

    private fun show(text: String, success: Boolean?) {
        dismiss()
        val density = activity.resources.displayMetrics.density
        // The padding is 16 dp converted to pixels, which is 48 px at density 3.0.
        val pad = (16 * density).toInt()
        val box = LinearLayout(activity)
        box.orientation = LinearLayout.VERTICAL
        box.gravity = Gravity.CENTER
        box.setPadding(pad, pad, pad, pad)
        box.background = GradientDrawable().apply {
            // round is given in dp, so 3f at density 2.0 gives a 6 px corner radius.
            cornerRadius = builder.round * density
            setColor(0xCC000000.toInt())
        }
        if (success == null) {
            box.addView(ProgressBar(activity))
        } else {
            val icon = TextView(activity)
            icon.text = if (success) "✓" else "✕"
            icon.textSize = 28f
            icon.setTextColor(if (success) Color.GREEN else Color.RED)
            icon.gravity = Gravity.CENTER
            box.addView(icon)
        }
        val message = TextView(activity)
        message.text = text
        message.setTextColor(Color.WHITE)
        message.gravity = Gravity.CENTER
        box.addView(message)

        val layer = FrameLayout(activity)
        // 不可穿透时提示层拦下点击
        layer.isClickable = !builder.touchable
        layer.addView(box, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        activity.findViewById<ViewGroup>(android.R.id.content).addView(layer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        overlay = layer
        if (success != null) {
            layer.postDelayed(hideTask, builder.loadingDuration)
        }
    }

    /**
     * By default the page underneath is blocked, corners are 8 dp, and success or error prompts
     * stay 1000 ms.
     */
    class Builder {
        var touchable = false
        var round = 8f
        var loadingDuration = 1000L

        /** 提示显示时下层页面是否仍可点击 */
        fun touchable(touchable: Boolean) = apply { this.touchable = touchable }

        /** 提示框圆角(dp) */
        fun round(round: Float) = apply { this.round = round }

        /** 成功/失败提示停留的毫秒数 */
        fun loadingDuration(duration: Long) = apply { this.loadingDuration = duration }
    }
}
