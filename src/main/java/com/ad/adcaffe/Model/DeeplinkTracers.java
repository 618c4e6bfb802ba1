package com.ad.adcaffe.Model;

import java.util.ArrayList;

/** Tracker URLs fired when an ad's deeplink opens (success) or cannot open (fail). */
public class DeeplinkTracers {
    public ArrayList<String> success;
    public ArrayList<String> fail;
}
