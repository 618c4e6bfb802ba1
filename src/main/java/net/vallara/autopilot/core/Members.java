package net.vallara.autopilot.core;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import net.vallara.autopilot.ResourceValue;
import net.vallara.autopilot.core.resource.Resource;
import ad.report.Logger;
import net.vallara.autopilot.utils.ValueConverter;

/**
 * Member values for one topic variation, held in a Bundle so the whole object can be passed as a
 * Parcelable.
 */
public class Members implements Parcelable {
    private final Bundle values;
    private final String topicID;
    private final String variationName;

    public Members(final String topicID, final String variationName) {
        values = new Bundle();
        // Bundle values are unparcelled lazily, so Resource values can only be restored if their
        // class loader is set before the first read.
        values.setClassLoader(Resource.class.getClassLoader());

        this.topicID = topicID;
        this.variationName = variationName;
    }

    /**
     * Only logs. Callers still return their default value.
     */
    private void debugAssert(String memberName, String msg) {
        Logger.error(DebugTags.getTag(), "valueWithMemberName error occur, topicID:" + topicID + " variationName:" + variationName + " memberName:" + memberName + " msg:" + msg);
    }

    private void debugAssertMemberNotExist(String memberName) {
        debugAssert(memberName, "member does not exist");
    }

    public static final Parcelable.Creator<Members> CREATOR = new Parcelable.Creator<Members>() {

        @Override
        public Members createFromParcel(Parcel source) {
            return new Members(source);
        }

        @Override
        public Members[] newArray(int size) {
            return new Members[size];
        }
    };

    @SuppressLint("ParcelClassLoader")
    private Members(Parcel parcel) {
        // No loader is passed to readBundle; the loader is set on the next line, before any value
        // is read.
        values = parcel.readBundle();
        values.setClassLoader(Resource.class.getClassLoader());

        // The read order must match writeToParcel exactly: bundle, then topicID, then
        // variationName.
        topicID = parcel.readString();
        variationName = parcel.readString();
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Get boolean value of the specific member
     *
     * @param memberName   Name of the specific member
     * @param defaultValue Default value which will be returned
     *                     when the member does not exist
     * @return the member's value converted to boolean
     */
    public boolean getBoolean(String memberName, boolean defaultValue) {
        Object valueObj = values.get(memberName);
        // A missing key and a key stored with a null string both count as "does not exist".
        if (null == valueObj) {
            debugAssertMemberNotExist(memberName);
            return defaultValue;
        }
        return ValueConverter.toBoolean(valueObj);
    }

    /**
     * Get double value of the specific member
     *
     * @param memberName   Name of the specific member
     * @param defaultValue Default value which will be returned
     *                     when the member does not exist or cannot convert to double
     * @return the member's value converted to double
     */
    public double getDouble(String memberName, double defaultValue) {
        Object valueObj = values.get(memberName);

        if (null == valueObj) {
            debugAssertMemberNotExist(memberName);
            return defaultValue;
        }

        // A value that cannot be parsed as a number is logged and falls back to the default
        // instead of throwing.
        try {
            return ValueConverter.toDouble(valueObj);
        } catch (NumberFormatException e) {
            debugAssert(memberName, e.toString());
            return defaultValue;
        }
    }

    public ResourceValue getResource(String memberName, ResourceValue defaultValue) {
        final Object valueObj = values.get(memberName);

        if (null == valueObj) {
            debugAssertMemberNotExist(memberName);
            return defaultValue;
        }
        // A value of any other type is logged and gives the default.
        if (valueObj instanceof ResourceValue) {
            return (ResourceValue) valueObj;
        } else {
            debugAssert(memberName, "invalid value");
            return defaultValue;
        }
    }

    /**
     * Get string value of the specific member in String Format
     *
     * @param memberName   Name of the specific member
     * @param defaultValue Default value which will be returned
     *                     when the member does not exist
     * @return value of the specific member in String Format
     */
    public String getString(String memberName, String defaultValue) {
        Object valueObj = values.get(memberName);
        if (null == valueObj) {
            debugAssertMemberNotExist(memberName);
            return defaultValue;
        }
        return ValueConverter.toStringValue(valueObj);
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order.
        dest.writeBundle(values);
        dest.writeString(topicID);
        dest.writeString(variationName);
    }

    /**
     * Package-private, so only core code fills in values. Putting an existing name overwrites its
     * value.
     */
    void putBoolean(final String memberName, final boolean value) {
        values.putBoolean(memberName, value);
    }

    void putDouble(final String memberName, final double value) {
        values.putDouble(memberName, value);
    }

    void putResource(final String memberName, final Resource resource) {
        values.putParcelable(memberName, resource);
    }

    void putString(final String memberName, final String value) {
        values.putString(memberName, value);
    }

    /**
     * @return A string representation of the object.
     */
    @Override
    public String toString() {
        // Covers only the stored values, not topicID or variationName.
        return values.toString();
    }
}
