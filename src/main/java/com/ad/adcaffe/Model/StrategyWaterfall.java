package com.ad.adcaffe.Model;

import java.util.List;

/** One entry of a strategy's waterfall (a JSON array in StrategyBean.waterfall): its vendor ids. */
public class StrategyWaterfall {
    private List<String> vendor_ids;

    public List<String> getVendorIds() {
        return vendor_ids;
    }
}
