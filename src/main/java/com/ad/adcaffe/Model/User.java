/*
 * The request's user block, which gets an empty id and a fresh, non-null UserExt when constructed.
 */
package com.ad.adcaffe.Model;

public class User {
    public String id;
    public UserExt ext;

    public User() {
        id = "";
        ext = new UserExt();
    }
}
