/*
 * Turns solver states, state nodes and connections into diagnostic text, either as multi-line
 * messages for the user or as compact one-line summaries. Most messages are chosen by a state's
 * negative stage code and by the two property codes packed into its phase, which Resolver decodes.
 * Values are checked against boundary states and envelopes from a StatePoint, with units taken
 * from a SteamState. The report methods build a message and pass it to an IndexedCallback when one
 * is given; for several rejection codes, a zero reply from dispatch makes dispatchStep change the
 * connection or open its editor.
 */
package engine;

import app.axis.IndexedCallback;
import app.formula.IdTable;
import app.formula.StatePoint;
import app.formula.SymbolLabels;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.util.DoubleFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Abstract and holding only static members, so it is used through the class and keeps no state
 * between calls.
 */
public abstract class SolverDiagnostics
{
	/**
	 * Uses the user form with no CycleStage, so any code that ParamCodes does not know is
	 * formatted as NaN by formatValue.
	 */
	public static String buildReport(ParamCodes.ParamProps constraint, SimState sol)
	{
		return LanguageStrings.enteringValueErrorLabel + "\n" + describeDetails(true, sol, null, constraint.label(true), constraint.getSettings(), constraint.getUds());
	}

	/**
	 * Returns null for a solved state. Stage -5 gets a specific bound message, -3 an
	 * invalid-combination label, -7 names the first NaN value, and any other unsolved stage gets
	 * the generic invalid-state label.
	 */
	public static String describeViolation(SimState v, StatePoint pr2, SteamState uds)
	{
		if(!v.isUnsolved()) return null;

		if(v.stage == -5)
		{
			// The phase packs two property codes; the first is checked before the second in every
			// comparison below.
			int param = Resolver.decodeFirst(v.phase);
			int index = Resolver.decodeSecond(v.phase);
			// When either code is 106, xCoord must lie in the closed range 0 to 1. Phase 1016 then
			// gets pressure checks and phase 1026 gets temperature checks. Any case that passes
			// falls through to the generic boundary checks.
			if(param == 106 || index == 106)
			{
				if(v.xCoord < 0) return LanguageStrings.replaceXxxAndYyy(LanguageStrings.xMustBeGreaterEqualYLabel, ThermoLabels.fractionLabel, "0");
				else if(v.xCoord > 1) return LanguageStrings.replaceXxxAndYyy(LanguageStrings.xMustBeLessEqualYLabel, ThermoLabels.fractionLabel, "1");
				else if(v.phase == 1016)
				{
					// The reference state is the upper limit: for example, a pressure above
					// upperBound.pressure is reported with that value and the unit label of code
					// 101.
					SimState upperBound = pr2.copyReference(uds);
					if(v.pressure > upperBound.pressure)
					{
						return LanguageStrings.replaceXxxAndYyy(LanguageStrings.xMustBeLessYLabel, ThermoLabels.pressureLabel, DoubleFormat.toText(upperBound.pressure) + " " + uds.getUnitLabel(101));
					}
					SimState lowerBound = pr2.copyBoundary(false, uds);
					// The lower pressure limit is found at the lower boundary's temperature. A
					// null result skips this check, so the generic checks decide instead.
					SimState limit = pr2.findBoundary(false, lowerBound.temperature, uds.getFieldByIndex(1), uds);
					if(limit != null && v.pressure < limit.pressure)
					{
						return LanguageStrings.replaceXxxAndYyy(LanguageStrings.xMustBeGreaterYLabel, ThermoLabels.pressureLabel, DoubleFormat.toText(limit.pressure) + " " + uds.getUnitLabel(101));
					}
				}
				else if(v.phase == 1026)
				{
					SimState upperBound = pr2.copyReference(uds);
					if(v.temperature > upperBound.temperature) return LanguageStrings.replaceXxxAndYyy(LanguageStrings.xMustBeLessYLabel, ThermoLabels.temperatureLabel, DoubleFormat.toText(upperBound.temperature) + " " + uds.getUnitLabel(102));
					SimState lowerBound = pr2.copyBoundary(false, uds);
					if(v.temperature < lowerBound.temperature)
					{
						String range = LanguageStrings.replaceXxxAndYyy(LanguageStrings.xMustBeGreaterYLabel, ThermoLabels.temperatureLabel, DoubleFormat.toText(lowerBound.temperature) + " " + uds.getUnitLabel(102));
						return range;
					}
				}
			}
			// Both codes are compared with the lower boundary before either is compared with the
			// upper one, and only the first failure is returned. If param is below its lower bound
			// and index is above its upper bound, only the lower-bound message for param appears.
			SimState be = pr2.copyBoundary(false, uds);
			if(v.getValue(param) < be.getValue(param))
			{
				return LanguageStrings.replaceXxxAndYyy(LanguageStrings.xMustBeGreaterYLabel, SymbolLabels.descriptionOf(param), DoubleFormat.toText(be.getValue(param)) + " " + uds.getUnitLabel(param));
			}
			else if(v.getValue(index) < be.getValue(index))
			{
				return LanguageStrings.replaceXxxAndYyy(LanguageStrings.xMustBeGreaterYLabel, SymbolLabels.descriptionOf(index), DoubleFormat.toText(be.getValue(index)) + " " + uds.getUnitLabel(index));
			}
			be = pr2.copyBoundary(true, uds);
			if(v.getValue(param) > be.getValue(param))
			{
				return LanguageStrings.replaceXxxAndYyy(LanguageStrings.xMustBeLessYLabel, SymbolLabels.descriptionOf(param), DoubleFormat.toText(be.getValue(param)) + " " + uds.getUnitLabel(param));
			}
			else if(v.getValue(index) > be.getValue(index))
			{
				return LanguageStrings.replaceXxxAndYyy(LanguageStrings.xMustBeLessYLabel, SymbolLabels.descriptionOf(index), DoubleFormat.toText(be.getValue(index)) + " " + uds.getUnitLabel(index));
			}
			// Reached when a stage -5 state passes every comparison above.
			return ThermoLabels.outOfRangeLabel;
		}

		if(v.stage == -3)
		{
			int param = Resolver.decodeFirst(v.phase);
			int index = Resolver.decodeSecond(v.phase);
			return ThermoLabels.invalidStateLabel + ": " + SymbolLabels.rangeLabel(false, param, index);
		}

		if(v.stage == -7)
		{
			int param = Resolver.decodeFirst(v.phase);
			// Only the first NaN value is named. If neither value is NaN, the generic message is
			// returned.
			if(Double.isNaN(v.getValue(param)))
			{
				return SymbolLabels.descriptionOf(param) + ": " + LanguageStrings.invalidNumberLabel;
			}
			param = Resolver.decodeSecond(v.phase);
			if(Double.isNaN(v.getValue(param)))
			{
				return SymbolLabels.descriptionOf(param) + ": " + LanguageStrings.invalidNumberLabel;
			}
			return ThermoLabels.invalidStateLabel + ": " + LanguageStrings.invalidNumberLabel;
		}

		else return ThermoLabels.invalidStateLabel;
	}

