/*
 * Keeps a list of integer ids, reached through XApp.getData().getLevelSettings(), that decides
 * whether a dialog keyed by an id is shown. buildDialog shows the dialog only while its id is
 * absent from the list, and the optional toggle adds or removes the id through setFavorite, saving
 * each change. The same instance tracks a current id that setCurrentId moves along presetIds and
 * reports to a single Listener. Layout and scroll events on registered views are merged into one
 * posted onRefresh call through a static pending flag. readState accepts tags 700 to 707, and
 * writeState always writes the 707 layout.
 */
package app.favorites;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.ui.controls.CheckView;
import app.serial.SerialReader;
import app.serial.SerialWriter;
import app.strings.LanguageStrings;
import app.text.AlertDialogHelper;
import app.util.HtmlUtil;

import com.zalvadex.thermonator.XApp;
import com.zalvadex.thermonator.views.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class FavoriteList {
    /**
     * Ordered sequence walked by neighbourId. 631 is not in it, so neighbourId(631, true) returns
     * -1, as it does for any id outside the array.
     */
    public static final int[] presetIds = new int[]{630, 632, 633, 634, 635, 636, 637, 638, 639, 640};

    /**
     * Raw list of Integer ids. While an id is present, isAbsent returns false, so the dialog for
     * that id is shown only when a caller forces it.
     */
    private final ArrayList favorites;
    private Listener listener;
    /**
     * Starts at 630, the first preset. readState sets it to -1 for tags below 707 and leaves it
     * unchanged for an unknown tag.
     */
    private int currentId;

    public FavoriteList() {
        this.favorites = new ArrayList<>();
        this.listener = null;
        clear(this.favorites);
        this.currentId = 630;
        // Seeds the list with fixed ids: 401-403 and 411-415, plus 431-459, 461-479, 481-489 and
        // 491-499 from the loops below, 74 ids in all. While this is the instance XApp returns,
        // isAbsent is false for each of them.
        this.favorites.add(401);
        this.favorites.add(402);
        this.favorites.add(403);
        this.favorites.add(411);
        this.favorites.add(412);
        this.favorites.add(413);
        this.favorites.add(414);
        this.favorites.add(415);
        for (int id = 431; id < 460; id++) {
            this.favorites.add(id);
        }
        for (int id = 461; id < 480; id++) {
            this.favorites.add(id);
        }
        for (int id = 481; id < 490; id++) {
            this.favorites.add(id);
        }
        for (int id = 491; id < 500; id++) {
            this.favorites.add(id);
        }
    }

    private static void clear(ArrayList favorites) {
        favorites.clear();
    }

    /**
     * Static, so it always consults the list of the instance XApp returns, never this or any other
     * FavoriteList. Each element is unboxed for the comparison, so equal values match even when
     * they are distinct Integer objects.
     */
    public static boolean isAbsent(int id) {
        DisplaySettings app = XApp.getData();
        for (Integer fav : (ArrayList<Integer>) app.getLevelSettings().favorites) {
            if (fav == id) {
                return false;
            }
        }
        return true;
    }

    /**
     * With trueForUnconditional false, the dialog appears only while isAbsent(id) holds, and it
     * then carries the toggle; with it true, the dialog always appears and has no toggle. With
     * equalButtons the buttons use the yes and no labels; otherwise there is a single accept label
     * and a null negative label. Both f and id are passed on to AlertDialogHelper.
     */
    private void buildDialog(Context ctx, int id, boolean trueForUnconditional, AlertDialogHelper.ResultCallback f, String title, String text, View content, boolean equalButtons) {
        boolean unconditional = trueForUnconditional || isAbsent(id);
        if (!unconditional) {
            return;
        }
        LinearLayout container = new LinearLayout(ctx);
        container.setPadding(ViewUtils.defaultPadding, ViewUtils.defaultPadding, ViewUtils.defaultPadding, ViewUtils.defaultPadding);
        container.setOrientation(LinearLayout.VERTICAL);
        // A content view takes precedence over text; the text goes through HtmlUtil and
        // Html.fromHtml only when no view was given.
        if (content == null) {
            Spanned fromHtml = Html.fromHtml(HtmlUtil.toHtml(text));
            ViewUtils.addSpannedText(container, fromHtml);
        } else {
            container.addView(content);
        }
        if (!trueForUnconditional) {
            addToggleView(container, id);
        }
        AlertDialogHelper.showCustomDialog(ctx, title, container, equalButtons ? LanguageStrings.yesLabel : LanguageStrings.acceptLabel, equalButtons ? LanguageStrings.noLabel : null, f, id);
    }

    /**
     * A true value removes the id, so isAbsent(id) becomes true again; a false value adds it. The
     * loop keeps the last matching element, and because remove receives an Integer it takes the
     * remove(Object) overload, deleting the first equal element rather than treating the id as an
     * index. Saving happens only when the list actually changed.
     */
    public static void setFavorite(Context ctx, int id, boolean value) {
        ArrayList list = XApp.getData().getLevelSettings().favorites;
        Integer current = null;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Integer item = (Integer) iterator.next();
            if (item == id) {
                current = item;
            }
        }
        boolean updated = false;
        if (value) {
            if (current != null) {
                list.remove(current);
                updated = true;
            }
        } else if (current == null) {
            list.add(id);
            updated = true;
        }
        if (updated) {
            XApp.saveData(ctx);
        }
    }

    /**
     * Passes the negation of isChecked() to setFavorite, then saves again through the clicked
     * view's context, so a save happens even when setFavorite changed nothing.
     */
    private static void onToggleClicked(ViewGroup parent, int id, CheckView v, View w) {
        setFavorite(parent.getContext(), id, !v.isChecked());
        XApp.saveData(w.getContext());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public int getCurrentId() {
        return this.currentId;
    }

    /**
     * Works on the instance XApp returns, not on a receiver. Without unless, any id is accepted,
     * including -1; it is stored, the listener, if set, gets onIdSelected, and only then is the
     * data saved.
     */
    public static void setCurrentId(int id, boolean unless, Context ctx) {
        FavoriteList list = XApp.getData().getLevelSettings();
        if (unless) {
            // only when id is the current one: move on to the next preset
            if (list.getCurrentId() != id) {
                return;
            }
            // The recursive call runs with unless false, so it stores and announces the neighbour:
            // 632 moves to 633, while 640, the last preset, or an id outside presetIds moves to
            // -1.
            setCurrentId(neighbourId(id, true), false, ctx);
            return;
        }
        list.currentId = id;
        Listener l = list.listener;
        if (l != null) {
            l.onIdSelected(id);
        }
        XApp.saveData(ctx);
    }

    /**
     * Both listeners post instead of refreshing directly, and scheduleRefresh is evaluated when
     * the event arrives, so a burst of layout or scroll events before the posted runnable runs
     * yields one onRefresh. The scroll hook is attached only to a ScrollView on API 23 or later,
     * where View.setOnScrollChangeListener exists.
     */
    public static void addRefreshListeners(View view) {
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onLayoutChanged(view, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        if (view instanceof ScrollView && Build.VERSION.SDK_INT >= 23) {
            view.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(view, v, scrollX, scrollY, oldScrollX, oldScrollY));
        }
    }

    private static void onLayoutChanged(View view, View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        view.post(scheduleRefresh());
    }

    private static void onScrollChanged(View view, View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        view.post(scheduleRefresh());
    }

    /**
     * Static, so it is shared by every view passed to addRefreshListeners.
     */
    private static boolean refreshPending = false;

    /**
     * Coalesces refreshes: while one is pending, this returns a no-op, so no second refresh runs.
     * The flag is cleared only after the listener has run.
     */
    public static Runnable scheduleRefresh() {
        if (refreshPending) {
            return () -> { };
        }
        refreshPending = true;
        return () -> runRefresh();
    }

    /**
     * Reads the listener when the runnable runs, from the instance XApp returns, so a listener set
     * after the post still receives onRefresh. Events raised while onRefresh is running still see
     * the flag set and get the no-op.
     */
    private static void runRefresh() {
        Listener l = XApp.getData().getLevelSettings().listener;
        if (l != null) {
            l.onRefresh();
        }
        refreshPending = false;
    }

    /**
     * Emptying the list makes isAbsent true for every id, so every dialog shown with
     * trueForUnconditional false appears again with its toggle. Saving is skipped when ctx is
     * null, but the message call still receives ctx.
     */
    public static void resetAndShowHelp(Context ctx) {
        clear(XApp.getData().getLevelSettings().favorites);
        if (ctx != null) {
            XApp.saveData(ctx);
        }
        AlertDialogHelper.showHtmlMessage(ctx, 0, LanguageStrings.messagesLabel, LanguageStrings.showAllMessagesAgainLabel + "\n   - " + LanguageStrings.actionDoneLabel);
    }

    /**
     * Routes through the instance XApp returns and passes null text, so buildDialog uses the view.
     */
    public static void showDialogWithView(Context ctx, int id, boolean trueForUnconditional, AlertDialogHelper.ResultCallback f, String title, View content, boolean equalButtons) {
        XApp.getData().getLevelSettings().buildDialog(ctx, id, trueForUnconditional, f, title, null, content, equalButtons);
    }

    /**
     * Passes a null view, so buildDialog renders the string as HTML.
     */
    public static void showDialogWithText(Context ctx, int id, boolean trueForUnconditional, AlertDialogHelper.ResultCallback f, String title, String content, boolean equalButtons) {
        XApp.getData().getLevelSettings().buildDialog(ctx, id, trueForUnconditional, f, title, content, null, equalButtons);
    }

    /**
     * A negative id gets no toggle, so such a dialog cannot be suppressed from itself. The toggle
     * text is sized through setTextSizeScaled with factor 0.8, and its clicks go to
     * onToggleClicked with the enclosing container and the id.
     */
    public static void addToggleView(ViewGroup content, int id) {
        if (id < 0) {
            return;
        }
        Context context = content.getContext();
        CheckView toggle = new CheckView(context, true);
        toggle.setText(LanguageStrings.dontShowAgainLabel);
        ViewUtils.setTextSizeScaled(toggle, 0.8f);
        toggle.setOnClickListener(v -> onToggleClicked(content, id, toggle, v));
        content.addView(toggle);
    }

    /**
     * Linear search of presetIds. It returns the next or previous entry, or -1 past either end or
     * when id is not a preset; for example, neighbourId(633, false) is 632, neighbourId(630,
     * false) is -1 and neighbourId(640, true) is -1.
     */
    public static int neighbourId(int id, boolean isAfter) {
        for (int i = 0; i < presetIds.length; i++) {
            if (presetIds[i] == id) {
                final int out;
                if (isAfter) {
                    if (i == presetIds.length - 1) {
                        out = -1; // end
                    } else {
                        out = presetIds[i + 1];
                    }
                } else {
                    if (i == 0) {
                        out = -1; // beginning
                    } else {
                        out = presetIds[i - 1];
                    }
                }
                return out;
            }
        }
        return -1;
    }

    /**
     * Held in a single slot set by setListener. onIdSelected comes from setCurrentId, and
     * onRefresh comes from the runnable built by scheduleRefresh.
     */
    public interface Listener {
        void onIdSelected(int id);

        void onRefresh();
    }

    /**
     * The list is cleared first, so an unknown tag leaves it empty, reads nothing more and passes
     * -1 as the trailer. Every known layout ends with a trailing int that goes to check together
     * with the tag and the latest tag, 707. Tags 700 to 704 store flags mapped to the fixed ids
     * 101 to 104, and an id is added only when its flag is true.
     */
    public void readState(SerialReader reader) throws IOException {
        final int tag = reader.readInt();
        final int tagVersion;
        clear(favorites);
        switch (tag) {
            case 700: {
                this.currentId = -1;
                if (reader.readBool()) {
                    this.favorites.add(101);
                }
                tagVersion = reader.readInt();
                break;
            }
            case 701: {
                this.currentId = -1;
                if (reader.readBool()) {
                    this.favorites.add(101);
                }
                tagVersion = reader.readInt();
                break;
            }
            case 702: {
                this.currentId = -1;
                if (reader.readBool()) {
                    this.favorites.add(101);
                }
                if (reader.readBool()) {
                    this.favorites.add(102);
                }
                if (reader.readBool()) {
                    this.favorites.add(103);
                }
                tagVersion = reader.readInt();
                break;
            }
            case 703: {
                this.currentId = -1;
                if (reader.readBool()) {
                    this.favorites.add(101);
                }
                if (reader.readBool()) {
                    this.favorites.add(102);
                }
                if (reader.readBool()) {
                    this.favorites.add(103);
                }
                if (reader.readBool()) {
                    this.favorites.add(104);
                }
                tagVersion = reader.readInt();
                break;
            }
            case 704: {
                this.currentId = -1;
                if (reader.readBool()) {
                    this.favorites.add(101);
                }
                if (reader.readBool()) {
                    this.favorites.add(102);
                }
                if (reader.readBool()) {
                    this.favorites.add(103);
                }
                if (reader.readBool()) {
                    this.favorites.add(104);
                }
                // The fifth flag in 704 data is read only to keep the stream aligned, then
                // discarded.
                reader.readBool();
                tagVersion = reader.readInt();
                break;
            }
            case 705: {
                this.currentId = -1;
                int total = reader.readInt();
                int i = 0;
                while (i < total) {
                    this.favorites.add(reader.readInt());
                    // Each 705 entry carries an extra flag after the id, which is read and
                    // discarded.
                    reader.readBool();
                    i++;
                }
                tagVersion = reader.readInt();
                break;
            }
            case 706: {
                this.currentId = -1;
                int total = reader.readInt();
                int i = 0;
                while (i < total) {
                    this.favorites.add(reader.readInt());
                    i++;
                }
                tagVersion = reader.readInt();
                break;
            }
            case 707: {
                // Only 707 data stores the current id; older tags leave it at -1.
                this.currentId = reader.readInt();
                final int total = reader.readInt();
                for (int i = 0; i < total; i++) {
                    this.favorites.add(reader.readInt());
                }
                tagVersion = reader.readInt();
                break;
            }
            default: {
                tagVersion = -1;
            }
        }
        reader.check(this, tag, tagVersion, 707);
    }

    /**
     * Writes the 707 layout: tag, current id, count, the ids in list order, then the tag again.
     * readState reads that last int as the trailer, so data written here reaches check with both
     * tag and trailer equal to 707.
     */
    public void writeState(SerialWriter writer) throws IOException {
        final int tag = 707;
        writer.writeInt(tag);
        {
            writer.writeInt(this.currentId);
            final int total = this.favorites.size();
            writer.writeInt(total);
            for (Integer f : (ArrayList<Integer>) this.favorites) {
                writer.writeInt(f);
            }
        }
        writer.writeInt(tag);
    }
}
