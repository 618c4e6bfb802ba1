/*
 * Builds an HSFeastInfo for a cpid from the feast entry that FeastInfoAccessor finds, copying the
 * entry field by field.
 */
package net.vallara.feast.call;

import android.content.Context;

import net.vallara.feast.model.request.FeastListResponse;
import net.vallara.feast.utils.FeastInfoAccessor;

/**
 * 信息管理
 */
public class HSFeastInfoManager {
    private HSFeastInfoManager() {
    }



    /**
     * Never returns null. If no entry matches, the result has null fields and cpid 0, not the cpid
     * that was asked for. For example, asking for cpid 7 with no match gives back cpid 0.
     */
    public static HSFeastInfo getHSFeastInfo(Context context, int cpid) {
        HSFeastInfo hsFeastInfo = new HSFeastInfo();
        FeastListResponse.DataBean.FeastBean fb = FeastInfoAccessor.getFeastBean(context, cpid);
        if (fb != null) {
            hsFeastInfo.setContent_list_type(fb.getContent_list_type());
            hsFeastInfo.setCpid(fb.getCpid());
            hsFeastInfo.setLarge_icon_url(fb.getLarge_icon_url());
            hsFeastInfo.setLarge_picture(fb.getLarge_picture());
            hsFeastInfo.setLong_description(fb.getLong_description());
            hsFeastInfo.setOrientation(fb.getOrientation());
            hsFeastInfo.setRating(fb.getRating());
            hsFeastInfo.setRegion(fb.getRegion());
            hsFeastInfo.setRemark(fb.getRemark());
            hsFeastInfo.setShort_description(fb.getShort_description());
            hsFeastInfo.setSmall_icon_url(fb.getSmall_icon_url());
            hsFeastInfo.setSource_id(fb.getSource_id());
            hsFeastInfo.setTech_type(fb.getTech_type());
            hsFeastInfo.setTitle(fb.getTitle());
        }
        return hsFeastInfo;
    }
}