	/**
	 * The user-form shortcut of describeValues.
	 */
	public static String describeState(SimState state, CycleStage results, ParamCodes.ParamProps pointId)
	{
		return describeValues(true, state, results, pointId);
	}

	/**
	 * Returns null only when the state is solved or stage -5 does not apply, its property pair is
	 * allowed by pr2, and no value is out of range. forUser picks descriptive names, a title
	 * header and indented bullets; otherwise context labels joined by semicolons are used.
	 */
	public static String describeDetails(boolean forUser, SimState state, CycleStage results, String title, StatePoint pr2, SteamState uds)
	{
		if(state == null)
		{
			return ThermoLabels.stateLabel + ": " + LanguageStrings.dataNotEnteredLabel;
		}
		int param = Resolver.decodeFirst(state.phase);
		int index = Resolver.decodeSecond(state.phase);
		String A = forUser ? SymbolLabels.descriptionOf(param) : SymbolLabels.contextLabel(param, uds);
		String B = forUser ? SymbolLabels.descriptionOf(index) : SymbolLabels.contextLabel(index, uds);
		String a = formatValue(param, state, results, uds);
		String b = formatValue(index, state, results, uds);

		String pref;
		String commas;
		if(forUser)
		{
			// Without a title, the invalid-state label stands in as the header.
			String pcl = title == null ? ThermoLabels.invalidStateLabel : LanguageStrings.replaceXxxQuoted(LanguageStrings.errorChangingXLabel, title, true);
			pref = pcl + ":\n   - ";
			commas = "\n      - ";
		}
		else
		{
			pref = "";
			commas = "; ";
		}

		String t = null;

		// ty1: clamped value, reported as an error without the range check
		// ty2: the combination is reported as unavailable
		boolean ty1 = false;
		boolean ty2 = false;
		if(state.isUnsolved())
		{
			// A NaN input is reported at once, before any combination or range check.
			if(state.stage == -7)
			{
				t = pref + LanguageStrings.invalidNumberLabel
						+ SymbolLabels.rangeLabel(true, param, index) + commas
						+ A + ": " + a + commas + B + ": " + b;
				return t;
			}
			// Stage -5 always leads to the out-of-range message, even if isOutOfRange would pass
			// the state.
			if(state.stage == -5)
			{
				ty1 = true;
			}
			else if(state.stage == -4)
			{
				// No node is known here, so the conflict is reported under the title prefix.
				return pref + ThermoLabels.conflictLabel;
			}
			else if(state.stage == -3)
			{
				ty2 = true;
			}
			else
			{
				// For any other unsolved stage, an allowed pair is reported with its range label
				// and both values. A pair that is not allowed is treated as unavailable.
				if(pr2.isAllowedProperty(Resolver.encodeMove(param, index)))
					return pref + SymbolLabels.rangeLabel(true, param, index) + commas
							+ A + ": " + a + commas + B + ": " + b;
				ty2 = true;
			}
		}

		// Solved states also end up here when pr2 does not allow their property pair.
		if(ty2 || !pr2.isAllowedProperty(Resolver.encodeMove(param, index)))
		{
			String subject = null;
			// The example names the first code that is an eval category, preferring param over
			// index. If neither code is one, the example is left out.
			if(Resolver.isEvalCategory(param)) subject = SymbolLabels.descriptionOf(param);
			else if(Resolver.isEvalCategory(index)) subject = SymbolLabels.descriptionOf(index);
			String what = "";
			if(subject != null)
			{
				what = LanguageStrings.parenthesizeWithSpace(LanguageStrings.exampleLabel + ": " + subject, false);
			}
			t = pref + LanguageStrings.causeLabel + ": " + ThermoLabels.combinationLabel
					+ LanguageStrings.parenthesizeWithSpace(SymbolLabels.rangeLabel(false, param, index), false);
			if(!forUser)
				t += ". " + LanguageStrings.unavailableLabel;
			else
			{
				t += "\n      " + pr2.formatLabel(true) + ": " + LanguageStrings.unavailableLabel;
				// Fix hints are added only in the user form and only while IdTable.hideFixHints is
				// false.
				if(!IdTable.hideFixHints)
					t += "\n\n" + LanguageStrings.howToFixQuestion + "\n" + LanguageStrings.optionLabel + " 1:\n   - " + ThermoLabels.optionOneHint + what
							+ "\n" + LanguageStrings.optionLabel + " 2:\n   - " + LanguageStrings.formatNameValue(LanguageStrings.selectLabel,
									LanguageStrings.formatNameValueSuffixed(LanguageStrings.buttonLabel, ThermoLabels.combinationLabel, true))
							+ "\n" + LanguageStrings.optionLabel + " 3:\n   - " + ThermoLabels.optionThreeHint;

			}
		}
		else
		{
			// ty1 skips the whole-state range check, so a stage -5 state is always reported.
			if(!ty1 && !pr2.isOutOfRange(state, -1, true, uds))
			{
				return null;
			}
			else
			{

				t = pref + LanguageStrings.errorLabel + ": "
						+ LanguageStrings.addPeriods(ThermoLabels.outOfRangeLabel);

				String a2 = "";
				String b2 = "";
				// For code 101 or 102 outside its bounds (tolerance 1E-6), the message shows the
				// valid range from the envelope as "low < symbol < high". Only the first such code
				// is shown this way.
				if(pr2.isOutOfBounds(state, param, false, uds, 1E-6) && (param == 101 || param == 102))
				{
					Parameters envelope = pr2.copyEnvelope(null, uds);
					a2 = A + ": " + a;
					b2 = ThermoLabels.validRangeLabel + ": "
							+ DoubleFormat.toText(envelope.getOppositeValue(param, false)) + " < "
							+ SymbolLabels.plainLabel(param) + " < "
							+ DoubleFormat.toText(envelope.getOppositeValue(param, true));
				}
				else if(pr2.isOutOfBounds(state, index, false, uds, 1E-6) && (index == 101 || index == 102))
				{
					Parameters sateEv = pr2.copyEnvelope(null, uds);
					a2 = B + ": " + b;
					b2 = ThermoLabels.validRangeLabel + ": "
							+ DoubleFormat.toText(sateEv.getOppositeValue(index, false)) + " < "
							+ SymbolLabels.plainLabel(index) + " < "
							+ DoubleFormat.toText(sateEv.getOppositeValue(index, true));
				}
				else
				{
					// In the fallback, both values are listed, and each is tagged as an error only
					// if its own range check fails.
					a2 = A + ": " + a;
					if(pr2.isOutOfRange(state, param, true, uds))
					{
						a2 += LanguageStrings.parenthesizeWithSpace(LanguageStrings.errorLabel, false);
					}

					b2 = B + ": " + b;
					if(pr2.isOutOfRange(state, index, true, uds))
					{
						b2 += LanguageStrings.parenthesizeWithSpace(LanguageStrings.errorLabel, false);
					}
				}

				t += commas + a2 + commas + b2;
			}
		}

		return t;
	}

