/*
 * A single-line number field that remembers the last value set from code, as a double and as text.
 * It compares typed text against that stored text to decide whether to highlight itself. configure
 * turns on the highlight modes, installs a numeric keyboard unless app data asks for a text
 * keyboard, and registers the field as its own TextWatcher, so onTextChanged only runs after
 * configure. Text and focus changes go to an optional EditListener, with text changes reported
 * only when the text really differs from the last seen text.
 */
package app.ui.controls;

import app.axis.InputUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.text.Navigator;
import app.text.ThemeColors;
import app.text.ViewTags;

import app.util.DoubleFormat;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.views.ViewUtils;

public class NumericEditText extends EditText implements InputUtils.NumericField, TextWatcher {
    private double numericValue;
    private String textValue;
    private boolean highlighted;
    private boolean highlightOnChange;
    private boolean focusHighlight;
    private boolean textKeyboard;
    private EditListener editListener;
    private String lastText;

    public NumericEditText(Context context) {
        super(context);
        // NaN and null mean no value has been set from code yet.
        numericValue = Double.NaN;
        textValue = null;
        highlighted = false;
        highlightOnChange = false;
        focusHighlight = false;
        textKeyboard = false;
        editListener = null;
        lastText = "";

        setBackgroundColor(0);
        // Returning true from the handler marks every long press as handled, so the field's usual
        // long-press handling does not run.
        setOnLongClickListener(NumericEditText::consumeLongClick);

        setMinimumHeight((int) ViewUtils.iconSize);
    }

    // Highlights the field while its text differs from the stored value or while it has focus
    private void updateHighlight() {
        // This does nothing unless a highlight mode is on. For example, with stored text 12 and
        // typed text 12.5 under highlightOnChange, the text turns bold in the enabled pick colour,
        // and typing 12 again restores the primary colour.
        if (highlightOnChange || focusHighlight) {
            // A field never set from code compares against the empty string, so any typed text
            // counts as changed.
            String expected = textValue == null ? "" : textValue;
            String actual = getTextStr();
            boolean highlightOnChanged = highlightOnChange && isEnabled() && !expected.equals(actual);
            boolean focused = focusHighlight && isEnabled() && isFocused();

            if (!highlightOnChanged && !focused) {
                setTextColor(ThemeColors.primaryTextColor);
                ViewUtils.setBold(this, false);
                highlighted = false;
            } else {
                setTextColor(ThemeColors.pickColor(true));
                ViewUtils.makeBold(this);
                highlighted = true;
            }
        }
    }

    private static boolean consumeLongClick(View view) {
        return true;
    }

