/*
 * An image view that can load a drawable resource or a content URI as it is built, optionally tint
 * the resource, and draw a stroked rectangle border over the image. It remembers the resource id
 * given at construction and an integer code, both -1 until set. setValue and setIconRes change the
 * image only when given an Integer, and they do not update the remembered resource id.
 */
package app.ui.controls;

import app.axis.InputUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.text.ThemeColors;

import com.zalvadex.thermonator.views.ViewUtils;

public class IconView extends ImageView implements InputUtils.ValueSink {
    private Paint borderPaint;
    private Rect borderRect;
    private int code;
    private int resourceId;

    public IconView(Context context) {
        this(context, null, -1, null, false, false);
    }

    /**
     * The border width is the shared small spacing, and the colour is the one given.
     */
    public IconView(Context context, int borderColor) {
        this(context, null, -1, null, false, false);
        setBorder(ViewUtils.spacingSmall, borderColor);
    }

    public IconView(ViewGroup parentGroup, int resId) {
        this(parentGroup.getContext(), parentGroup, resId, null, false, false);
    }

    public IconView(ViewGroup parentGroup, int resId, boolean tintEnabled, boolean defaultTint) {
        this(parentGroup.getContext(), parentGroup, resId, null, tintEnabled, defaultTint);
    }

    public IconView(ViewGroup parentGroup, Uri uri) {
        this(parentGroup.getContext(), parentGroup, -1, uri, false, false);
    }

    /**
     * Any exception while attaching or loading is caught, so the view may end up attached but
     * without an image.
     */
    public IconView(Context context, ViewGroup parentGroup, int resId, Uri uri, boolean tintEnabled, boolean defaultTint) {
        super(context);
        resourceId = -1;
        code = -1;

        try {
            setAdjustViewBounds(true);
            if (parentGroup != null) {
                parentGroup.addView(this);
            }

            // Only positive ids are loaded, so the -1 passed by the URI and context constructors
            // skips this block. Tint failures are caught separately, so the image stays loaded.
            if (resId > 0) {
                resourceId = resId;
                setImageResource(resId);
                if (tintEnabled) {
                    try {
                        if (defaultTint) {
                            ViewUtils.applyDefaultTint(getDrawable());
                        } else {
                            ViewUtils.tintDrawable(getDrawable(), ThemeColors.pickColor(true));
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }

            // The URI is applied after any resource, so if both are given the URI image is the one
            // shown.
            if (uri != null) {
                setImageURI(uri);
            }

        } catch (Throwable ignored) {
            return;
        }
    }

    public int getCode() {
        return code;
    }

    public int getResourceID() {
        return resourceId;
    }

    public void setCode(int value) {
        code = value;
    }

    @Override
    public void setValue(Object value, boolean isEnabled) {
        if (value instanceof Integer) {
            setImageResource((Integer) value);
        }
    }

    public void setIconRes(int resId, boolean isEnabled) {
        // The int is boxed to an Integer, so it passes the type check in setValue.
        setValue(resId, isEnabled);
    }

    public void setBorder(int width, int color) {
        // A width of zero or less removes the border, and draw checks borderRect to decide whether
        // to paint one.
        if (width <= 0) {
            borderPaint = null;
            borderRect = null;
            return;
        }

        borderPaint = new Paint();
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderRect = new Rect();
    }

    /**
     * A negative value leaves that dimension unchanged. The view must already have layout params,
     * for example from being added to a parent.
     */
    public void setFixedSize(int width, int height) {
        if (width >= 0) {
            getLayoutParams().width = width;
        }
        if (height >= 0) {
            getLayoutParams().height = height;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The border is painted after the image so it lies on top. Its rectangle is resized to the
        // canvas on every draw, so it follows size changes.
        if (borderRect != null) {
            borderRect.right = canvas.getWidth();
            borderRect.bottom = canvas.getHeight();
            canvas.drawRect(borderRect, borderPaint);
        }
    }
}
