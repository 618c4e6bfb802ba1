package ad.activity;

import ad.report.AppContext;

/**
 * The activities whose lifecycle an ad follows (a native ad resumes and is destroyed with them):
 * the app's own activities.
 */
public class ActivityWhitelist {
    private static final ActivityWhitelist INSTANCE = new ActivityWhitelist();

    public static ActivityWhitelist getInstance() {
        return INSTANCE;
    }

    public boolean contains(String activityClassName) {
        return activityClassName != null && AppContext.getContext() != null
                && activityClassName.startsWith(AppContext.getContext().getPackageName());
    }
}
