/*
 * Holds the in-memory theme lists for the screen-flash screens: a cache built from stored
 * FlashResult entries, paged lists per category, and two paged lists, user uploads and all themes,
 * filled through ApiService. Each load method picks a page number, either the stored index after a
 * reset or one past it to load more, and requests it. On a non-empty reply it stores the server's
 * page index, replaces or appends items, then reports through ThemeLoadCallback. markThemeStates
 * flags items as selected, liked or WeChat theme from preferences. The cache is guarded by
 * synchronizing on the list itself; the paged states have no lock.
 */
package app.screenflash.theme;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalmezo.smooth.dialer.cn.http.bean.AllThemeBean;
import com.jalmezo.smooth.dialer.cn.http.bean.AllUserThemeBean;

import app.base.result.FlashResult;
import app.screenflash.FlashPrefs;
import app.screenflash.ThemeItem;
import app.screenflash.wechat.WeChatHelper;
import app.screenflash.sync.ThemeSync;
import app.screenflash.network.ApiService;
import app.network.api.call.ApiCallback;

import app.common.AppPreferences;
import com.superapps.util.Threads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 主题进行中的操作缓存数据类，作为主题的中间桥梁
 */
public class ThemeManager {

    public static ThemeManager instance = new ThemeManager();
    /**
     * Also serves as the lock for every cache read and rebuild.
     */
    public final ArrayList<ThemeItem> cachedThemes = new ArrayList<>(30);
    public UserThemePageState userThemes;
    public UserThemePageState allThemes;
    /**
     * Entries are created only by a reset load in loadCategoryThemes.
     */
    public Map<String, ThemePageState> pageStates = new HashMap<>(); // 按分类ID存储主题和分页状态
    /**
     * Set by loadCachedThemes to the cached result whose index is 0; a load that finds none keeps
     * the earlier value.
     */
    public ThemeItem appliedTheme;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Compared by identity, so a freshly fetched ThemeItem object gets its own +1 even if an equal
     * item was counted before.
     */
    private final Set<ThemeItem> likeCountedItems =
            Collections.newSetFromMap(new IdentityHashMap<ThemeItem, Boolean>());

    public static ThemeManager getInstance() {
        return instance;
    }

    public void resetPage(String id) {
        if (pageStates.get(id) != null) {
            pageStates.get(id).reset();
        }
    }

    public void resetUserThemes() {
        if (userThemes != null) {
            userThemes.reset();
        }
    }

    public void resetAllThemes() {
        if (allThemes != null) {
            allThemes.reset();
        }
    }

    public ArrayList<ThemeItem> getPageThemes(String id) {
        if (pageStates.get(id) == null) {
            return new ArrayList<>();
        } else {
            // markThemeStates flags the stored items in place; the returned list is a new one, but
            // it holds the same item objects.
            List<ThemeItem> themeItems = markThemeStates(pageStates.get(id).getThemes());
            return new ArrayList<>(themeItems);
        }
    }

    public final String[] getLikedThemeIds() {
        String themeIdOld = AppPreferences.getInstance().getString("theme_like_array", "");
        // The preference holds comma-separated ids, e.g. "3,17" gives ["3","17"]; an empty value
        // gives [""], which containsThemeId skips.
        return themeIdOld.split(",");
    }

    // 获取缓存的主题（不含当前应用的主题）
    public static ArrayList<ThemeItem> getCachedThemeList() {
        return getInstance().getCachedThemesExcludingApplied();
    }

    // 获取用户主题
    public ArrayList<ThemeItem> getUserThemeList() {
        // Returns the stored list itself, not a copy, so changes by the caller reach the page
        // state.
        return userThemes == null ? new ArrayList<>() : userThemes.getThemes();
    }

    // 全部主题
    public ArrayList<ThemeItem> getAllThemeList() {
        return allThemes == null ? new ArrayList<>() : allThemes.getThemes();
    }

    /**
     * The applied theme stays out of the cache until the next load. A copy of the shared list is
     * returned while the lock is held.
     */
    public final ArrayList<ThemeItem> getCachedThemesExcludingApplied() {
        synchronized (cachedThemes) {
            if (cachedThemes.isEmpty()) {
                // loadCachedThemes synchronizes on the same list again, which Java allows for the
                // thread already holding the monitor.
                loadCachedThemes();
            }
            if (appliedTheme != null) {
                // The removal changes the shared cache, so later calls also lack the applied theme
                // until the cache is rebuilt.
                cachedThemes.remove(appliedTheme);
            }
            return new ArrayList<>(cachedThemes);
        }
    }

