package app.autopilot.error;

import app.autopilot.core.component.BaseSession;
import app.autopilot.core.component.audience.AudienceSession;
import app.autopilot.core.service.RemoteConfigClient;

/**
 * The account's config update service: a change the config depends on (its code says which:
 * properties edited, customer user id set, scheduled refresh...) asks the server for the config
 * again.
 */
public class ErrorNotifier extends BaseSession {

    @Override
    public boolean initialize() {
        return true;
    }

    public void notifyError(int code) {
        AudienceSession audience = getComponent(AudienceSession.class);
        if (audience != null) {
            RemoteConfigClient.fetch(context, getAccountIdFactory(), audience.getAudienceInfo(), code);
        }
    }
}
