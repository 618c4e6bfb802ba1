package app.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import ad.report.AppContext;
import ad.report.Logger;
import ads.core.AdManager;

import net.vallara.client.ClientProvider;

public class ClientManager {

    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        // Settings can return null here; it is mapped to "" so callers never get null.
        String android_id = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (android_id == null) {
            android_id = "";
        }
        return android_id;
    }

    public boolean isMacAuthority() {
        boolean macAuthority = ClientProvider.getMacAuthority();
        Logger.debug("ClientManager", "getMacAuthority: " + macAuthority);
        return macAuthority;
    }

    public void setMacAuthority(boolean macAuthority) {
        ClientProvider.setMacAuthority(macAuthority);
    }

    /**
     * first read ClientId from ClientProvider, if ClientId is empty, then read ClientId from the identifier of AdManager.
     * At last, ClientId is finally saved to ClientProvider.
     */
    public String getClientId() {
        // The value stored in ClientProvider wins. Only when it is null or empty is the AdManager
        // identifier read and written back, so later calls read the stored value. If the
        // identifier is also empty, that empty value is stored and the fallback runs again next
        // time.
        String clientId = ClientProvider.getClientId();
        if (TextUtils.isEmpty(clientId)) {
            clientId = AdManager.getInstance().identifier.getPrimaryId();
            //read from the identifier and write to ClientProvider.
            ClientProvider.setClientId(clientId);
        }
        return clientId;
    }

    public String getDeviceType() {
        // Only the screen size bits of screenLayout are kept. LARGE and XLARGE give "Tab"; SMALL,
        // NORMAL and UNDEFINED give "Phone".
        int screenSize = AppContext.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "Tab" : "Phone";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getDeviceId3() {
        String deviceId3 = "";
        // Any Throwable, such as a missing permission or a null manager, leaves the result as "".
        // A null device id is also returned as "".
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            deviceId3 = tm.getDeviceId();
        } catch (Throwable ignore) {
        }
        return deviceId3 == null ? "" : deviceId3;
    }

    /**
     * first read ClientToken from ClientProvider, if ClientToken is empty, then read ClientToken from the identifier of AdManager.
     * At last, ClientToken is finally saved to ClientProvider.
     */
    public String getClientToken() {
        // Same read, fallback and write-back order as getClientId.
        String clientToken = ClientProvider.getClientToken();
        if (TextUtils.isEmpty(clientToken)) {
            clientToken = AdManager.getInstance().identifier.getToken();
            ClientProvider.setClientToken(clientToken);
        }
        return clientToken;
    }

    /**
     * Same read, fallback and write-back order as getClientId.
     */
    public String getClientUuid() {
        String clientUuid = ClientProvider.getClientUuid();
        if (TextUtils.isEmpty(clientUuid)) {
            clientUuid = AdManager.getInstance().identifier.getSecondaryId();
            ClientProvider.setClientUuid(clientUuid);
        }
        return clientUuid;
    }

    /**
     * HolderClass ensure that instance will be initialized when getInstance is called the first time.
     */
    private ClientManager() {

    }

    private static final class InstanceHolder {
        /**
         * Class initialization runs once and is serialized by the JVM, so no locking is needed.
         */
        private static final ClientManager INSTANCE = new ClientManager();

        public static ClientManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static ClientManager getInstance() {
        return InstanceHolder.getInstance();
    }
}
