/*
 * Reads the app's manifest meta-data on every call. It gives true only when
 * measurement_deactivated is true; missing meta-data, a missing key or an unknown package all give
 * false.
 */
package app.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Settings that the app provides in its manifest's meta-data.
 */
public final class ProviderSettings {
	public static final String DEACTIVATED = "measurement_deactivated";

	private final Context context;

	public ProviderSettings(Context context) {
		this.context = context;
	}

	public boolean isDisabled() {
		try {
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return metaData != null && metaData.getBoolean(DEACTIVATED);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
