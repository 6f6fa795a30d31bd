package com.ixdaza.global.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * ViewPager that turns to the next page on its own, going back to the first after the last. Page
 * changes slide through a CustomDurationScroller, three times as long as ViewPager's own.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * How much longer than the pager's own slide an automatic page change takes.
     */
    private static final double SCROLL_DURATION_FACTOR = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        setScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroller();
    }

    /**
     * Turns the page every interval milliseconds, the first time one interval from now. A second
     * call replaces the first.
     */
    public void startAutoScroll(int interval) {
        this.interval = interval;
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pager is gone once its window is (the dialog closed): stop turning its pages.
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    /**
     * ViewPager offers no setter for its scroller, so the field is replaced by reflection. If that
     * fails the pager keeps its own scroller and still pages on its own.
     */
    private void setScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            CustomDurationScroller scroller = new CustomDurationScroller(getContext(),
                    (android.view.animation.Interpolator) interpolatorField.get(null));
            scroller.setScrollDurationFactor(SCROLL_DURATION_FACTOR);
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
