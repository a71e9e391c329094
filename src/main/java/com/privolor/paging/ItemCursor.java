/*
 * Tracks a position in an optional list; hasCurrentItem is true only when items is non-null and
 * index falls inside it.
 */
package com.privolor.paging;

import java.util.List;

public class ItemCursor<T> {
    List<T> items;
    int index = 0;
    private boolean ready;

    public ItemCursor() {
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean hasCurrentItem() {
        return items!=null && items.size() >0 && index>=0 && index < items.size();
    }

}
