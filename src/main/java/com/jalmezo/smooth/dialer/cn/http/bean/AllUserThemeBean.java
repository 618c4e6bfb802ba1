package com.jalmezo.smooth.dialer.cn.http.bean;

import java.util.List;

/**
 * One page of shows: the user-uploaded and reviewed pages, and (as AllThemeBean) the public ones.
 */
public class AllUserThemeBean {
    private int page_index;
    private int per_page;
    private List<AllThemeBean.ShowListBean> show_list;

    public int getPage_index() {
        return page_index;
    }

    public List<AllThemeBean.ShowListBean> getShow_list() {
        return show_list;
    }
}
