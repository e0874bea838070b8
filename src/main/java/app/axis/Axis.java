/*
 * Lays out, labels and paints the ticks of one chart axis, and keeps its value range. The range
 * setters check a new range through AxisUtils, store it and call invalidate. invalidate marks the
 * layout dirty and notifies the listener and the view. Tick values, pixel positions and label
 * strings are rebuilt lazily by layoutTicks the next time paint or getTickPositions runs.
 * AxisDragHelper turns pointer gestures into setRange calls, and computeAndApply asks the listener
 * for a fresh range, so the listener must be set before computeAndApply or updateScale runs.
 */
package app.axis;

import app.strings.LanguageStrings;
import app.util.DoubleFormat;

/**
 * Axis with tick layout, tick labels and range handling.
 */
public class Axis {

    /**
     * Capacity of the per-tick arrays, read in the constructor; layoutTicks never produces more
     * ticks than this.
     */
    public static int MAX_TICKS = 40;
    public static int TICK_SIZE = 5;

    /**
     * Pixels reserved per label when deciding how many labels fit; EDIT_SPACING applies while
     * editing, so the same length gets fewer labels.
     */
    public static int NORMAL_SPACING = 30;
    public static int EDIT_SPACING = 40;
    /**
     * The per-tick arrays are all sized MAX_TICKS, and only the first tickCount entries are valid
     * after layoutTicks. An empty label marks a tick that paint skips.
     */
    private String[] labels;
    private int[] labelWidths;
    /**
     * Width of a bold "0", which paint uses as a text size estimate when offsetting labels.
     */
    private int labelExtent = 0; //in pixels
    private double[] tickValues;

    private int[] tickPositions;
    /**
     * Added to every stored tick position and subtracted again by getTickPositions.
     */
    private int offset = 0;
    private AxisUtils.AxisView callback;
    private AxisUtils.AxisCallback listener;

    private int spacing; // pixels
    private int index = -1;

    private boolean vertical;
    private boolean editing;

    private String  overrideText  = null;

    private boolean logScale = false;

    private int     pixelLength = 1;

    /**
     * Set by invalidate; layoutTicks does work only while this is true and clears it at the end.
     */
    private boolean dirty = false;
    private boolean autoScale = true;


    private int     tickCount = 0;

    private double min = 0;
    private double max = 1;

    /**
     * Ticks whose value is below this are not painted; the default lies below any practical axis
     * value.
     */
    private double clipMin = -1e30;

    private AxisDragHelper dragger;


    /**
     * The arrays are sized from MAX_TICKS as it is at this moment. Because editing already starts
     * false, setEditing(false) returns at once without invalidating, so no layout happens until a
     * range, length or editing change.
     */
    public Axis(boolean vert, AxisUtils.AxisView cb) {
        tickValues = new double[MAX_TICKS];
        tickPositions = new int[MAX_TICKS];
        labels = new String[MAX_TICKS];
        labelWidths = new int[MAX_TICKS];
        this.callback = cb;
        this.vertical = vert;
        spacing = NORMAL_SPACING;
        dragger = new AxisDragHelper(this);

        setEditing(false);
    }

