package app.ui.controls;

import android.graphics.Bitmap;

/**
 * Bitmaps the chart draws itself. ControlsInit.init loads them once at start-up.
 */
public abstract class ControlImages {

	/** Error icon drawn at a process the solver flags. */
	public static Bitmap image;

}