    public void reloadCachedThemes() {
        synchronized (cachedThemes) {
            cachedThemes.clear();
            loadCachedThemes();
        }
    }

    public final void loadCachedThemes() {
        synchronized (cachedThemes) {
            cachedThemes.clear();
            ArrayList<FlashResult> results = FlashResult.getResults();
            if (results.isEmpty()) {
                return;
            }
            FlashResult result = results.get(0);
            // If the first result is not a ThemeItem, nothing is cached, even when later results
            // are ThemeItems.
            if (!(result instanceof ThemeItem)) {
                return;
            }
            for (FlashResult r : results) {
                if (!(r instanceof ThemeItem)) {
                    continue;
                }
                // If several results have index 0, the last one becomes appliedTheme.
                if (r.getIndex() == 0) {
                    appliedTheme = (ThemeItem) r;
                }
                cachedThemes.add((ThemeItem) r);
            }
        }
    }

    public void refreshThemes() {
        // Pending sync work is cleared before the background reload starts.
        ThemeSync.getInstance().clearPending();
        Threads.runOnBackground(new Runnable() {
            @Override
            public void run() {
                loadCachedThemes();
                Threads.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // The returned list is discarded; only the flags set on the shared item
                        // objects matter, and this call also drops appliedTheme from the cache.
                        markThemeStates(getCachedThemeList());
                    }
                });
            }
        });

    }

    public final boolean containsThemeId(String[] likedThemeIds, int themeId) {
        for (String likedId : likedThemeIds) {
            if (TextUtils.isEmpty(likedId)) {
                continue; // 跳过空的 ID
            }

            // Any non-empty entry that is not an integer makes Integer.parseInt throw. Example:
            // ids ["", "12"] with themeId 12 skips the blank entry and returns true.
            if (themeId == Integer.parseInt(likedId)) { // 检查是否匹配
                return true; // 如果找到匹配，则返回 true
            }
        }
        return false; // 没有找到匹配，返回 false
    }

    /**
     * @param categoryId  分类ID
     * @param reset       是否强制刷新
     * @param loadCallback 回调接口
     */
    public void loadCategoryThemes(String categoryId,final boolean reset, final ThemeLoadCallback loadCallback) {
        int curPageIndex;
        if (reset) {// 刷新数据
            // 对应分类的主题集合为空就创建一个
            if (pageStates.get(categoryId) == null) {
                pageStates.put(categoryId, new ThemePageState());
            } else {
                pageStates.get(categoryId).reset();
            }
            curPageIndex = pageStates.get(categoryId).getPageIndex();
        } else {// 加载更多
            // A state for categoryId must already exist here, so a reset load must come before the
            // first load-more for a category. Example: stored page 3 requests page 4.
            curPageIndex = pageStates.get(categoryId).getPageIndex() + 1; // 页码加一
        }
        ApiService.getInstance().getCategoryThemes(categoryId, curPageIndex, new ApiCallback<AllThemeBean>() {
            @Override
            public void onSuccess(AllThemeBean data) {
                boolean pullFinish = false;
                if (data != null && data.getShow_list() != null && !data.getShow_list().isEmpty()) {
                    // The server's page index replaces the local one, so the next load-more asks
                    // for that value plus one.
                    pageStates.get(categoryId).setPageIndex(data.getPage_index());
                    if (reset) {
                        pageStates.get(categoryId).setThemes(ThemeItem.fromAllThemeBean(0, data));
                    } else {
                        // The current item count is passed where a reset passes 0; e.g. with 20
                        // items stored, the first argument is 20.
                        pageStates.get(categoryId).addThemes(ThemeItem.fromAllThemeBean(pageStates.get(categoryId).getThemeCount(), data));
                    }
                    pullFinish = true;
                }
                // A null or empty reply reports false and leaves the page index unchanged, so the
                // next load-more asks for the same page again.
                loadCallback.onResult(pullFinish);
            }

            @Override
            public void onFailure(String error) {
                loadCallback.onError(error);
            }
        });
    }


    /**
     * 拉取用户上传的主题
     */
    public void loadUserThemes(final boolean reset, final ThemeLoadCallback loadCallback) {
        int currentPageIndex;
        if (reset) {
            if (userThemes == null) {
                userThemes = new UserThemePageState();
            } else {
                userThemes.reset();
            }
            currentPageIndex = userThemes.getPageIndex();
        } else {
            // Unlike category loads, load-more creates the state if it is missing; a fresh state
            // is at page 1, so this first request asks for page 2.
            if (userThemes == null) {
                userThemes = new UserThemePageState();
            }
            currentPageIndex = userThemes.getPageIndex() + 1; // 页码加一
        }
        ApiService.getInstance().getUserThemes(currentPageIndex, new ApiCallback<AllUserThemeBean>() {
            @Override
            public void onSuccess(AllUserThemeBean data) {
                boolean pullFinish = false;
                if (data != null && data.getShow_list() != null && !data.getShow_list().isEmpty()) {
                    userThemes.setPageIndex(data.getPage_index());
                    ArrayList<ThemeItem> items = ThemeItem.fromUserThemeBean(data);
                    if (reset) {
                        userThemes.setThemes(items);
                    } else {
                        userThemes.addThemes(items);
                    }
                    pullFinish = true;
                }
                loadCallback.onResult(pullFinish);
            }

            @Override
            public void onFailure(String error) {
                loadCallback.onError(error);
            }
        });
    }

    /**
     * Same flow as loadUserThemes, but it uses the all-themes request and the allThemes state.
     */
    public void loadAllThemes(boolean reset, final ThemeLoadCallback loadCallback) {
        int currentPageIndex;
        if (reset) {
            if (allThemes == null) {
                allThemes = new UserThemePageState();
            } else {
                allThemes.reset();
            }
            currentPageIndex = allThemes.getPageIndex();
        } else {
            if (allThemes == null) {
                allThemes = new UserThemePageState();
            }
            currentPageIndex = allThemes.getPageIndex() + 1; // 页码加一
        }
        ApiService.getInstance().getAllThemes(currentPageIndex, new ApiCallback<AllUserThemeBean>() {
            @Override
            public void onSuccess(AllUserThemeBean data) {
                boolean pullFinish = false;
                if (data != null && data.getShow_list() != null && !data.getShow_list().isEmpty()) {
                    allThemes.setPageIndex(data.getPage_index());
                    ArrayList<ThemeItem> items = ThemeItem.fromUserThemeBean(data);
                    if (reset) {
                        allThemes.setThemes(items);
                    } else {
                        allThemes.addThemes(items);
                    }
                    pullFinish = true;
                }
                loadCallback.onResult(pullFinish);
            }

            @Override
            public void onFailure(String error) {
                loadCallback.onError(error);
            }
        });
    }

    /***
     * 标记一批主题的应用状态和点赞情况
     */
    public List<ThemeItem> markThemeStates(ArrayList<ThemeItem> themes) {
        // Both stored ids are compared with item.getIndex(), not getThemeId(); the default -1
        // selects nothing unless an item has index -1.
        int themeId = FlashPrefs.getInt("PREFS_SCREEN_FLASH_SELECTOR_INDEX", -1);
        int weChatThemeId = FlashPrefs.getInt("prefs_screen_flash_we_chat_theme_id", -1);
        // Only the list is copied; the item objects are shared, so every flag set below also shows
        // on the caller's items.
        List<ThemeItem> markedThemes = new ArrayList<>(themes);
        String[] likedThemeIds = getLikedThemeIds();
        for (int i = 0, m = markedThemes.size(); i < m; i++) {
            ThemeItem item = markedThemes.get(i);
            // Clearing first makes sure that only items matching the stored index end up selected.
            item.setSelected(false);
            boolean isLiked = containsThemeId(likedThemeIds, item.getThemeId());
            if (isLiked) {
                // The +1 is added only the first time a liked item is marked.
                if (likeCountedItems.add(item)) {
                    // Nothing removes items from likeCountedItems, so a count of 5 becomes 6 once
                    // and stays 6 on later calls, even if the item stops being liked.
                    item.setLikeCount(item.getLikeCount() + 1L);
                }
            }
            item.setLiked(isLiked);
            if (item.getIndex() == themeId) {
                item.setSelected(true);
            }
            // The WeChat flag is cleared on every item whenever the feature is off.
            if (WeChatHelper.isWeChatEnabled() && item.getIndex() == weChatThemeId) {
                item.setWeChatTheme(true);
            } else {
                item.setWeChatTheme(false);
            }
        }
        return markedThemes;
    }

}
