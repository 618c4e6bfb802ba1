/*
 * Holds one id, which the constructor sets to an empty string rather than null.
 */
package com.ad.adcaffe.Model;

public class FaceBookUserExt{
    public String id;
    public FaceBookUserExt(){
        id = "";
    }
}
