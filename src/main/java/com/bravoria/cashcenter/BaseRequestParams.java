package com.bravoria.cashcenter;

import com.bravoria.cashcenter.util.AppInfoUtils;
import com.tormerio.app.framework.HSApplication;

import org.json.JSONException;
import org.json.JSONObject;

/** The identity parameters every earncash_center request carries (IMEI, IMEI_type, bundle_id, config_id). */
public class BaseRequestParams {

    public static JSONObject create() {
        JSONObject params = new JSONObject();
        try {
            params.put("IMEI", AppInfoUtils.getIMEI(HSApplication.getContext()));
            params.put("IMEI_type", AppInfoUtils.getIMEI_type());
            params.put("bundle_id", AppInfoUtils.getPackageName(HSApplication.getContext()));
            params.put("config_id", HSCashCenterManager.getInstance().getAbTestConfigFlag());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    public static JSONObject createBaseParams() {
        return create();
    }

    public static JSONObject getCommonParams() {
        return create();
    }
}
