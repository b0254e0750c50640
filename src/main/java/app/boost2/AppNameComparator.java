/*
 * Sorts AppInfo entries by app name, ignoring case, and does not keep the loader it is given.
 */
package app.boost2;

import com.daldalia.gamebooster.activity.gamebooster.InstalledAppsLoader;
import com.daldalia.gamebooster.db.AppInfo;

import java.util.Comparator;

public class AppNameComparator implements Comparator {

	public AppNameComparator(InstalledAppsLoader loader) {
	}

	@Override
	public int compare(Object first, Object second) {
		// Both arguments must be AppInfo objects whose names are not null, or the cast or the call
		// throws.
		return ((AppInfo) first).getAppName().compareToIgnoreCase(((AppInfo) second).getAppName());
	}
}
