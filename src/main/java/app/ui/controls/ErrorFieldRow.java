/*
 * A full-width status strip with a thin accent divider on top and a row holding a status icon, a
 * centred bold message and, on demand, an OK button. setError swaps the icon and message colour
 * only when the error state actually flips, and then enables the OK button only while there is no
 * error. makeCompact restyles the strip as a card with start-aligned text and no divider, after
 * which setError keeps the message in the primary colour.
 */
package app.ui.controls;

import app.axis.InputUtils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.text.ThemeColors;

import com.zalvadex.thermonator.views.ViewUtils;

public class ErrorFieldRow extends LinearLayout implements InputUtils.ErrorDisplay {
    private final IconView statusIcon;
    private final ContainerView messageLabel;
    private final View divider;
    private ClickableRow okButton;

    private boolean hasError = false;
    private boolean compact = false;

    /**
     * When a parent is given, the strip adds itself and fixes its height; otherwise setParent can
     * attach it later.
     */
    public ErrorFieldRow(Context context, ViewGroup parentGroup) {
        super(context);
        setBackgroundColor(863467383);
        setOrientation(1);

        divider = new View(getContext());
        addView(divider, new LayoutParams(-1, ViewUtils.tinySpacing));
        divider.setBackgroundColor(ThemeColors.accentColor);

        LinearLayout rowLayout = ViewUtils.addHorizontalLayout(this, false);
        rowLayout.setGravity(Gravity.CENTER);
        rowLayout.setLayoutParams(ViewUtils.matchParentParams());

        // The icon starts in its success form, which matches hasError starting as false.
        statusIcon = new IconView(rowLayout, iconResFor(true, false, false));
        ViewUtils.setHorizontalMargins(statusIcon, ViewUtils.marginMedium, 0);

        messageLabel = ViewUtils.addBoldLabel(rowLayout, "", true);
        messageLabel.setGravity(Gravity.CENTER);
        ViewUtils.setLayoutWeight(messageLabel, 1f);

        if (parentGroup != null) {
            setParent(parentGroup);
        }
    }

    /**
     * Checks the flags in the order success, error, warning and returns the first match, or null
     * when none is set. setError passes (!error, error, false), so it always gets a non-null id.
     */
    public static Integer iconResFor(boolean success, boolean error, boolean warning) {
        if (success) {
            return 2131165401;
        }

        if (error) {
            return 2131165405;
        }

        if (warning) {
            return 2131165400;
        }

        return null;
    }

    @Override
    public void setError(boolean error, String text) {
        // Only a change of state touches the icon, colour and button, so repeated calls with the
        // same flag just update the text.
        if (error != hasError) {
            hasError = error;
            statusIcon.setImageResource(iconResFor(!error, error, false));
            messageLabel.setTextColor(compact || !error ? ThemeColors.primaryTextColor : ThemeColors.accentColor);

            if (okButton != null) {
                okButton.setEnabled(!error);
            }
        }

        messageLabel.setText(text);
    }

    public ClickableRow getOrCreateOkButton(OnClickListener clickListener, String label) {
        if (okButton == null) {
            // Built once in the message's own row, so it sits after the label. Later calls ignore
            // the listener and label and return the same button.
            okButton = new ClickableRow((ViewGroup) messageLabel.getParent(), clickListener, label);
            ViewUtils.setLayoutWeight(okButton, 0);
            int margin = ViewUtils.marginMedium;
            ViewUtils.setMargins(okButton, 0, margin, margin, margin);
            ViewUtils.setSizeDp(okButton, -1, ViewUtils.iconSize);
            okButton.setGravity(Gravity.CENTER);
        }

        return okButton;
    }

    public String getErrorInfo() {
        return messageLabel.getTextStr();
    }

    @Override
    public boolean getIsError() {
        return hasError;
    }

    public void makeCompact() {
        compact = true;
        divider.setVisibility(View.GONE);
        ViewUtils.setHorizontalMargins(statusIcon, 0, 0);
        messageLabel.setGravity(Gravity.START);
        messageLabel.setTextColor(-16777216);
        ViewUtils.setPaddingOrKeep(messageLabel, ViewUtils.marginMedium, -1, -1, -1);
        ViewUtils.styleDefaultCard(this);
        ViewUtils.setPaddingOrKeep(this, ViewUtils.marginMedium, -1, -1, -1);

        setLayoutParams(ViewUtils.matchWidthParams());
    }

    public void setOkButtonEnabled(boolean enabled) {
        if (okButton != null) {
            okButton.setEnabled(enabled);
        }
    }

    public void setParent(ViewGroup parentGroup) {
        // The height is one and a half icon sizes plus two tiny spacings; for example, an icon
        // size of 48 and spacing of 4 give 72 + 8 = 80 pixels.
        parentGroup.addView(this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (ViewUtils.iconSize * 1.5 + ViewUtils.tinySpacing * 2)));
        setGravity(Gravity.CENTER);
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE :  GONE);
    }

}
