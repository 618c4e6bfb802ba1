/*
 * Subclasses FileProvider without changes, giving it its own class name.
 */
package net.vallara.ads.install;

import android.support.v4.content.FileProvider;

public class InstallApkFileProvider extends FileProvider {
}
