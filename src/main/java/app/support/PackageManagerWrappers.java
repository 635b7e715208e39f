package app.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * A context's PackageManager, asked with the flags first.
 */
public final class PackageManagerWrappers {
    private final PackageManager packageManager;

    private PackageManagerWrappers(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    public static PackageManagerWrappers packageManager(Context context) {
        return new PackageManagerWrappers(context.getPackageManager());
    }

    public ApplicationInfo getApplicationInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getApplicationInfo(packageName, flags);
    }
}
