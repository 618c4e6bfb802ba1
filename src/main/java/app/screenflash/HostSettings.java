package app.screenflash;

/**
 * The host's own settings of the screen flash (CallUiHost.getSettings); the default host has none.
 */
public interface HostSettings {
}
