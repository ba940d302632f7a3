package com.branefen.cyb.widget.wheel;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() and onScrollingFinished() methods are called when the wheel view is scrolling and
 * finished scrolling appropriately.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when the wheel view has started scrolling.
     * @param wheel the wheel view that starts scrolling
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when the wheel view has finished scrolling.
     * @param wheel the wheel view that finishes scrolling
     */
    void onScrollingFinished(WheelView wheel);
}
