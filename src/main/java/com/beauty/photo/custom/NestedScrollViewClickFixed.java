/*
 * Extends NestedScrollView with a switch that turns off touch scrolling and a listener that
 * receives every scroll change. While scrolling is disabled, both touch methods return false
 * without calling the parent, so the view cannot be dragged and its parent cannot claim the
 * gesture. Scrolls made in code, such as scrollTo, still happen and are still reported.
 */
package com.beauty.photo.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/** A NestedScrollView whose scrolling by touch can be switched off, reporting every scroll change. */
public class NestedScrollViewClickFixed extends NestedScrollView {
    /**
     * Holds a single listener: setting a new one replaces the old, and null stops the reports.
     */
    private ScrollListener scrollListener;
    private boolean scrollingEnabled = true;

    public interface ScrollListener {
        void onScrolled(NestedScrollViewClickFixed view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public NestedScrollViewClickFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is an overload, not an override: the inherited setters take other listener types, and
     * this listener is fed from onScrollChanged below.
     */
    public void setOnScrollChangeListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setScrollingEnabled(boolean enabled) {
        this.scrollingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The && short-circuits, so while scrolling is disabled the parent's gesture tracking
        // never sees these events.
        return scrollingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollingEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (scrollListener != null) {
            scrollListener.onScrolled(this, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }
}
