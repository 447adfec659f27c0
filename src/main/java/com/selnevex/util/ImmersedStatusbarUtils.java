/*
 * Adds the translucent-status window flag so the activity's content can draw beneath the status
 * bar.
 */
package com.selnevex.util;

import android.app.Activity;
import android.view.WindowManager;

public class ImmersedStatusbarUtils {

	public static void initAfterSetContentView(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}
}
