/*
 * One named bridge action, which the bridge looks up by name and calls with the adapter and the
 * raw value.
 */
package net.vallara.feast.js.actions.game;

import net.vallara.feast.js.bridge.game.GameJsAdapter;

public interface GameJsAction {
    void invoke(GameJsAdapter owner, String action, String value);
}
