package com.rensarel.szcrm.widgets.timepicker;

/**
 * Told when a WheelView starts moving under the finger and when it has come to rest on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
