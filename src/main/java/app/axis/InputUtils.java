/*
 * Declares small interfaces for form controls, including a numeric field that combines visibility,
 * value setting and enabling. Static helpers parse a field's text through DoubleFormat and search
 * arrays from the end.
 */
package app.axis;

import app.util.DoubleFormat;

public abstract class InputUtils {

    /**
     * Interface for fields holding numeric values.
     */
    public interface NumericField extends Visible, ValueSink, Enableable {
        double readValue(boolean clamp);

        String getTextStr();

        void setTextStr(String text);

        double getDouble();

        void setDouble(double value);

        int getCode();

        boolean isEnabled();

        void setVisibleParent(boolean visible);
    }

    public static double parseText(NumericField field) {
        return DoubleFormat.parseDouble(field.getTextStr(), true);
    }

    /**
     * For percent fields whose text matches defaultValue according to DoubleFormat.textEquals,
     * returns defaultValue itself rather than the parsed text; other fields are always parsed.
     */
    public static double parseOrDefault(NumericField field, double defaultValue, boolean isPercent) {
        return isPercent
                ? (DoubleFormat.textEquals(field.getTextStr(), defaultValue) ? defaultValue : parseText(field))
                : parseText(field);
    }

    /**
     * Scans from the end, so the last match wins; returns -1 when there is no match or the array
     * is empty.
     */
    public static int lastIndexOfInt(int[] items, int target) {
        for (int i = items.length - 1; i >= 0; i--) {
            if (items[i] == target) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same backward search by getCode, so duplicate codes resolve to the highest index.
     */
    public static int findByCode(NumericField[] records, int target) {
        for (int i = records.length - 1; i >= 0; i--) {
            if (records[i].getCode() == target) return i;
        }
        return -1;
    }


    public interface Enableable {
        void setEnabled(boolean enabled);
    }

    public interface Visible {
        boolean isVisible();

        void setVisible(boolean visible);
    }

    public interface ErrorDisplay extends Visible {
        void setError(boolean errorOn, String title);

        boolean getIsError();
    }


    public interface ComboControl extends Visible {
        int getSelectedIndex();

        void setSelectedIndex(int index);

        void addItem(String item);

        void setEnabled(boolean enabled);
    }

    public interface ValueSink {
        void setValue(Object value, boolean trigger);
    }
}
