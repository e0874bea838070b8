/*
 * Spinner that maps each list position to an integer code and keeps the selected code in the
 * view's tag through ViewTags, where getCode reads it back. Labels come from the caller in mode 1;
 * in modes 2, 3 and 4 they are regenerated from the codes by EvalUtil or UnitTables each time
 * rebuildLabels runs. refreshAdapter rebuilds the labels and installs a new ArrayAdapter over the
 * shared label list, so the constructor, setCodes and setLabels all end by calling it. Selection
 * events update the stored code and reach the SelectionListener, except while a silent setCode has
 * suppressCallback raised.
 */
package app.ui.controls;

import app.steam.UnitTables;
import app.axis.InputUtils;
import engine.EvalUtil;
import app.text.ViewTags;
import app.util.ArrayUtil;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;

public class CodeSpinner extends Spinner implements AdapterView.OnItemSelectedListener, InputUtils.ComboControl {

	public static interface SelectionListener {

		public void onSelectionChanged(CodeSpinner spinner, int code);

	}

	final private SelectionListener listener;

	/**
	 * Each ArrayAdapter built by refreshAdapter wraps this same list, so its entries are what the
	 * dropdown shows.
	 */
	private final ArrayList labels;
	/**
	 * Table from position to code, parallel to labels; it stays null when neither codes nor labels
	 * are given.
	 */
	private int[] codes;

	private final int mode;
	private boolean suppressCallback = false;

	public CodeSpinner(final Context context, final ViewGroup parent, final SelectionListener listener, final int mode, final int[] codes, final String[] labels) {
		super(context);

		// The stored code starts at -1, so the first setCode with any other value is not skipped
		// by its equality check.
		ViewTags.setTagInt(this, -1);

		this.mode = mode;

		this.codes = codes;

		// Without codes, each label's code is its position, e.g. three labels give codes {0, 1,
		// 2}.
		if (this.codes == null && labels != null) {
			this.codes = new int[labels.length];

			for (int i = 0; i < this.codes.length; ++i)
				this.codes[i] = i;
		}

		this.labels = new ArrayList(this.codes == null ? 0 : this.codes.length);

		// Only the first codes.length labels are kept, and subList throws if there are fewer
		// labels than codes.
		if (labels != null)
			this.labels.addAll(Arrays.asList(labels).subList(0, this.codes.length));

		this.listener = listener;

		setOnItemSelectedListener(this);

		setPadding(0, 0, 0, 0);

		refreshAdapter();

		if (parent != null)
			parent.addView(this);
	}

	public CodeSpinner(final Context context, final SelectionListener listener) {
		this(context, null, listener, 1, null, null);
	}

	public CodeSpinner(final ViewGroup parent, final SelectionListener listener, final int mode, final int[] codes) {
		this(parent.getContext(), parent, listener, mode, codes, null);
	}

	public CodeSpinner(final ViewGroup parent, final SelectionListener listener, final int[] codes, final String[] labels) {
		this(parent.getContext(), parent, listener, 1, codes, labels);
	}

	@Override
	public void addItem(final String label) {
		// Appending renumbers every code to its position, so earlier custom codes become 0..n-1
		// and the new label gets code n-1.
		codes = codes == null ? new int[1] : java.util.Arrays.copyOf(codes, codes.length + 1);

		for (int i = 0; i < codes.length; ++i)
			codes[i] = i;

		labels.add(label);
	}

	public void clear() {
		codes = new int[0];
		labels.clear();
	}

	public int getCode() {
		return ViewTags.getTagInt(this);
	}

	private void rebuildLabels() {
		// mode 1 keeps the labels supplied through setLabels
		switch (mode) {
		case 1:
			break;
		default:
			labels.clear();
			break;
		}
		switch (mode) {
		case 2:
			for (final int code : codes)
				labels.add(EvalUtil.describeCode(code));
			break;
		case 3:
			for (final int code : codes)
				labels.add(UnitTables.getUnitDescription(code));
			break;
		case 4:
			for (final int code : codes)
				labels.add(UnitTables.getUnitSymbol(code));
			break;
		}

	}

