/*
 * Draws five stars in a row and turns the horizontal touch position into a rating in half steps
 * from 0.5 to 5. Each star sits in a square cell whose side is the smaller of the height and a
 * fifth of the width. Drawing and touch use the same cell size, so a touch lands on the star drawn
 * under it. Listeners hear only changes, never the starting 5.
 */
package com.xuan.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jt169.tututrip.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Five stars, rated in half-star steps by touch; starts at full marks and tells its listeners
 * each new rating.
 */
public class StarRatingBar extends View {

    public interface OnRatingListener {
        void onRating(float rating);
    }

    private static final int STAR_COUNT = 5;

    private final List<OnRatingListener> mListeners = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private float mRating = STAR_COUNT;

    public StarRatingBar(Context context) {
        this(context, null);
    }

    public StarRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnRatingListener(OnRatingListener listener) {
        mListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 24 dp of height and five times that in width, within the parent's limits.
        int height = resolveSize((int) (24 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(resolveSize(height * STAR_COUNT, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getHeight(), getWidth() / (float) STAR_COUNT);
        int onColor = ContextCompat.getColor(getContext(), R.color.base_star_on);
        int offColor = ContextCompat.getColor(getContext(), R.color.base_star_off);
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = i * size;
            // A star radius of 0.45 of the cell leaves a small gap between neighbours.
            buildStar(left + size / 2, size / 2, size * 0.45f);
            mPaint.setColor(mRating >= i + 1 ? onColor : offColor);
            canvas.drawPath(mStar, mPaint);
            // A half star: at rating 3.5, the fourth star (i = 3) is first drawn off, then its
            // left half is redrawn on through a clip.
            if (mRating > i && mRating < i + 1) {
                canvas.save();
                canvas.clipRect(left, 0, left + size / 2, size);
                mPaint.setColor(onColor);
                canvas.drawPath(mStar, mPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float cx, float cy, float radius) {
        mStar.reset();
        for (int k = 0; k < 10; k++) {
            // Ten vertices 36° apart alternate between the outer radius and 0.4 of it, starting at
            // -90°, which points up on screen.
            double angle = Math.toRadians(-90 + 36 * k);
            float r = k % 2 == 0 ? radius : radius * 0.4f;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (k == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float size = Math.min(getHeight(), getWidth() / (float) STAR_COUNT);
        // Rounds up to the next half star. With 48 px cells, x = 60 gives 60 / 48 × 2 = 2.5,
        // ceiling 3, rating 1.5; x = 0 gives 0, which is raised to 0.5 below.
        float rating = (float) Math.ceil(event.getX() / size * 2) / 2;
        rating = Math.max(0.5f, Math.min(STAR_COUNT, rating));
        if (rating != mRating) {
            mRating = rating;
            invalidate();
            for (OnRatingListener listener : mListeners) {
                listener.onRating(rating);
            }
        }
        return true;
    }
}
