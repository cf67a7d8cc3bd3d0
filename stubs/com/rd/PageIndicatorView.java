// Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), not served from Maven Central: a row of dots showing a ViewPager's page.
package com.rd;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.rd.animation.type.AnimationType;
import com.rd.draw.data.Orientation;
import com.rd.draw.data.RtlMode;

/**
 * Draws one dot per page, the selected one filled in the selected colour (and, with
 * {@link AnimationType#SCALE}, larger than the others). It follows the ViewPager given to
 * {@link #setViewPager}.
 */
public class PageIndicatorView extends View {

    private static final int DEFAULT_RADIUS_DP = 6;
    private static final float SCALE_FACTOR = 0.7f;
    private static final int UNSELECTED_COLOR = Color.parseColor("#33ffffff");
    private static final int SELECTED_COLOR = Color.parseColor("#ffffff");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator argb = new ArgbEvaluator();

    private int count;
    private int selection;
    private int scrollPosition;
    private float scrollOffset;
    private int radiusPx;
    private AnimationType animationType = AnimationType.NONE;
    private Orientation orientation = Orientation.HORIZONTAL;
    private RtlMode rtlMode = RtlMode.Off;
    private boolean interactiveAnimation;
    private boolean autoVisibility = true;
    private boolean dynamicCount;

    private ViewPager viewPager;
    private PagerAdapter observedAdapter;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (dynamicCount && observedAdapter != null) {
                setCountInternal(observedAdapter.getCount());
            }
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (interactiveAnimation) {
                scrollPosition = position;
                scrollOffset = positionOffset;
                invalidate();
            }
        }

        @Override
        public void onPageSelected(int position) {
            setSelectionInternal(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollPosition = selection;
                scrollOffset = 0f;
                invalidate();
            }
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter,
                                     @Nullable PagerAdapter newAdapter) {
            observeAdapter(newAdapter);
            setCountInternal(newAdapter == null ? 0 : newAdapter.getCount());
            setSelectionInternal(pager.getCurrentItem());
        }
    };

    public PageIndicatorView(Context context) {
        super(context);
        init();
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        radiusPx = dpToPx(DEFAULT_RADIUS_DP);
        paint.setStyle(Paint.Style.FILL);
        applyAutoVisibility();
    }

    /** Follows the pager's page changes and adapter (null stops following). */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        observeAdapter(null);
        viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(pageChangeListener);
        pager.addOnAdapterChangeListener(adapterChangeListener);
        PagerAdapter adapter = pager.getAdapter();
        observeAdapter(adapter);
        setCountInternal(adapter == null ? 0 : adapter.getCount());
        setSelectionInternal(pager.getCurrentItem());
    }

    public void setAnimationType(AnimationType type) {
        animationType = type == null ? AnimationType.NONE : type;
        requestLayout();
        invalidate();
    }

    /** The dot radius, in dp. */
    public void setRadius(int radiusDp) {
        radiusPx = dpToPx(Math.max(0, radiusDp));
        requestLayout();
        invalidate();
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation == null ? Orientation.HORIZONTAL : orientation;
        requestLayout();
        invalidate();
    }

    public void setRtlMode(RtlMode mode) {
        rtlMode = mode == null ? RtlMode.Off : mode;
        invalidate();
    }

    /** Whether the selection follows the finger while the pager is dragged. */
    public void setInteractiveAnimation(boolean interactive) {
        interactiveAnimation = interactive;
        if (!interactive) {
            scrollPosition = selection;
            scrollOffset = 0f;
        }
        invalidate();
    }

    /** Hides the view while there is at most one page. */
    public void setAutoVisibility(boolean auto) {
        autoVisibility = auto;
        if (auto) {
            applyAutoVisibility();
        } else {
            setVisibility(VISIBLE);
        }
    }

    /** Whether the count follows changes of the pager's adapter data. */
    public void setDynamicCount(boolean dynamic) {
        dynamicCount = dynamic;
        if (dynamic && observedAdapter != null) {
            setCountInternal(observedAdapter.getCount());
        }
    }

    public int getCount() {
        return count;
    }

    public int getSelection() {
        return selection;
    }

    private void observeAdapter(PagerAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
    }

    private void setCountInternal(int newCount) {
        newCount = Math.max(0, newCount);
        if (newCount != count) {
            count = newCount;
            requestLayout();
        }
        setSelectionInternal(selection);
        applyAutoVisibility();
        invalidate();
    }

    private void setSelectionInternal(int position) {
        selection = count == 0 ? 0 : Math.max(0, Math.min(position, count - 1));
        scrollPosition = selection;
        scrollOffset = 0f;
        invalidate();
    }

    private void applyAutoVisibility() {
        if (autoVisibility) {
            setVisibility(count > 1 ? VISIBLE : INVISIBLE);
        }
    }

    private int spacing() {
        return radiusPx * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int diameter = radiusPx * 2;
        int length = count == 0 ? 0 : count * diameter + (count - 1) * spacing();
        int desiredWidth;
        int desiredHeight;
        if (orientation == Orientation.HORIZONTAL) {
            desiredWidth = length;
            desiredHeight = diameter;
        } else {
            desiredWidth = diameter;
            desiredHeight = length;
        }
        desiredWidth += getPaddingLeft() + getPaddingRight();
        desiredHeight += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count == 0) {
            return;
        }
        boolean reversed = rtlMode == RtlMode.On
                || (rtlMode == RtlMode.Auto && getLayoutDirection() == LAYOUT_DIRECTION_RTL);
        int diameter = radiusPx * 2;
        int step = diameter + spacing();
        int length = count * diameter + (count - 1) * spacing();
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float startX;
        float startY;
        if (orientation == Orientation.HORIZONTAL) {
            startX = getPaddingLeft() + (contentWidth - length) / 2f + radiusPx;
            startY = getPaddingTop() + contentHeight / 2f;
        } else {
            startX = getPaddingLeft() + contentWidth / 2f;
            startY = getPaddingTop() + (contentHeight - length) / 2f + radiusPx;
        }
        for (int i = 0; i < count; i++) {
            float weight = selectionWeight(i);
            int slot = reversed ? count - 1 - i : i;
            float x = orientation == Orientation.HORIZONTAL ? startX + slot * step : startX;
            float y = orientation == Orientation.HORIZONTAL ? startY : startY + slot * step;
            // Only SCALE changes the drawing here, by shrinking the unselected dots to 0.7 of the
            // radius. Every other animation type draws like NONE, a plain colour change, unlike
            // the library, which animates types such as WORM, SLIDE, FILL and DROP with their own
            // shapes and motion.
            float smallRadius = animationType == AnimationType.SCALE ? radiusPx * SCALE_FACTOR : radiusPx;
            float radius = smallRadius + (radiusPx - smallRadius) * weight;
            paint.setColor((Integer) argb.evaluate(weight, UNSELECTED_COLOR, SELECTED_COLOR));
            canvas.drawCircle(x, y, radius, paint);
        }
    }

    /** 1 for the selected dot, 0 for others; shared by two dots while the pager is dragged. */
    private float selectionWeight(int index) {
        if (!interactiveAnimation || scrollOffset == 0f) {
            return index == selection ? 1f : 0f;
        }
        if (index == scrollPosition) {
            return 1f - scrollOffset;
        }
        if (index == scrollPosition + 1) {
            return scrollOffset;
        }
        return 0f;
    }

    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
