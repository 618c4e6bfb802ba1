package app.permission.rules;

import framework.core.config.reader.ConfigReader;

import java.util.List;
import java.util.Map;

/**
 * One permission rule read from a config map. Missing numeric keys default to 0, intent_id
 * defaults to -1 and type defaults to "undefined".
 */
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
        rom = ConfigReader.getInt(map, 0, "rom");

        int app = ConfigReader.getInt(map, 0, "app");

        title = ConfigReader.getString(map, "title");

        type = ConfigReader.optString(map, "undefined", "type");

        priority = ConfigReader.getInt(map, 0, "priority");

        intentId = ConfigReader.getInt(map, -1, "intent_id");

        actionIds = (List<Integer>) ConfigReader.getList(map, "action_id");

    }
}
