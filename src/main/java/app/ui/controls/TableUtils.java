/*
 * Static helpers that build TableLayout grids row by row. createTable places a table directly in
 * its parent or inside a scroll container, addRow appends TableRows, and the add*Cell methods
 * append ContainerView cells with horizontal padding and alignment. toDelimitedText walks a
 * finished table back into text, one line per row.
 */
package app.ui.controls;

import app.strings.LanguageStrings;
import app.util.DoubleFormat;
import com.zalvadex.thermonator.views.ViewUtils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public abstract class TableUtils {

	/**
	 * A null text still adds an empty padded cell, which keeps columns in position, but without
	 * the background colour, bold style or alignment.
	 */
	public static void addHighlightedCell(final TableRow row, final int marginWidth, final int alignment, final String text) {
		final ContainerView cell = ViewUtils.addTextView(row, text == null ? "" : text);

		cell.setPadding(marginWidth, 0, marginWidth, 0);

		if (text != null) {
			cell.setBackgroundColor(0x33777777);
			ViewUtils.setBold(cell, true);
			cell.setGravity(alignment);
		}
	}

	public static void addLabelCell(final TableRow row, final int marginWidth, final boolean centered, final String text) {
		addHighlightedCell(row, marginWidth, centered ? Gravity.CENTER : Gravity.START, text);
	}

	public static void addNumberCell(final TableRow row, final int marginWidth, final double value) {
		addNumberCell(row, marginWidth, value, false);
	}

	public static void addNumberCell(final TableRow row, final int marginWidth, final double value, final boolean withParen) {
		String text = DoubleFormat.toText(value);

		// The first character of the formatted text is replaced by the Unicode minus sign, so if
		// DoubleFormat gives "-2.5" the cell shows "−2.5". With withParen, LanguageStrings then
		// wraps the result in parentheses.
		if (value < 0) {
			text = "\u2212" + text.substring(1);

			if (withParen && value < 0)
				text = LanguageStrings.parenthesize(text);
		}

		final ContainerView cell = ViewUtils.addTextView(row, text);

		cell.setPadding(marginWidth, 0, marginWidth, 0);

		cell.setGravity(Gravity.CENTER);
	}

	public static void addStringResCell(final TableRow row, final int marginWidth, final int resId) {
		final ContainerView cell = ViewUtils.addIconLabel(row, resId);

		cell.setPadding(marginWidth, 0, marginWidth, 0);

		cell.setGravity(Gravity.CENTER);
	}

	public static void addTextCell(final TableRow row, final int marginWidth, final String text, final int gravity) {
		final ContainerView cell = ViewUtils.addTextView(row, text);

		cell.setPadding(marginWidth, 0, marginWidth, 0);

		cell.setGravity(gravity);
	}

	public static void addTitleCell(final TableRow row, final int marginWidth, final String text) {
		final ContainerView cell = ViewUtils.addBoldLabel(row, text, true);

		cell.setPadding(marginWidth, 0, marginWidth, 0);

		cell.setGravity(Gravity.START);
	}

	public static TableRow addRow(final ViewGroup container) {
		return addRow(container, ViewUtils.matchWidthParams());
	}

	/**
	 * With null layoutParams the row keeps whatever params container.addView assigns.
	 */
	public static TableRow addRow(final ViewGroup container, final ViewGroup.LayoutParams layoutParams) {
		final TableRow row = new TableRow(container.getContext());

		if (layoutParams != null)
			row.setLayoutParams(layoutParams);

		container.addView(row);
		return row;
	}

	public static TableLayout createTable(final ViewGroup parent) {
		return createTable(parent, false);
	}

	public static TableLayout createTable(final ViewGroup parent, final boolean fixedLength) {
		final TableLayout table = new TableLayout(parent.getContext());

		table.setOrientation(LinearLayout.VERTICAL);

		table.setLayoutParams(ViewUtils.matchWidthParams());

		// A fixed-length table goes into a scroll container with always-visible scrollbars and a
		// bottom margin. The table itself is still returned, so callers add rows to it directly.
		if (fixedLength) {
			final ViewGroup container = ViewUtils.wrapInScrollContainer(parent, true);

			container.setScrollbarFadingEnabled(false);

			ViewUtils.setMargins(table, 0, 0, 0, ViewUtils.marginMedium);

			container.addView(table);
		} else
			parent.addView(table);

		return table;
	}

	/**
	 * Measures the line height of a new, unattached ContainerView: 42 px gives 21, and integer
	 * division drops an odd remainder.
	 */
	public static int getHalfLineHeight(final Context context) {
		return new ContainerView(context).getLineHeight() / 2;
	}

	/**
	 * The view must already sit in a TableRow with TableRow.LayoutParams, or the cast fails.
	 * Setting the params again makes the row lay out with the new span.
	 */
	public static void setSpan(final View view, final int span) {
		final TableRow.LayoutParams layoutParams = (TableRow.LayoutParams) view.getLayoutParams();

		layoutParams.span = span;

		view.setLayoutParams(layoutParams);
	}

	/**
	 * Trace with head "H", rows [a, b] and [c], and a tab separator: "H" becomes "H\na\tb\t", is
	 * trimmed to "H\na\tb", then becomes "H\na\tb\nc", and "\n\n" is appended.
	 */
	public static String toDelimitedText(final String head, final TableLayout table, final String separator) {
		String text;

		if (table == null)
			text = (head == null ? "" : head + "\n") + LanguageStrings.noDataAvailableLabel;
		else {
			text = head == null ? "" : head;

			// Only TableRow children produce lines, and other views in the table are skipped.
			// getVirtualChildCount counts cells as the row lays them out.
			for (int r = 0; r < table.getChildCount(); ++r) {
				final View view = table.getChildAt(r);

				if (view instanceof TableRow) {
					text = text + "\n";

					final TableRow row = (TableRow) view;

					for (int c = 0; c < row.getVirtualChildCount(); ++c) {
						final View cell = row.getVirtualChildAt(c);

						if (cell instanceof TextView)
							text = text + ((TextView) cell).getText() + separator;
					}

					// drops the trailing separator, or the row's newline when it has no text cells
					text = text.substring(0, text.length() - 1);
				}
			}

			// Without a head, the first row leaves a leading newline, which is removed here.
			if (text.startsWith("\n"))
				text = text.substring(1);
		}
		return text + "\n\n";
	}

	public static String toTabbedText(final String head, final TableLayout table) {
		return toDelimitedText(head, table, "\t");
	}
}
