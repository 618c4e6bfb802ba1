/*
 * Holds an integer offset that callers read through getOffset, plus a source-only annotation type.
 */
package com.jalmezo.lock.lockscreen.chargingscreen.tipview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ToolTip {

    private int offset;

    public int getOffset() {
        return offset;
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface AnimatorType {
    }
}
