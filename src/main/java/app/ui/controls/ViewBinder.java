/*
 * Ties a clickable label to a collapsible panel and an optional extra panel: a click toggles both,
 * and the label's left drawable shows the state. The initial state is read from FavoriteList by
 * code, and each change for a positive code is written back through FavoriteList.setFavorite.
 */
package app.ui.controls;

import app.favorites.FavoriteList;
import com.zalvadex.thermonator.R;
import com.zalvadex.thermonator.views.ViewUtils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

public class ViewBinder implements View.OnClickListener {

	private int code = -1;

	private TextView toggleLabel;

	private View panel;
	private View extraPanel;

	public ViewBinder(final int code, final TextView toggleLabel, final View panel, final View extraPanel) {
		bind(code, toggleLabel, panel, extraPanel);
	}

	private void bind(final int code, final TextView clueLabel, final View panel, final View extraPanel) {
		this.code = code;
		this.toggleLabel = clueLabel;
		this.panel = panel;
		this.extraPanel = extraPanel;

		if (clueLabel != null)
			clueLabel.setOnClickListener(this);

		final boolean show = FavoriteList.isAbsent(code);

		// The icon is set here because setExpanded returns early when the panel already matches,
		// which would leave the label without its drawable.
		updateIcon(show);

		setExpanded(show);
	}

	private void updateIcon(final boolean expanded) {
		final int resId = expanded ? R.drawable.button_background_top_unexpanded : R.drawable.button_background_top_expanded;
		final Drawable drawable = ViewUtils.getButtonBackground(toggleLabel, resId, true);

		toggleLabel.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	public void setExpanded(final boolean expanded) {
		// Visibility is the only state kept: an INVISIBLE panel counts as collapsed, so expanding
		// it still goes ahead.
		if ((panel.getVisibility() == View.VISIBLE) == expanded)
			return;

		updateIcon(expanded);

		panel.setVisibility(expanded ? View.VISIBLE : View.GONE);

		if (extraPanel != null)
			extraPanel.setVisibility(expanded ? View.VISIBLE : View.GONE);

		// only positive codes have a stored state
		if (code > 0)
			FavoriteList.setFavorite(panel.getContext(), code, expanded);
	}

	@Override
	public void onClick(final View view) {
		// Clicks from any other view are ignored, and the new state is the opposite of the panel's
		// current visibility.
		if (view == toggleLabel)
			setExpanded(!(panel.getVisibility() == View.VISIBLE));
	}

}
