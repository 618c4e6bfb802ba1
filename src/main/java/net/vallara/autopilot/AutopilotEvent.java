package net.vallara.autopilot;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

import app.autopilot.AutopilotSdk;

import net.vallara.autopilot.core.OccasionActionImpl;

/**
 * An event the autopilot logs: a named event, a value, an ad click or a performed occasion
 * action; it travels to the autopilot provider as a Parcelable.
 */
public class AutopilotEvent implements Parcelable {

    public enum AdType {
        BannerAds, InterstitialAds, NativeAds
    }

    private final String type;
    private final String name;
    private final double value;
    private final String detail;
    private final long time;

    public AutopilotEvent(String type, String name, double value, String detail) {
        this(type, name, value, detail, System.currentTimeMillis());
    }

    private AutopilotEvent(String type, String name, double value, String detail, long time) {
        this.type = type;
        this.name = name;
        this.value = value;
        this.detail = detail;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }

    /** Logs a click on an ad of that type and vendor through the SDK's event logger. */
    public static void logAdClick(AdType adType, String vendor) {
        AutopilotSdk.getInstance().getEventLogger().log(new AutopilotEvent("ad_click", adType.name(), 1, vendor));
    }

    public static Builder newOccasionEventBuilder(OccasionActionImpl action) {
        return new Builder(action);
    }

    public static class Builder {
        private final OccasionActionImpl action;

        Builder(OccasionActionImpl action) {
            this.action = action;
        }

        /** Builds the event. */
        public AutopilotEvent build() {
            return new AutopilotEvent("occasion_action", action.getActionKey(), action.getValue(), action.getTriggerKey());
        }
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.addProperty("name", name);
        json.addProperty("value", value);
        json.addProperty("detail", detail);
        json.addProperty("time", time);
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(name);
        dest.writeDouble(value);
        dest.writeString(detail);
        dest.writeLong(time);
    }

    public static final Creator<AutopilotEvent> CREATOR = new Creator<AutopilotEvent>() {
        @Override
        public AutopilotEvent createFromParcel(Parcel in) {
            return new AutopilotEvent(in.readString(), in.readString(), in.readDouble(), in.readString(), in.readLong());
        }

        @Override
        public AutopilotEvent[] newArray(int size) {
            return new AutopilotEvent[size];
        }
    };
}
