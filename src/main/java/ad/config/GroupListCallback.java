/*
 * Declares a one-method callback that is handed a list of AdLevelConfig levels.
 */
package ad.config;

import java.util.List;

public interface GroupListCallback {
    void onGroupsReady(List<AdLevelConfig.AdLevel> levels);
}
