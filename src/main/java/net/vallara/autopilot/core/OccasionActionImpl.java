package net.vallara.autopilot.core;

import android.os.Parcel;
import android.os.Parcelable;

import app.autopilot.ActionOccasion;

/** An action an occasion offers: its type, value and key, and the trigger it came by. */
public class OccasionActionImpl implements ActionOccasion, Parcelable {
    private final int occasionType;
    private final double value;
    private final String actionKey;
    private final String triggerKey;

    public OccasionActionImpl(int occasionType, double value, String actionKey, String triggerKey) {
        this.occasionType = occasionType;
        this.value = value;
        this.actionKey = actionKey;
        this.triggerKey = triggerKey;
    }

    @Override
    public int getOccasionType() {
        return occasionType;
    }

    @Override
    public double getValue() {
        return value;
    }

    @Override
    public String getActionKey() {
        return actionKey;
    }

    public String getTriggerKey() {
        return triggerKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(occasionType);
        dest.writeDouble(value);
        dest.writeString(actionKey);
        dest.writeString(triggerKey);
    }

    public static final Creator<OccasionActionImpl> CREATOR = new Creator<OccasionActionImpl>() {
        @Override
        public OccasionActionImpl createFromParcel(Parcel in) {
            return new OccasionActionImpl(in.readInt(), in.readDouble(), in.readString(), in.readString());
        }

        @Override
        public OccasionActionImpl[] newArray(int size) {
            return new OccasionActionImpl[size];
        }
    };
}
