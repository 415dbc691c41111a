/*
 * Lazily creates one shared holder for the cached local ad JSON and the version number that remote
 * JSON must meet or exceed.
 */
package ad.config;

public final class AdConfigHolder {

    public String cachedJson = null;
    public int version = 1;

    public static AdConfigHolder instance;

    public static AdConfigHolder getInstance() {
        if (instance == null) {
            synchronized (AdConfigHolder.class) {
                if (instance == null) {
                    instance = new AdConfigHolder();
                }
            }
        }
        return instance;
    }
}
