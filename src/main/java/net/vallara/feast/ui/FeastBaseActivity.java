/*
 * Base activity that forwards create, start, stop and destroy to the lifecycle listener held by
 * HSFeast, when one exists. It also tracks whether the activity is leaving by back. The flag is
 * cleared on each onStart, set by an unrepeated back key or by setBackPressed, and passed to the
 * listener's onStop.
 */
package net.vallara.feast.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import net.vallara.feast.call.HSFeast;

public class FeastBaseActivity extends Activity {
    private boolean isBackPressed = false;
    /**
     * The listener is read once when the activity object is built, so one registered on HSFeast
     * later is not seen by this instance.
     */
    public HSFeast.IActivityLifeListener mIActivityLifeListener = HSFeast.getInstance().getiActivityLifeListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mIActivityLifeListener != null) {
            mIActivityLifeListener.onCreate(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIActivityLifeListener != null) {
            mIActivityLifeListener.onDestroy(this);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // A new back press sets the flag. A subclass that clears it must consume the key
            // rather than call super.
            isBackPressed = true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing here stops a back press from an earlier visible period from being reported at
        // the next onStop.
        isBackPressed = false;
        if (mIActivityLifeListener != null) {
            mIActivityLifeListener.onStart(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mIActivityLifeListener != null) {
            mIActivityLifeListener.onStop(this, isBackPressed);
        }
    }

    public void setBackPressed(boolean backPressed) {
        isBackPressed = backPressed;
    }
}