    /**
     * Picks a step so that about labelCount labels fit, fills tickValues, converts them to pixel
     * positions and formats labels, then blanks alternate labels if neighbouring labels would
     * overlap.
     */
    private void layoutTicks() {
        if (!dirty) {
            return;
        }
        // Example: 300 px at spacing 30 allows 10 labels.
        int labelCount = Math.min(pixelLength / spacing, MAX_TICKS);

        int start = -1;
        double increment;

        // The log branch works in decades: r is the fraction of a decade per tick, refined the
        // same way as the linear step.
        if (logScale) {
            double decRange = Math.log10(max / min);
            double r = 1;
            int spaceNeeded = (int)(decRange / r) + 2;
            boolean spacingOK = true;

            // Each pass tries dividing the step by 2, then by 2, then by 2.5, giving 1, 0.5, 0.25,
            // 0.1 of a decade and so on. A cut is taken only while twice (2.5 times for the last)
            // the current number of steps fits labelCount, and the loop stops at the first cut
            // that does not fit.
            while (spacingOK && (spaceNeeded - 2)*2 <= labelCount) {
                r /= 2;
                spaceNeeded = (int)(decRange / r) + 2;
                if ((spaceNeeded - 2)*2 <= labelCount) {
                    r /= 2;
                    spaceNeeded = (int)(decRange / r) + 2;
                    if ((spaceNeeded - 2)*2.5 <= labelCount) {
                        r /= 2.5;
                        spaceNeeded = (int)(decRange / r) + 2;
                    } else {
                        spacingOK = false;
                    }
                }
            }

            // The smallest power of ten not below max: 100 for max 100, 1000 for max 150.
            double deci = Math.pow(10, (int)Math.ceil(Math.log10(max)));
            double deciPrev;
            double tickStep;
            double smallerTickStep = deci / 10;

            tickStep = deci * r;
            deciPrev = deci;

            // step down from the decade above max until max is reached
            while (deci > max)
            {
                // deciPrev ends as the last value still above max, or as deci itself when max is a
                // power of ten, and becomes the top tick.
                deciPrev = deci;
                deci -= tickStep;

                // too close to the next lower decade: jump to it and refine the step
                if (deci < smallerTickStep
                        || deci - smallerTickStep < tickStep/2)
                {
                    tickStep /= 10;
                    deci = smallerTickStep;
                    smallerTickStep /= 10;
                }
            }
            // deci lies on a decade boundary
            if (deciPrev != deci && deci/10 == smallerTickStep)
            {
                // The loop ended right after a jump to the lower decade, but ticks start from
                // deciPrev in the decade above, so the coarser step is restored.
                tickStep *= 10;
                smallerTickStep *= 10;
            }

            // Example: min 1, max 100 and labelCount 10 give r 0.25, step 25 and ticks 100, 75,
            // 50, 25, then 10 (snapped, step 2.5), 7.5, 5, 2.5, then 1 (snapped), then 0.75, where
            // the loop stops.
            double tick = deciPrev;
            tickValues[MAX_TICKS - 1] = tick;

            int i;
            for (i = MAX_TICKS - 2; i >= 0; i--)
            {
                tickValues[i] = tick = tickValues[i+1] - tickStep;

                // A tick that lands below the lower decade, or within half a step above it, is
                // snapped onto that decade; the step shrinks tenfold and start records the index
                // of that decade tick.
                if (tick < smallerTickStep
                        || tick - smallerTickStep < tickStep/2)
                {
                    tickValues[i] = smallerTickStep;
                    tickStep /= 10;
                    smallerTickStep /= 10;
                    start = i;
                }
                // Below the minimum to paint?
                if (tickValues[i] < min)
                {
                    // The first tick below min is kept, and i stays at its index.
                    break;
                }
            }

            // Counts the ticks from i up to the top, or all MAX_TICKS if the loop never broke; the
            // shift moves them to the front and start follows. In the example i is 30, giving 10
            // ticks with start 1 (value 1).
            labelCount = MAX_TICKS;
            if (i >= 0) {
                labelCount -= i;
            }
            // shift the tick values in the array
            for (int j = 0; j < labelCount; j++)
            {
                tickValues[j] = tickValues[MAX_TICKS-labelCount + j];
            }
            start -= MAX_TICKS - labelCount;
            // increment holds the finest step reached, which the alternate-label test reads.
            increment = tickStep;

        } else {
            double range = max - min;
            // Starts from the power of ten not below the range and refines it as in the log
            // branch. Example: for 0..7 with 10 labels the step goes 10, 5, 2.5, 1, giving 9
            // slots; one more halving would need 14 > 10, so the step stays 1.
            increment = Math.pow(10, Math.ceil(Math.log10(range)));

            boolean spacingOK = true;
            int spaceNeeded = (int)(range / increment) + 2;

            while (spacingOK && (spaceNeeded - 2)*2 <= labelCount) {
                increment /= 2;
                spaceNeeded = (int)(range / increment) + 2;
                if ((spaceNeeded - 2)*2 <= labelCount) {
                    increment /= 2;
                    spaceNeeded = (int)(range / increment) + 2;
                    if ((spaceNeeded - 2)*2.5 <= labelCount) {
                        increment /= 2.5;
                        spaceNeeded = (int)(range / increment) + 2;
                    } else {
                        spacingOK = false;
                    }
                }
            }

            // The cast truncates toward zero, so for a negative min the first tick can lie above
            // min. In the example the ticks are 0 through 8.
            double first = (int)(min/increment)*increment;

            labelCount = spaceNeeded > MAX_TICKS ? MAX_TICKS : spaceNeeded;

            for (int i = 0; i < labelCount; i++) {
                tickValues[i] = first + i * increment;
            }
            // start is read only by the log-scale label thinning.
            start = -1;
        }

        tickCount = labelCount;

        labelExtent = callback.measureWidth("0", true);

        // When vertical is set, positions grow with value from offset; otherwise they run down
        // from pixelLength, so larger values get smaller pixels.
        if (vertical) {
            for (int i = 0; i < tickCount; i++) {
                tickPositions[i] = (logScale ?
                        (int)(pixelLength *  Math.log10(tickValues[i] / min) / Math.log10(max / min)) :
                        (int)((tickValues[i] - min) * pixelLength / (max - min))
                ) + offset;

                labels[i] = DoubleFormat.toTextFormatted(tickValues[i], true, false);

                // These are half widths, so paint can centre each label on its tick.
                labelWidths[i] = callback.measureWidth(labels[i], false) / 2;
            }

            int minSpacing = 0;
            int zeroW = callback.measureWidth("0", false);
            boolean draw = false;

            // Would neighbouring labels overlap?
            for (int i = 1; !draw && i < tickCount - 1; i += 2) {
                // Only odd ticks are tested, against both neighbours; the space needed is the full
                // label width plus two "0" widths. The loop needs at least three ticks, so draw
                // stays false with fewer.
                minSpacing = labelWidths[i] * 2 + zeroW * 2;
                draw |= (tickPositions[i] - tickPositions[i - 1] < minSpacing) || (tickPositions[i + 1] - tickPositions[i] < minSpacing);
            }

            if (draw) {
                if (logScale) {
                    // Blank every other label to avoid overlap
                    boolean drawOdd = start >= 0 ? start % 2 == 0 : Math.IEEEremainder(tickValues[0], 2 * increment) * 2 == 0;

                    // The parity of the lowest decade tick (start) is kept. With no decade tick,
                    // the even indices are kept when tickValues[0] is a multiple of 2*increment.
                    if (drawOdd) {
                        for (int i = 1; i < tickCount; i += 2)
                            labels[i] = "";
                    } else {
                        for (int i = 0; i < tickCount; i += 2)
                            labels[i] = "";
                    }
                } else {
                    // The parity whose labels are longer on average is blanked. On a tie, the even
                    // indices are kept if the first tick is a multiple of twice the step. Example:
                    // ticks 0..8 with step 1 tie, and 0 is such a multiple, so 0, 2, 4, 6, 8
                    // remain. draw is only set with three or more ticks, so odd is at least 1
                    // here.
                    double even = 0;
                    double totLenEven = 0;
                    double totLenOdd = 0;
                    double odd = 0;

                    for (int i = 0; i < tickCount; i += 2) {
                        even = even + 1.0;
                        totLenEven += labels[i].length();
                    }

                    for (int i = 1; i < tickCount; i += 2) {
                        odd = odd + 1.0;
                        totLenOdd += labels[i].length();
                    }

                    double averageEven = totLenEven / even;
                    double averageOdd = totLenOdd / odd;

                    if (averageEven > averageOdd) {
                        for (int i = 0; i < tickCount; i += 2)
                            labels[i] = "";
                    } else if (averageEven < averageOdd) {
                        for (int i = 1; i < tickCount; i += 2)
                            labels[i] = "";
                    } else {
                        if (Math.IEEEremainder(tickValues[0], 2 * increment) * 2 == 0) {
                            for (int i = 1; i < tickCount; i += 2)
                                labels[i] = "";
                        } else {
                            for (int i = 0; i < tickCount; i += 2)
                                labels[i] = "";
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < tickCount; i++) {
                tickPositions[i] = (logScale ?
                        (int)(pixelLength - pixelLength * Math.log10(tickValues[i] / min) / Math.log10(max / min)) :
                        (int)(pixelLength - pixelLength * (tickValues[i] - min) / (max - min))
                ) + offset;

                labels[i] = DoubleFormat.toTextFormatted(tickValues[i], true, false);
                // These are full widths, because paint right-aligns these labels against the axis.
                labelWidths[i] = callback.measureWidth(labels[i], false);
            }
        }

        // calculate vertical scale's magnitude
        int intLog = 0;

        for (int i = 0; i < tickCount; i++) {
            double tickValue = tickValues[i];
            intLog = Math.min(intLog, (int)Math.round(tickValue > 0 ?
                    Math.log10(tickValue) :
                    Math.log10(-tickValue)));
        }

        dirty = false;
    }

    /**
     * Only marks the layout stale and tells the listener, then the view; the actual computation
     * waits for the next paint or getTickPositions.
     */
    private void invalidate() {
        dirty = true;

        if (listener != null) {
            listener.onScaleChanged(this);
        }

        callback.notifyLayout();
    }

    public Point updateScale(boolean max, boolean invMinMax, boolean force) {
        return computeAndApply(logScale, max, invMinMax, force);
    }

    /**
     * Asks the listener for a range in a new Point (x is the minimum, y the maximum); a null
     * result aborts and returns null. Unless the listener reports autoscaling,
     * AxisUtils.adjustRange widens the range before applyRange stores it. The returned Point is
     * the range that was passed on.
     */
    public Point computeAndApply(boolean logScaleOn, boolean max, boolean invMinMax, boolean force) {
        Point scaleRef = new Point();
        scaleRef = listener.computeScale(vertical, scaleRef, -1, max, invMinMax);
        if (scaleRef == null) {
            return null;
        }
        boolean autoScale = listener.shouldAutoScale(-1);
        if (!autoScale) {
            AxisUtils.adjustRange(this, logScaleOn, scaleRef.x, scaleRef.y, scaleRef);
        }
        applyRange(scaleRef.x, scaleRef.y, logScaleOn, force);

        return scaleRef;
    }

    /**
     * Returns positions without offset. With half ticks the array has twice as many slots: even
     * slots hold ticks and odd slots hold points between them.
     */
    public int[] getTickPositions(boolean withHalfTicks) {
        if (dirty) {
            layoutTicks();
        }
        int[] res = new int[withHalfTicks ? tickCount * 2 : tickCount];

        if (withHalfTicks) {
            for (int i = 0; i < tickCount; i++) {
                res[i] = tickPositions[i] - offset;
            }

            double lf = logScale ? 0.4 : 0.5;
            double rf = logScale ? 0.6 : 0.5;

            if (tickCount > 1) {
                // The final slot is extrapolated half a step past the last tick: ticks at 0 and
                // 100 give 150.
                res[tickCount * 2 - 1] = (res[tickCount - 1] * 3 - res[tickCount - 2]) / 2;
            }
            // Runs top down so that res[i] and res[i-1] are read before those slots are
            // overwritten; 0, 100 become 0, 50, 100, 150. On log axes the midpoint is weighted 0.6
            // toward the upper tick. With a single tick the second slot stays 0.
            for (int i = tickCount - 1; i > 0; i--) {
                res[i * 2] = res[i];
                res[i * 2 - 1] = (int)(res[i] * rf + res[i - 1] * lf);
            }
        } else {
            for (int i = 0; i < tickCount; i++) {
                res[i] = tickPositions[i] - offset;
            }
        }

        return res;
    }



    public boolean isVertical() {
        return vertical;
    }

    public boolean isLogScale() {
        return this.logScale;
    }

    public double getMax() {
        return this.max;
    }

    public double getMin() {
        return this.min;
    }


    int getPixelLength() {
        return pixelLength;
    }

    public int getIndex() {
        return index;
    }

    public String getUnits() {
        return callback.getUnidades();
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * A tick is drawn only when its value is at least clipMin and its label is not blank, so label
     * thinning also removes the tick mark.
     */
    public void paint(Renderer g, int otherAxisPos, Object color, Object font) {
        if (dirty) {
            layoutTicks();
        }

        g.clear();
        g.setColor(color);
        g.setPaint(font);

        int offX = TICK_SIZE;
        int offY;

        if (isVertical()) {
            // Labels are centred on tickPos using the half widths, and tick marks run TICK_SIZE
            // pixels from 0.
            offY = (int)(labelExtent + offX * 1.2);
            for (int i = 0; i < tickCount; i++) {
                if (clipMin <= tickValues[i]) {
                    int tickPos = tickPositions[i];
                    if (!"".equals(labels[i])) {
                        g.drawText(labels[i], tickPos - labelWidths[i], offY);
                        g.drawLine(tickPos, 0, tickPos, offX);
                    }
                }
            }
        } else {
            if (isEditing()) {
                // In editing mode x uses the negated tickPos, and the renderer is made visible
                // only while drawing.
                offY = (int)Math.round(offX * 1.5);
                g.setVisible(true);
                for (int i = 0; i < tickCount; i++) {
                    if (clipMin <= tickValues[i]) {
                        int tickPos = tickPositions[i];
                        if (!"".equals(labels[i])) {
                            g.drawText(labels[i], -tickPos - labelWidths[i] / 2, otherAxisPos - offY);
                            g.drawLine(-tickPos, otherAxisPos, -tickPos, otherAxisPos - offX);
                        }
                    }
                }
                g.setVisible(false);
            } else {
                // Labels end 1.5 TICK_SIZE before otherAxisPos and are shifted down by about half
                // of labelExtent so they centre on the tick.
                offY = (int)Math.round(otherAxisPos - offX * 1.5);
                int topOffset = (int)Math.round(labelExtent * 0.5) - 1;
                for (int i = 0; i < tickCount; i++) {
                    if (clipMin <= tickValues[i]) {
                        int tickPos = tickPositions[i];
                        if (!"".equals(labels[i])) {
                            g.drawText(labels[i], offY - labelWidths[i], tickPos + topOffset);
                            g.drawLine(otherAxisPos - offX, tickPos, otherAxisPos, tickPos);
                        }
                    }
                }
            }
        }
    }

    public void updateTitle() {
        this.callback.setName(LanguageStrings.scaleLabel +  LanguageStrings.quoteDoubleWithSpace(this.callback.getNameShort(), false));
    }

    /**
     * A changed overrideText also counts as a change. An invalid range returns its message without
     * storing anything. If only the text changed, applyRange sees an equal range and scale and
     * does not invalidate.
     */
    public String setOverrideRange(String overrideText, double rangeMin, double rangeMax, boolean newLogScale) {
        if (min != rangeMin || max != rangeMax || logScale != newLogScale || (this.overrideText == null ? overrideText != null :  !this.overrideText.equals(overrideText))) {
            final String msg = AxisUtils.rangeMessage(rangeMin, rangeMax, callback.getName());
            if (msg != null) {
                return msg;
            }

            this.overrideText = overrideText;
            applyRange(rangeMin, rangeMax, newLogScale, false);
        }
        return null;
    }

    public String setRange(double rangeMin, double rangeMax, boolean force) {
        return applyRange(rangeMin, rangeMax, logScale, force);
    }

    /**
     * Returns null on success or when nothing changed. An invalid range leaves min and max as they
     * are but still invalidates, and shows the error only when force is set. A valid range is
     * stored before the log check; if log scale is refused, the axis falls back to linear with the
     * new range.
     */
    public String applyRange(double rangeMin, double rangeMax, boolean newLogScale, boolean force) {
        if (min != rangeMin || max != rangeMax || logScale != newLogScale) {
            final String msg = AxisUtils.rangeMessage(rangeMin, rangeMax, callback.getName());
            if (msg != null) {
                if (force) {
                    callback.showError(msg);
                }
                invalidate();
                return msg;
            }

            min = rangeMin;
            max = rangeMax;

            final String msgLog = AxisUtils.validateMessage(newLogScale, overrideText, rangeMin, callback.getName());
            if (msgLog != null) {
                if (force) {
                    callback.showError(msgLog);
                }
                logScale = false;
                invalidate();
                return msgLog;
            } else {
                logScale = newLogScale;
                invalidate();
            }
        }
        return null;
    }

    public void setClipMin(double min) {
        clipMin = min;
    }

    public void setLayout(float startH, float startW, float endH, float endW) {
        dragger.layout(startH, startW, endH, endW);
    }

    public void setDragLayout(float startH, float startW, float endH, float endW) {
        dragger.drag(startH, startW, endH, endW);
    }

    public void setListener(AxisUtils.AxisCallback listener) {
        this.listener = listener;
    }

    /**
     * Returns true only when the new length differs from the current one and is zero or negative.
     * That value is ignored, which keeps pixelLength positive for the divisions in layout and
     * dragging. Otherwise returns false, invalidating on a real change.
     */
    public boolean setPixelLength(final int newPixelLength) {
        if (this.pixelLength == newPixelLength) {
            return false;
        }

        if (newPixelLength <= 0) {
            return true;
        }

        this.pixelLength = newPixelLength;

        invalidate();
        return false;
    }

    /**
     * Runs in order: index, then title, then range, then a repaint request. Any message from
     * setOverrideRange is dropped.
     */
    public void configure(int index, String ticksString, double min, double max, boolean logOn) {
        this.index = index;
        updateTitle();
        setOverrideRange(ticksString, min, max, logOn);
        callback.notifyRepaint();
    }

    /**
     * Switching mode changes the label spacing, so a fresh layout is forced.
     */
    public void setEditing(boolean editing) {
        if (this.editing == editing) {
            return;
        }
        this.editing = editing;
        spacing = editing ? EDIT_SPACING : NORMAL_SPACING;
        invalidate();
    }

}
