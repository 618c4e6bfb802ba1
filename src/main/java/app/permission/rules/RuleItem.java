/*
 * Holds one permission rule read from a config map. The constructor delegates to parse, which
 * reads rom, title, type, priority, intent_id and action_id through ConfigUtil, giving each call a
 * fallback value along with its key.
 */
package app.permission.rules;

import ad.report.ConfigUtil;

import java.util.List;
import java.util.Map;

public class RuleItem {

    public int rom;
    public String title;
    public String type;
    public int priority;
    public List<Integer> actionIds;
    public int intentId = -1;

    public RuleItem(Map<String, ?> map) {
        parse(map);
    }

    public final void parse(Map<String, ?> map) {
        rom = ConfigUtil.getInt(map, 0, "rom");

        int app = ConfigUtil.getInt(map, 0, "app");

        title = ConfigUtil.getString(map, null, "title");

        type = ConfigUtil.optString(map, "undefined", "type");

        priority = ConfigUtil.getInt(map, 0, "priority");

        intentId = ConfigUtil.getInt(map, -1, "intent_id");

        actionIds = ConfigUtil.getList(map, "action_id");

    }
}
