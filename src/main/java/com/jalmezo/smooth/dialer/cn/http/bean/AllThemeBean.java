package com.jalmezo.smooth.dialer.cn.http.bean;

/**
 * One page of public shows (all shows, a category's shows); the same page as a user page.
 */
public class AllThemeBean extends AllUserThemeBean {

    public static class ShowListBean {
        public int id;
        public String name;
        public String preview_image;
        public String video_url;
        public String gif_url;
        public long like_count;
    }
}
