/*
 * Describes one call-screen theme and keeps the app-wide list of themes. getArrays rebuilds that
 * list from the built-in themes, then themes appended by the customize manager's theme config,
 * then a trailing None entry, and swaps it into the shared static list under that list's lock;
 * values, addTypes and clearTypes take the same lock. Themes from a config map are filled by
 * fillData, and both that path and the built-in builder end with initMediaFormat, which picks GIF,
 * MP4 or no media from the id, the URLs and any GIF file already in the media directory.
 * toPrefTypeString flattens a theme into one backtick-separated string.
 */
package com.bravoria.call.themes;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.AnyRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;

import com.bravoria.call.R;
import com.bravoria.call.customize.CustomizeManager;
import com.bravoria.call.utils.MediaDirectory;
import com.bravoria.utils.ThemeNameUtils;
import com.tormerio.app.framework.HSApplication;
import ad.report.Logger;
import com.tormerio.commons.utils.MapUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Type implements Serializable {
    /**
     * Keys read from a theme's config map by fillData and getThemeName.
     */
    public static final String CONFIG_KEY_DESC_ICON = "Icon";
    public static final String CONFIG_KEY_PREVIEW_IMAGE = "PreviewImage";
    public static final String CONFIG_KEY_DESC = "Description";
    public static final String CONFIG_KEY_HOT = "Hot";
    public static final String CONFIG_KEY_ICON_ACCEPT = "IconAccept";
    public static final String CONFIG_KEY_ICON_REJECT = "IconReject";

    public static final String CONFIG_KEY_MP4_URL = "Mp4";
    public static final String CONFIG_KEY_GIF_URL = "Gif";


    public static final String CONFIG_KEY_THEME_GUIDE_URL = "ThemeGuidePreviewImage";

    /**
     * Values of the ResType key: resName makes getThemeName treat Name as a string resource name,
     * and buildLocalType sets resID on built-in themes, whose icon fields hold numeric drawable
     * ids.
     */
    public static final String RES_LOCAL_NAME = "resName";
    public static final String RES_LOCAL_ID = "resID";
    public static final String RES_REMOTE_URL = "url";

    public static final String CONFIG_KEY_ID = "Id";
    public static final String CONFIG_KEY_NAME = "Name";
    public static final String CONFIG_KEY_ID_NAME = "IdName";
    public static final String CONFIG_KEY_RES_TYPE = "ResType";

    public static final int NONE = 0;

    private static final String TAG = "type";

    /**
     * Built-in theme ids 0 to 5 (NONE through NEON); each id also indexes ID_NAMES and the name
     * resource array in buildLocalType, so they must stay contiguous.
     */
    public static final int TECH = 2;

    public static final int LED = 1;
    public static final int STARS = 3;
    public static final int SUN = 4;
    public static final int NEON = 5;
    /**
     * Id of the STATIC_IMAGE shell, outside the built-in range, so getItemPlaceHolder returns 0
     * for it.
     */
    public static final int STATIC = 20000;



    /**
     * Number of backtick-separated fields written by toPrefTypeString.
     */
    public static final int TYPE_DEFAULT_LENGTH = 14;
    public static final String SEPARATOR = "`";
    /**
     * Shared template instances: GIF_SHELL and VIDEO_SHELL carry only a media kind, STATIC_IMAGE
     * only the STATIC id, and every other field keeps its default.
     */
    public static final Type GIF_SHELL = new Type();
    public static final Type VIDEO_SHELL = new Type();
    public static final Type STATIC_IMAGE = new Type();
    static {
        STATIC_IMAGE.id = STATIC;
        GIF_SHELL.suggestMediaType = Type.MEDIA_GIF;
        VIDEO_SHELL.suggestMediaType = Type.MEDIA_MP4;
    }
    /**
     * Indexed by theme id, so ID_NAMES[3] is STARS.
     */
    private static String[]  ID_NAMES = new String[]{"NONE", "LED", "TECH", "STARS","SUN","NEON"};
    /**
     * Shared theme list; every access in this class synchronizes on the list object itself.
     */
    private static ArrayList<Type> sTypes = new ArrayList<Type>();
    /**
     * Position in the list at build time; the None entry takes the count of themes before it.
     */
    private int index;
    private String idName;
    private int id;

    private String itemIcon;
    private String acceptIcon;
    private String rejectIcon;
    private String previewImage;
    private String mp4Url;
    private String gifUrl;
    private String name;
    private String resType;
    private boolean isHot;
    private String themeGuideImage;

    public static final int MEDIA_NONE = 0;
    public static final int MEDIA_GIF = 1;
    public static final int MEDIA_MP4 = 2;
    private int suggestMediaType = MEDIA_NONE;

    /**
     * Media directory resolved once at class load; isThisThemeDownloadedAsGif looks for cached GIF
     * files here.
     */
    private static File DEDIA_DIC = MediaDirectory.getDirectory();

    /**
     * Equal only when both are non-null with the same id; other fields are ignored, and a null
     * argument gives false.
     */
    public static boolean compare(Type type1, Type type2) {
        boolean result = false;
        if (type1 != null && type2 != null) {
            result = type1.getId() == type2.getId();
        }
        return result;

    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public String getAcceptIcon() {
        return acceptIcon;
    }

    public void setAcceptIcon(String acceptIcon) {
        this.acceptIcon = acceptIcon;
    }

    public String getRejectIcon() {
        return rejectIcon;
    }

    public void setRejectIcon(String rejectIcon) {
        this.rejectIcon = rejectIcon;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public String getThemeGuideImage() {
        return themeGuideImage;
    }

    public void setThemeGuideImage(String themeGuideImage) {
        this.themeGuideImage = themeGuideImage;
    }

    public String getMp4Url() {
        return mp4Url;
    }

    public void setMp4Url(String url) {
        this.mp4Url = url;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String url) {
        this.gifUrl = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public boolean isHot() {
        return isHot;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public void setHot(boolean mHot) {
        this.isHot = mHot;
    }

    public void setSuggestMediaType(int suggestMediaType) {
        this.suggestMediaType = suggestMediaType;
    }

    public int getSuggestMediaType() {
        return suggestMediaType;
    }

    public boolean isMedia() {
        return suggestMediaType != MEDIA_NONE;
    }

    public boolean isGif() {
        return suggestMediaType == MEDIA_GIF;
    }

    public boolean isVideo() {
        return suggestMediaType == MEDIA_MP4;
    }

    /**
     * A cached GIF file wins over the URLs. Otherwise a media id prefers the MP4 URL over the GIF
     * URL: STARS with only a GIF URL gets MEDIA_GIF, while LED gets MEDIA_NONE. A media id with
     * neither URL throws, and the exception propagates out of fillData or buildLocalType.
     */
    private void initMediaFormat() {
        if (!isThisThemeDownloadedAsGif(id)) {
            if (isMediaType(id)) {
                if (!TextUtils.isEmpty(mp4Url)) {
                    suggestMediaType = MEDIA_MP4;
                } else if (!TextUtils.isEmpty(gifUrl)) {
                    suggestMediaType = MEDIA_GIF;
                } else {
                    throw new IllegalStateException("Expect media type here, but no media url!");
                }
            }else {
                suggestMediaType = MEDIA_NONE;
            }
        }else {
            suggestMediaType = MEDIA_GIF;
        }
    }

    /**
     * Compares a theme id with the media constants: ids 0, 1 and 2 (NONE, LED, TECH) count as
     * non-media, and STARS, SUN, NEON and any other id count as media.
     */
    private static boolean isMediaType(int id) {
        return (id != MEDIA_MP4) && (id != MEDIA_GIF) && (id != MEDIA_NONE);
    }

    public static int typeSize() {
        return sTypes.size();
    }

    /**
     * Builds the new list outside the lock and replaces sTypes in one locked step, so values never
     * sees a half-built list. Needs the app context, since names come from resources.
     */
    public static void getArrays() {
        CustomizeManager.getInstance().init();
        ArrayList<Type> newTypes = new ArrayList<>();
        // The list is still empty here, so the built-in themes are always added first, at indexes
        // 0 to 4.
        if (newTypes.isEmpty()) {
            buildLocalType(newTypes);
        }
        CustomizeManager.getInstance().getCallConfig().getThemeConfig().appendThemes(newTypes);
        // The None entry goes last with index equal to the themes before it, e.g. 5 built-in plus
        // 3 configured gives 8.
        newTypes.add(getNoneType(newTypes.size()));
        synchronized (sTypes) {
            sTypes.clear();
            sTypes.addAll(newTypes);
        }
    }

    /**
     * Appends without clearing or renumbering indexes, so adding the same themes twice duplicates
     * them.
     */
    public static void addTypes(ArrayList<Type> newTypes) {
        synchronized (sTypes) {
            sTypes.addAll(newTypes);
        }
    }

    public static void clearTypes() {
        synchronized (sTypes) {
            sTypes.clear();
        }
    }

    /**
     * Looks up a resource by name in the app's own package; Resources.getIdentifier returns 0 when
     * nothing matches.
     */
    @AnyRes
    private static int getIdentifier(Context mContext, String resName, String type) {
        return mContext.getResources().getIdentifier(resName, type, mContext.getPackageName());
    }

    private static Type getNoneType(int index) {
        Type type = new Type();
        type.id = 0;
        type.idName = ID_NAMES[0];
        type.index = index;
        type.suggestMediaType = MEDIA_NONE;
        type.name = HSApplication.getContext().getResources().getString(R.string.acb_settings_theme_item_txt_none);
        return type;
    }

    /**
     * For resName, Name is a string resource name; an unknown name resolves to id 0 and getString
     * throws Resources.NotFoundException. Any other ResType reads a localized name from the map.
     */
    private static String getThemeName(String resType, Map<String, ?> map) {
        String name;
        if (RES_LOCAL_NAME.equals(resType)) {
            String themeName = MapUtils.getString(map, CONFIG_KEY_NAME);
            name = HSApplication.getContext().getResources().getString(getIdentifier(HSApplication.getContext(), themeName, "string"));
        } else {
            name = ThemeNameUtils.getLocalizedString(map, CONFIG_KEY_NAME);
        }
        return name;
    }

    /**
     * Returns a snapshot copy, so callers can iterate while getArrays replaces the list.
     */
    public static ArrayList<Type> values() {
        synchronized (sTypes) {
            return new ArrayList<>(sTypes);
        }
    }

    public int getValue() {
        return id;
    }

    /**
     * drawableName is a drawable resource name; an unmatched name resolves to 0 and the lookup
     * throws the declared NotFoundException.
     */
    public Drawable getDrawable(Context context, String drawableName) throws Resources.NotFoundException {
        Resources resources = context.getResources();
        return ResourcesCompat.getDrawable(resources, getIdentifier(context, drawableName, "drawable"), null);
    }

    @DrawableRes
    public int getPreviewPlaceHolder() {
        return 0;
    }

    /**
     * The number is the id shifted so STARS is 1: STARS gives Gif_1, SUN Gif_2, NEON Gif_3, and an
     * MP4 STARS gives Mp4_1. Non-media themes are logged and get an empty name.
     */
    public String getFileName() {
        if (isGif()) {
            return GIF1_NAME_PREFIX + String.valueOf(id - STARS + 1);
        } else if (isVideo()) {
            return MP4_NAME_PREFIX + String.valueOf(id - STARS + 1);
        } else {
            Logger.error(TAG, "error gif type " + name);
            return "";
        }
    }

    /**
     * Overwrites every field except index; initMediaFormat runs last because it reads id and both
     * URLs, and it may throw IllegalStateException.
     */
    public static void fillData(Type type, Map<String, ?> data) {
        type.id = MapUtils.getInt(data, CONFIG_KEY_ID);
        type.idName = MapUtils.getString(data, CONFIG_KEY_ID_NAME);
        type.resType = MapUtils.getString(data, CONFIG_KEY_RES_TYPE);
        type.itemIcon = MapUtils.getString(data, CONFIG_KEY_DESC_ICON);
        // Needs resType set first, since it decides how the name is resolved.
        type.name = getThemeName(type.resType, data);
        type.acceptIcon = MapUtils.getString(data, CONFIG_KEY_ICON_ACCEPT);
        type.rejectIcon = MapUtils.getString(data, CONFIG_KEY_ICON_REJECT);
        type.previewImage = MapUtils.getString(data, CONFIG_KEY_PREVIEW_IMAGE);
        type.themeGuideImage = MapUtils.getString(data, CONFIG_KEY_THEME_GUIDE_URL);
        type.mp4Url = MapUtils.getString(data, CONFIG_KEY_MP4_URL);
        type.gifUrl = MapUtils.getString(data, CONFIG_KEY_GIF_URL);
        type.isHot = MapUtils.getBoolean(data, CONFIG_KEY_HOT);
        type.initMediaFormat();
    }

    /**
     * Returns the URL matching the chosen media kind, or null when no media kind is set.
     */
    public String getSuggestMediaUrl() {
        if (suggestMediaType == MEDIA_GIF) {
            return gifUrl;
        } else if (suggestMediaType == MEDIA_MP4) {
            return mp4Url;
        }
        return null;
    }

    @DrawableRes
    public int getItemPlaceHolder() {
        // Only built-in ids have a placeholder; configured themes and STATIC get 0.
        switch (getValue()) {
            case STARS:
                return R.drawable.acb_phone_theme_item_stars;
            case TECH:
                return R.drawable.acb_phone_theme_item_hud;
            case SUN:
                return R.drawable.acb_phone_theme_item_sun;
            case NEON:
                return R.drawable.acb_phone_theme_item_neon;
            case NONE:
                return R.drawable.acb_phone_theme_item_none;
            case LED:
                return R.drawable.acb_phone_theme_item_moving;
            default:
                return 0;
        }
    }
    private static final String GIF1_NAME_PREFIX = "Gif_";
    private static final String MP4_NAME_PREFIX = "Mp4_";

    /**
     * GIF addresses for the three built-in media themes, chosen by getGifUrl.
     */
    private static final String GIF1_URL = "http://cdn.example/themes/gifs/Stars.gif";
    private static final String GIF2_URL = "http://cdn.example/themes/gifs/Sun.gif";
    private static final String GIF3_URL = "http://cdn.example/themes/gifs/Neon.gif";
    /**
     * Creates LED through NEON in id order. Names come from a resource array indexed by id, so it
     * needs at least six entries. Icons store drawable ids as decimal strings. LED and TECH get an
     * empty GIF URL and end as MEDIA_NONE; STARS, SUN and NEON get a GIF URL and end as MEDIA_GIF.
     */
    private static void buildLocalType(List<Type> arrays) {
        Resources resources = HSApplication.getContext().getResources();
        TypedArray typedArray = resources.obtainTypedArray(R.array.acb_phone_theme_item_txts);
        final int[] names = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            names[i] = typedArray.getResourceId(i, 0);
        }
        // Resource ids are copied out first because the typed array must not be read after
        // recycle.
        typedArray.recycle();

        for (int i = LED; i <= NEON; i++) {
            Type type = new Type();
            type.id = i;
            type.idName = ID_NAMES[i];
            // Index continues from whatever the list already holds.
            type.index = arrays.size();
            type.name = resources.getString(names[i]);
            int acceptIcon = R.drawable.acb_phone_call_answer;
            int rejectIcon = R.drawable.acb_phone_call_refuse;
            type.gifUrl = getGifUrl(type.getValue());
            type.acceptIcon = String.valueOf(acceptIcon);
            type.rejectIcon = String.valueOf(rejectIcon);
            type.resType = RES_LOCAL_ID;
            type.initMediaFormat();
            arrays.add(type);
        }
    }

    /**
     * Uses the same id-minus-two naming as getFileName, so a STARS theme maps to Gif_1 in the
     * media directory.
     */
    private static boolean isThisThemeDownloadedAsGif(int i) {
        File file = new File(DEDIA_DIC, GIF1_NAME_PREFIX + String.valueOf(i - STARS + 1));
        return file.exists();
    }

    /**
     * Ids without a built-in GIF get an empty string, which initMediaFormat treats as no URL.
     */
    private static String getGifUrl(int value) {
        String gifUrl;
        switch (value) {
            case STARS:
                gifUrl = GIF1_URL;
                break;
            case SUN:
                gifUrl = GIF2_URL;
                break;
            case NEON:
                gifUrl = GIF3_URL;
                break;
            default:
                gifUrl = "";
        }
        return gifUrl;
    }

    /**
     * Writes 14 fields in fixed order to match TYPE_DEFAULT_LENGTH, joined by backticks; null
     * strings appear as the text null and isHot as true or false, so any reader must split in the
     * same order.
     */
    public String toPrefTypeString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getIndex()).append(SEPARATOR)
                .append(getId()).append(SEPARATOR)
                .append(getIdName()).append(SEPARATOR)
                .append(getResType()).append(SEPARATOR)
                .append(getItemIcon()).append(SEPARATOR)
                .append(getName()).append(SEPARATOR)
                .append(getAcceptIcon()).append(SEPARATOR)
                .append(getRejectIcon()).append(SEPARATOR)
                .append(getPreviewImage()).append(SEPARATOR)
                .append(getThemeGuideImage()).append(SEPARATOR)
                .append(getMp4Url()).append(SEPARATOR)
                .append(getGifUrl()).append(SEPARATOR)
                .append(isHot() ? "true" : "false").append(SEPARATOR)
                .append(getSuggestMediaType());
        return builder.toString();
    }
}
