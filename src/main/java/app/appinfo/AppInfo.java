/*
 * Wraps one installed package for display and selection: it derives a readable name once at
 * construction and loads the icon from the package manager on demand, holding it only weakly so
 * memory pressure can drop it and the next getIcon call reloads it.
 */
package app.appinfo;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import java.lang.ref.WeakReference;

public class AppInfo {
    public String name;
    public ApplicationInfo aInfo;

    public char first = 0;

    public boolean selected = false;

    public String packageName;

    public String launchActivityName;

    public WeakReference<Drawable> iconRef;

    public AppInfo(PackageInfo inf, boolean selected) {
        this.aInfo = inf.applicationInfo;
        this.packageName = this.aInfo.packageName;
        this.selected = selected;
        // The name falls back in order: the resolved label when a label resource exists, else the
        // non-empty name field, else the package name; for example, labelRes 0 with a null name
        // yields the package name.
        if (this.aInfo.labelRes != 0) {
            this.name = String.valueOf(this.aInfo.loadLabel(HSApplication.getContext().getPackageManager()));
        } else if (!TextUtils.isEmpty(this.aInfo.name)) {
            this.name = this.aInfo.name;
        } else {
            this.name = this.aInfo.packageName;
        }
    }

    public Drawable getIcon() {
        Drawable drawable = null;

        if (iconRef != null) {
            drawable = iconRef.get();
        }

        // Reloads only when the weak reference is unset or has been cleared; on a failed load
        // iconRef is left as it was and null is returned.
        if (drawable == null && aInfo != null) {
            try {
                drawable = aInfo.loadIcon(HSApplication.getContext().getPackageManager());
                iconRef = new WeakReference<>(drawable);
            } catch (Resources.NotFoundException e) {
                // the icon may no longer exist; ignore
            } catch (IllegalArgumentException e) {
            }
        }

        return drawable;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setLaunchActivityName(String launchActivityName) {
        this.launchActivityName = launchActivityName;
    }

    @Override
    public String toString() {
        return "AppInfo ["
                + "aInfo=" + aInfo
                + ", name=" + name
                + ", first=" + first
                + ", packageName=" + packageName
                + ", launchActivityName=" + launchActivityName
                + ", isSelected=" + selected
                + "]";
    }

}
