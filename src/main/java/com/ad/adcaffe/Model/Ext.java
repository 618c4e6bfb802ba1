package com.ad.adcaffe.Model;

/** The extension of a bid request (AdRequest.ext); ExtCN is the one sent. */
public class Ext {
}
