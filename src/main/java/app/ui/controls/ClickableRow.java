/*
 * A centred, padded button that runs a supplied click listener, starts a stored activity intent,
 * or opens a web address. It keeps its outline, text colour and background tint in step with its
 * enabled state. Because setBackground is routed through applyBackground, any background set that
 * way gets a rounded outline layer beneath it, and setEnabled later recolours that outline and the
 * remembered base drawable. Selector mode adds a down-triangle to the label through the overridden
 * setText. The integer code lives in the view's tag through ViewTags rather than in a field.
 */
package app.ui.controls;

import app.axis.InputUtils;

import app.strings.LanguageStrings;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.text.AlertDialogHelper;
import app.text.Navigator;
import app.text.ThemeColors;
import app.text.ViewTags;

import com.zalvadex.thermonator.util.XActivity;
import com.zalvadex.thermonator.views.ViewUtils;

public class ClickableRow extends Button implements InputUtils.Enableable, View.OnClickListener {
    private Intent launchIntent;

    private GradientDrawable strokeDrawable;

    private Drawable baseBackground;

    private String launchUrl;

    private boolean trianglePopup;

    private boolean selector;

    private final boolean tintEnabled;

    public ClickableRow(ViewGroup parentGroup, OnClickListener clickListener, int colorResource) {
        this(parentGroup.getContext(), parentGroup, clickListener, null, colorResource, true);
    }

    /**
     * Passing -1 as the colour resource means the button gets no styled background drawable.
     */
    public ClickableRow(ViewGroup parentGroup, OnClickListener clickListener) {
        this(parentGroup, clickListener, -1);
    }

    public ClickableRow(ViewGroup parentGroup, OnClickListener clickListener, String labelText) {
        this(parentGroup.getContext(), parentGroup, clickListener, labelText, -1, true);
    }

    public ClickableRow(ViewGroup parentGroup, OnClickListener clickListener, int colorResource, boolean tintEnabled) {
        this(parentGroup.getContext(), parentGroup, clickListener, null, colorResource, tintEnabled);
    }

    public ClickableRow(Context context, ViewGroup parentGroup, OnClickListener clickListener, String labelText, int colorResource, boolean tintEnabled) {
        super(context);
        launchUrl = null;
        trianglePopup = false;
        selector = false;
        this.tintEnabled = tintEnabled;

        if (clickListener != null) {
            setOnClickListener(clickListener);
        }
        if (parentGroup != null) {
            parentGroup.addView(this);
        }
        if (labelText != null) {
            setText(labelText.trim());
        }

        // A colour resource of 0 or -1 means no drawable, but since setBackground is overridden,
        // even the null case installs the outline stroke on its own.
        setBackground((colorResource == 0 || colorResource == -1) ? null : ViewUtils.getStyledDrawable(parentGroup, colorResource, true, tintEnabled));

        setIncludeFontPadding(false);

        int horizontalPadding = ViewUtils.marginMedium;

        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        ViewUtils.setBold(this, true);
        setTextColor(ThemeColors.pickColor(true));
        setGravity(Gravity.CENTER);
        ViewUtils.setSquareSize(this, false);
    }

    /**
     * Builds the drawable actually shown. With the outline on, it uses a rounded rectangle filled
     * with the background colour and stroked in the accent colour when enabled or the foreground
     * colour when not. With the outline off, the stroke is dropped. The stroke object is reused
     * across calls so setEnabled can restyle it later.
     */
    public void applyBackground(Drawable drawable, boolean outlineEnabled) {
        if (!outlineEnabled) {
            strokeDrawable = null;
        } else {
            if (strokeDrawable == null) {
                strokeDrawable = new GradientDrawable();
            }

            strokeDrawable.setShape(GradientDrawable.RECTANGLE);
            strokeDrawable.setCornerRadius(ViewUtils.iconSize / 2f);
            strokeDrawable.setColor(ThemeColors.backgroundColor);
            strokeDrawable.setStroke((int) ViewUtils.strokeWidth, isEnabled() ? ThemeColors.accentColor : ThemeColors.foregroundColor);
        }

        // Only the caller's drawable is kept, not the layered result, so setEnabled tints just
        // that drawable.
        baseBackground = drawable;

        Drawable result = drawable;

        // The outline sits below the given background when both are present
        if (drawable == null) {
            result = strokeDrawable;
        } else if (strokeDrawable != null) {
            Drawable[] layers = new Drawable[]{strokeDrawable, drawable};
            result = new LayerDrawable(layers);
        }

        // super is called directly because this class's own setBackground would re-enter
        // applyBackground.
        super.setBackground(result);
    }

