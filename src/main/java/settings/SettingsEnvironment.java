/*
 * Subclasses override currentTimeMillis to fix the clock; the bridge test returns 1000.
 */
package settings;

/**
 * Where the settings are read: it gives the time that default settings expire from.
 */
public class SettingsEnvironment {
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
