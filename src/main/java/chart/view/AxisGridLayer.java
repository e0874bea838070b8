package chart.view;

import java.util.ArrayList;

import app.axis.Axis;
import app.axis.ChartColors;
import app.axis.AxisUtils.AxisCallback;
import app.axis.Renderer;
import app.formula.SymbolLabels;
import app.steam.SteamState;
import engine.Parameters;
import engine.Resolver;
import engine.Schematic;
import engine.SimState;

/**
 * Grid and axis labels of the plot.
 */
public class AxisGridLayer {

    /**
     * Callbacks a plot container supplies to the grid, plotting helpers and series creation.
     */
    public interface AxisHost {
        Axis getAxis(boolean isX) ;
        SteamState getUds();
        ArrayList getEstadosAll();
        int getWidth();
        int getHeight();
        boolean isReady();
        int getTipoGraf();
        int getXgraf();
        int getYgraf();
        Schematic createSeries(SimState data, int pKind, boolean right, boolean border);
    }

    private int[] majorX;
    private int[] majorY;
    private int[] minorX;
    private int[] minorY;

    /// margin of small components
    private static int smallGap = 5;
    private static int labelGap = 15;
    private static int titleGap = 20;
    private static int bottomGap = 30;

    private static Object titleFont;
    private static Object labelFont;

    /// kind of point
    private int kind = 1047;
    /// kind of Grid display
    private int mode = 0x0a;

    private String topLabel = "P";
    private String xLabel = "v";
    private String yLabel = "";
    private String y2Label = "";

    private Axis xAxis;
    private Axis yAxis;

    private ArrayList<Axis> axes;

    /**
     * Creates a Grid.
     */
    public AxisGridLayer(AxisCallback listener,Axis xAxe, Axis yAxe) {

        this.xAxis = xAxe;
        this.yAxis = yAxe;

        this.xAxis.setListener(listener);
        this.yAxis.setListener(listener);

        this.axes = new ArrayList<Axis>(2);
        this.axes.add(this.xAxis);
        this.axes.add(this.yAxis);
    }

    /**
     * Sets the gaps and fonts shared by all grids.
     */
    public static void setDefaults(int smallGapvalue, int labelGapValue, int titleGapValue, int bottomGapValue, Object titleFontValue, Object labelFontValue) {
        smallGap = smallGapvalue;
        labelGap = labelGapValue;
        titleGap = titleGapValue;
        bottomGap = bottomGapValue;
        titleFont = titleFontValue;
        labelFont = labelFontValue;
    }

    /**
     * Draw the grid.
     *
     * @param gl drawing layer
     * @param pixelWidth width size from graph.
     * @param pixelHeight height size from the graph.
     */
    public void drawGrid(Renderer gl, int pixelWidth, int pixelHeight) {
        // Minor lines are drawn first so the major lines paint over them where they overlap.
        gl.clear();

        // minorY and majorY are assumed non-null whenever their x counterparts are, since
        // updateGridLines always sets each pair together.
        if (this.minorX != null) {

            gl.setPaint(ChartColors.minorGridColor);
            for (int i : this.minorX) {
                gl.drawLine(i, -1.0f, i, pixelHeight);
            }
            for (int i : this.minorY) {
                gl.drawLine(-1.0f, i, pixelWidth, i);
            }
        }

        if (this.majorX != null) {
            // draw the major vertical lines
            gl.setPaint(ChartColors.majorGridColor);
            for (int i : this.majorX) {
                gl.drawLine(i, -1.0f, i, pixelHeight);
            }

            // draw the major horizontal lines
            for (int i : this.majorY) {
                gl.drawLine(-1.0f, i, pixelWidth, i);
            }
        }
    }

    /**
     * Draw the axis names.
     *
     * @param gl drawing layer
     * @param pixelWidth graph width
     * @param pixelHeight graph height
     * @param doubleMap true to also draw the unit labels.
     */
    public void drawLabels(Renderer gl, int pixelWidth, int pixelHeight, boolean doubleMap, Object font, Object labelFont2) {
        gl.setPaint(ChartColors.strokeColor);
        // The frame is drawn one pixel inside the size so its right and bottom edges stay visible.
        gl.drawRect(0, 0, pixelWidth - 1, pixelHeight - 1);

        gl.setPaint(ChartColors.textColor);

        // render the center value text
        gl.setColor(titleFont);
        gl.drawText(this.topLabel, smallGap, titleGap);

        // render the X axe text
        int xLen = gl.getStringWidth(font, this.xLabel);
        if (doubleMap) {
            gl.drawText(this.xLabel, pixelWidth - (xLen + smallGap), pixelHeight - labelGap);

            // render the unit labels
            gl.setColor(labelFont);
            xLen = gl.getStringWidth(labelFont2, this.y2Label);
            gl.drawText(this.yLabel, smallGap, bottomGap);
            gl.drawText(this.y2Label, pixelWidth - (xLen + smallGap), pixelHeight - (2 * smallGap));
        } else {
            gl.drawText(this.xLabel, pixelWidth - (xLen + smallGap), pixelHeight - smallGap);
        }
    }

