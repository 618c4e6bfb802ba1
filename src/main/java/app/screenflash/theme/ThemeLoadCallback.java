/*
 * Callback the ThemeManager loaders use to report an error message or whether a page arrived.
 */
package app.screenflash.theme;

public interface ThemeLoadCallback {
    void onError(String error);
    void onResult(boolean  loadSuccess);
}
