/*
 * Reads and updates feast data from any process. Each public method first asks PrivacyChecker
 * whether it is running in the feast process. If it is, it uses the FeastStore singleton directly.
 * If not, it calls FeastInfoProvider through ContentResolver.call, naming the operation by a
 * method string and reading the reply from a Bundle key with that same string. Refreshing ad info
 * in-process merges the response into the cached feast entry and writes the whole list back to
 * ObjectCache.
 */
package net.vallara.feast.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import java.util.Iterator;
import java.util.List;

import net.vallara.feast.model.FeastStore;
import net.vallara.feast.model.request.FeastAdInfoResponse;
import net.vallara.feast.model.request.FeastListResponse;
import net.vallara.feast.provider.FeastInfoProvider;
import net.vallara.feast.requset.cache.ObjectCache;

public class FeastInfoAccessor {

    /**
     * Out of process, a null reply Bundle means false, so a failed provider call reads as not
     * granted.
     */
    public static boolean isGdprGranted(Context context) {
        if (PrivacyChecker.isInFeastProcess(context)) {
            return FeastStore.getInstance().isReady();
        } else {
            ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
            // The method name also serves as the key of the reply value, and the provider side
            // must use the same string for both.
            Bundle result = contentResolver.call(FeastInfoProvider.getContentUri(context), "METHOD_GET_GDPR_GRANTED", null, null);
            if (result != null) {
                return result.getBoolean("METHOD_GET_GDPR_GRANTED");
            } else {
                return false;
            }
        }
    }

    /**
     * In process the response is merged at once; otherwise cpid and the Serializable response
     * travel in extras, and the provider must read them under BUNDLE_CPID and
     * BUNDLE_FEAST_AD_INFO_RESPONSE.
     */
    public static void refreshFeastInfo(Context context, int cpid, FeastAdInfoResponse feastAdInfoResponse) {
        if (PrivacyChecker.isInFeastProcess(context)) {
            mergeAdInfoIntoBean(context, cpid, feastAdInfoResponse);
        } else {
            ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
            Bundle extras = new Bundle();
            extras.putInt("BUNDLE_CPID", cpid);
            extras.putSerializable("BUNDLE_FEAST_AD_INFO_RESPONSE", feastAdInfoResponse);
            // The return value is ignored, so a caller cannot tell whether the remote refresh
            // happened.
            contentResolver.call(FeastInfoProvider.getContentUri(context), "METHOD_REFRESH_FEAST_INFO", null, extras);
        }
    }

    /**
     * In process this returns FeastStore's cached index; out of process a missing reply gives 0.
     */
    public static int getEventSampleRatio(Context context) {
        if (PrivacyChecker.isInFeastProcess(context)) {
            return FeastStore.getInstance().getCachedIndex();
        } else {
            ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
            Bundle result = contentResolver.call(FeastInfoProvider.getContentUri(context), "METHOD_GET_EVENT_SAMPLE_RATIO", null, null);
            if (result != null) {
                return result.getInt("METHOD_GET_EVENT_SAMPLE_RATIO");
            } else {
                return 0;
            }
        }
    }

    /**
     * In process this returns FeastStore's cached count; a missing remote reply gives 0.
     */
    public static int getEventSampleNumber(Context context) {
        if (PrivacyChecker.isInFeastProcess(context)) {
            return FeastStore.getInstance().getCachedCount();
        } else {
            ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
            Bundle result = contentResolver.call(FeastInfoProvider.getContentUri(context), "METHOD_GET_EVENT_SAMPLE_NUMBER", null, null);
            if (result != null) {
                return result.getInt("METHOD_GET_EVENT_SAMPLE_NUMBER");
            } else {
                return 0;
            }
        }
    }

    public static FeastListResponse.DataBean.FeastBean getFeastBean(Context context, int cpid) {
        if (PrivacyChecker.isInFeastProcess(context)) {
            return FeastStore.getInstance().findFeastByCpid(context, cpid);
        } else {
            ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
            // The cpid goes as the call's String argument rather than in extras, so the provider
            // must parse it back into an int.
            Bundle result = contentResolver.call(FeastInfoProvider.getContentUri(context), "METHOD_GET_FEAST_BEAN", String.valueOf(cpid), null);
            try {
                // Null is returned both when there is no reply and when the stored value is not a
                // FeastBean; the catch turns a wrong type into null instead of an exception.
                return result != null ? (FeastListResponse.DataBean.FeastBean) result.getSerializable("METHOD_GET_FEAST_BEAN") : null;
            } catch (ClassCastException e) {
                return null;
            }
        }
    }

