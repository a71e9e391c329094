/*
 * Groups app attributes under a category name, creating the list lazily on the first add or
 * getList call; size reports 0 without creating it.
 */
package com.privolor.livewallpaper.data;

import java.util.ArrayList;
import java.util.List;

public class ThemeCategory {
    List<AppAttrib> themeList;
    String categoryName;

    public ThemeCategory(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Stores the given list itself, so later adds also go into the caller's list.
     */
    public ThemeCategory(List<AppAttrib> themeList, String categoryName) {
        this.themeList = themeList;
        this.categoryName = categoryName;
    }

    public void add(AppAttrib theme) {
        if (themeList == null) {
            themeList = new ArrayList<>();
        }
        themeList.add(theme);
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<AppAttrib> getList() {
        if (themeList == null) {
            themeList = new ArrayList<>();
        }
        return themeList;
    }

    public int size() {
        return themeList == null ? 0 : themeList.size();
    }

}
