/*
 * Concrete rendering over a ListView: renderItems wraps each AppAttrib in an AppCardData card,
 * numbered from 1 and given the click handler from getClickTheme, then puts the cards in a new
 * GenericAdapter. The inner holder sets that adapter on the list when showing it, so the step
 * posted by onDataReady picks up the adapter built just before. isHidden and shouldSkipRender
 * return false here, so every item becomes a card unless a subclass changes them.
 */
package com.privolor.themes.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.privolor.livewallpaper.adapter.GenericAdapter;
import com.privolor.livewallpaper.data.AppAttrib;
import com.privolor.livewallpaper.data.AppCardData;
import com.privolor.livewallpaper.hellfirelivewallpaper.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ThemeListFragment extends ThemeListBaseFragment {
    GenericAdapter adapter;

    protected AppCardData.OnClickTheme getClickTheme() {
        return new AppCardData.OnClickTheme() {
            @Override
            public void onClickTheme(String name, int position) {
                Log.d("ThemeFragmentSingleCG","onClick "+name);
            }
        };
    }

    /**
     * Receives the cards built so far, not the current item; returning true skips item i without
     * adding a card.
     */
    protected boolean isHidden(List<GenericAdapter.AdapterItem> items) {
        return false;
    }

    protected boolean shouldSkipRender(List<AppAttrib> items) {
        return false;
    }



    private boolean isAdSlot(int position) {
        return false;
    }


    @Override
    protected void renderItems(List<AppAttrib> items) {
        List<GenericAdapter.AdapterItem> adapterItems = new ArrayList<>();
        initAdCursor();
        shouldSkipRender(items);
        for(int i=0; i<items.size(); i++) {
            //check hidden via adapterItem
            if (isHidden(adapterItems)) continue;

            AppAttrib next = items.get(i);
            // Positions are one-based: the item at index 0 gets position 1, and index 4 gets 5.
            next.position = i + 1;

            if (isAdSlot(i) && getAdCursor()!=null && getAdCursor().hasCurrentItem()) {
            }
            AppCardData adapterItem = new AppCardData(getActivity(), next, getClickTheme());
            adapterItem.removePlus = true;
            adapterItem.setImageExpectedSize(0,0);
            adapterItem.setImageUrl(next.cover);
            adapterItems.add(adapterItem);
        }
        // Replaces the adapter made in onViewCreated; the list only sees the new one once showList
        // sets it.
        adapter = new GenericAdapter(getContext(),adapterItems);
        // Must come last, because onDataReady posts showList, which reads the adapter field
        // assigned just above.
        super.renderItems(items);
    }

    @Override
    public String getConfigPath() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_list;
    }

    @Override
    protected void createViewHolder() {
        viewHolder = new ListViewHolder<ListView>() {
            ListView listView;
            public ListView getListView() {
                return listView;
            }

            @Override
            public void bindView(View rootView) {
                listView = (ListView) rootView.findViewById(R.id.listView);
            }

            @Override
            public void attachAdapter(ThemeListBaseFragment param) {
                getListView().setAdapter(adapter);
            }

            @Override
            public void hideList() {
                getListView().setVisibility(View.GONE);
            }

            @Override
            public void showList(ThemeListBaseFragment param) {
                // Setting the adapter again here installs the one renderItems built, since
                // attachAdapter ran before that adapter existed.
                getListView().setAdapter(adapter);
                getListView().setVisibility(View.VISIBLE);
            }

            @Override
            public ListView getView() {
                return getListView();
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A placeholder adapter built with a null item list; renderItems replaces it and showList
        // installs the replacement.
        adapter = new GenericAdapter(getActivity(),null);
    }
}
