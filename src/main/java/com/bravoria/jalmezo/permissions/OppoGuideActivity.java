package com.bravoria.jalmezo.permissions;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * A guide card shown over a system permission page: the steps to take there, and a button that
 * closes the card.
 */
public abstract class OppoGuideActivity extends Activity {

    /** The string of the steps. */
    protected abstract int getGuideText();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acb_phone_oppo_guide);
        ((TextView) findViewById(R.id.acb_phone_oppo_guide_text)).setText(getGuideText());
        findViewById(R.id.acb_phone_oppo_guide_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
