/*
 * One named news bridge action, called with the news adapter, the action name and a name string.
 */
package net.vallara.feast.js.actions.news;

import net.vallara.feast.js.bridge.news.NewsJsAdapter;

public interface NewsJsAction {
    void invoke(NewsJsAdapter owner, String action, String name);
}
