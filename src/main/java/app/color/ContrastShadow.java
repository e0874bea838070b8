/*
 * Tints a color to suggest elevation. The Context constructor reads an enabled flag, three theme
 * colors and the display density. withShadowIfEnabled applies the tint only when the feature is
 * enabled and the opaque form of the color equals the reference color. applyShadow turns elevation
 * into a blend fraction, blends the opaque color toward the base color, may add a faint overlay,
 * then restores the input's alpha.
 */
package app.color;

import resources.ResourceLookup;
import res.ThemeAttrs;
import themes.ThemeColors;

import android.content.Context;
import android.graphics.Color;
import androidx.core.graphics.ColorUtils;

public class ContrastShadow {

    // Alpha of the overlay color (about 2% of 255)
    private static final int BLEND_AMOUNT = (int) Math.round( 255 * 0.02 );
   
    private final boolean enabled;
    private final int baseColor;
    private final int overlayColor;
    private final int refColor;
    private final float density;

    public ContrastShadow(Context context) {
        this(
            ResourceLookup.getBoolean(context, ThemeAttrs.contrastEnabled, false),
            ThemeColors.getThemeColor(context, ThemeAttrs.contrastBaseColor, 0),
            ThemeColors.getThemeColor(context, ThemeAttrs.contrastOverlayColor, 0),
            ThemeColors.getThemeColor(context, ThemeAttrs.contrastRefColor, 0),
            context.getResources().getDisplayMetrics().density
        );
    }

    public ContrastShadow(
        boolean enabled,
        int baseColor,
        int overlayColor,
        int refColor,
        float density
    ) {
        this.enabled = enabled;
        this.baseColor = baseColor;
        this.overlayColor = overlayColor;
        this.refColor = refColor;
        this.density = density;
    }

    /**
     * The input's alpha is forced to 0xFF before comparing, so only an opaque refColor can ever
     * match.
     */
    private boolean colorMatches(int color) {
        return ColorUtils.setAlphaComponent(color, 0xFF) == refColor;
    }

    public float getElevationAlpha(float elevation) {
        // Elevation is divided by density to get dp. For example, density 2 and elevation 2 give 1
        // dp, so ln 2 × 4.5 + 2 ≈ 5.12, which returns 0.0512. Zero or negative input returns 0.
        if (density <= 0 || elevation <= 0) return 0f;
        // 2% plus a logarithmic term of the elevation in dp, capped at 1
        return Math.min(((float) Math.log1p(elevation / density) * 4.5f + 2f) / 100f, 1);
    }
    
    public int applyShadow(int color, float elevation) {
        float alpha = getElevationAlpha(elevation);
        int actualAlpha = Color.alpha(color);
        int result = ThemeColors.blendColors(ColorUtils.setAlphaComponent(color, 255), baseColor, alpha);
        // This is skipped when alpha is 0, so a color with no elevation gets no overlay. An
        // overlayColor of 0 turns the overlay off.
        if (alpha > 0 && overlayColor != 0) {
            // overlay blend
            result = ThemeColors.compositeColors(result, ColorUtils.setAlphaComponent(overlayColor, BLEND_AMOUNT));
        }
        // restore alpha
        return ColorUtils.setAlphaComponent(result, actualAlpha);
    }
   
    /** Applies the shadow only when enabled and the opaque color equals the reference color. */
    public int withShadowIfEnabled(int color, float elevation) {
        if (!enabled) return color;
        if (!colorMatches(color)) return color;
        return applyShadow(color, elevation);
    }

    public boolean isEnabled() { return enabled; }
}
