/*
 * Turns pointer gestures into new axis ranges. layout records the pointer pixels along the axis
 * and the values under them, in natural-log space on log axes. drag then pans when only the start
 * pointer exists, or otherwise rescales so the recorded values stay under both pointers, and
 * applies the result through Axis.setRange. layout must run before drag; until then both mode
 * flags are false and drag does nothing.
 */
package app.axis;

public class AxisDragHelper {

    /**
     * NaN marks an absent pointer.
     */
    private float startPx = Float.NaN;
    private float endPx = Float.NaN;

    private double logMin;
    private double logMax;

    private float anchorValue = Float.NaN;
    private float endValue = Float.NaN;
    private float valueSpan = Float.NaN; // endValue - anchorValue
    private boolean hasStartOnly;
    private boolean bounded;
    private Axis axis;

    AxisDragHelper(Axis axis) {
        this.axis = axis;
    }


    public void layout(float startH, float startW, float endH, float endW) {
        boolean vertical = axis.isVertical();
        startPx = (vertical ? startH : startW);
        endPx = (vertical ? endH : endW);

        logMin = axis.getMin();
        logMax = axis.getMax();

        if (axis.isLogScale()) {
            logMin = Math.log(logMin);
            logMax = Math.log(logMax);
        }

        int len = axis.getPixelLength();

        // On vertical axes pixel p maps to min + span * p / len; otherwise the pixel direction is
        // flipped, matching Axis tick positions.
        if (vertical) {
            anchorValue = (float)(logMin + (logMax - logMin) * (startPx / len));
            endValue = (float)(logMin + (logMax - logMin) * (endPx / len));
        } else {
            anchorValue = (float)(logMin + (logMax - logMin) * ((len - startPx) / len)); // inverted
            endValue = (float)(logMin + (logMax - logMin) * ((len - endPx) / len));
        }

        valueSpan = endValue - anchorValue;

        // A NaN start leaves both flags false, so drag ignores the gesture.
        hasStartOnly = !Float.isNaN(startPx) && Float.isNaN(endPx);
        bounded = !Float.isNaN(startPx) && !Float.isNaN(endPx);
    }

    public void drag(float startH, float startW, float endH, float endW) {
        if (hasStartOnly) {
            // Single-pointer pan mode
            float delta = axis.isVertical() ? startH - startPx : startPx - startW;
            // Example: a range of 0..100 over 200 px, with the pointer moved 20 px, gives a shift
            // of 10 and a new range of -10..90.
            double shift = (logMax - logMin) * (delta / axis.getPixelLength());

            double min2 = logMin - shift;
            double max2 = logMax - shift;

            if (axis.isLogScale()) {
                axis.setRange(Math.exp(min2), Math.exp(max2), false);
            } else {
                axis.setRange(min2, max2, false);
            }
        } else if (bounded) {
            // Range scaling mode
            boolean vertical = axis.isVertical();
            float cur = vertical ? endH - startH : endW - startW;
            float start = endPx - startPx;

            // Check for sign change (inversion)
            if (start * cur <= 0) return;

            float startDelta = vertical ? -startH : axis.getPixelLength() - startW;
            float endDelta = vertical ? axis.getPixelLength() - startH : -startW;

            // valueSpan / cur is the new value per pixel, anchored so anchorValue stays under the
            // start pointer. Example on a vertical axis 0..100 over 100 px: pointers at 20 and 60
            // moved to 10 and 90 give 0.5 per pixel and a range of 15..65.
            float min2 = anchorValue + startDelta * valueSpan / cur;
            float max2 = anchorValue + endDelta * valueSpan / cur;

            if (axis.isLogScale()) {
                axis.setRange(Math.exp(min2), Math.exp(max2), false);
            } else {
                axis.setRange(min2, max2, false);
            }
        }
    }
}
