/*
 * Fills a carousel from a list of app attributes, wrapping each in an AppCardData that shares the
 * same theme callback.
 */
package com.privolor.livewallpaper.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ListCarouselThemeCardData extends CarouselThemeCardData {
    private static final String TAG = "ListCarouselThemeCardData";






    public void init(Context context, String categoryName, List<AppAttrib> appList, AppCardData.OnClickTheme onClickTheme, AppCardData.OnClickCategory onClickCategory) {
        init(onClickCategory);
        setCategory(categoryName);

        mThemeList = new ArrayList<>();
        for (AppAttrib appAttrib : appList) {
            AppCardData themeCardData = new AppCardData(context, appAttrib, onClickTheme);
            mThemeList.add(themeCardData);
        }
        // Numbers cards from 1 and gives each the total: with three apps the positions are 1, 2
        // and 3 with count 3, so only the third hides its plus sign.
        int n = 0;
        for (AppCardData data : mThemeList) {
            n++;
            data.setPosition(n);
            data.setCount(mThemeList.size());
        }
    }


    /**
     * Valid only after init, which creates mThemeList.
     */
    public boolean isEmpty(){
        return mThemeList.size() == 0;
    }

}