	/**
	 * Takes the title, settings and units for describeDetails from the ParamProps.
	 */
	public static String describeValues(boolean forUser, SimState state, CycleStage s, ParamCodes.ParamProps pointId)
	{
		return describeDetails(forUser, state, s, pointId.label(true), pointId.getSettings(), pointId.getUds());
	}

	public static String formatTitle(ParamCodes.ParamProps pointId)
	{
		String pcl = LanguageStrings.replaceXxxQuoted(LanguageStrings.errorChangingXLabel, pointId.label(true), true);
		return pcl;
	}

	/**
	 * Returns null unless forced is true or the node's level for op is 11, which
	 * describeCombination labels as fixed.
	 */
	public static String describeNode(boolean forUser, StateNode c, Connection op, boolean forced)
	{
		String ol;
		ol = null;
		if(forced || c.levelOf(true, op) == 11)
		{
			String pcl = LanguageStrings.replaceXxxQuoted(LanguageStrings.errorChangingXLabel, c.label(true), true);
			String pref = pcl + (forUser ? ":\n   - " : "; ");
			ol = pref + ThermoLabels.conflictLabel + LanguageStrings.parenthesizeWithSpace(describeCombination(c), false);
		}
		return ol;
	}

	public static String describeEtaRange(ParamCodes.ParamProps pointId)
	{
		String pcl = LanguageStrings.replaceXxxQuoted(LanguageStrings.errorChangingXLabel, pointId.label(true), true);
		return pcl + ":\n   - " + LanguageStrings.replaceXxxAndYyy(LanguageStrings.xMustBeYLabel, ThermoLabels.efficiencyLabel, "0\u2264\u03b7s\u22641");
	}

