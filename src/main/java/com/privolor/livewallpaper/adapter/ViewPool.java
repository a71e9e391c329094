/*
 * Adapts ObjectPool to views, so subclasses implement only createView, which is called whenever
 * the pool is empty.
 */
package com.privolor.livewallpaper.adapter;

import android.view.View;
import android.view.ViewGroup;

public abstract class ViewPool extends ObjectPool<View> {
    public abstract View createView(ViewGroup viewGroup);

    public ViewPool(Class<View> type) {
        super(type);
    }

    @Override
    public View create(ViewGroup parent) {
        return createView(parent);
    }
}