    /**
     * Fixes the button to an icon-sized square and adds small margins derived from tinySpacing,
     * half of it on two of the sides.
     */
    public void applyDefaultSize() {
        int verticalMargin = ViewUtils.tinySpacing;
        ViewUtils.setMargins(this, verticalMargin, verticalMargin / 2, 0, verticalMargin / 2);
        ViewUtils.setSizeDp(this, ViewUtils.iconSize, ViewUtils.iconSize);
    }

    public int getCode() {
        return ViewTags.getTagInt(this);
    }

    /**
     * Only runs when setLaunchActivity or setLaunchBrowser has made this view its own listener,
     * and a stored intent takes priority over a URL. With a debugger attached, the address is
     * shown fully selected in an editable field. The address later opened is launchUrl itself, not
     * the field's text.
     */
    @Override
    public void onClick(View view) {
        if (launchIntent != null) {
            XActivity.startIntentSafely(getContext(), launchIntent);
        } else if (launchUrl != null) {
            if (!Navigator.isDebuggerAttached()) {
                Navigator.openUrl(getContext(), launchUrl);
            } else {
                // Show the URL in a dialog first; the first button opens it
                EditText editText = new EditText(getContext());
                editText.setText(launchUrl);
                AlertDialogHelper.showCustomDialog(getContext(), "Debug URL", editText, LanguageStrings.goLabel, LanguageStrings.closeLabel, (dialog, which, flags) -> onDebugDialogResult(dialog, which, flags), -1);
                editText.requestFocusFromTouch();
                editText.setSelection(0, launchUrl.length());
            }
        }
    }

    private void onDebugDialogResult(Context context, int which, int flags) {
        // Any other button index does nothing here.
        if (which == 0) {
            Navigator.openUrl(getContext(), launchUrl);
        }
    }

    @Override
    public void setBackground(Drawable drawable) {
        applyBackground(drawable, true);
    }

    /**
     * Stored in the view tag, the same place getCode reads from.
     */
    public void setCode(int value) {
        ViewTags.setTagInt(this, value);
    }

    /**
     * The outline stroke is always recoloured with the picked colour. The base drawable is tinted
     * only when tinting was allowed at construction. An enabled selector uses the primary text
     * colour instead of the picked colour.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        int color = ThemeColors.pickColor(enabled);

        if (!enabled) {
            setTextColor(color);
        } else {
            setTextColor(selector ? ThemeColors.primaryTextColor : color);
        }

        if (strokeDrawable != null) {
            strokeDrawable.setStroke((int) ViewUtils.strokeWidth, color);
        }

        if (baseBackground != null && tintEnabled) {
            ViewUtils.tintDrawable(baseBackground, color);
        }
    }

    /**
     * Turning selector mode on adds the triangle and drops bold. Re-running setEnabled with the
     * current state reapplies the text colour for the new mode.
     */
    public void setIsSelector(boolean value) {
        selector = value;
        setTrianglePopup(value);
        ViewUtils.setBold(this, !value);
        setEnabled(isEnabled());
    }

    public void setLaunchActivity(Intent intent) {
        launchIntent = intent;
        setOnClickListener(this);
    }

    public void setLaunchBrowser(String url) {
        // The check is case-insensitive and also admits https. Null or any other address leaves
        // the click behaviour unchanged and replaces the label with an exclamation mark.
        if (url == null || !url.toLowerCase().startsWith("http")) {
            System.out.println("Error XButton.setURL: " + url);
            setText("!");
        } else {
            launchUrl = url;
            setOnClickListener(this);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType bufferType) {
        // Every setText call passes through here, including the one from setTrianglePopup. For
        // example, the label Mode becomes Mode ▾, with the triangle coloured by an accent span
        // only while enabled.
        if (trianglePopup) {
            if (isEnabled()) {
                SpannableStringBuilder builder = new SpannableStringBuilder(text + " ");
                SpannableString symbol = new SpannableString("▾");
                symbol.setSpan(new ForegroundColorSpan(ThemeColors.accentColor), 0, 1, 0);
                builder.append(symbol);
                text = builder;
            } else {
                text = text + " ▾";
            }
        }

        super.setText(text, bufferType);
    }

    public void setTrianglePopup(boolean value) {
        trianglePopup = value;
        // Setting the current text again makes the new triangle setting show at once.
        setText(getText());
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
