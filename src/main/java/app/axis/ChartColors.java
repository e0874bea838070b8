/*
 * Keeps the chart's colours as public static fields in two layers: hue fields that hold the boxed
 * ARGB values, and role fields that the drawing code reads. applyRoles copies hue references into
 * the roles. The static initializer makes the first call, and it runs again after the hues change.
 * A role therefore shows a hue only as it stood at the last applyRoles call. All fields are
 * shared, mutable static state, read by every chart layer.
 */
package app.axis;

/**
 * The chart palette: boxed ARGB colours, so they pass as the Object styles of Renderer.setPaint.
 * The first group holds the hues that app.text.ThemeColors sets (the grays are inverted on a
 * theme with light text); the roles below are picked from them by applyRoles, which ThemeColors
 * calls after each theme change so every role keeps telling things apart on either theme.
 */
public class ChartColors {

    // Hues that stay the same on every theme.
    public static Object purpleColor = -6618981;
    public static Object redColor = -1555915;
    public static Object blueColor = -12417805;
    public static Object greenColor = -13326253;
    public static Object cyanColor = -7086874;
    public static Object lavenderColor = -2311425;
    public static Object pinkColor = -18992;
    public static Object paleYellowColor = -7002;
    public static Object paleGreenColor = -4269922;
    public static Object darkGreenColor = -16737536;
    public static Object mediumGrayColor = -6579301;
    public static Object amberColor = -279547;

    // Grays for dark text on a light background; inverted for light text.
    public static Object inkColor = -16777216;
    public static Object grayColor = -5592406;
    public static Object lightGrayColor = -3355444;
    public static Object silverColor = -4473925;
    /**
     * Starts with the same value as lightGrayColor but is a separate field. haloColor follows this
     * field, while disabledColor and iconBorderColor follow lightGrayColor.
     */
    public static Object paleGrayColor = -3355444;
    public static Object nearWhiteColor = -263173;
    public static Object creamColor = -4916;
    public static Object softGrayColor = -2236963;

    // Chart grid, frame and labels (AxisGridLayer, GraphLayer, SketchView).
    public static Object minorGridColor;
    public static Object majorGridColor;
    public static Object strokeColor;
    public static Object textColor;
    public static Object frameColor;

    // Saturation dome of GraphLayer: fill and border.
    public static Object domeFillColor;
    public static Object domeLineColor;

    // Process lines by their heat (RoutePainter through CellLocator.computeAmbient): no value
    // (NaN), zero within the unit tolerance, heat in (positive), heat out (negative).
    public static Object noHeatColor;
    public static Object zeroHeatColor;
    public static Object heatInColor;
    public static Object heatOutColor;

    // Reference lines by stage type: 1 isobaric, 2 isochoric, 3 isothermal, 4 isentropic,
    // 5 isenthalpic, 6 and 7 polytropic, 11; disabledColor when their sub-unit is switched on.
    public static Object stateColor1;
    public static Object stateColor2;
    public static Object stateColor3;
    public static Object stateColor4;
    public static Object stateColor5;
    public static Object stateColor6And7;
    public static Object stateColor11;
    public static Object disabledColor;

    // Outline under the process lines and arrows, also the colour of a disabled process.
    public static Object haloColor;
    // Selected arrow fill and the outline and label of a selected state marker (ElementView),
    // read against ThemeColors.lightColorB.
    public static Object selectedColor;
    // Point markers of the debug drawing.
    public static Object debugColor;
    // Border of the cycle icons in the wizards.
    public static Object iconBorderColor;

    static {
        // Runs during class initialization after the hue initializers above it, so no reader ever
        // sees a role as null. A null role passed to Renderer.setPaint would paint transparent.
        applyRoles();
    }

    /**
     * Points every role at its hue; called again whenever the hues change.
     */
    public static void applyRoles() {
        // Copies references, not live links. If a hue field is later pointed at a new object, each
        // role keeps the old one until this method runs again. The order of the assignments does
        // not matter because every role reads only hue fields.
        minorGridColor = softGrayColor;
        majorGridColor = silverColor;
        strokeColor = grayColor;
        textColor = inkColor;
        frameColor = inkColor;
        domeFillColor = creamColor;
        domeLineColor = grayColor;
        noHeatColor = mediumGrayColor;
        zeroHeatColor = greenColor;
        heatInColor = redColor;
        heatOutColor = blueColor;
        stateColor1 = purpleColor;
        stateColor2 = cyanColor;
        stateColor3 = pinkColor;
        stateColor4 = paleGreenColor;
        stateColor5 = amberColor;
        stateColor6And7 = lavenderColor;
        stateColor11 = paleYellowColor;
        disabledColor = lightGrayColor;
        haloColor = paleGrayColor;
        // Uses the same object as textColor and frameColor, so selection follows inkColor.
        selectedColor = inkColor;
        debugColor = darkGreenColor;
        iconBorderColor = lightGrayColor;
    }
}