	public static String describeStatus(Connection op)
	{
		String pcl = LanguageStrings.replaceXxxQuoted(LanguageStrings.errorChangingXLabel, op.label(true), true);
		// The connection's stage type is turned into text by EvalUtil.
		int rt = op.getParams().getStageType();
		return pcl + ":\n   - " + ThermoLabels.pageTextPrefix + ": " + EvalUtil.describeCode(rt);
	}

	public static String describeCombination(StateNode c)
	{
		// Level 10 gives a free-form label. Level 11 gives the fixed label and any other level the
		// semi-fixed one, followed by the node's own code and then its links.
		int ra = c.levelOf(false, null);
		int rs = c.levelOf(true, null);

		String ba = describeCode(ra);
		String bs = describeList(c);
		String ol = null;
		if(rs == 10) ol = LanguageStrings.freeFormLabel;
		else
		{
			boolean fixed = rs == 11;

			// The separator appears only when both parts have text. For example, if ba is empty
			// and bs lists one link, the result is just the label, a colon and that link.
			String comma = !ba.equals("") && !bs.equals("") ? ", " : "";

			ol = (fixed ? LanguageStrings.fixedLabel : LanguageStrings.semiFixedLabel)
					+ ": " + ba + comma + bs;
		}

		return ol;
	}

