/*
 * Decodes the status_error drawable into the static ControlImages.image, which stays null until
 * init runs.
 */
package app.ui.controls;

import com.zalvadex.thermonator.R;

import android.content.Context;
import android.graphics.BitmapFactory;

public abstract class ControlsInit {

	public static void init(final Context context) {
		// The same status icon that ErrorFieldRow shows for an error.
		ControlImages.image = BitmapFactory.decodeResource(context.getResources(), R.drawable.status_error);
	}

}
