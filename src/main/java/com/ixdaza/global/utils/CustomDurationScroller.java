/*
 * A Scroller whose scroll durations are scaled by a settable factor, for slowing down or speeding
 * up scroll animations.
 */
package com.ixdaza.global.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class CustomDurationScroller extends Scroller {

    /**
     * 1 keeps the requested duration unchanged.
     */
    private double scrollFactor = 1;

    public CustomDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public CustomDurationScroller(Context context) {
        super(context);
    }

    public void setScrollDurationFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The scaled duration is truncated toward zero. A factor of 2 turns 250 ms into 500; a
        // factor of 0.5 turns 251 into 125.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
    }
}
