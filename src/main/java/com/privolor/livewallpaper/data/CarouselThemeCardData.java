/*
 * Represents one list row that shows a category header above a horizontal pager of theme cards.
 * initView inflates the row and fixes the pager's height from the parent width, the page-width
 * ratio of ThemeCardPagerAdapter and the plus-sign width, so pages keep a 240:175 aspect. mapView
 * then binds a row item by giving the pager a fresh adapter over mThemeList and by setting up the
 * header and More button from categoryName and onClickCategory. mThemeList is filled by subclasses
 * such as ListCarouselThemeCardData.
 */
package com.privolor.livewallpaper.data;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privolor.livewallpaper.adapter.GenericAdapter;
import com.privolor.livewallpaper.adapter.GenericAdapter.AdapterItem;
import com.privolor.livewallpaper.adapter.ThemeCardPagerAdapter;
import com.privolor.livewallpaper.hellfirelivewallpaper.R;

import java.util.List;

public class CarouselThemeCardData implements AdapterItem {
    protected String categoryName;
    protected List<AppCardData> mThemeList;
    private AppCardData.OnClickCategory onClickCategory, onClickNewCategory;
    /**
     * Shared by every carousel item and made on first use; as an inner-class instance it keeps a
     * reference to the item that created it, but mapView works only on the item it is passed.
     */
    private static ViewHelper sViewHelper;


    @Override
    public GenericAdapter.ViewHelper getViewHelper() {
        if (sViewHelper == null) {
            sViewHelper = new ViewHelper();
        }
        return sViewHelper;
    }

    public CarouselThemeCardData init(AppCardData.OnClickCategory onClickCategory) {
        this.onClickCategory = onClickCategory;
        return this;
    }

    public void setCategory(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setOnClickNewCategory(AppCardData.OnClickCategory onClickNewCategory) {
        this.onClickNewCategory = onClickNewCategory;
    }

    public class ViewHelper implements GenericAdapter.ViewHelper {
        private static final String TAG = "ViewHelperCarousel";

        public int getLayoutResourceId() {
            return R.layout.home_page_carousel_container;
        }

        @Override
        public ViewHolderType getViewHolderType() {
            return ViewHolderType.ThemeCardCarousel;
        }

        @Override
        public View initView(ViewGroup viewGroup, AdapterItem adapterItem) {
            ViewHolder vh = new ViewHolder(viewGroup);
            vh.rootView.setTag(vh);

            // A parent that has not been laid out yet reports width 0, so the screen width is used
            // in its place.
            int parentWidth = viewGroup.getWidth();
            Log.d(TAG, "parentWidth " + parentWidth);
            if (parentWidth == 0)
                parentWidth = viewGroup.getContext().getResources().getDisplayMetrics().widthPixels;
            Log.d(TAG, "parentWidth now " + parentWidth);
            // An adapter with no list is built just to read the width ratio its getPageWidth gives
            // for page 0.
            float widthRatio = new ThemeCardPagerAdapter(null).getPageWidth(0);
            int width = (int) (parentWidth * widthRatio);
            width -= viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.plus_width);
            // Worked example: with a 1080 px parent, a ratio of 0.8 and a 40 px plus width, width
            // is 864 - 40 = 824 and the height is 824 * 175 / 240 = 600.8, cut to 600.
            int expectedHeight = (int) (width * 175.0f / 240.0f);
            // The height is written into the existing layout params before the row is attached, so
            // the first layout already uses it.
            vh.viewPager.getLayoutParams().height = expectedHeight;
            return vh.rootView;
        }

        @Override
        public void mapView(View view, final AdapterItem adapterItem) {
            final ViewHolder vh = (ViewHolder) view.getTag();
            final CarouselThemeCardData themeCardData = (CarouselThemeCardData) adapterItem;
            // A new adapter on each bind makes a reused row show this item's cards instead of
            // those of its previous item.
            ThemeCardPagerAdapter carouselViewPagerAdapter = new ThemeCardPagerAdapter(themeCardData.mThemeList);
            vh.viewPager.setAdapter(carouselViewPagerAdapter);
            // Keeps one page on each side of the current one built, so neighbouring cards are
            // ready while swiping.
            vh.viewPager.setOffscreenPageLimit(1);

            if (themeCardData.categoryName != null) {
                vh.header.setVisibility(View.VISIBLE);
                vh.txtCategoryName.setText(themeCardData.categoryName);
                // The header and More both open the same category. With no callback, More is
                // hidden and the header stays visible without a listener, also on a reused row.
                if (themeCardData.onClickCategory != null) {
                    vh.btnMore.setVisibility(View.VISIBLE);
                    View.OnClickListener oc = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            themeCardData.onClickCategory.onClickCategory(themeCardData.categoryName);
                        }
                    };
                    vh.header.setOnClickListener(oc);
                    vh.btnMore.setOnClickListener(oc);
                } else {
                    vh.btnMore.setVisibility(View.GONE);
                    vh.header.setOnClickListener(null);
                }
            } else {
                // Without a category name the whole header, More button included, is hidden.
                vh.header.setVisibility(View.GONE);
            }
        }

        public class ViewHolder {
            View rootView;
            ViewPager viewPager;
            RelativeLayout header;
            TextView txtCategoryName;
            Button btnMore;

            public ViewHolder(ViewGroup v) {
                rootView = LayoutInflater.from(v.getContext()).inflate(getLayoutResourceId(), v, false);
                viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
                header = (RelativeLayout) rootView.findViewById(R.id.categoryHeader);
                txtCategoryName = (TextView) rootView.findViewById(R.id.txtCategoryName);
                btnMore = (Button) rootView.findViewById(R.id.btnMore);
            }
        }
    }
}
