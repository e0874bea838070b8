package engine;

import app.axis.InputUtils;
import app.axis.InputUtils.NumericField;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;

/**
 * Represents a group of UI controls in the visualization, including labeled text fields and numeric parameter fields.
 * Handles display, value updates, and visibility logic based on simulation state and parameter codes.
 */
public abstract class ControlGroup {

	private Object owner;
	private Object label;
	private Object tag;
	private NumericField titleControl;
	private NumericField valueControl;
	private NumericField flagControlF;
	private NumericField flagControlG;
	private NumericField flagControlI;
	private NumericField flagControlJ;
	private NumericField[] firstGroup;
	private NumericField[] secondGroup;
	private NumericField[] thirdGroup;
	private NumericField[] fourthGroup;
	private NumericField[] fifthGroup;

	/**
	 * Constructs a ControlGroup with the given UI controls and metadata.
	 *
	 * @param owner the object returned by {@link #getOwner()}
	 * @param titleControl the control showing the first summary text
	 * @param firstGroup the first set of fields
	 * @param secondGroup the fields filled from the first properties
	 * @param label the object returned by {@link #getLabel()}
	 * @param valueControl the control showing the second summary text
	 * @param thirdGroup the third set of fields
	 * @param fourthGroup the fields filled from the second properties
	 * @param tag an additional object kept by the group
	 * @param fifthGroup the fields that show unit labels
	 */
	public ControlGroup(Object owner, NumericField titleControl, NumericField[] firstGroup, NumericField[] secondGroup,
		Object label, NumericField valueControl, NumericField[] thirdGroup, NumericField[] fourthGroup, Object tag,
		NumericField[] fifthGroup) {
		// Keeps the arrays as passed, without copying them, so changes the caller makes later show
		// through; the first, second and fourth groups must not be null here, because the
		// loops below iterate them.
		this.owner = owner;
		this.label = label;
		this.tag = tag;
		this.titleControl = titleControl;
		this.valueControl = valueControl;
		this.firstGroup = firstGroup;
		this.secondGroup = secondGroup;
		this.thirdGroup = thirdGroup;
		this.fourthGroup = fourthGroup;
		this.fifthGroup = fifthGroup;

		// Each group can hold at most one useful code-173 control; if several match, the last one
		// in the array wins.
		flagControlF = null;
		for (NumericField control : firstGroup) {
			if (control.getCode() == 173) {
				flagControlF = control;
			}
		}

		flagControlG = null;
		for (NumericField control : secondGroup) {
			if (control.getCode() == 173) {
				flagControlG = control;
			}
		}

		flagControlI = null;
		for (NumericField control : fourthGroup) {
			if (control.getCode() == 173) {
				flagControlI = control;
			}
		}

		flagControlJ = null;
		if (fifthGroup != null) for (NumericField control : fifthGroup) {
			if (control.getCode() == 173) {
				flagControlJ = control;
			}
		}
	}

	public Object getLabel() {
		return label;
	}

	public Object getOwner() {
		return owner;
	}

	public NumericField getFirstFlagControl() {
		return flagControlF;
	}

	/**
	 * Returns the live array for the chosen group, so callers see and change the same controls.
	 */
	public NumericField[] getControls(boolean primary) {
		return primary ? secondGroup : fourthGroup;
	}

	/**
	 * Gives NaN when no control in the chosen group has the code, so a missing field is
	 * distinguishable from a real zero.
	 */
	public double getValue(boolean primary, int code) {
		for (NumericField control : primary ? secondGroup : fourthGroup) {
			if (control.getCode() == code) {
				return control.readValue(true);
			}
		}

		return Double.NaN;
	}

	public void setEnabledForCode(boolean primary, boolean isIVisible, int code) {
		setEnabledForCodes(primary, isIVisible, new int[]{code});
	}