    /**
     * Update the value of the grids
     */
    public void updateGridLines() {
        // reset the grid arrays to null in case that grid is None
        if (this.mode == 10) {
            this.majorX = this.majorY = this.minorX = this.minorY = null;
            return;
        } else {
            // get the coordinate x-y of the major and minor line ticks
            int[] ticksX = this.xAxis.getTickPositions(this.mode == 12);
            int[] ticksY = this.yAxis.getTickPositions(this.mode == 12);

            // depending of the kind grid we setup the major an minor lines
            if (this.mode == 11) {
                this.majorX = ticksX;
                this.majorY = ticksY;

                this.minorX = this.minorY = null;
            } else if (this.mode == 12) {
                // create the major and minor coords
                int len = (int) Math.floor(ticksX.length / 2d);
                this.majorX = new int[len];
                this.minorX = new int[len];
                for (int i = 0; i < len; i++) {
                    this.majorX[i] = ticksX[i * 2];
                    this.minorX[i] = ticksX[(2 * i) + 1];
                }

                len = (int) Math.floor(ticksY.length / 2d);
                this.majorY = new int[len];
                this.minorY = new int[len];
                for (int i = 0; i < len; i++) {
                    this.majorY[i] = ticksY[i * 2];
                    this.minorY[i] = ticksY[(2 * i) + 1];
                }
            }
        }
    }

    /**
     * Returns the requested axis.
     *
     * @param xAxe true for the x axis, false for the y axis.
     *
     * @return axis appropiate.
     */
    public Axis getAxis(boolean xAxe) {
        return xAxe ? this.xAxis : this.yAxis;
    }

    /**
     * Returns the kind of graph.
     */
    public int getKind() {
        return this.kind;
    }

    /**
     * Sets the grid mode and recomputes the grid lines.
     *
     * @param type grid mode
     */
    public void setMode(int type) {
        this.mode = type;
        // Lines are recomputed at once so the next drawGrid reflects the new mode.
        this.updateGridLines();
    }

    /**
     * Returns true if a value is formatted for any of the axes.
     *
     * @param labelVisibility visibility of the values of each kind
     */
    public boolean hasOverflow(Parameters expandir, LabelVisibility pnt, boolean methastableVisibility) {
        boolean xOverflow = pnt.isVisible(this.xAxis.getIndex(), true);
        String xO = PlotUtils.formatValue(this.xAxis, expandir, xOverflow, methastableVisibility);
        boolean yOverflow = pnt.isVisible(this.yAxis.getIndex(), true);
        String yO = PlotUtils.formatValue(this.yAxis, expandir, yOverflow, methastableVisibility);

        // Reports true when formatValue returns a non-null string for either axis.
        return xO != null || yO != null;
    }

    /**
     * Changes the current units for the labels.
     *
     * @param uds unit system for transform.
     */
    public void updateLabels(SteamState uds) {
        // get the symbol from the current kind
        this.topLabel = SymbolLabels.contextLabel(Resolver.decodeFirst(this.kind), uds);
        this.yLabel = uds.getUnitLabel(Resolver.decodeFirst(this.kind));
        this.xLabel = SymbolLabels.contextLabel(Resolver.decodeSecond(this.kind), uds);
        this.y2Label = uds.getUnitLabel(Resolver.decodeSecond(this.kind));
    }

    /**
     * Changes the current kind from the graph if is different.
     *
     * @param newKind new value for the graph.
     * @param uds unit system
     * @param labelVisibility visibility of the values of each kind
     */
    public void setKind(int newKind, SteamState uds, Parameters expandir, LabelVisibility labelVisibility) {
        // we only continue if the paramater is different to the current one.
        if (newKind == this.kind) {
            return;
        }
        this.kind = newKind;

        // get the units from the current kind
        int firstValue = Resolver.decodeFirst(this.kind);
        int secondValue = Resolver.decodeSecond(this.kind);

        // update the units for each axis
        this.xAxis.configure(secondValue, uds.describeUnit(secondValue), expandir.getValue(true, secondValue), expandir.getValue(false, secondValue), labelVisibility.isVisible(secondValue, true));
        this.yAxis.configure(firstValue, uds.describeUnit(firstValue), expandir.getValue(true, firstValue), expandir.getValue(false, firstValue), labelVisibility.isVisible(firstValue, true));

        // update the simbols used in each axes
        this.updateLabels(uds);
    }

    /**
     * Labels are refreshed first, then each axis measure is reapplied using the expansion limits
     * for its current quantity.
     */
    public void layoutAxes(SteamState unitSystem, Parameters expansion) {
        // update the symbols in each axes and layout them
        this.updateLabels(unitSystem);

        int xAxisKind = this.xAxis.getIndex();
        int yAxisKind = this.yAxis.getIndex();
        PlotUtils.applyMeasure(this.xAxis, unitSystem, expansion.getValue(true, xAxisKind), expansion.getValue(false, xAxisKind));
        PlotUtils.applyMeasure(this.yAxis, unitSystem, expansion.getValue(true, yAxisKind), expansion.getValue(false, yAxisKind));
    }

    public interface LabelVisibility {
        boolean isVisible(int valueKind, boolean minimumValue);
    }
}
