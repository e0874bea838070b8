/*
 * Holds the callback interfaces Axis talks through and the static range checks and range widening
 * it uses. rangeMessage and validateMessage return null for an acceptable range, or a text to show
 * otherwise. adjustRange uses both to turn a proposed range into one that is ordered, usable for
 * the chosen scale, and padded outward by exponent.
 */
package app.axis;

import app.strings.LanguageStrings;
import app.util.DoubleFormat;

public abstract class AxisUtils {

    /**
     * Services the axis needs from its view: title, layout and repaint requests, text measuring
     * and error display.
     */
    public interface AxisView {
        String getName();
        void setName(String name);
        void notifyLayout();
        void notifyRepaint();
        int measureWidth(String text, boolean bold);
        void showError(String message);
        String getNameShort();
        String getUnidades();
    }

    public interface AxisCallback {
        boolean shouldAutoScale(int index);
        Point computeScale(boolean vertical, Point result, int index, boolean max, boolean invMinMax);

        void onScaleChanged(Axis axis); // called whenever the axis is invalidated
    }

    /**
     * Fraction by which adjustRange pads a range; 0.4 widens a span by a factor of 1.4 / 0.6,
     * about 2.33.
     */
    public static double exponent = 0.4;

    /**
     * When log scale is on, any override text is returned as the message, refusing log scale;
     * without override text, log scale needs a positive minimum.
     */
    static String validateMessage(boolean logScaleOn, String overrideMsg, double rangeMin, String title) {
        String res = null;

        if (logScaleOn && overrideMsg != null) {
            res = overrideMsg;
        } else if (logScaleOn && rangeMin <= 0) {
            res = LanguageStrings.logScalePositiveHint+ "\n" +
                    LanguageStrings.scrollScaleHint + "\n" +
                    "   - " + title + ": " +
                    LanguageStrings.minimumLabel + " = " + DoubleFormat.toText(rangeMin);
        }

        return res;
    }

    /**
     * Besides ordering and finiteness, this also rejects ranges whose width is under 1e-5 of their
     * midpoint: 1000..1000.005 fails.
     */
    static String rangeMessage(double min, double max, String title) {
        String msg = null;
        if (     max <= min
                || DoubleFormat.isNaNOrInfinite(min)
                || DoubleFormat.isNaNOrInfinite(max)
                || (max + min ==      0 && Math.abs( max / min - 1 ) < 0.00001)
                || (max + min != 0 && Math.abs( (max - min) / ((max + min)/2) ) < 0.00001)) {
            msg = LanguageStrings.invalidScaleRangesLabel
                    + "\n   - " + title + ": " + LanguageStrings.minimumLabel + " = " + DoubleFormat.toText(min)
                    + "\n   - " + title + ": " + LanguageStrings.maximumLabel + " = " + DoubleFormat.toText(max);
        }
        return msg;
    }

    /**
     * Orders the ends and, on log scale, replaces nonpositive ends so the range spans a factor of
     * 1000.
     */
    public static Point adjustRange(Axis axis, boolean logScaleOn, double minX, double maxX, Point scaleRef) {
        if (scaleRef == null) {
            scaleRef = new Point();
        }
        scaleRef.setLocation(minX, maxX);

        if (scaleRef.y < scaleRef.x) {
            scaleRef.setLocation(maxX, minX);
        }

        if (logScaleOn) {
            if (scaleRef.x <= 0) {
                scaleRef.x = scaleRef.y <= 0 ? 0.001F : scaleRef.y / 1000;
            }
            if (scaleRef.y <= 0) {
                scaleRef.y = scaleRef.x * 1000;
            }
        }

        // A range that is still invalid, such as equal ends, is rebuilt from the axis's current
        // range and centred on the proposed value: an axis at 0..10 with a proposal of 5..5 gives
        // 0..10.
        if (rangeMessage(scaleRef.x, scaleRef.y, null) != null) {
            float maxX2 = (float)axis.getMax();
            float minX2 = (float)axis.getMin();

            float scaleRefMin = scaleRef.x;

            if (minX2 < scaleRefMin) {
                scaleRef.x = minX2;
                scaleRef.y = logScaleOn ?
                        scaleRef.y * scaleRef.y / minX2 :
                        2 * scaleRef.y - minX2;
            } else {
                scaleRef.y = maxX2;
                scaleRef.x = logScaleOn ?
                        scaleRefMin * scaleRefMin / maxX2 :
                        2 * scaleRefMin - maxX2;
            }
        } else if (validateMessage(logScaleOn, null, scaleRef.x, null) != null) {
            scaleRef.setLocation(0.01, 10);
        } else {
            // Pads both ends outward: 0..10 with exponent 0.4 becomes about -6.67..16.67. On log
            // axes the same is done on the logarithms.
            double x1 = logScaleOn ?
                    Math.exp((Math.log(scaleRef.x) - exponent * Math.log(scaleRef.y)) / (1 - exponent)) :
                    (scaleRef.x - exponent * scaleRef.y) / (1 - exponent);
            double x2 = logScaleOn ?
                    Math.exp((Math.log(scaleRef.y) - exponent * Math.log(scaleRef.x)) / (1 - exponent)) :
                    (scaleRef.y - exponent * scaleRef.x) / (1 - exponent);

            scaleRef.setLocation(x1, x2);
        }

        return scaleRef;
    }
}
