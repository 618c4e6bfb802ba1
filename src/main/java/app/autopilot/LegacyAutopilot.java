package app.autopilot;

@Deprecated
public class LegacyAutopilot {
    @Deprecated
    public static void refresh() {
        AutopilotSdk.getInstance().getEventLogger().flush();
    }
}
