/*
 * Holds one id, which the constructor sets to an empty string rather than null.
 */
package com.ad.adcaffe.Model;

public class FaceBookAppExt {
    public String id;

    public FaceBookAppExt(){
        id = "";
    }
}
