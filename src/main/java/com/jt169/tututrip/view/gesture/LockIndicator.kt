/*
 * Draws a fixed 3x3 grid of lock-pattern nodes and highlights the nodes named in a pattern string.
 * The attribute-set constructor loads normal and pressed drawables and sizes the nodes and spacing
 * from the pressed drawable's intrinsic size. onMeasure uses the same sizes so the view wraps the
 * grid exactly. setPath stores the pattern and triggers onDraw, which uses the pressed drawable
 * for each node whose number appears in the string. With the single-argument constructor no
 * drawables are loaded, so nothing is drawn and measuring falls back to the default.
 */
package com.jt169.tututrip.view.gesture

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.jt169.tututrip.R

class LockIndicator : View {
    private val numRow = 3
    private val numColumn = 3

    private var nodeWidth = 40
    private var nodeHeight = 40
    private var verticalSpacing = 5
    private var horizontalSpacing = 5

    private val strokeWidth = 3

    private var pattern: String? = null
    private var paint: Paint? = null

    private var patternNormal: Drawable? = null
    private var patternPressed: Drawable? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.strokeWidth = strokeWidth.toFloat()
        paint.style = Paint.Style.STROKE
        this.paint = paint

        patternNormal = resources.getDrawable(R.drawable.lock_pattern_node_normal)
        patternPressed =
            resources.getDrawable(R.drawable.lock_pattern_node_pressed)

        if (patternPressed != null) {
            nodeWidth = patternPressed!!.intrinsicWidth
            nodeHeight = patternPressed!!.intrinsicHeight
            // Spacing is a quarter of the node size, so a 40-pixel node leaves 10 pixels between
            // nodes.
            verticalSpacing = nodeWidth / 4
            horizontalSpacing = nodeHeight / 4
            // Both drawables share bounds at the origin, and onDraw moves the canvas rather than
            // the bounds to place each node.
            patternPressed!!.setBounds(0, 0, nodeWidth, nodeHeight)
            patternNormal!!.setBounds(0, 0, nodeWidth, nodeHeight)
        }
    }

    override fun onDraw(canvas: Canvas) {
        val normal = patternNormal
        val pressed = patternPressed
        if (pressed == null || normal == null) {
            return
        }

        for (i in 0 until numRow) {
            for (j in 0 until numColumn) {
                canvas.save()
                // Column j is offset by j times (nodeHeight + horizontalSpacing) and row i by i
                // times (nodeWidth + verticalSpacing), matching the sums used in onMeasure.
                val x = j * nodeHeight + j * horizontalSpacing
                val y = i * nodeWidth + i * verticalSpacing
                canvas.translate(x.toFloat(), y.toFloat())
                // Nodes are numbered 1 to 9 row by row, so row 1, column 2 gives 1*3+3 = 6.
                val num = (i * numColumn + (j + 1)).toString()

                if (!TextUtils.isEmpty(pattern)) {
                    // A node is pressed when its digit occurs anywhere in the pattern, so the
                    // order and repeats in the string do not change the drawing.
                    if (pattern!!.indexOf(num) != -1) {
                        pressed.draw(canvas)
                    } else {
                        normal.draw(canvas)
                    }
                } else {
                    normal.draw(canvas)
                }

                canvas.restore()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (patternPressed != null) {
            // For example, 40-pixel nodes with 10-pixel spacing give 40*3 + 10*2 = 140 pixels in
            // each direction.
            val w = nodeHeight * numColumn + horizontalSpacing * (numColumn - 1)
            val h = nodeWidth * numRow + verticalSpacing * (numRow - 1)
            setMeasuredDimension(w, h)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * 根据图案密码刷新点的选中状态
     */
    fun setPath(pattern: String) {
        this.pattern = pattern
        // invalidate schedules onDraw so the new highlight appears.
        invalidate()
    }
}
