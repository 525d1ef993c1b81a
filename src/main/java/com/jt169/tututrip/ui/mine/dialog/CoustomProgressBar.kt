/*
 * A ProgressBar subclass that either defers to the platform drawing or draws its own horizontal
 * line or circular ring, each with an optional percentage label, depending on a mode read from
 * XML. Construction loads defaults, overrides them with styled attributes, then fixes the stroke
 * width as the larger of the two line heights. onMeasure stores the track length (Horizontal) or
 * recomputes the radius and arc rect (Circle); the draw helpers read those values, so drawing
 * depends on measurement having run. One shared Paint is reconfigured before every shape, and
 * calculateTextWidthAndHeight rebuilds the label and its bounds from the current progress.
 */
package com.jt169.tututrip.ui.mine.dialog

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ProgressBar
import com.jt169.tututrip.R

open class CoustomProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyle
    ) : ProgressBar(context, attrs, defStyleAttr) {

    // =======natural=======
    private lateinit var mPaint: Paint
    /**
     * Assigned only in calculateTextWidthAndHeight, which each draw path calls before reading it.
     */
    private lateinit var mText: String
    private val mTextRect = Rect()

    private var mTextHeight: Int = 0
    private var mTextWidth: Int = 0

    private var mMode : Mode = Mode.System

    // =======natural relative=======
    /**字体颜色 */
    private var mTextColor: Int = 0
    /**字体大小  */
    private var mTextSize: Int = 0
    /***进度条和文字之间的空隙  */
    private var mTextMargin: Int = 0

    /**已完成进度的颜色  */
    private var mReachedColor: Int = 0
    /**已完成进度的高度  */
    private var mReachedHeight: Int = 0

    /**未完成进度的颜色  */
    private var mUnReachedColor: Int = 0
    /**未完成进度的高度  */
    private var mUnReachedHeight: Int = 0

    private var mIsCapRounded: Boolean = false
    private var mIsHiddenText: Boolean = false

    /**
     * In Circle mode onMeasure overwrites this so the ring fits the measured square.
     */
    private var mRadius: Int = 0

    /** 进度条可绘制的最大宽度 */
    private var mMaxUnReachedEndX: Int = 0
    /** 线条宽度 */
    private val mMaxStrokeWidth: Int

    /**绘制弧形的矩形区域 */
    private lateinit var mArcRectF: RectF

    /**
     * Defaults must be set first, because initCustomAttrs passes the current field values as
     * fallbacks to the TypedArray getters.
     */
    init {
        initDefaultAttrs(context)
        initAttr(context, attrs)

        // Computed after initAttr so that heights set in XML count; with the defaults of 2dp and
        // 1dp it becomes 2dp.
        mMaxStrokeWidth = maxOf(mReachedHeight, mUnReachedHeight)
    }

    fun initDefaultAttrs(context: Context) {
        mPaint = Paint()
        mPaint.isAntiAlias = true

        mMode = Mode.System

        mTextColor = Color.parseColor("#70A800")
        mTextSize = sp2px(context,10f)
        mTextMargin = dp2px(context,4f)

        mReachedColor = Color.parseColor("#70A800")
        mReachedHeight = dp2px(context,2f)

        mUnReachedColor = Color.parseColor("#CCCCCC")
        mUnReachedHeight = dp2px(context,1f)

        mIsCapRounded = false
        mIsHiddenText = false
        mRadius = dp2px(context, 16f)
    }

    private fun initAttr(context: Context, attrs: AttributeSet?) {
        // Only attributes actually present are returned through getIndex, so any attribute that is
        // not set keeps its default.
        val typedArray = context.obtainStyledAttributes(attrs,R.styleable.CoustomProgressBar)
        val n = typedArray.indexCount
        for ( i in 0 until n ) {
            val attr = typedArray.getIndex(i)
            initCustomAttrs(attr,typedArray)
        }
        typedArray.recycle()
    }

    private fun initCustomAttrs(index: Int,typedArray: TypedArray) {

        if (index == R.styleable.CoustomProgressBar_cpb_progress_mode) {
            // The stored int is used as an index into Mode's declaration order, so 0 gives System,
            // 1 Horizontal, 2 Circle, and so on.
            val ordinal = typedArray.getInt(index,Mode.System.ordinal)
            mMode = Mode.values()[ordinal]

        } else if ( index == R.styleable.CoustomProgressBar_cpb_text_color ) {
            //字体颜色
            mTextColor = typedArray.getColor(index,mTextColor)

        } else if ( index == R.styleable.CoustomProgressBar_cpb_text_size ) {
            //字体大小
            mTextSize = typedArray.getDimensionPixelOffset(index,mTextSize)

        } else if ( index == R.styleable.CoustomProgressBar_cpb_text_margin ) {
            //进度条和文字之间的空隙
            mTextMargin = typedArray.getDimensionPixelOffset(index, mTextMargin)

        } else if ( index == R.styleable.CoustomProgressBar_cpb_reached_color ) {
            //已完成进度的颜色
            mReachedColor = typedArray.getColor(index,mReachedColor)

        } else if ( index == R.styleable.CoustomProgressBar_cpb_reached_height ) {
            //已完成进度的高度
            mReachedHeight = typedArray.getDimensionPixelOffset(index,mReachedHeight)

        } else if ( index == R.styleable.CoustomProgressBar_cpb_un_reached_color ) {
            //未完成进度的颜色
            mUnReachedColor = typedArray.getColor(index,mUnReachedColor)

        } else if ( index == R.styleable.CoustomProgressBar_cpb_un_reached_height ) {
            //未完成进度的高度
            mUnReachedHeight = typedArray.getDimensionPixelOffset(index,mUnReachedHeight)

        } else if ( index == R.styleable.CoustomProgressBar_cpb_is_cap_rounded ) {
            // The round cap is set on the shared Paint only when the flag is true, and it then
            // applies to every later line and arc.
            mIsCapRounded = typedArray.getBoolean(index,mIsCapRounded)
            if ( mIsCapRounded )
                mPaint.strokeCap = Paint.Cap.ROUND

        } else if ( index == R.styleable.CoustomProgressBar_cpb_is_hidden_text ) {
            mIsHiddenText = typedArray.getBoolean(index,mIsHiddenText)

        } else if ( index == R.styleable.CoustomProgressBar_cpb_radius ) {
            mRadius = typedArray.getDimensionPixelOffset(index,mRadius)

        }
    }

    /**
     * Synchronized on the instance, as onDraw is, so measuring and drawing do not interleave on
     * the shared fields.
     */
    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        //宽度为，paddingLeft + mMaxStrokeWidth + paddingRight + mRadius * 2;
        //高度为，paddingTop + mMaxStrokeWidth + paddingBottom + mRadius * 2;
        //那么，我们可求的当宽高不足时，radius为，(宽高 - padding - mMaxStrokeWidth) / 2;
        if ( mMode == Mode.System ) {
            //调用系统默认实现
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        } else if ( mMode == Mode.Horizontal ) {

            // The label is measured here so its height can be included in the measured height.
            calculateTextWidthAndHeight()
            val width = MeasureSpec.getSize(widthMeasureSpec)
            val paddingY = paddingTop + paddingBottom
            // Width is the full spec size, and height is vertical padding plus the tallest of
            // label and lines. For example, padding 8, a text height of 10 and lines of 2 give 18,
            // which resolveSize then fits to the spec.
            setMeasuredDimension(width,
                resolveSize(
                    if (mIsHiddenText) paddingY + maxOf(mReachedHeight,mUnReachedHeight)
                    else paddingY + maxOf(mTextHeight,
                        maxOf(mReachedHeight,mUnReachedHeight)), heightMeasureSpec))

            // Track length in padded coordinates; both draw branches end their lines at this x.
            mMaxUnReachedEndX = measuredWidth - paddingLeft - paddingRight

        } else if ( mMode == Mode.Circle ) {

            // 取宽高中较小的值
            val size = resolveSize(mMaxStrokeWidth + paddingLeft + paddingRight + mRadius * 2,
                widthMeasureSpec)
            // The smaller of the resolved width and height makes the view square. For example,
            // minSize 100, no padding and a stroke of 4 give a radius of (100-0-4)/2 = 48.
            val minSize = minOf(size,
                resolveSize(mMaxStrokeWidth + paddingLeft + paddingRight + mRadius * 2,
                    heightMeasureSpec))

            //重新计算mRadius
            mRadius = (minSize - paddingLeft - paddingRight - mMaxStrokeWidth) / 2

            // The rect is created once and reused. It spans 0..2r because onDrawCircle translates
            // the canvas to the ring's corner.
            if (!::mArcRectF.isInitialized) mArcRectF = RectF()
            mArcRectF.set(0.0f, 0.0f, (mRadius * 2).toFloat(), (mRadius * 2).toFloat())

            setMeasuredDimension(minSize, minSize)

        } else if ( mMode == Mode.Comet ) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        } else if (mMode == Mode.Wave) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {

        if ( mMode == Mode.System ) {
            //调用系统默认实现
            super.onDraw(canvas)

        } else if ( mMode == Mode.Horizontal ) {
            onDrawHorizontal(canvas)

        } else if ( mMode == Mode.Circle ) {
            onDrawCircle(canvas)

        } else if ( mMode == Mode.Comet ) {
            super.onDraw(canvas)

        } else if (mMode == Mode.Wave) {
            super.onDraw(canvas)
        }
    }

    private fun onDrawHorizontal(canvas: Canvas) {
        canvas.save()
        // The origin moves to the left padding and the vertical centre, so lines drawn at y=0 sit
        // centred.
        canvas.translate(paddingLeft.toFloat(), (measuredHeight / 2).toFloat())

        // Progress is scaled to the track; for example, 30 of 100 on a 200px track gives 60.
        var progressX = progress * 1.0f / max * mMaxUnReachedEndX //已完成的进度

        if ( mIsHiddenText ) {
            // Clamped so the reached line never passes the track end.
            if (progressX > mMaxUnReachedEndX) progressX = mMaxUnReachedEndX.toFloat()

            if (progressX > 0) {
                mPaint.color = mReachedColor
                mPaint.strokeWidth = mReachedHeight.toFloat()
                mPaint.style = Paint.Style.STROKE

                canvas.drawLine(0f, 0f, progressX, 0f, mPaint)
            }

            //当draw length 的圆角时，canvas会加上1/2的长度，所以此处起点还要加上1/2的长度
            val unReachedStartX = if (mIsCapRounded) progressX + (mReachedHeight + mUnReachedHeight) * 1.0f / 2 else progressX
            // With round caps each line extends by half its width past its end, so the gap is
            // (2+1)/2 = 1.5 for heights 2 and 1.
            if (unReachedStartX < mMaxUnReachedEndX) {
                mPaint.color = mUnReachedColor
                mPaint.strokeWidth = mUnReachedHeight.toFloat()
                mPaint.style = Paint.Style.STROKE

                canvas.drawLine(unReachedStartX, 0f, mMaxUnReachedEndX.toFloat(), 0f, mPaint)

            }
        } else {
            calculateTextWidthAndHeight()

            // Leaves room for the margin and label at the end; for example, 200-20-4 = 176, so the
            // label never runs off the track.
            val maxProgressX = mMaxUnReachedEndX - mTextWidth - mTextMargin //为了放置不下时，结尾的字符串依旧完整显示

            //对左边做判断
            if (progressX > maxProgressX) progressX = maxProgressX.toFloat()

            //绘制完成进度的线条
            if (progressX > 0) {
                mPaint.color = mReachedColor
                mPaint.strokeWidth = mReachedHeight.toFloat()
                mPaint.style = Paint.Style.STROKE

                canvas.drawLine(0f, 0f, progressX, 0f, mPaint)
            }

            //绘制文字
            mPaint.textAlign = Paint.Align.LEFT
            // Text must be FILL; the previous line segment left the style on STROKE.
            mPaint.style = Paint.Style.FILL
            mPaint.color = mTextColor
            //由于字体的origin在线条高度的一半，所以此处采用1/2进行绘制
            if (progressX > 0) progressX += mTextMargin
            // The baseline is half the text height below the centre line, which centres the glyphs
            // vertically on the track.
            canvas.drawText(mText, progressX, (mTextHeight / 2).toFloat(), mPaint)

            //绘制未完成进度的线条
            val unReachedStartX = progressX + mTextWidth + mTextMargin
            // The unreached line starts after the margin, label and margin again. For progressX 60
            // the label sits at 64, and with width 20 the line starts at 88.
            if ((unReachedStartX < mMaxUnReachedEndX)) {
                mPaint.color = mUnReachedColor
                mPaint.strokeWidth = mUnReachedHeight.toFloat()
                mPaint.style = Paint.Style.STROKE

                canvas.drawLine(unReachedStartX, 0f, mMaxUnReachedEndX.toFloat(), 0f, mPaint)
            }
        }

        canvas.restore()
    }

    private fun onDrawCircle(canvas: Canvas) {
        canvas.save()
        // Shifting by half the stroke keeps the ring's stroke inside the padded area instead of
        // being clipped at the edge.
        canvas.translate((paddingLeft + mMaxStrokeWidth / 2).toFloat(), (paddingTop + mMaxStrokeWidth / 2).toFloat())
        //绘制底部线条
        mPaint.style = Paint.Style.STROKE
        mPaint.color = mUnReachedColor
        mPaint.strokeWidth = mUnReachedHeight.toFloat()
        // The full unreached circle is drawn first, so the reached arc paints over it.
        canvas.drawCircle(mRadius.toFloat(), mRadius.toFloat(),mRadius.toFloat(), mPaint)

        mPaint.style = Paint.Style.STROKE
        mPaint.color = mReachedColor
        mPaint.strokeWidth = mReachedHeight.toFloat()
        // For example, 25 of 100 sweeps 90 degrees, starting at angle 0 (the right-hand side) and
        // running clockwise.
        val sweepAngle = progress * 1.0f / max * 360 //已完成的进度
        canvas.drawArc(mArcRectF, 0f, sweepAngle, false, mPaint)

        //绘制文字
        if (!mIsHiddenText) {
            calculateTextWidthAndHeight()

            mPaint.style = Paint.Style.FILL
            mPaint.color = mTextColor
            // With CENTER alignment, x = mRadius centres the label horizontally in the ring.
            mPaint.textAlign = Paint.Align.CENTER
            //由于字体的origin在线条高度的一半，所以此处采用1/2进行绘制
            canvas.drawText(mText, mRadius.toFloat(), (mRadius + mTextHeight / 2).toFloat(), mPaint)
        }

        canvas.restore()
    }

    private fun calculateTextWidthAndHeight() {
        //计算百分比
        mText = String.format("%d", progress * 100 / max) + "%"
        mPaint.textSize = mTextSize.toFloat()
        mPaint.style = Paint.Style.FILL
        // Bounds are the tight glyph box for the current text size, not the font's line height.
        mPaint.getTextBounds(mText,0,mText.length,mTextRect)
        mTextWidth = mTextRect.width()
        mTextHeight = mTextRect.height()
    }

    /**
     * Comet and Wave currently fall back to the platform measuring and drawing in onMeasure and
     * onDraw.
     */
    private enum class Mode {
        System,Horizontal,Circle,Comet,Wave //5种模式
    }

    companion object {
        private val TAG = CoustomProgressBar::class.java.simpleName

        /**
         * The pixel result is truncated by toInt, so 1.5dp at density 1 gives 1px.
         */
        fun dp2px(context: Context, dpValue: Float): Int {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.resources.displayMetrics).toInt()
        }

        fun sp2px(context: Context, spValue: Float): Int {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.resources.displayMetrics).toInt()
        }

    }
}
