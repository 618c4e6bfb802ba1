/*
 * Enumerates five dismissal kinds: home, close button, back, ad click, other.
 */
package com.tormerio.chargingreport;

public enum DismissType {
    HOME,
    CLOSE_BTN,
    BACK,
    AD_CLICK,
    OTHER
}
