/*
 * Abstract manager contract for device identifier properties: getStore gives read access, and
 * createEditor returns an Editor whose setters chain and whose apply commits the staged values.
 */
package autopilot.userprops;

import sdk.autopilot.core.engine.component.BaseManager;
import sdk.autopilot.core.engine.component.module.tracking.userprops.UserPropertySource;

import java.util.Set;

public abstract class UserPropertyManager extends BaseManager {

    public abstract UserPropertySource getStore();

    public abstract Editor createEditor();

    public interface Editor {

        Editor setAndroidId(String value);

        Editor setOtherImeis(Set<String> imeis);

        Editor setMacAddress(String value);

        Editor setPrimaryImei(String value);

        void apply();

    }

}
