package com.ad.adcaffe.Model;

/** The publisher of the app in a bid request (App.publisher). */
public class Publisher {
}