	/**
	 * A null code list means enable or disable whole groups by the two flags; otherwise a group is
	 * only enabled where its flag is true and the control's code appears in the list.
	 */
	public void setEnabledForCodes(boolean primary, boolean isIVisible, int[] allowedCodes) {
		if (allowedCodes == null) {
			if (secondGroup != null) {
				for (NumericField control : secondGroup) {
					control.setEnabled(primary);
				}
			}

			if (fourthGroup != null) {
				for (NumericField control : fourthGroup) {
					control.setEnabled(isIVisible);
				}
			}
		} else {
			if (primary) {
				if (secondGroup != null) {
					for (NumericField control : secondGroup) {
						// Lookup by position only tests membership, so duplicate codes in the list
						// make no difference.
						control.setEnabled(InputUtils.lastIndexOfInt(allowedCodes, control.getCode()) >= 0);
					}
				}
			} else if (secondGroup != null) {
				for (NumericField control : secondGroup) {
					control.setEnabled(false);
				}
			}

			if (isIVisible) {
				if (fourthGroup != null) {
					for (NumericField control : fourthGroup) {
						control.setEnabled(InputUtils.lastIndexOfInt(allowedCodes, control.getCode()) >= 0);
					}
				}
			} else if (fourthGroup != null) {
				for (NumericField control : fourthGroup) {
					control.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Updates the displayed labels and values using references to state nodes.
	 *
	 * @param titleState the state used for left-side label formatting
	 * @param valueState the state used for right-side value display
	 */
	public void setSummaries(StateNode titleState, StateNode valueState) {
		if (titleControl != null) {
			titleControl.setEnabled(titleState != null);
			titleControl.setTextStr(titleState == null ? ThermoLabels.noneAvailable : titleState.describeWithType(true, true));
		}

		if (valueControl != null) {
			valueControl.setEnabled(valueState != null);
			valueControl.setTextStr(valueState == null ? ThermoLabels.noneAvailable : valueState.describeWithType(true, true));
		}
	}

	/**
	 * Updates the displayed labels and descriptions using a connection and schematic.
	 *
	 * @param title the connection used for formatting the title
	 * @param schematic the schematic used to determine value display format
	 */
	public void setDescriptions(Connection title, Schematic schematic) {
		// Both texts start empty so that the padding below still works when either control is
		// absent.
		String valueText = "";
		String titleText = "";
		if (titleControl != null) {
			titleText = title == null ? ThermoLabels.noneAvailable
				: ThermoLabels.procedureLabel + " " + title.label(false);
		}

		if (valueControl != null) {
			if (schematic == null) {
				valueText = ThermoLabels.noneAvailable;
				if (flagControlF != null) {
					flagControlF.setTextStr("\u03b7");
				}
			} else {
				// A null state is the third case, distinct from true and false, and falls back to
				// the total label with the eta symbol.
				Boolean state = schematic.getOnState();
				if (state == null) {
					valueText = LanguageStrings.totalLabel;
					if (flagControlF != null) {
						flagControlF.setTextStr("\u03b7");
					}
				} else if (!state) {
					valueText = ThermoLabels.reverseCycleText;
					if (flagControlF != null) {
						flagControlF.setTextStr("COP");
					}
				} else {
					valueText = ThermoLabels.singleHeading;
					if (flagControlF != null) {
						flagControlF.setTextStr("\u03b7");
					}
				}
			}
		}

		// pad the shorter text on both sides so both texts end up about the same length
		while (titleText.length() > valueText.length() + 1) {
			valueText = " " + valueText + " ";
		}

		// The loop body is empty because the padding happens in the update clause.
		for (; titleText.length() + 1 < valueText.length(); titleText = " " + titleText + " ") {
		}

		if (titleControl != null) {
			titleControl.setEnabled(title != null);
			titleControl.setTextStr(titleText);
		}

		if (valueControl != null) {
			valueControl.setEnabled(schematic != null);
			valueControl.setTextStr(valueText);
		}
	}

	/**
	 * Sets visibility for child controls based on a given parent state or stage.
	 *
	 * @param object the parent object (stage or state) used to filter visible controls
	 */
	public void setVisibleParents(Object object) {
		// Any object that is neither a SimState nor a CycleStage leaves visibility unchanged;
		// secondGroup must not be null here.
		int i;
		if (object instanceof SimState) {
			SimState state = (SimState) object;

			for (i = 0; i < secondGroup.length; i++) {
				NumericField control = secondGroup[i];
				control.setVisibleParent(Resolver.hasValueOne(state, control.getCode()));
			}
		} else if (object instanceof CycleStage) {
			CycleStage stage = (CycleStage) object;

			for (i = 0; i < secondGroup.length; i++) {
				NumericField control = secondGroup[i];
				control.setVisibleParent(EvalUtil.isFlagSet(stage, control.getCode()));
			}
		}
	}

	/**
	 * Updates the unit labels of the fifth group and the work and heat symbols of the first and third groups.
	 *
	 * @param manager the state manager providing unit labels and pressure codes
	 */
	public void setTexts(SteamState manager) {
		if (fifthGroup != null) {
			for (NumericField control : fifthGroup) {
				control.setTextStr(manager.getUnitLabel(control.getCode()));
			}
		}

		// The code-173 unit slot is cleared after the loop, so it overrides whatever unit label
		// the loop just wrote to it.
		if (flagControlJ != null) {
			flagControlJ.setTextStr("");
		}

		// Pressure code 41 switches both the work and heat symbols to the alternative labels;
		// every other code uses W and Q.
		boolean flag = manager.getPressureCode() == 41;
		String workSymbol = flag ? ThermoLabels.wtSubscripted : "W";
		String heatSymbol = flag ? ThermoLabels.flowHeatSymbol : "Q";

		if (firstGroup != null) {
			for (NumericField control : firstGroup) {
				if (control.getCode() == 170) {
					control.setTextStr(workSymbol);
				}

				if (control.getCode() == 153) {
					control.setTextStr(heatSymbol);
				}
			}
		}

		if (thirdGroup != null) {
			for (NumericField control : thirdGroup) {
				if (control.getCode() == 170) {
					control.setTextStr(workSymbol);
				}

				if (control.getCode() == 153) {
					control.setTextStr(heatSymbol);
				}
			}
		}
	}

	/**
	 * Only visible controls get text; a null source blanks them, and a nonpositive amount shows
	 * "?" because no values can be shown.
	 */
	public void updateValues(ParamCodes.ParamProps props1, ParamCodes.ParamProps props2) {
		if (secondGroup != null) {
			if (props1 == null) {
				for (NumericField control : secondGroup) {
					if (control.isVisible()) {
						control.setTextStr("");
					}
				}
			} else if (props1 instanceof Connection && ((Connection) props1).getParams().amount <= 0.0D) {
				for (NumericField control : secondGroup) {
					if (control.isVisible()) {
						control.setTextStr("?");
					}
				}
			} else {
				for (NumericField control : secondGroup) {
					if (control.isVisible()) {
						double value;
						switch (control.getCode()) {
							case 107:
								value = props1.getValue(control.getCode());
								// Magnitudes of 9000 or more are shown as infinity, so for example
								// both 9500 and -9500 display as positive infinity.
								if (Math.abs(value) >= 9000.0D) {
									value = Double.POSITIVE_INFINITY;
								}

								control.setDouble(value);
								break;
							case 100:
								// The value under code 100 is a result code, truncated to int and
								// shown as text rather than as a number.
								control.setTextStr(Resolver.describeResult((int) props1.getValue(control.getCode()), true));
								break;
							default:
								value = props1.getValue(control.getCode());
								control.setDouble(value);
						}
					}

					// This sits inside the loop, so it runs once per control; it only clears the
					// code-173 slot.
					if (flagControlG != null) {
						flagControlG.setTextStr("");
					}
				}
			}
		}

		if (fourthGroup != null) {
			if (props2 == null) {
				for (NumericField control : fourthGroup) {
					if (control.isVisible()) {
						control.setTextStr("");
					}
				}
				// Returning here ends the whole method, and nothing follows the fourth group.
				return;
			}

			boolean flag = props2 instanceof Schematic;
			if (flag && ((Schematic) props2).getStats().amount <= 0.0D) {
				for (NumericField control : fourthGroup) {
					if (control.isVisible()) {
						control.setTextStr("?");
					}
				}

				return;
			}

			for (NumericField control : fourthGroup) {
				if (control.isVisible()) {
					double value;
					switch (control.getCode()) {
						case 107:
							value = props2.getValue(control.getCode());
							if (Math.abs(value) >= 9000.0D) {
								value = Double.POSITIVE_INFINITY;
							}

							control.setDouble(value);
							break;
						case 100:
							control.setTextStr(Resolver.describeResult((int) props2.getValue(control.getCode()), true));
							break;
						default:
							value = props2.getValue(control.getCode());
							control.setDouble(value);
					}
				}

				// The subclass hook runs only when the second source is a Schematic and the group
				// has a code-173 field; it runs once per control, whether or not that control is
				// visible.
				if (flagControlI != null && flag) {
					applyExtra(flagControlI, flagControlJ, (Schematic) props2);
				}
			}
		}
	}

	/**
	 * Applies additional updates based on the given schematic data
	 *
	 * @param flagControlI control for index I
	 * @param flagControlJ control for index J
	 * @param schematic the schematic data
	 */
	public abstract void applyExtra(NumericField flagControlI, NumericField flagControlJ, Schematic schematic);
}
