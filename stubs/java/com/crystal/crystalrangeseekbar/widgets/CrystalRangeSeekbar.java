// Stand-in for the crystalrangeseekbar library's CrystalRangeSeekbar (the library is not served by any
// registry): a small working range seek bar from 0 to 100 with two thumbs. A touch moves the nearer
// thumb; the change listener hears every move (and the current values at once when it is set), the
// final-value listener hears the release.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {

    /**
     * The range is fixed at 0 to 100 in this stub, unlike the library's CrystalRangeSeekbar, which
     * lets the app set its minimum and maximum.
     */
    private static final int MIN_VALUE = 0;
    private static final int MAX_VALUE = 100;

    private int selectedMin = MIN_VALUE;
    private int selectedMax = MAX_VALUE;
    private boolean movingMin;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes reach only View here, so the library's own XML attributes, such as its range
     * and colours, have no effect on this stub.
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
        if (changeListener != null) {
            changeListener.valueChanged(selectedMin, selectedMax);
        }
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    private float radius() {
        return getHeight() / 4f;
    }

    private float xOf(int value) {
        return radius() + (getWidth() - 2 * radius()) * (value - MIN_VALUE) / (MAX_VALUE - MIN_VALUE);
    }

    private int valueAt(float x) {
        float width = getWidth() - 2 * radius();
        float fraction = width <= 0 ? 0 : (x - radius()) / width;
        return Math.round(MIN_VALUE + Math.max(0f, Math.min(1f, fraction)) * (MAX_VALUE - MIN_VALUE));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int value = valueAt(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                movingMin = Math.abs(value - selectedMin) < Math.abs(value - selectedMax)
                        || (value < selectedMin);
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveThumb(value);
                if (finalValueListener != null) {
                    finalValueListener.finalValue(selectedMin, selectedMax);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(int value) {
        if (movingMin) {
            selectedMin = Math.min(value, selectedMax);
        } else {
            selectedMax = Math.max(value, selectedMin);
        }
        if (changeListener != null) {
            changeListener.valueChanged(selectedMin, selectedMax);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius() / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius(), y, getWidth() - radius(), y, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(xOf(selectedMin), y, xOf(selectedMax), y, paint);
        canvas.drawCircle(xOf(selectedMin), y, radius(), paint);
        canvas.drawCircle(xOf(selectedMax), y, radius(), paint);
    }
}
