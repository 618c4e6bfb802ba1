/*
 * Holds a contact's display name, photo URI and id in serializable form, plus a bitmap kept only
 * in memory.
 */
package com.calbefen.task;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ContactDetails implements Serializable{
    private static final long serialVersionUID = -5281108815620766665L;

    private String displayName;
    private String photoUri;
    private String contactId;
    /**
     * Transient, so the bitmap is not serialized and must be set again through setIcon after
     * deserialization.
     */
    private transient Bitmap icon;

    public ContactDetails(String displayName, String photoUri, String contactId) {
        this.displayName = displayName;
        this.photoUri = photoUri;
        this.contactId = contactId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Returns the bitmap given to setIcon, or null before any call or after deserialization.
     */
    public Bitmap getPhotoForApp() {
        return icon;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setIcon(Bitmap icon){
        this.icon = icon;
    }

    @Override
    public String toString() {

        // Returns fixed text, so the name, URI and id never appear when the object is turned into
        // a string.
        return "Not support ! Flurry will event leaks this";
    }
}
