/*
 * Holds an empty id and a FaceBookUserExt, both set non-null when constructed.
 */
package com.ad.adcaffe.Model;

public class UserExt{
    public String id;
    public FaceBookUserExt audienceNetwork;

    public UserExt(){
        id = "";
        audienceNetwork = new FaceBookUserExt();
    }
}
