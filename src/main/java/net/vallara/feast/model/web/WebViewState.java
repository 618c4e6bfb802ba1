package net.vallara.feast.model.web;

import java.util.HashMap;

import net.vallara.feast.model.ads.AdType;
import net.vallara.feast.model.request.FeastListResponse;

public interface WebViewState {

    void setSourceType(int sourceType);

    int getSourceType();

    void setCpid(int cpid);

    int getCpid();

    void setPlacements(HashMap<AdType, String> placements);

    HashMap<AdType, String> getPlacements();

    FeastListResponse.DataBean.FeastBean getFeastBean();

    void setFeastBean(FeastListResponse.DataBean.FeastBean feastBean);
}
