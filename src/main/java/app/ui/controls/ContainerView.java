/*
 * Non-interactive TextView used as a numeric field whose value is the displayed text: DoubleFormat
 * parses it on read and formats it on write. Its code is kept in the view tag through ViewTags,
 * not in the code field. Every constructor chains to the first one, which turns off clicking and
 * focus, and then adds text, gravity or bold styling.
 */
package app.ui.controls;

import app.axis.InputUtils;
import app.text.ViewTags;
import app.util.DoubleFormat;
import com.zalvadex.thermonator.views.ViewUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

public class ContainerView extends TextView implements InputUtils.NumericField {

	public ContainerView(final Context context) {
		super(context);

		setClickable(false);
		setFocusable(false);
	}

	public ContainerView(final Context context, final int alignment) {
		this(context);

		setGravity(alignment);
	}

	public ContainerView(final Context context, final int alignment, final String text) {
		this(context);

		setText(text);
		setGravity(alignment);
	}

	public ContainerView(final Context context, final int alignment, final String text, final boolean bold) {
		this(context);

		setText(text);
		setGravity(alignment);

		if (bold)
			ViewUtils.makeBold(this);
	}

	public ContainerView(final Context context, final String text) {
		this(context);

		setText(text);
	}

	public ContainerView(final Context context, final String text, final boolean bold) {
		this(context);

		setText(text);

		if (bold)
			ViewUtils.makeBold(this);
	}

	private boolean enabled = true;

	private int code = 0;
	private int spanValue = 0;
	private int precision = 0;

	@Override
	public double readValue(boolean getStoredValue) {
		return getDouble();
	}

	@Override
	public int getCode() {
		return ViewTags.getTagInt(this);
	}

	@Override
	public double getDouble() {
		return DoubleFormat.parseDouble(getTextStr(), true);
	}

	@Override
	public String getTextStr() {
		return super.getText().toString();
	}

	@Override
	public boolean isVisible() {
		return getVisibility() == VISIBLE;
	}

	public void setCode(final int value) {
		ViewTags.setTagInt(this, value);
	}

	@Override
	public void setDouble(double newValue) {
		setText(DoubleFormat.toText(newValue));
	}

	public void setFontObject(final Object value) {
	}

	@Override
	public void setValue(Object icon, boolean onLeft) {
		if (icon == null)
			setCompoundDrawables(null, null, null, null);

		else if (icon instanceof Integer) {
			final Drawable drawable = ViewUtils.getIconDrawable(this, (Integer) icon);

			setCompoundDrawables(onLeft ? drawable : null, null, onLeft ? null : drawable, null);
		}
	}

	@Override
	public void setTextStr(final String text) {
		super.setText(text);
	}

	@Override
	public void setVisible(final boolean value) {
		setVisibility(value ? VISIBLE : GONE);
	}

	@Override
	public void setVisibleParent(final boolean value) {
		final ViewParent parent = getParent();

		// Only a parent that is a View can be hidden; any other parent makes the call do nothing.
		if (parent == null || !(parent instanceof View))
			return;

		((View) parent).setVisibility(value ? VISIBLE : GONE);
	}

}
