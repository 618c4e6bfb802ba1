package com.jalmezo.smooth.dialer.cn.http.bean;

import java.util.List;

public class AllCategoryBean {
    public List<CategoryBean> category_list;

    public static class CategoryBean {
        public String id;
        public String name;
    }
}