	/**
	 * Code 10 maps to an empty string, and callers drop empty strings. Code 11 maps to the general
	 * label, and any other code to its plain symbol.
	 */
	private static String describeCode(int code)
	{
		String bc = null;
		if(code == 11) bc = LanguageStrings.generalLabel;
		else if(code == 10) bc = "";
		else bc = SymbolLabels.plainLabel(code);
		return bc;
	}

	private static String describeList(StateNode c)
	{
		String ol = "";
		// The links are cast to Connection, so the list must hold only Connection objects.
		ArrayList links = c.getLinks();
		for(int i = 0; i < links.size(); i++)
		{
			// Each link adds the code reported for the node's side, followed by the bracketed
			// procedure label; links whose code is 10 are skipped.
			String bi = describeCode(((Connection)links.get(i)).otherSide(c, c));
			if(!bi.equals(""))
			{
				ol += bi + " " + LanguageStrings.bracket(ThermoLabels.procedureLabel + ((Connection)links.get(i)).label(false)) + ", ";
			}
		}
		// Removes the trailing ", " added after the last entry.
		if(!ol.equals("")) ol = ol.substring(0, ol.length() - 2);
		return ol;
	}

	private static String formatValue(int code, SimState state, CycleStage results, SteamState uds)
	{
		String t;
		// Known codes are read from the state. Other codes are read from results, and become NaN
		// when results is null.
		double v = !ParamCodes.isKnownCode(code) ? (results == null ? Double.NaN : results.valueOf(code)) : state.getValue(code);
		String uv = DoubleFormat.toText(v);
		String uu = uds.getUnitLabel(code);
		t = uv + " " + uu;
		return t;
	}

