/*
 * Mutable per-page state implementing WebViewState. It holds the cpid, feast bean, ad placements
 * by type and source type, plus progress, scale, pause, jump, close, preload and cache flags. Each
 * member reads or writes a single field, with no synchronization or validation.
 */
package net.vallara.feast.model.feast;

import java.util.HashMap;

import net.vallara.feast.config.NotificationPayload;
import net.vallara.feast.model.ads.AdType;
import net.vallara.feast.model.request.FeastListResponse;
import net.vallara.feast.model.web.WebViewState;

import org.json.JSONObject;

public class FeastWebState implements WebViewState {

    private String title;
    private String subtitle;
    private String url;
    private boolean paused;
    private boolean jumpEnabled;

    /**
     * Stays 0.0 until setProgressPercent is called; no range is enforced.
     */
    private double progressPercent = 0.0;
    /**
     * No method in this class changes scale, so getScale returns 1.
     */
    private double scale = 1;

    private int cpid;
    private FeastListResponse.DataBean.FeastBean feastBean;

    private HashMap<AdType, String> placements;
    private long startTime;
    private boolean finished;
    private int sourceType;
    private boolean closed;
    private boolean preloadEnabled;
    private boolean cacheEnabled;

    @Override
    public void setCpid(int cpid) {
        this.cpid = cpid;
    }

    @Override
    public void setFeastBean(FeastListResponse.DataBean.FeastBean feastBean) {
        this.feastBean = feastBean;
    }

    @Override
    public void setPlacements(HashMap<AdType, String> placements) {
        this.placements = placements;
    }


    @Override
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public double getProgressPercent() {
        return progressPercent;
    }

    public void setProgressPercent(double progressPercent) {
        this.progressPercent = progressPercent;
    }

    public double getScale() {
        return scale;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isJumpEnabled() {
        return jumpEnabled;
    }

    public long getElapsedMillis() {
        // Computed from the wall clock on each call, so it grows between calls and can jump if the
        // system clock changes.
        return System.currentTimeMillis() - startTime;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public HashMap<AdType, String> getPlacements() {
        return placements;
    }

    @Override
    public int getCpid() {
        return cpid;
    }

    @Override
    public FeastListResponse.DataBean.FeastBean getFeastBean() {
        return feastBean;
    }


    public void onIndexChanged(int index) {
    }

    public void applyConfig(NotificationPayload payload) {
    }

    public String getPlacement(AdType adType) {
        // Throws NullPointerException if setPlacements was never called; returns null for a type
        // with no entry, e.g. NATIVE when only INTERSTITIAL was put.
        return placements.get(adType);
    }

    @Override
    public int getSourceType() {
        return sourceType;
    }

    public void onJsonLoaded(JSONObject json) {

    }

    public void setJumpEnabled(boolean jumpEnabled) {
        this.jumpEnabled = jumpEnabled;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setPreloadEnabled(boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }
}
