/*
 * Holds a contact's display name, photo URI and id as a serializable value, plus an icon bitmap
 * kept only in memory.
 */
package com.bravoria.call.task;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ContactDetails implements Serializable {
    private static final long serialVersionUID = -5281108815620766665L;

    private String displayName;
    private String photoUri;
    private String contactId;
    /**
     * Transient, so it is dropped on serialization and is null after deserializing until setIcon
     * runs again.
     */
    private transient Bitmap icon;

    public Bitmap getPhotoForApp() {
        return icon;
    }

    public void setIcon(Bitmap iconForApp) {
        this.icon = iconForApp;
    }

    public ContactDetails(String displayName, String photoUri, String contactId) {
        this.displayName = displayName;
        this.photoUri = photoUri;
        this.contactId = contactId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    @Override
    public String toString() {
        // Returns fixed text, so string conversion never exposes the contact's fields.
        return "Not support ! Flurry will event leaks this";
    }
}
