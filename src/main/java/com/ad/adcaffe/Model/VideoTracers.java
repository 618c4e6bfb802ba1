package com.ad.adcaffe.Model;

import java.util.ArrayList;

/** Tracker URLs of a video creative: fired when it is closed and when its reward is earned. */
public class VideoTracers {
    public ArrayList<String> close;
    public ArrayList<String> reward;
}
