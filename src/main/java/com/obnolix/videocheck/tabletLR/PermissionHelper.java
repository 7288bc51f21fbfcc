/*
 * Forwards the permission check, request and rationale queries to the given MainActivity's own
 * methods without adding any logic, so results and callbacks come from the activity itself.
 */
package com.obnolix.videocheck.tabletLR;

/** Thin wrappers around the activity permission calls. */
public final class PermissionHelper {

	public static int checkPermission(MainActivity activity, String permission) {
		return activity.checkSelfPermission(permission);
	}

	public static void requestPermissions(MainActivity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}

	public static boolean shouldShowRationale(MainActivity activity, String permission) {
		return activity.shouldShowRequestPermissionRationale(permission);
	}
}
