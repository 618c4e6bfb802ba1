package com.jalmezo.smooth.dialer.cn.news;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.jalmezo.smooth.dialer.cn.R;
import com.tormerio.commons.connection.HttpConnection;
import com.tormerio.commons.connection.http.HttpRequest;
import com.tormerio.commons.utils.HttpError;

import java.util.ArrayList;
import java.util.List;

import app.remoteconfig.ConfigManager;

/**
 * A news feed in a list: pages of news loaded from the news server of the config
 * (Application/News/Url), a "more" row at the end that loads the next page, and its events told
 * to the callback.
 */
public abstract class NewsPage extends FrameLayout {

    public static final int TYPE_NEWS = 101;
    public static final int TYPE_MORE = 102;

    public RecyclerView recyclerView;
    public NewsAdapter adapter;
    public NewsCallback newsCallback;
    public int itemHorizontalPadding;

    private boolean autoLoad;
    private final List<NewsItem> items = new ArrayList<>();
    private final JsonObject articles = new JsonObject();
    private String nextOffset = "";
    private HttpConnection connection;

    public NewsPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initPage() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    newsCallback.onListSlide();
                }
            }
        });
        newsCallback = new NewsCallback();
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public abstract void createAdapter();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initPage();
        createAdapter();
        recyclerView.setAdapter(adapter);
        if (autoLoad) {
            loadNews("");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        newsCallback.onPageShow();
    }

    /** Loads the page of news at offset ("" for the first page, which replaces the list). */
    public void loadNews(final String offset) {
        if (connection != null) {
            return;
        }
        final boolean async = offset.isEmpty();
        connection = new HttpConnection(ConfigManager.getString("", "Application", "News", "Url"), HttpRequest.Method.GET);
        connection.addParam("offset", offset);
        connection.setConnectionFinishedListener(new HttpConnection.ConnectionFinishedListener() {
            @Override
            public void onConnectionFinished(HttpConnection c) {
                connection = null;
                NewsData data;
                try {
                    data = new Gson().fromJson(c.getBodyString(), NewsData.class);
                } catch (JsonParseException e) {
                    data = null;
                }
                boolean success = data != null && data.status == 0 && data.result != null
                        && data.result.content != null && data.result.content.items != null;
                if (success) {
                    if (async) {
                        items.clear();
                    }
                    items.addAll(data.result.content.items);
                    if (data.result.content.articles != null) {
                        for (String key : data.result.content.articles.keySet()) {
                            articles.add(key, data.result.content.articles.get(key));
                        }
                    }
                    nextOffset = data.result.nextOffset == null ? "" : data.result.nextOffset;
                    adapter.notifyDataSetChanged();
                }
                newsCallback.onLoadResult(async, success);
            }

            @Override
            public void onConnectionFailed(HttpConnection c, HttpError error) {
                connection = null;
                newsCallback.onLoadResult(async, false);
            }
        });
        connection.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (connection != null) {
            connection.cancel();
            connection = null;
        }
    }

    public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /** The news rows and, after them, the "more" row (none while there is no news). */
        @Override
        public int getItemCount() {
            return items.isEmpty() ? 0 : items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < items.size() ? TYPE_NEWS : TYPE_MORE;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_row, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindNewsItem(holder, position, getItemViewType(position));
        }

        /** A news row shows its article's title; the "more" row loads the next page, if any. */
        public void bindNewsItem(RecyclerView.ViewHolder holder, int position, int type) {
            TextView title = holder.itemView.findViewById(R.id.news_title);
            if (type == TYPE_MORE) {
                title.setText(nextOffset.isEmpty() ? R.string.news_end : R.string.news_more);
                if (!nextOffset.isEmpty()) {
                    loadNews(nextOffset);
                }
                return;
            }
            NewsItem item = items.get(position);
            JsonElement article = articles.get(item.map);
            title.setText(article != null && article.isJsonObject() && article.getAsJsonObject().has("title")
                    ? article.getAsJsonObject().get("title").getAsString() : item.id);
        }
    }

    /** The page's events. */
    public class NewsCallback {
        public void onPageShow() {
        }

        public void onAdShow() {
        }

        public void onListSlide() {
        }

        public void onLoadResult(boolean async, boolean success) {
        }
    }
}
