/*
 * load builds the object named by adType from the JSON that AdConfigParser picks. It reads
 * group_count, then for each group groupN it reads a group_rate weight and level_count entries
 * levelN, each a "key,value" string split into an AdLevel. pickGroup turns the rates into running
 * totals and returns the levels of one group. Because the whole parse sits in one try block, a
 * failure partway keeps the groups added before it, so groups may hold fewer entries than
 * groupCount.
 */
package ad.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Parses remote/local JSON and selects an ad group by weighted random.
 */
public final class AdLevelConfig {

    /**
     * Count as declared in the JSON; it is set before any group is parsed, so it can exceed
     * groups.size().
     */
    public int groupCount;
    public ArrayList<AdGroup> groups = new ArrayList<>();

    /** Parses the groups configured under {@code adType}; returns an empty config when parsing fails. */
    public static AdLevelConfig load(String adType) {
        AdLevelConfig config = new AdLevelConfig();
        String json = AdConfigParser.getConfigJson();
        if (json == null || json.length() <= 0) {
            return config;
        }
        try {
            JSONObject adConfig = new JSONObject(json).getJSONObject(adType);
            // group_count is stored as a string; a missing or non-numeric value throws here and
            // returns a config with no groups.
            config.groupCount = Integer.parseInt(adConfig.optString("group_count"));
            for (int i = 0; i < config.groupCount; i++) {
                AdGroup group = new AdGroup();
                JSONObject groupJson = adConfig.getJSONObject("group" + (i + 1));
                group.rate = Integer.parseInt(groupJson.optString("group_rate"));
                "0".equals(groupJson.optString("bottom_fill"));
                int levelCount = Integer.parseInt(groupJson.optString("level_count"));
                for (int j = 0; j < levelCount; j++) {
                    AdLevel level = new AdLevel();
                    // "a,b" splits into parts a and b; a value without a comma throws at parts[1]
                    // and stops all further parsing.
                    String[] parts = groupJson.optString("level" + (j + 1)).split(",");
                    level.levelKey = parts[0];
                    level.levelValue = parts[1];
                    group.levels.add(level);
                }
                config.groups.add(group);
            }
        } catch (Exception ignored) {
        }
        return config;
    }

    /** Picks a group at random, weighted by each group's rate; returns its levels or null. */
    public final List<AdLevel> pickGroup() {
        // Only the groups that parsed are counted; groupCount may name more.
        int groupCount = groups.size();
        int totalWeight = 0;
        int index = 0;

        List<Integer> cumulativeRates = new ArrayList<>();
        while (index < groupCount) {
            totalWeight += groups.get(index).rate;
            cumulativeRates.add(totalWeight);
            index++;
        }

        // With no groups, or rates that sum to 0 or less, there is nothing to draw from, and
        // nextInt requires a positive bound, so null is returned.
        if (totalWeight <= 0) {
            return null;
        }
        // Worked example: rates 3 and 1 give running totals [3, 4]; rand 0 to 2 picks the first
        // group and rand 3 the second, a 3:1 split.
        int rand = new Random().nextInt(totalWeight);
        for (int i = 0; i < cumulativeRates.size(); i++) {
            if (rand < cumulativeRates.get(i)) {
                return groups.get(i).levels;
            }
        }
        return null;
    }

    public static final class AdGroup {
        public int rate;
        public ArrayList<AdLevel> levels = new ArrayList<>();
    }

    public static final class AdLevel {
        public String levelKey;
        public String levelValue;
    }
}
