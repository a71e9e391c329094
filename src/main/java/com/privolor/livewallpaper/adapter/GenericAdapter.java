/*
 * Backs a list view with a list of items, where each item supplies a ViewHelper that builds and
 * fills its row. getViewTypeCount assigns a dense index to each ViewHolderType present and stores
 * the result in viewTypes. getItemViewType reads that array, so getViewTypeCount must run first.
 * The list view calls it when the adapter is set.
 */
package com.privolor.livewallpaper.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

public class GenericAdapter extends BaseAdapter {
    /**
     * Held weakly so the adapter does not keep the context alive.
     */
    WeakReference<Context> contextRef;
    List<AdapterItem> items;
    private int uniqueTypeCount;
    private int viewTypes[];

    public GenericAdapter(Context context, List<AdapterItem> items) {
        this.contextRef = new WeakReference<>(context);
        this.items = items;
        Log.d("GenericAdapter", "data count " + getCount());
    }

    public AdapterItem getItemAt(int position) {
        // Returns null only when there is no list; an out-of-range position still throws.
        return items == null ? null : items.get(position);
    }

    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public Object getItem(int position) {
        return getItemAt(position);
    }
    public long getItemId(int position) {
        return position;
    }

    public int getItemViewType(int position) {
        // Uses the dense index built by getViewTypeCount, not the enum ordinal. If the item list
        // was null when the count was taken, viewTypes is null here.
        return this.items == null ? 0 : this.viewTypes[this.items.get(position).getViewHelper().getViewHolderType().ordinal()];
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterItem item = getItemAt(position);
        ViewHelper viewHelper = item.getViewHelper();
        // A recycled row is reused without initView, so mapView must fully reset every field it
        // shows.
        if (convertView == null) {
            convertView = viewHelper.initView(parent, item);
        }
        viewHelper.mapView(convertView, item);
        return convertView;
    }

    public int getViewTypeCount() {
        if (this.items == null) {
            return 1;
        }
        this.uniqueTypeCount = 0;
        // Every slot starts at -1, meaning the type has not been seen yet.
        this.viewTypes = new int[ViewHelper.ViewHolderType.values().length];
        for (int i = 0; i < this.viewTypes.length; i++) {
            this.viewTypes[i] = -1;
        }
        // With at most one enum constant, every row shares a single type.
        if (this.viewTypes.length <= 1) {
            return 1;
        }
        // Types get indexes in order of first appearance. For example ThemeCardRow, BannerAd,
        // ThemeCardRow gives viewTypes [-1,0,-1,1] and a count of 2.
        for (AdapterItem item : this.items) {
            if (this.viewTypes[item.getViewHelper().getViewHolderType().ordinal()] < 0) {
                this.viewTypes[item.getViewHelper().getViewHolderType().ordinal()] = this.uniqueTypeCount;
                this.uniqueTypeCount++;
            }
        }
        Log.d("GenericAdapter", "getViewTypeCount found unique " + this.uniqueTypeCount);
        // An empty list still counts one type, since a list view rejects fewer.
        return Math.max(this.uniqueTypeCount, 1);
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        Log.d("GenericAdapter", "notifyDataSetChanged ");
    }

    public interface AdapterItem {
        ViewHelper getViewHelper();
    }

    public interface ViewHelper {

        enum ViewHolderType {
            ThemeCard,
            ThemeCardRow,
            ThemeCardCarousel,
            BannerAd
        }

        ViewHolderType getViewHolderType();

        View initView(ViewGroup viewGroup, AdapterItem adapterItem);

        void mapView(View view, AdapterItem adapterItem);

    }


}
