package com.ad.adcaffe.Model;

import java.util.List;

/** The bid response of the AdCaffe server: its id and one ResponseImp per requested imp. */
public class AdResponse {
    private String id;
    private List<ResponseImp> imp;

    public String getId() {
        return id;
    }

    public List<ResponseImp> getImp() {
        return imp;
    }
}