	/**
	 * Returns null and dispatches nothing for a rejection code without a case. Codes 25 and 26
	 * only send a message of kind 1. The other codes send a kind 5 prompt, and a reply of 0 runs
	 * dispatchStep with the same code. The built text is returned even when vc is null.
	 */
	public static String reportIssue(Connection c, IndexedCallback vc)
	{
		String t = null;
		switch(EvalUtil.getRejectionCode(c))
		{
		case 25:
			t = ThermoLabels.conditionLabel + LanguageStrings.parenthesizeWithSpace(ThermoLabels.extraConditionLabel + ", " + ThermoLabels.processLabel, false) + "\n   - " + LanguageStrings.replaceXxx(ThermoLabels.requiredXLabel, ThermoLabels.secondaryRequirementLabel) + "\n" + LanguageStrings.causeLabel + ": " + ThermoLabels.causeHint;
			if(vc != null) vc.dispatch(1, t, c);
			break;

		case 26:
			t = ThermoLabels.conditionLabel + ", " + ThermoLabels.extraConditionLabel + ", " + ThermoLabels.wtSubscripted + "=0\n   - " + LanguageStrings.replaceXxx(ThermoLabels.requiredXLabel, ThermoLabels.secondaryRequirementLabel) + "\n" + LanguageStrings.causeLabel + ": " + ThermoLabels.causeHint;
			if(vc != null) vc.dispatch(1, t, c);
			break;

		case 24:
			t = ThermoLabels.systemTerm
					+ LanguageStrings.parenthesizeWithSpace(ThermoLabels.processLabel, false)
					+ "\n   - "
					+ LanguageStrings.addPeriods(LanguageStrings.replaceXxx(
							ThermoLabels.requiredXLabel, ThermoLabels.secondaryRequirementLabel));
			if(vc != null
					&& vc.dispatch(5,
							ThermoLabels.systemTerm
									+ ":"
									+ LanguageStrings.addPeriods(LanguageStrings.replaceXxxWithFlags(
											ThermoLabels.confirmSubstanceMessage, ThermoLabels.openTerm, false, true))
									+ "\n"
									+ ThermoLabels.processLabel
									+ ": "
									+ LanguageStrings.addPeriods(LanguageStrings.replaceXxx(
											ThermoLabels.requiredXLabel, ThermoLabels.secondaryRequirementLabel))
									+ "\n"
									+ LanguageStrings.solutionLabel
									+ ": "
									+ LanguageStrings.addPeriods(ThermoLabels.openTerm)
									+ "\n"
									+ LanguageStrings.confirmActionQuestion,
							c) == 0)
				dispatchStep(24, c);
			break;

		case 23:
			t = ThermoLabels.systemTerm
					+ LanguageStrings.parenthesizeWithSpace(ThermoLabels.processLabel, false)
					+ "\n   - "
					+ LanguageStrings.addPeriods(LanguageStrings.replaceXxx(
							ThermoLabels.requiredXLabel, ThermoLabels.openTerm));
			if(vc != null
					&& vc.dispatch(5,
							ThermoLabels.systemTerm
									+ ": "
									+ LanguageStrings.addPeriods(LanguageStrings.replaceXxxWithFlags(
											ThermoLabels.confirmSubstanceMessage, ThermoLabels.openTerm, false, true))
									+ "\n"
									+ ThermoLabels.processLabel
									+ ": "
									+ LanguageStrings.addPeriods(LanguageStrings.replaceXxx(
											ThermoLabels.requiredXLabel, ThermoLabels.openTerm))
									+ "\n"
									+ LanguageStrings.solutionLabel
									+ ": "
									+ LanguageStrings.addPeriods(ThermoLabels.openTerm)
									+ "\n"
									+ LanguageStrings.confirmActionQuestion,
							c) == 0)
				dispatchStep(23, c);
			break;

		case 22:
			t = ThermoLabels.processLabel + ": " + ThermoLabels.helpTipLead;
			if(vc != null
					&& vc.dispatch(5,
							t + "\n" + LanguageStrings.howToFixQuestion
									+ "\n   - " + ThermoLabels.andWord + ": ek = ep = 0\n"
									+ LanguageStrings.confirmActionQuestion, c) == 0)
				dispatchStep(22, c);
			break;

		case 21:
			t = ThermoLabels.conditionLabel + ": " + ThermoLabels.wtSubscripted + "=0.\n   - "
					+ ThermoLabels.conditionHint + "\n\n" + LanguageStrings.howToFixQuestion + "\n" + LanguageStrings.replaceXxxQuoted(LanguageStrings.selectXLabel, ThermoLabels.openTerm, true);
			if(vc != null
					&& vc.dispatch(5, t + "\n" + LanguageStrings.confirmActionQuestion, c) == 0)
				dispatchStep(21, c);
			break;

		case 20:
			t = ThermoLabels.conditionLabel + ": \u03b7s\u22641.\n   - "
					+ ThermoLabels.conditionHint + "\n\n" + LanguageStrings.howToFixQuestion + "\n" + LanguageStrings.replaceXxxQuoted(LanguageStrings.selectXLabel, ThermoLabels.openTerm, true);
			if(vc != null
					&& vc.dispatch(5, t + "\n" + LanguageStrings.confirmActionQuestion, c) == 0)
				dispatchStep(20, c);
			break;

		case 11:
			t = ThermoLabels.constraintLabel + ": " + LanguageStrings.valuesFailEquationHint;
			if(vc != null
					&& vc.dispatch(5, t + "\n" + LanguageStrings.replaceXxxQuoted(LanguageStrings.situationWindowHint,
							ThermoLabels.andWord, true) + "\n" + LanguageStrings.solveSituationQuestion, c) == 0)
				dispatchStep(11, c);
			break;

		case 10:
			// If heat or power is NaN, the message names Q and W as undefined rather than
			// reporting a failed equation.
			if(Double.isNaN(c.getParams().heatQ) || Double.isNaN(c.getParams().powerP))
				t = "Q, W: " + LanguageStrings.undefinedValuesLabel;
			else
				t = ThermoLabels.andWord + ": " + LanguageStrings.valuesFailEquationHint;
			if(vc != null
					&& vc.dispatch(5, t + "\n" + LanguageStrings.replaceXxxQuoted(LanguageStrings.situationWindowHint, ThermoLabels.andWord, true)
							+ "\n" + LanguageStrings.solveSituationQuestion, c) == 0)
				dispatchStep(10, c);
			break;
		}
		return t;
	}

