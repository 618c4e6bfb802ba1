/*
 * Turns a JSON asset of permission rules into RuleItem objects. The first getRules call loads
 * permission/rules_config and, when RuleSourceConfig names an extra asset, appends that asset's
 * rule_items; it then keeps the result in a static cache. Every call builds a new list of new
 * RuleItem objects from the cached rule_items.
 */
package app.permission.rules;

import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import app.lib.permission.RuleSourceConfig;

import framework.core.config.reader.ConfigFileLoader;
import ad.report.ConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RuleLoader {
    /**
     * Null until the first getRules call, and this class never reloads it afterwards, so only that
     * first call reads the assets.
     */
    public static Map<String, ?> cachedRules;

    public static List<RuleItem> getRules() {
        List<RuleItem> result = new ArrayList<>();

        if (cachedRules == null) {
            Map<String, Object> baseRules = ConfigFileLoader.loadJson(HSApplication.getContext().getAssets(), "permission/rules_config");
            // The HashMap copy is shallow, so the rule_items list fetched below is the same object
            // that baseRules holds, and addAll also grows that list.
            Map<String, Object> mergedRules = new HashMap<String, Object>(baseRules);
            String rulesFile = RuleSourceConfig.getExtraRulesFile();
            // append the rule items of the extra rules file, if there is one, to the base rule items
            if (!TextUtils.isEmpty(rulesFile)) {
                Map<String, Object> testConfig = ConfigFileLoader.loadJson(HSApplication.getContext().getAssets(), rulesFile);
                List<Object> testRuleItems = (List<Object>) testConfig.get("rule_items");
                List<Object> ruleItems = (List<Object>) mergedRules.get("rule_items");
                ruleItems.addAll(testRuleItems);
            }
            cachedRules = mergedRules;
        }

        // A missing or empty rule_items entry yields an empty list rather than null.
        List<Map<String, ?>> itemsConfig = ConfigUtil.getList(cachedRules, "rule_items");
        if (itemsConfig != null && itemsConfig.size() > 0) {
            for (Map<String, ?> ruleConfig : itemsConfig) {
                RuleItem item = new RuleItem(ruleConfig);
                result.add(item);
            }
        }

        return result;
    }
}
