package com.rensarel.szcrm.widgets.swipeitem;

/**
 * Edge of a ZSwipeItem where its menu comes out.
 */
public enum DragEdge {
    Right
}
