package com.ad.adcaffe.Model;

import java.util.List;

/** The creative of an AdCaffe ad (Ad.ad): texts, image and icon URLs, landing page and deeplink. */
public class AdMaterial {
    public String ctaurl;
    public String deeplink;
    public String description;
    public String appname;
    public String title;
    public String content;
    public String ctaname;
    public List<String> urls;
    public List<String> iconurls;
}
