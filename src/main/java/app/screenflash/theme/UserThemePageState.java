/*
 * Paging state for the user-upload and all-themes lists, with the same fields and reset rules as
 * ThemePageState but no count accessor.
 */
package app.screenflash.theme;

import app.screenflash.ThemeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题列表分页管理类
 */
public class UserThemePageState {
    /**
     * Starts at 1, so a first load-more without a reset asks for page 2.
     */
    public int pageIndex = 1;
    public ArrayList<ThemeItem> themes = new ArrayList<>();

    public void reset() {
        pageIndex = 1;
        themes.clear();
    }

    public void addThemes(List<ThemeItem> items) {
        themes.addAll(items);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setThemes(List<ThemeItem> items) {
        themes.clear();
        themes.addAll(items);
    }


    public int getPageIndex() {
        return pageIndex;
    }


    /**
     * Returns the live list, so changes by callers reach this state.
     */
    public ArrayList<ThemeItem> getThemes() {
        return themes;
    }

}
