/*
 * Holds static palette values for the chart and UI and refreshes them from the current theme. The
 * static block sets fixed hues in ChartColors once, when the class loads. applyTheme resets the
 * gray family, inverts it when the theme's primary text is light, lets ChartColors.applyRoles
 * derive role colors, then reads window and text colors from theme attributes and picks one of two
 * fixed sets for the remaining fields. It skips all work when the resolved accent color equals the
 * value stored by the previous call.
 */
package app.text;

import app.axis.ChartColors;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

public abstract class ThemeColors {
    public static int primaryTextColor = -16777216;
    public static int secondaryTextColor = -16777216;
    public static int backgroundColor = -16777216;
    public static int surfaceColor = -16777216;
    public static int accentColor = -16777216;
    /**
     * Starts at -1 so the first applyTheme call does the work; later calls compare the resolved
     * accent color with it.
     */
    private static int lastThemeAttr = -1;
    public static int foregroundColor = -16777216;
    public static int lightColorC = -1118482;
    public static int lightColorA = -279547;
    public static int lightColorB = -279547;
    public static int lightColorD = -1118482;
    /**
     * Shared by every resolveColorAttr call and overwritten on each.
     */
    private static final TypedValue typedValue = new TypedValue();

    static {
        ChartColors.purpleColor = -6618981;
        ChartColors.redColor = -1555915;
        ChartColors.blueColor = -12417805;
        ChartColors.greenColor = -13326253;
        ChartColors.cyanColor = -7086874;
        ChartColors.lavenderColor = -2311425;
        ChartColors.pinkColor = -18992;
        ChartColors.paleYellowColor = -7002;
        ChartColors.paleGreenColor = -4269922;
        ChartColors.darkGreenColor = -16737536;
        ChartColors.mediumGrayColor = -6579301;
        ChartColors.amberColor = lightColorA;
    }

    public static int pickColor(boolean z) {
        // true gives the accent color, false the foreground color.
        return z ? accentColor : foregroundColor;
    }

    public static int resolveColorAttr(Context context, int i5) {
        // A negative attribute id, or an attribute that resolves without a resource id, yields 0.
        if (i5 >= 0) {
            Resources.Theme theme = context.getTheme();
            TypedValue typedValue = ThemeColors.typedValue;
            theme.resolveAttribute(i5, typedValue, true);
            if (typedValue.resourceId > 0) {
                return ContextCompat.getColor(context, typedValue.resourceId);
            }
        }
        return 0;
    }

    public static int invertColor(int i5) {
        // Each RGB channel is mirrored and alpha is dropped, since Color.rgb makes an opaque
        // color; a red channel of 200 becomes 55.
        return Color.rgb(255 - Color.red(i5), 255 - Color.green(i5), 255 - Color.blue(i5));
    }

    public static void applyTheme(Context context) {
        // The attribute is resolved once for the check and again for the stored value.
        if (lastThemeAttr == resolveColorAttr(context, 2130903040)) {
            return;
        }
        lastThemeAttr = resolveColorAttr(context, 2130903040);
        ChartColors.inkColor = -16777216;
        ChartColors.grayColor = -5592406;
        ChartColors.lightGrayColor = -3355444;
        ChartColors.silverColor = -4473925;
        ChartColors.paleGrayColor = -3355444;
        ChartColors.nearWhiteColor = -263173;
        ChartColors.creamColor = -4916;
        ChartColors.softGrayColor = -2236963;
        // The base palette suits dark text on a light background; with light text each color is
        // inverted, so ink black becomes white.
        if (!hasDarkText(context)) {
            ChartColors.inkColor = invertColor((Integer)ChartColors.inkColor);
            ChartColors.grayColor = invertColor((Integer)ChartColors.grayColor);
            ChartColors.lightGrayColor = invertColor((Integer)ChartColors.lightGrayColor);
            ChartColors.silverColor = invertColor((Integer)ChartColors.silverColor);
            ChartColors.paleGrayColor = invertColor((Integer)ChartColors.paleGrayColor);
            ChartColors.nearWhiteColor = invertColor((Integer)ChartColors.nearWhiteColor);
            ChartColors.creamColor = invertColor((Integer)ChartColors.creamColor);
            ChartColors.softGrayColor = invertColor((Integer)ChartColors.softGrayColor);
        }
        // The chart roles follow the hues just set, for either theme.
        ChartColors.applyRoles();
        // backgroundColor and surfaceColor both read windowBackground, so they end up equal.
        backgroundColor = resolveColorAttr(context, android.R.attr.windowBackground);
        primaryTextColor = resolveColorAttr(context, android.R.attr.textColorPrimary);
        surfaceColor = resolveColorAttr(context, android.R.attr.windowBackground);
        secondaryTextColor = resolveColorAttr(context, android.R.attr.textColorSecondary);
        accentColor = resolveColorAttr(context, 2130903040);
            // Dark text gets one fixed set, with lightColorB copying lightColorA; light text gets
            // another.
            if (hasDarkText(context)) {
                foregroundColor = -4013374;
                lightColorB = lightColorA;
                lightColorC = -1118482;
                lightColorD = -16777216;
            } else {
                foregroundColor = -11250604;
                lightColorB = -10331844;
                lightColorC = -16777216;
                lightColorD = -5592406;
            }
    }

    public static boolean hasDarkText(Context context) {
        int primaryThemeColor = resolveColorAttr(context, android.R.attr.textColorPrimary);
        // A primary text color with average channel below 127 is dark text, as on a light theme;
        // for example 0x000000 averages 0.
        return 127 > ((Color.red(primaryThemeColor) + Color.green(primaryThemeColor)) + Color.blue(primaryThemeColor)) / 3;
    }
}
