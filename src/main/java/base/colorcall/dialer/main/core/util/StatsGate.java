package base.colorcall.dialer.main.core.util;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Sets a screen's toolbar up as its action bar with a back button.
 */
public class StatsGate {

    /**
     * The toolbar becomes the activity's action bar, with the given icon as its navigation
     * (up) button. A tap on it reaches the activity's onOptionsItemSelected as android.R.id.home.
     */
    public static void applyToolbar(AppCompatActivity activity, Toolbar toolbar, int navIconRes) {
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationIcon(navIconRes);
    }
}
