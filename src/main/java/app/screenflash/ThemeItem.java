package app.screenflash;

import android.text.TextUtils;

import com.jalmezo.smooth.dialer.cn.http.bean.AllThemeBean;
import com.jalmezo.smooth.dialer.cn.http.bean.AllUserThemeBean;

import java.util.ArrayList;
import java.util.List;

import app.base.result.FlashResult;

/**
 * The theme model of the theme list, the preview and the call flash: a Type with the list's
 * liked / selected / WeChat marks. Built from the 14-field pref string (Type.toPrefTypeString) or
 * from the theme server's shows.
 */
public class ThemeItem extends FlashResult {
    private boolean selected;
    private boolean liked;
    private long likeCount;
    private boolean weChatTheme;

    /**
     * Parses the backtick string that Type.toPrefTypeString writes (its first 14 fields); null when
     * it has fewer.
     */
    public static ThemeItem fromJson(String themeString) {
        String[] fields = themeString == null ? new String[0] : themeString.split(SEPARATOR, -1);
        if (fields.length < TYPE_DEFAULT_LENGTH) {
            return null;
        }
        ThemeItem item = new ThemeItem();
        item.setIndex(Integer.parseInt(fields[0]));
        item.setId(Integer.parseInt(fields[1]));
        item.setIdName(text(fields[2]));
        item.setResType(text(fields[3]));
        item.setItemIcon(text(fields[4]));
        item.setName(text(fields[5]));
        item.setAcceptIcon(text(fields[6]));
        item.setRejectIcon(text(fields[7]));
        item.setPreviewImage(text(fields[8]));
        item.setThemeGuideImage(text(fields[9]));
        item.setMp4Url(text(fields[10]));
        item.setGifUrl(text(fields[11]));
        item.setHot(Boolean.parseBoolean(fields[12]));
        item.setSuggestMediaType(Integer.parseInt(fields[13]));
        return item;
    }

    private static String text(String field) {
        return "null".equals(field) ? null : field;
    }

    /**
     * Items of a server page; their indexes follow startIndex.
     */
    public static List<ThemeItem> fromAllThemeBean(int startIndex, AllThemeBean bean) {
        return fromShows(startIndex, bean.getShow_list());
    }

    public static ArrayList<ThemeItem> fromUserThemeBean(AllUserThemeBean bean) {
        return fromShows(0, bean.getShow_list());
    }

    private static ArrayList<ThemeItem> fromShows(int startIndex, List<AllThemeBean.ShowListBean> shows) {
        ArrayList<ThemeItem> items = new ArrayList<>();
        for (AllThemeBean.ShowListBean show : shows) {
            ThemeItem item = new ThemeItem();
            item.setIndex(startIndex + items.size());
            item.setId(show.id);
            item.setIdName(show.name);
            item.setName(show.name);
            item.setResType(RES_REMOTE_URL);
            item.setItemIcon(show.preview_image);
            item.setPreviewImage(show.preview_image);
            item.setMp4Url(show.video_url);
            item.setGifUrl(show.gif_url);
            item.setSuggestMediaType(!TextUtils.isEmpty(show.video_url) ? MEDIA_MP4
                    : !TextUtils.isEmpty(show.gif_url) ? MEDIA_GIF : MEDIA_NONE);
            item.likeCount = show.like_count;
            items.add(item);
        }
        return items;
    }

    public int getThemeId() {
        return getId();
    }

    /**
     * A media theme needs its media url; the others are drawn locally.
     */
    public boolean isAvailable() {
        return !isMedia() || !TextUtils.isEmpty(getSuggestMediaUrl());
    }

    public int getOrder() {
        return getIndex();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public void setWeChatTheme(boolean weChatTheme) {
        this.weChatTheme = weChatTheme;
    }
}
