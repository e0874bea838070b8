/*
 * Keeps one shared DisplaySettings for the whole process in a static field, along with the drawing
 * constants that the views read. initAppOrLoad is the entry point. When no settings exist yet, or
 * a reset is asked for, it sets the layout constants through setupLayoutValues and creates a fresh
 * settings object. Unless it is resetting, it then fills that object from the private file
 * CurrentData.bin, and saveData writes the same object back to that file. Until an init call has
 * run, getData and both tracker getters return null, so callers that may run first use
 * getDataOrLoad.
 */
package com.zalvadex.thermonator;

import app.serial.SerialReader;
import app.serial.SerialWriter;

import app.favorites.DeviceState;
import app.favorites.DisplaySettings;
import app.favorites.ScheduleController;

import app.ui.ElementView;
import app.ui.ProcesoView;

import android.app.Application;
import android.content.Context;
import android.graphics.Paint;

import app.text.Navigator;
import app.text.StringLoader;
import app.text.ThemeColors;

import app.ui.controls.ControlsInit;

import com.zalvadex.thermonator.views.ViewUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.axis.Axis;
import app.axis.AxisUtils;
import app.util.DoubleFormat;
import chart.view.AxisGridLayer;
import chart.view.RoutePainter;
import app.formula.IdTable;

@SuppressWarnings("Annotator")
public class XApp extends Application {

    /**
     * Returns the version string, optionally after a longer prefix, and appends "*" whenever a
     * debugger is attached. For example, the short form gives "4.3", or "4.3*" under a debugger.
     */
    public static String getAppTitle(boolean extended) {
        String title = "4.3";
        if(extended)
            title = "Telegram @SampleChannel ❤️ Thermonator " + title;
        return Navigator.isDebuggerAttached() ? title + "*" : title;
    }

    //region Init
    private static void setupLayoutValues(Context context) {
        IdTable.enabled = true;
        DoubleFormat.max_digits = 4;
        ViewUtils.initProState(context);
        StringLoader.loadStrings(context);
        ThemeColors.applyTheme(context);
        ControlsInit.init(context);
        ViewUtils.initDimensions(context);
        ElementView.initDimensions(context);

        // Each size is given in dp, passed through ViewUtils.dpToPx and cast to int, so any
        // fraction is dropped.
        RoutePainter.setDefaults((int)ViewUtils.dpToPx(context, 2.0f), (int)ViewUtils.dpToPx(context, 9.0f), (int)ViewUtils.dpToPx(context, 15.0f), (int)ViewUtils.dpToPx(context, 10.0f));
        AxisUtils.exponent = 0.15;
        ProcesoView.lGen = ViewUtils.dpToPx(context, 2.0f);
        Axis.TICK_SIZE = (int)ViewUtils.dpToPx(context, 8.0f);
        Axis.EDIT_SPACING = (int)ViewUtils.dpToPx(context, 40.0f);
        Axis.NORMAL_SPACING = (int)ViewUtils.dpToPx(context, 15.0f);

        Paint leyendas = new Paint(), grande = new Paint();
        // The large and legend text sizes are scaled from the element text size: a base of 20 px
        // gives 30 for grande and 15 for leyendas.
        grande.setTextSize(ElementView.getDrawTextSize() * 1.5f);
        leyendas.setTextSize(ElementView.getDrawTextSize() * 0.75f);
        AxisGridLayer.setDefaults((int)ViewUtils.dpToPx(context, 5.0f), (int)ViewUtils.dpToPx(context, 23.0f), (int)ViewUtils.dpToPx(context, 25.0f),
                (int)ViewUtils.dpToPx(context, 37.0f), grande, leyendas);
    }

    private static DisplaySettings data;
    /**
     * True only when the short title holds two or more dots, because the first and last dot
     * positions then differ. "4.3" gives false, while "4.3.1" would give true.
     */
    public static boolean isMultiDotVersion(){
        String title = XApp.getAppTitle(false);
        return title.indexOf(".") != title.lastIndexOf(".");
    }

    /**
     * Fills the given object in place from CurrentData.bin; a null argument is replaced by a new
     * local instance. Any Throwable, such as a missing file on first run, is only printed and
     * leaves the fields as far as they were read. The reader is closed afterwards only if it was
     * created.
     */
    private static void loadData(Context context, DisplaySettings initialData) {
        if(initialData == null)
            initialData = new DisplaySettings();
        SerialReader leyendo = null;
        try {
            FileInputStream read = context.openFileInput("CurrentData.bin");
            leyendo = new SerialReader(read);
            initialData.readFrom(leyendo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if(leyendo != null)
            try {
                leyendo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    public static void saveData(Context context){
        writeData(context, data);
    }

    /**
     * Does nothing without a context. MODE_PRIVATE without the append flag replaces the previous
     * file contents, and write errors are printed rather than passed on.
     */
    private static void writeData(Context context, DisplaySettings old) {
        if(context == null)
            return;
        try {
            //noinspection WrongConstant
            FileOutputStream fos = context.openFileOutput("CurrentData.bin", Context.MODE_PRIVATE | 0);
            SerialWriter sw = new SerialWriter(fos);
            old.writeTo(sw);
            sw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DisplaySettings getData(){
        return data;
    }

    // Short names that some views use for getData() and saveData(Context).
    public static DisplaySettings d(){ return getData(); }
    public static void b(Context context){ saveData(context); }

    /**
     * Runs the full init on first use, so callers get loaded settings even when nothing
     * initialized the app earlier.
     */
    public static DisplaySettings getDataOrLoad(Context context){
        if(data == null)
            initApp(context);
        return getData();
    }

    public static DeviceState getTrackerA(){
        DisplaySettings data = XApp.data;
        return data == null ? null : data.getProfiles().getDeviceState();
    }

    public static ScheduleController getTrackerB(){
        DisplaySettings data = XApp.data;
        return data == null ? null : data.getProfiles().getCurrent();
    }

    public static void initApp(Context context){
        initAppOrLoad(context, false);
    }

    /**
     * With newData false this is a no-op once settings exist. With true it always reruns the
     * layout setup and installs a new default object without reading the file, so objects fetched
     * earlier through getData or the tracker getters are no longer the shared ones.
     */
    public static void initAppOrLoad(Context context, boolean newData){
        if(data == null || newData){
            setupLayoutValues(context);
            DisplaySettings newDataPtr;
            data = newDataPtr = new DisplaySettings();
            if(!newData)
                loadData(context, newDataPtr);
        }
    }
    //endregion
}
