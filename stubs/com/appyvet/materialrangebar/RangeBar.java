// Stand-in for MaterialRangeBar (com.appyvet:materialrangebar), not served from Maven Central: a bar of ticks with two draggable thumbs picking a range.
package com.appyvet.materialrangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;

/**
 * A horizontal bar of ticks from tickStart to tickEnd, tickInterval apart, with a left and a right
 * thumb on ticks (left never past right). Dragging moves the nearer thumb to the nearest tick.
 * Changing the ticks puts the thumbs back on the first and last tick, without notifying.
 */
public class RangeBar extends View {

    /** Hears of the thumbs moving. */
    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    private static final int BAR_COLOR = Color.parseColor("#FFCCCCCC");
    private static final int ACTIVE_COLOR = Color.parseColor("#FF0099CC");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float tickStart = 0f;
    private float tickEnd = 5f;
    private float tickInterval = 1f;
    private int leftIndex;
    private int rightIndex;
    private OnRangeBarChangeListener listener;
    /** -1 none, 0 left, 1 right. */
    private int draggedThumb = -1;

    public RangeBar(Context context) {
        super(context);
        init();
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RangeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        resetPins();
    }

    public void setTickStart(float tickStart) {
        this.tickStart = tickStart;
        resetPins();
    }

    public void setTickEnd(float tickEnd) {
        this.tickEnd = tickEnd;
        resetPins();
    }

    /** The distance between ticks; must be positive. */
    public void setTickInterval(float tickInterval) {
        if (!(tickInterval > 0f)) {
            throw new IllegalArgumentException("tickInterval must be positive: " + tickInterval);
        }
        this.tickInterval = tickInterval;
        resetPins();
    }

    /**
     * Puts the thumbs on the ticks nearest the values (kept within the bar, the smaller value on
     * the left) and notifies the listener.
     */
    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        // Values outside the bar are clamped to the first or last tick here, while the library's
        // setRangePinsByValue throws IllegalArgumentException for values outside the tick range.
        int left = indexOfValue(Math.min(leftPinValue, rightPinValue));
        int right = indexOfValue(Math.max(leftPinValue, rightPinValue));
        leftIndex = left;
        rightIndex = right;
        invalidate();
        notifyListener();
    }

    public String getLeftPinValue() {
        return valueAt(leftIndex);
    }

    public String getRightPinValue() {
        return valueAt(rightIndex);
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    private int tickCount() {
        double span = ((double) tickEnd - tickStart) / tickInterval;
        // A span of zero or less gives a single tick here, where the library rejects tick settings
        // that leave fewer than two ticks by throwing IllegalArgumentException.
        if (!(span > 0)) {
            return 1;
        }
        return (int) Math.floor(span + 1e-6) + 1;
    }

    private void resetPins() {
        leftIndex = 0;
        rightIndex = tickCount() - 1;
        invalidate();
    }

    private int indexOfValue(float value) {
        long index = Math.round(((double) value - tickStart) / tickInterval);
        return (int) Math.max(0, Math.min(index, tickCount() - 1));
    }

    /** The tick's value, without a trailing ".0" for whole numbers. */
    private String valueAt(int index) {
        BigDecimal value = new BigDecimal(Float.toString(tickStart))
                .add(new BigDecimal(Float.toString(tickInterval)).multiply(BigDecimal.valueOf(index)));
        BigDecimal stripped = value.stripTrailingZeros();
        return stripped.scale() < 0 ? stripped.setScale(0).toPlainString() : stripped.toPlainString();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeChangeListener(this, leftIndex, rightIndex, getLeftPinValue(), getRightPinValue());
        }
    }

    // ---- geometry and drawing ----

    private float thumbRadius() {
        return dp(10);
    }

    private float barLeft() {
        return getPaddingLeft() + thumbRadius() + dp(6);
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - thumbRadius() - dp(6);
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private float xOf(int index) {
        int count = tickCount();
        if (count <= 1) {
            return (barLeft() + barRight()) / 2f;
        }
        return barLeft() + (barRight() - barLeft()) * index / (count - 1);
    }

    private int nearestIndex(float x) {
        int count = tickCount();
        if (count <= 1 || barRight() <= barLeft()) {
            return 0;
        }
        float fraction = (x - barLeft()) / (barRight() - barLeft());
        int index = Math.round(fraction * (count - 1));
        return Math.max(0, Math.min(index, count - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = dp(250) + getPaddingLeft() + getPaddingRight();
        int height = dp(48) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = centerY();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(dp(2));
        paint.setColor(BAR_COLOR);
        canvas.drawLine(barLeft(), y, barRight(), y, paint);

        paint.setStyle(Paint.Style.FILL);
        int count = tickCount();
        // Thumbs are drawn as plain circles with no value labels, unlike the library, which by
        // default shows each thumb's value in a pin bubble.
        if (count <= 64) {
            for (int i = 0; i < count; i++) {
                paint.setColor(i >= leftIndex && i <= rightIndex ? ACTIVE_COLOR : BAR_COLOR);
                canvas.drawCircle(xOf(i), y, dp(2), paint);
            }
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(4));
        paint.setColor(ACTIVE_COLOR);
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, paint);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(xOf(leftIndex), y, thumbRadius() * (draggedThumb == 0 ? 1.2f : 1f), paint);
        canvas.drawCircle(xOf(rightIndex), y, thumbRadius() * (draggedThumb == 1 ? 1.2f : 1f), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float toLeft = Math.abs(x - xOf(leftIndex));
                float toRight = Math.abs(x - xOf(rightIndex));
                if (toLeft < toRight) {
                    draggedThumb = 0;
                } else if (toRight < toLeft) {
                    draggedThumb = 1;
                } else {
                    // Both thumbs on one tick: pick the one that can move towards the finger.
                    draggedThumb = x < xOf(leftIndex) ? 0 : 1;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveDraggedThumb(x);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                moveDraggedThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
                moveDraggedThumb(x);
                draggedThumb = -1;
                invalidate();
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                draggedThumb = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void moveDraggedThumb(float x) {
        if (draggedThumb < 0) {
            return;
        }
        int index = nearestIndex(x);
        int newLeft = leftIndex;
        int newRight = rightIndex;
        if (draggedThumb == 0) {
            newLeft = Math.min(index, rightIndex);
        } else {
            newRight = Math.max(index, leftIndex);
        }
        invalidate();
        if (newLeft != leftIndex || newRight != rightIndex) {
            leftIndex = newLeft;
            rightIndex = newRight;
            notifyListener();
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
