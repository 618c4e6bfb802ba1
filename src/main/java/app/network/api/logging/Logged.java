package app.network.api.logging;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a ThemeService call whose traffic is logged. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Logged {
}
