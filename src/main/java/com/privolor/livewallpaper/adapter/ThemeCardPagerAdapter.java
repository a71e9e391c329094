package com.privolor.livewallpaper.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.privolor.livewallpaper.data.AppCardData;
import com.privolor.livewallpaper.hellfirelivewallpaper.R;

import java.util.List;

/**
 * Pager of theme cards whose page views come from one pool shared by every instance of this
 * adapter.
 */
public class ThemeCardPagerAdapter extends PagerAdapter {

    List<AppCardData> cards;
    /**
     * Static: pooled views outlive any single adapter, but not the context they were made in.
     */
    static ViewPool sharedPool;
    static Context sharedPoolContext;

    public ThemeCardPagerAdapter(List<AppCardData> cards) {
        this.cards = cards;

    }

    @Override
    public float getPageWidth(int position) {
        // 5/6 of the pager width, so part of the next page stays visible.
        return 0.8333333f;
    }

    public AppCardData getCard(int position) {
        return cards.get(position);
    }

    @Override
    public int getCount() {
        return cards == null ? 0 : cards.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppCardData card = getCard(position);
        Log.d("ThemeCardPagerAdapter", "instantiateItem " + card.getThemeName() + " " + position + " ");
        final GenericAdapter.ViewHelper viewHelper = card.getViewHelper();

        // Builds the pool on the first call in a context; later calls there only log the elapsed time.
        initViewCache(card, container);

        View view = sharedPool.acquire(container);
        viewHelper.mapView(view, card);
        // destroyItem only returns views with this id to the pool.
        view.setId(R.id.cardPageId);
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        View v = (View) object;
        // Only views tagged in instantiateItem are pooled.
        if(v.getId() == R.id.cardPageId) {
            ThemeCardPagerAdapter.sharedPool.recycle(v);
        }
        container.removeView(v);
    }

    public void initViewCache(AppCardData card, final ViewGroup parent) {
        long start = System.currentTimeMillis();
        final GenericAdapter.ViewHelper viewHelper = card.getViewHelper();

        // The factory captures the helper and card of the first card seen in this context, so every
        // view created later is initialised from that card. A new context, such as a recreated
        // activity, gets a new pool, so no view of the old one is reused.
        if (sharedPool == null || sharedPoolContext != parent.getContext()) {
            sharedPoolContext = parent.getContext();
            sharedPool = new ViewPool(View.class) {
                @Override
                public View create(ViewGroup parent) {
                    return createView(parent);
                }

                @Override
                public void recycle(View item) {
                    super.recycle(item);
                    Log.d("ThemeCardPagerAdapter", "put view " + item + " count " + size());
                }

                @Override
                public View createView(ViewGroup parent) {
                    Log.d("ThemeCardPagerAdapter", "runWhenCacheEmpty()  count " + size());
                    return viewHelper.initView(parent, card);
                }
            };
            // pre-fill the pool with views
            for (int i = 0; i < 10; i++) {
                // Ten views are created up front, so the first pages avoid inflation cost.
                sharedPool.recycle(sharedPool.createView(parent));
            }
        }

        long end = System.currentTimeMillis();
        Log.d("ThemeCardPagerAdapter", "initViewCache took " + (end - start));
    }

}
