/*
 * Outcomes a flashlight operation can report, FLASHLIGHT_OK meaning success.
 */
package com.tormerio.flashlight;

public enum ErrorInfo {
    FLASHLIGHT_OK,
    FLASHLIGHT_NOT_EXIST,
    FLASHLIGHT_USING,
    FLASHLIGHT_MARSHMALLOW_UNSUPPORTED
}
