/*
 * Abstract wrapper through which a list fragment binds, fills, shows and hides its list widget of
 * type T; subclasses supply the widget.
 */
package com.privolor.themes.fragments;

import android.view.View;

public abstract class ListViewHolder<T> {
    public abstract void bindView(View rootView);

    public abstract void attachAdapter(ThemeListBaseFragment param);

    public abstract void hideList();

    public abstract void showList(ThemeListBaseFragment param);

    public abstract T getView();
}