	private void refreshAdapter() {
		rebuildLabels();

		final boolean empty = labels.size() == 0;

		// The list holds one empty string while the adapter is created and attached; it is cleared
		// afterwards, and because the adapter wraps this same list it is empty again.
		if (empty)
			labels.add("");

		final ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, labels);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		setAdapter(adapter);

		if (empty)
			labels.clear();
	}

	public void setCodes(int[] codes, int selectedIndex) {
		// The current code is captured before codes is replaced, so the selection can follow the
		// same code into the new array. A spinner built without codes has none to follow.
		final int oldCode = getSelectedItemPosition() < 0 || this.codes == null || getSelectedItemPosition() >= this.codes.length ? 0 : this.codes[getSelectedItemPosition()];

		this.codes = codes == null ? new int[0] : codes;

		rebuildLabels();

		// An empty code array becomes a single disabled entry with code -1, so the spinner always
		// has one position.
		if (this.codes.length == 0) {
			labels.add("-");
			this.codes = new int[] { -1 };
			setEnabled(false);
		} else
			setEnabled(true);

		refreshAdapter();

		// With old codes {10, 20, 30} at position 1 the old code is 20; new codes {5, 20} with
		// selectedIndex -1 select position 1, and a code missing from the new array selects
		// position 0.
		if (selectedIndex >= 0)
			setSelection(selectedIndex);
		else {
			final int index = ArrayUtil.indexOfInt(oldCode, this.codes);

			if (index >= 0)
				setSelection(index);
			else
				setSelection(0);
		}
	}

	public void setLabels(final ArrayList labels, int selectedIndex) {
		// Only mode 1 takes caller labels; the other modes derive labels from codes and ignore
		// this call.
		if (mode != 1)
			return;

		this.labels.clear();
		this.labels.addAll(labels);

		// Existing codes are kept when their count matches the new labels; otherwise they are
		// renumbered 0..n-1.
		if (codes == null || codes.length != labels.size()) {
			codes = new int[labels.size()];

			for (int i = labels.size() - 1; i >= 0; --i)
				codes[i] = i;
		}

		refreshAdapter();

		if (selectedIndex < 0)
			selectedIndex = 0;

		setSelection(selectedIndex);
	}

	@Override
	public int getSelectedIndex() {
		return getSelectedItemPosition();
	}

	@Override
	public void setSelectedIndex(final int index) {
		setSelection(index);
	}

	/*
	 * @see
	 * android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android
	 * .widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemSelected(AdapterView parentView, View view, final int position, final long id) {
		if (codes == null)
			return;

		// The code is stored silently here, and the listener is told separately below unless a
		// silent setCode is in progress.
		setCode(codes[position], false);

		if (listener != null && !suppressCallback)
			listener.onSelectionChanged(this, codes[position]);
	}

	@Override
	public void onNothingSelected(AdapterView parentView) {
		// When the selection is cleared, the first code becomes the current value and is reported.
		if (listener != null && !suppressCallback && codes != null) {
			setCode(codes[0], false);
			listener.onSelectionChanged(this, codes[0]);
		}
	}

	public void setCode(int code, boolean notifyListener) {
		// An equal code returns before the selection is touched, so repeating a code never
		// re-selects or notifies.
		if (code == getCode())
			return;

		ViewTags.setTagInt(this, code);

		// onItemSelected and onNothingSelected skip the listener while suppressCallback is set,
		// and it is raised only around setSelection.
		if (!notifyListener)
			this.suppressCallback = true;

		setSelection(ViewTags.indexOf(codes, code));

		if (!notifyListener)
			this.suppressCallback = false;
	}

	@Override
	public boolean isVisible() {
		return getVisibility() == VISIBLE;
	}

	@Override
	public void setVisible(final boolean value) {
		setVisibility(value ? VISIBLE : GONE);
	}

}