	/**
	 * Codes without a case do nothing. Codes 10 and 11 open the editor only when a view exists.
	 * Codes 20, 21, 23 and 24 apply bound code 41 with the connection's steam settings.
	 */
	public static void dispatchStep(int i, Connection op)
	{
		switch(i)
		{
		case 11:
			if(op.getView() != null) op.getView().openEditor(true);
			break;

		case 10:
			if(op.getView() != null) op.getView().openEditor(true);
			break;

		case 22:
			/* set stationary in start and end */
			op.getStart().getProps2().spin = 0;
			op.getEnd().getProps2().spin = 0;
			op.getStart().getProps2().spinRate = 0;
			op.getEnd().getProps2().spinRate = 0;
			// Runs only after both ends have all four fields zeroed, so it sees the updated state.
			op.refresh(true, true);
			break;

		case 20:
		case 21:
		case 23:
		case 24: {
			SteamState steam = op.getUds();
			op.getView().setBounds(41, steam.getPhaseCode(), steam.getRefCode(), steam.getQuality(),
					steam.getFieldByIndex(4),
					steam.getFieldByIndex(5));
		}
		}
	}

	/**
	 * A rejection code of -1 means the connection has no issue.
	 */
	public static boolean hasIssue(Connection c)
	{
		return -1 != EvalUtil.getRejectionCode(c);
	}

	/**
	 * Checks nodes a, b and then nowConns, then connections c and nowVols, stopping at the first
	 * problem found. It returns true after reporting that problem, or false when nothing fails.
	 * nowConns must hold StateNode objects and nowVols Connection objects, or the casts throw.
	 */
	public static boolean reportErrors(IndexedCallback vc, StateNode a, StateNode b,
			Connection c, ArrayList nowConns, ArrayList nowVols)
	{
		ArrayList conns = new ArrayList();
		if(a != null) conns.add(a);
		if(b != null) conns.add(b);
		if(nowConns != null) conns.addAll(nowConns);
		Iterator iter = conns.iterator();
		while(iter.hasNext())
		{
			StateNode c2 = (StateNode)iter.next();
			String t = Resolver.evaluateOutcome(c2, true);
			if(t != null)
			{
				// The outcome text is computed again here rather than reusing t.
				if(vc != null) vc.dispatch(1, Resolver.evaluateOutcome(c2, true), c2);
				return true;
			}
		}
		ArrayList ops = new ArrayList();
		if(c != null) ops.add(c);
		if(nowVols != null) ops.addAll(nowVols);

		iter = ops.iterator();
		while(iter.hasNext())
		{
			Connection c2 = (Connection)iter.next();
			if(hasIssue(c2))
			{
				if(vc != null) reportIssue(c2, vc);
				return true;
			}
		}
		return false;
	}
	
	public static boolean reportResult(IndexedCallback vc, ParamCodes.ParamProps constraint, SimState sol)
	{
		// Always returns true, whether or not a callback was given.
		if(vc != null) vc.dispatch(1, buildReport(constraint, sol), null);
		return true;
	}

	public static boolean reportMessage(IndexedCallback vc, String k, String v)
	{
		if(vc != null)
		{
			// A null or empty value is shown as the bracketed empty label, so the message never
			// ends in a blank value.
			if(v == null || "".equals(v)) v = LanguageStrings.bracket(LanguageStrings.emptyLabel);
			vc.dispatch(1, LanguageStrings.enteringValueErrorLabel + ": " + LanguageStrings.invalidNumberLabel + "\n   - " + k + ": " + v, null);
		}
		return true;
	}
}
