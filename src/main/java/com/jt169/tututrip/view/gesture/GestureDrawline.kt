/*
 * Draws the touch targets as rings and turns one finger stroke into a code string. A touch down
 * clears the old selection, cancels any pending clear and calls onGestureStart. The down and each
 * move then add the first unchosen point within radius of the finger. On up, the chosen codes are
 * joined in order (points '1', '5', '9' give "159") and passed to onGestureEvent, then
 * onGestureEnd; an up with nothing chosen reports nothing. The owner then calls clearDrawlineState
 * to show the result colour before the stroke is wiped.
 */
package com.jt169.tututrip.view.gesture

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.view.MotionEvent
import android.view.View
import com.jt169.tututrip.R

/**
 * 手势连线层：按下开始，划过的点依次连成手势，抬起时把各点的字符串起来报给监听。
 * hidePath 为 true 时不画连线。
 */
@SuppressLint("ViewConstructor")
class GestureDrawline(context: Context, private val points: List<GesturePoint>, private val radius: Float,
                      private val hidePath: Boolean, private val listener: OnGestureListener) : View(context) {

    /**
     * Positions are compared with MotionEvent coordinates, so they are in this view's pixels. As a
     * plain class it compares by identity, so two objects at the same spot count as different
     * points.
     */
    class GesturePoint(val x: Float, val y: Float, val code: Char)

    interface OnGestureListener {
        /** 一次手势输入完成 */
        fun onGestureEvent(inputCode: String)
        fun onGestureStart()
        fun onGestureEnd(inputCode: String)
    }

    private val selected = ArrayList<GesturePoint>()
    private var fingerX = 0f
    private var fingerY = 0f
    private var drawing = false
    // null 为输入中，true/false 为校验成功/失败的显示
    private var result: Boolean? = null
    private val clearTask = Runnable {
        selected.clear()
        result = null
        invalidate()
    }
    /**
     * Line width is 2 dp converted to pixels, for example 6 px at density 3.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 2 * resources.displayMetrics.density }

    override fun onDraw(canvas: Canvas) {
        // Only a failed result switches to the error colour; a stroke in progress and a successful
        // one share the theme colour.
        val color = ContextCompat.getColor(context, if (result == false) R.color.gesture_error else R.color.colorTheme)
        val normal = ContextCompat.getColor(context, R.color.gesture_normal)
        for (point in points) {
            val isSelected = selected.contains(point)
            paint.color = if (isSelected) color else normal
            paint.style = Paint.Style.STROKE
            // Rings are drawn at 0.6 of the hit radius, so a touch just outside a ring still
            // selects it.
            canvas.drawCircle(point.x, point.y, radius * 0.6f, paint)
            if (isSelected) {
                paint.style = Paint.Style.FILL
                canvas.drawCircle(point.x, point.y, radius * 0.2f, paint)
            }
        }
        if (hidePath || selected.isEmpty()) return
        paint.color = color
        for (i in 1 until selected.size) {
            canvas.drawLine(selected[i - 1].x, selected[i - 1].y, selected[i].x, selected[i].y, paint)
        }
        if (drawing) {
            // The loose segment to the finger is drawn only between down and up.
            canvas.drawLine(selected.last().x, selected.last().y, fingerX, fingerY, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        fingerX = event.x
        fingerY = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Cancelling the pending clear keeps a new stroke from being wiped by the previous
                // result's timer.
                removeCallbacks(clearTask)
                selected.clear()
                result = null
                drawing = true
                listener.onGestureStart()
                hitPoint()
            }
            MotionEvent.ACTION_MOVE -> hitPoint()
            MotionEvent.ACTION_UP -> {
                drawing = false
                if (selected.isNotEmpty()) {
                    val inputCode = selected.joinToString("") { it.code.toString() }
                    listener.onGestureEvent(inputCode)
                    listener.onGestureEnd(inputCode)
                }
            }
        }
        invalidate()
        return true
    }

    private fun hitPoint() {
        val hit = points.firstOrNull { Math.hypot((it.x - fingerX).toDouble(), (it.y - fingerY).toDouble()) <= radius }
        if (hit != null && !selected.contains(hit)) {
            selected.add(hit)
        }
    }

    /**
     * 以成功/失败颜色显示当前手势，delayTime 毫秒后清空
     */
    fun clearDrawlineState(delayTime: Long, success: Boolean) {
        result = success
        invalidate()
        postDelayed(clearTask, delayTime)
    }
}
