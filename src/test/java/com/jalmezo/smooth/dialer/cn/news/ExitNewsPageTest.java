package com.jalmezo.smooth.dialer.cn.news;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalmezo.smooth.dialer.cn.R;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lib.sdk.ads.express.ExpressAdView;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitNewsPageTest {

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private static void waitFor(RecyclerView.Adapter<?> adapter, int count) throws Exception {
        for (int i = 0; i < 200 && adapter.getItemCount() != count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, adapter.getItemCount());
    }

    /**
     * No server: ad, placeholder and the empty state; its retry loads the first page, and the
     * "more" row the next one.
     */
    @Test
    public void inflatedPageShowsEmptyStateThenRetryLoadsNews() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExitNewsPage page = new ExitNewsPage(activity, null);
        page.onFinishInflate();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        ExitNewsPage.ExitNewsAdapter adapter = (ExitNewsPage.ExitNewsAdapter) page.adapter;
        waitFor(adapter, 3);
        assertEquals(1000, adapter.getItemViewType(0));
        assertEquals(1001, adapter.getItemViewType(1));
        assertEquals(1002, adapter.getItemViewType(2));

        ExitNewsPage.AdViewHolder ad = (ExitNewsPage.AdViewHolder) adapter.onCreateViewHolder(page.recyclerView, 1000);
        adapter.onBindViewHolder(ad, 0);
        assertTrue(ad.adContainer.getChildAt(0) instanceof ExpressAdView);

        StandInServer.start();
        RecyclerView.ViewHolder empty = adapter.onCreateViewHolder(page.recyclerView, 1002);
        adapter.onBindViewHolder(empty, 2);
        empty.itemView.findViewById(R.id.feedback).performClick();
        waitFor(adapter, 2 + 5 + 1);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(page.recyclerView, NewsPage.TYPE_NEWS);
        adapter.onBindViewHolder(row, 2);
        assertEquals("City opens new riverside park", ((TextView) row.itemView).getText().toString());
        assertEquals(NewsPage.TYPE_MORE, adapter.getItemViewType(7));
        adapter.onBindViewHolder(row, 7);
        waitFor(adapter, 2 + 10 + 1);
    }
}
