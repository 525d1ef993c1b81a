/*
 * Places the nine gesture points from size and codes and hands them to GestureDrawline, which
 * draws them and handles touch.
 */
package com.jt169.tututrip.view.gesture

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 3x3 手势密码盘，边长 size；点按行从左上到右下依次代表 codes 的各个字符，
 * outerRadius 为点的触摸半径（不超过格宽一半）。
 */
@SuppressLint("ViewConstructor")
class GestureContentView(context: Context, private val size: Int, outerRadius: Int, hidePath: Boolean, codes: String,
                         listener: GestureDrawline.OnGestureListener) : FrameLayout(context) {

    private val drawline: GestureDrawline

    init {
        val block = size / 3f
        // Points sit at cell centres. With size 300 each cell is 100, so index 4 lies at (150,
        // 150) and takes codes[4]. codes needs at least nine characters.
        val points = (0 until 9).map { GestureDrawline.GesturePoint(block * (it % 3) + block / 2, block * (it / 3) + block / 2, codes[it]) }
        // The touch radius is clamped to half a cell, so neighbouring touch areas cannot overlap.
        drawline = GestureDrawline(context, points, Math.min(outerRadius.toFloat(), block / 2), hidePath, listener)
        addView(drawline, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** 加到容器中显示 */
    fun setParentView(parent: ViewGroup) {
        parent.addView(this, ViewGroup.LayoutParams(size, size))
    }

    /** delayTime 毫秒后清空手势，期间以成功/失败颜色显示 */
    fun resetDrawline(delayTime: Long, success: Boolean) {
        drawline.clearDrawlineState(delayTime, success)
    }
}
