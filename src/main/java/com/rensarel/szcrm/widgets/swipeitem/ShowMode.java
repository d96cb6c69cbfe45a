package com.rensarel.szcrm.widgets.swipeitem;

/**
 * How a ZSwipeItem's menu appears: PullOut slides it in beside the row as the row moves aside.
 */
public enum ShowMode {
    PullOut
}
