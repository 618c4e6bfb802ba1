/*
 * Reports the h5 page-loaded event to the remote logger chosen by the adapter's cpid, with
 * network-status parameters built from the stored context.
 */
package net.vallara.feast.js.actions.game;

import android.content.Context;

import net.vallara.feast.config.RemoteLoggerContent;
import net.vallara.feast.js.bridge.game.GameJsAdapter;
import net.vallara.feast.utils.ParamMapUtils;
import net.vallara.feast.utils.RemoteLoggerUtils;

public class PageLoadedAction implements GameJsAction {
    private final Context context;
    public PageLoadedAction (Context context){
        this.context = context;
    }
    @Override
    public void invoke(final GameJsAdapter owner, final String action, final String value) {
        // action and value are ignored, and the second argument is passed as null.
        RemoteLoggerUtils.getInstanceFromCPID(owner.getAdapter().getCpid()).remoteLog(RemoteLoggerContent.feast_page_loaded, null, ParamMapUtils.getParamsWithNetworkStatus(context));
    }
}
