/*
 * Minimal WebViewState holding the cpid, feast bean, ad placements and source type, plus a jump
 * flag; each accessor reads or writes one field directly.
 */
package net.vallara.feast.model.news;

import java.util.HashMap;

import net.vallara.feast.model.ads.AdType;
import net.vallara.feast.model.request.FeastListResponse;
import net.vallara.feast.model.web.WebViewState;

public class SimpleWebState implements WebViewState {

    /**
     * Read by NewsWebViewClient on each intercepted link; false by default, so links load in place
     * until it is enabled.
     */
    private boolean jumpEnabled;

    private int cpid;
    private FeastListResponse.DataBean.FeastBean feastBean;
    private HashMap<AdType, String> placements;
    private int sourceType;

    public void setJumpEnabled(boolean jumpEnabled){
        this.jumpEnabled = jumpEnabled;
    }

    public boolean isJumpEnabled() {
        return jumpEnabled;
    }


    @Override
    public int getCpid() {
        return cpid;
    }

    @Override
    public FeastListResponse.DataBean.FeastBean getFeastBean() {
        return feastBean;
    }

    @Override
    public HashMap<AdType, String> getPlacements() {
        return placements;
    }
    @Override
    public int getSourceType() {
        return sourceType;
    }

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
        // Stored by reference, not copied, so the caller's later edits show through getPlacements.
        this.placements = placements;
    }

    @Override
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