    /**
     * Out of process, a missing reply gives null rather than an empty string.
     */
    public static String getGaid(Context context) {
        if (PrivacyChecker.isInFeastProcess(context)) {
            return FeastStore.getInstance().getClientId();
        } else {
            ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
            Bundle result = contentResolver.call(FeastInfoProvider.getContentUri(context), "METHOD_GET_GAID", null, null);
            if (result != null) {
                return result.getString("METHOD_GET_GAID");
            } else {
                return null;
            }
        }
    }

    /**
     * Runs only in the feast process, so getFeastBean here reads from FeastStore and not from the
     * provider; feastAdInfoResponse must be non-null because getData is called on it unguarded.
     */
    private static void mergeAdInfoIntoBean(Context context, int cpid, FeastAdInfoResponse feastAdInfoResponse) {
        FeastListResponse.DataBean.FeastBean bean = getFeastBean(context, cpid);
        FeastAdInfoResponse.DataBean data = feastAdInfoResponse.getData();
        // Fields are copied only when the bean, data, ad_list, material and content are all
        // present; otherwise the bean is left unchanged and the list is still written back below.
        if (data != null && bean != null) {
            if (data.getAd_list() != null && data.getAd_list().getMaterial() != null && data.getAd_list().getContent() != null) {
                FeastAdInfoResponse.DataBean.AdListBean.ContentBean contentBeenBean = data.getAd_list().getContent();
                bean.setTitle(contentBeenBean.getTitle());
                bean.setTech_type(contentBeenBean.getTech_type());
                bean.setContent_list_type(contentBeenBean.getContent_list_type());
                // The content's source_id is stored on the bean as a String through
                // String.valueOf.
                bean.setSource_id(String.valueOf(contentBeenBean.getSource_id()));
                bean.setRating(contentBeenBean.getRating());
                bean.setShort_description(contentBeenBean.getShort_description());
                bean.setLong_description(contentBeenBean.getLong_description());
                bean.setOrientation(contentBeenBean.getOrientation());
                bean.setSmall_icon_url(contentBeenBean.getSmall_icon_url());
                bean.setLarge_icon_url(contentBeenBean.getLarge_icon_url());
                bean.setLarge_picture(contentBeenBean.getLarge_picture());
                bean.setUrl(contentBeenBean.getUrl());
                bean.setRemark(contentBeenBean.getRemark());
                bean.setRegion(contentBeenBean.getRegion());
                bean.setCan_jump_detail(contentBeenBean.getCan_jump_detail());
                bean.setClose_btn_type(contentBeenBean.getClose_btn_type());
                FeastAdInfoResponse.DataBean.AdListBean.MaterialBean materialBeanX = data.getAd_list().getMaterial();
                bean.setCid(materialBeanX.getCid());
                bean.setMaterial_url(materialBeanX.getMaterial_url());
                bean.setMaterial_id(materialBeanX.getMaterial_id());
                // The material's format and type are stored on the bean under the shorter setter
                // names setFormat and setType.
                bean.setFormat(materialBeanX.getMaterial_format());
                bean.setSize_kb(materialBeanX.getSize_kb());
                bean.setType(materialBeanX.getMaterial_type());
                bean.setSize_px(materialBeanX.getSize_px());
            }
        }
        // With no cached list there is nothing to persist, so the method returns before the
        // ObjectCache write.
        FeastListResponse feastListResponse = FeastStore.getInstance().getListResponse(context);
        if (feastListResponse == null) {
            return;
        }

        if (feastListResponse.getData() != null && feastListResponse.getData().getFeast() != null) {
            List<FeastListResponse.DataBean.FeastBean> feastBeen = feastListResponse.getData().getFeast();
            Iterator<FeastListResponse.DataBean.FeastBean> iterator = feastBeen.iterator();
            while (iterator.hasNext()) {
                FeastListResponse.DataBean.FeastBean oneFeastBean = iterator.next();
                // Only the first entry with this cpid is replaced; it is removed and the bean is
                // appended, so the replaced entry moves to the end of the list.
                if (cpid == oneFeastBean.getCpid()) {
                    feastBeen.remove(oneFeastBean);
                    feastBeen.add(bean);
                    // The loop leaves right after changing the list, so the iterator is never
                    // advanced past a structural change.
                    break;
                }
            }
        }

        // The whole list response is persisted under "feast_list_response", so the merged bean
        // survives whatever ObjectCache stores it in.
        ObjectCache.putCachedObject(context, "feast_list_response", feastListResponse);
    }
}
