package lib.flash.engine.app.main.news;

import com.jalmezo.smooth.dialer.cn.news.NewsContentData;

/** One page of the news feed: its items, and the offset that asks for the next page ("" at the end). */
public class NewsResult {

    public NewsContentData content;

    public String nextOffset;
}
