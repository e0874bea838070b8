/*
 * A checkbox that can set its label, apply the shared default text size and add itself to a parent
 * as it is built. It also carries an integer code that callers can use to tell boxes apart. Hiding
 * it uses GONE, so a hidden box takes no layout space.
 */
package app.ui.controls;

import app.axis.InputUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zalvadex.thermonator.views.ViewUtils;

public class CheckView extends CheckBox implements InputUtils.Visible {
    private int code;

    public CheckView(ViewGroup parentGroup, String labelText, boolean useDefaultSize) {
        this(parentGroup.getContext(), parentGroup, labelText, useDefaultSize);
    }

    public CheckView(Context context, boolean useDefaultSize) {
        this(context, null, null, useDefaultSize);
    }

    /**
     * A null label or parent is allowed and only skips that step, and the code starts at zero
     * until setCode is called.
     */
    public CheckView(Context context, ViewGroup parentGroup, String labelText, boolean useDefaultSize) {
        super(context);
        code = 0;
        if (labelText != null) {
            setText(labelText);
        }
        if (useDefaultSize) {
            ViewUtils.setDefaultTextSize(this);
        }
        if (parentGroup != null) {
            parentGroup.addView(this);
        }
    }

    public boolean isTicked() {
        return isChecked();
    }

    public int getCode() {
        return code;
    }

    public void setCode(int value) {
        code = value;
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