    @Override
    public double readValue(boolean allowEmptyAsZero) {
        // The cached double is passed as the default to InputUtils.parseOrDefault.
        return InputUtils.parseOrDefault(this, numericValue, allowEmptyAsZero);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public double getDouble() {
        // Parses the current text, not the cached value.
        return DoubleFormat.parseDouble(getTextStr(), true);
    }

    @Override
    public String getTextStr() {
        return super.getText().toString();
    }

    public void configure(OnEditorActionListener actionListener, EditListener editListener, boolean highlightOnChange, boolean focusHighlight) {
        // Null listeners leave any previously set ones in place.
        if (actionListener != null) {
            setOnEditorActionListener(actionListener);
        }
        if (editListener != null) {
            this.editListener = editListener;
        }

        this.highlightOnChange = highlightOnChange;
        this.focusHighlight = focusHighlight;

        setMinEms(5);
        setGravity(Gravity.CENTER);
        setSingleLine(true);

        // When app data reports inverted mode, the input type and key listener are left alone.
        // Otherwise only digits, signs, both decimal separators and exponent letters can be typed.
        textKeyboard = XApp.getData().isInverted();
        if (!textKeyboard) {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            setKeyListener(DigitsKeyListener.getInstance("+-0123456789.,Ee"));
        }

        setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Registering the field as its own watcher is what makes onTextChanged and its highlight
        // and listener calls run.
        addTextChangedListener(this);
        setSelectAllOnFocus(true);
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == 0;
    }

    public void configureSimple(OnEditorActionListener actionListener, boolean highlightOnChange) {
        configure(actionListener, null, highlightOnChange, false);
    }

    public void configureWithListener(EditListener editListener, boolean highlightOnChange) {
        configure(null, editListener, highlightOnChange, false);
    }

    @Override
    public int getCode() {
        return ViewTags.getTagInt(this);
    }

    public boolean isTextKeyboard() {
        return textKeyboard;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean notifyListenerTouch(MotionEvent motionEvent) {
        // With no listener, the touch counts as handled.
        if (editListener != null) {
            return editListener.onEditTouch(this, motionEvent);
        } else {
            return true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The card is drawn before super so the text is painted over it. Its last argument scales
        // with the height: a third of it, e.g. 12 for a 36-pixel field.
        ViewUtils.drawCard(canvas, ThemeColors.surfaceColor, isEnabled(), (float) getHeight() / 3);
        super.onDraw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean gainedFocus, int direction, Rect previouslyFocusedRect) {
        // The listener hears about every focus change. Highlighting and showing the keyboard
        // happen only when focus highlighting is on.
        super.onFocusChanged(gainedFocus, direction, previouslyFocusedRect);
        if (focusHighlight) {
            updateHighlight();

            if (gainedFocus) {
                Navigator.setKeyboardVisible(Navigator.findActivity(getContext()), true);
            }
        }

        if (editListener != null) {
            editListener.onEditStateChanged(this);
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The highlight is refreshed on every change, even when the text equals lastText.
        updateHighlight();

        String currentText = charSequence.toString();
        // Skips the listener when the new text matches the previously seen text, so setting the
        // same text twice reports only once.
        if (currentText.equals(lastText)) {
            return;
        }

        lastText = currentText;

        if (editListener != null) {
            editListener.onEditStateChanged(this);
        }
    }

    public void applyDouble(double value, boolean updateCache) {
        // With updateCache false, the field shows the value but highlighting still compares
        // against the old stored text. For example, showing 5 over a stored 3 under
        // highlightOnChange marks the field as changed.
        String text = DoubleFormat.toText(value);

        if (updateCache) {
            numericValue = value;
            textValue = text;
        }

        setText(text);
    }

    public void setEnabledWithColor(boolean enabled, boolean adjustTextColor) {
        // An unchanged state returns early. postInvalidate redraws the card, which is drawn
        // differently depending on the enabled state.
        if (isEnabled() == enabled) {
            return;
        }

        super.setEnabled(enabled);
        if (!enabled && adjustTextColor) {
            setTextColor(ThemeColors.primaryTextColor);
        }

        postInvalidate();
    }

    public void setCode(int code) {
        ViewTags.setTagInt(this, code);
    }

    @Override
    public void setDouble(double value) {
        applyDouble(value, true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        setEnabledWithColor(enabled, true);
    }

    public void setFontObject(Object fontObject) {
    }

    public void setMaxLength(int maxLength) {
        // Replaces any existing filters with a single length limit.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxLength);
        setFilters(filters);
    }

    @Override
    public void setTextStr(String text) {
        // Clears the cached number to NaN while keeping the text as the reference for change
        // highlighting.
        numericValue = Double.NaN;
        textValue = text;
        setText(text);
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVisibleParent(boolean visible) {
        // Shows or hides the direct parent, such as a row wrapping the field; a parent that is not
        // a View is ignored.
        ViewParent parent = getParent();
        if (parent != null && parent instanceof View) {
            ((View) parent).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setXEditTextListener(EditListener listener) {
        editListener = listener;
    }

    /**
     * onEditStateChanged fires on focus changes and on real text changes. onEditTouch is only
     * called through notifyListenerTouch, which returns its result.
     */
    public interface EditListener {
        void onEditStateChanged(NumericEditText field);

        boolean onEditTouch(NumericEditText field, MotionEvent event);
    }

    public NumericEditText(Context context, int gravity) {
        this(context);
        setGravity(gravity);
    }

    public NumericEditText(Context context, int gravity, int horizontalPadding) {
        this(context);
        setGravity(gravity);
        // A negative value keeps the default padding; otherwise the same value is applied on all
        // four sides.
        if (horizontalPadding >= 0) {
            setPadding(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding);
        }
    }

    public NumericEditText(Context context, EditListener listener) {
        this(context);
        setXEditTextListener(listener);
    }

    // Places the icon resource on the left or on the right of the text
    @Override
    public void setValue(Object value, boolean isEnabled) {
        // isEnabled picks the slot: true shows the icon on the left, false shows it on the right,
        // and the other slots are cleared.
        if (value instanceof Integer) {
            Drawable icon = ViewUtils.getIconDrawable(this, (Integer) value);
            setCompoundDrawables(isEnabled ? icon : null, null, isEnabled ? null : icon, null);
        }
    }
}
