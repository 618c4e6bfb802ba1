/*
 * Holds one category's paging state: the last page index and the items gathered so far. reset
 * restores page 1 and empties the list; setThemes replaces the items and addThemes appends them.
 */
package app.screenflash.theme;

import app.screenflash.ThemeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个分类的分页状态类
 */
public class ThemePageState {
    /**
     * Starts at 1, so a reset load requests page 1.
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


    public int getThemeCount() {
        return themes.size();
    }

    /**
     * Returns the live list, so callers share it with this state.
     */
    public ArrayList<ThemeItem> getThemes() {
        return themes;
    }

}
