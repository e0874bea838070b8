/*
 * Models one process between two named states, where the stage and both states come from a
 * Connection or from a saved stream, and turns the process into labels, formulas and diagnostics.
 * The stage reads from the inlet and outlet states and from backups taken at load time, and the
 * shared unit settings and environment decide units, signs and scaling. Callers bind an
 * environment before any method that reads its scale factor. The sign of the work term and the
 * form of the balance change with those settings. Negative codes name the terms of each balance:
 * setValue writes them, computeDifference and computeOtherDifference solve for them, and titleFor
 * and buildDetails name them and report on them.
 */
package app.favorites;

import java.io.IOException;
import java.util.ArrayList;

import app.serial.SerialReader;
import app.serial.SerialWriter;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.dialog.UnitFormat;
import engine.CycleStage;
import engine.Connection;
import engine.ConstraintSolver;
import engine.EvalUtil;
import engine.Resolver;
import engine.SimState;
import app.formula.StatePoint;
import app.formula.SymbolLabels;
import app.util.DoubleFormat;

public class EnergyChartEntry {

    /**
     * Names of the connection's start and end points; indexOfEntry matches connections by this
     * pair, and the inlet and outlet labels show them.
     */
    public String firstId, secondId;
    /**
     * Inlet state of the stage after loadFrom; codes -201 to -204 read and write it.
     */
    public SimState initialState;
    /**
     * Outlet state of the stage after loadFrom; codes -211 to -214 read and write it.
     */
    public SimState finalState;
    public CycleStage skater;
    /**
     * Snapshot of the inlet state taken when loaded. computeAdjustment compares against it to find
     * unchanged values and uses it to restore them.
     */
    public SimState initialBackup;
    public SimState finalBackup;
    /**
     * Final, so its contents are replaced in place by bindEnvironment and readFrom rather than
     * reassigned; isImperial and isDirectionPositive read it.
     */
    private final SteamState unitSettings = new SteamState();
    /**
     * Stays null until bindEnvironment or a format 901 read sets it; copyStateInto and currentTime
     * dereference it.
     */
    private StatePoint environment;

    /**
     * Copies every value of source into target, then sets derived values 114 and 113 again from
     * target's previous spinRate and spin, using the current unit settings and the environment's
     * scale factor. Both old values are read before copyFrom, which would replace them.
     */
    private void copyStateInto(SimState source, SimState target) {
        double oldSpinRate = target.spinRate; // 获取旧状态的转速
        double oldSpin = target.spin;    // 获取旧状态的动能
        target.copyFrom(source);
        target.setDerived(114, oldSpinRate, unitSettings, environment.getScaleFactor());
        target.setDerived(113, oldSpin, unitSettings, environment.getScaleFactor());
    }

    /**
     * Codes -211 to -214 get the final suffix and codes -201 to -204 the initial suffix;
     * isImperial picks which variant. Codes -222 to -226 get a bare title, and any other code
     * gives "ERROR".
     */
    private String titleFor(int code) {
        switch (code) {
            case -226: return ThermoLabels.displacementWorkTitle;
            case -225: return ThermoLabels.timeDirectionLabel;
            case -224: return ThermoLabels.spaceDirectionLabel;
            case -223: return ThermoLabels.totalsLabel;
            case -222: return ThermoLabels.heatWord;
            case -214: return ThermoLabels.spinTitle + (isImperial() ? LanguageStrings.formatSuffix(LanguageStrings.finalSuffixImperial, false) : LanguageStrings.formatSuffix(LanguageStrings.finalSuffixMetric, false));
            case -213: return ThermoLabels.spinRateTitle + (isImperial() ? LanguageStrings.formatSuffix(LanguageStrings.finalSuffixImperial, false) : LanguageStrings.formatSuffix(LanguageStrings.finalSuffixMetric, false));
            case -212: return ThermoLabels.altitudeTitle + (isImperial() ? LanguageStrings.formatSuffix(LanguageStrings.finalSuffixImperial, false) : LanguageStrings.formatSuffix(LanguageStrings.finalSuffixMetric, false));
            case -211: return ThermoLabels.windTitle + (isImperial() ? LanguageStrings.formatSuffix(LanguageStrings.finalSuffixImperial, false) : LanguageStrings.formatSuffix(LanguageStrings.finalSuffixMetric, false));
        }
        switch (code) {
            case -204: return ThermoLabels.spinTitle + (isImperial() ? LanguageStrings.formatSuffix(LanguageStrings.initialSuffixImperial, false) : LanguageStrings.formatSuffix(LanguageStrings.initialSuffixMetric, false));
            case -203: return ThermoLabels.spinRateTitle + (isImperial() ? LanguageStrings.formatSuffix(LanguageStrings.initialSuffixImperial, false) : LanguageStrings.formatSuffix(LanguageStrings.initialSuffixMetric, false));
            case -202: return ThermoLabels.altitudeTitle + (isImperial() ? LanguageStrings.formatSuffix(LanguageStrings.initialSuffixImperial, false) : LanguageStrings.formatSuffix(LanguageStrings.initialSuffixMetric, false));
            case -201: return ThermoLabels.windTitle + (isImperial() ? LanguageStrings.formatSuffix(LanguageStrings.initialSuffixImperial, false) : LanguageStrings.formatSuffix(LanguageStrings.initialSuffixMetric, false));
            default: return "ERROR";
        }
    }

    /**
     * Uses "???" as the fallback text. With wrapNeg, a negative value is put in parentheses so
     * that a term like -3 inside a sum reads as "5 + (-3)".
     */
    private static String formatEnergy(double value, boolean wrapNeg) {
        String text = DoubleFormat.toTextOr(value, "???");
        return wrapNeg && value < 0.0 ? LanguageStrings.parenthesize(text) : text;
    }

    /**
     * Tries to rebuild the inlet state (inlet true) or the outlet state (inlet false) after
     * quantity code changed. It works on a copy, so base is untouched unless writeBack asks for the
     * result to be written back. It returns an error line when the solver reports true, and null otherwise. The
     * return value reads true from solve and solveTarget as a failure flag, and the code below
     * follows that meaning.
     */
    public String computeAdjustment(int code, boolean inlet, int key, boolean writeBack) {
        // inlet picks which state is rebuilt, and the backup taken from the same side at load time
        // goes with it.
        SimState base = inlet ? initialState : finalState;
        SimState backup = inlet ? initialBackup : finalBackup;
        // Work on a copy so a failed solve leaves base as it was.
        SimState modified = new SimState(base);
        // If code still has the same text as in the backup, the user did not change it. The backup
        // is then restored rather than solved for.
        boolean matched = DoubleFormat.sameText(base.getValue(code), backup.getValue(code));

        boolean failed;
        if (matched) {
            copyStateInto(backup, modified);
            failed = false;
        } else if (isLooping()) {
            // Only for stage type 12. The phase encodes which quantity moves (code) and which one
            // is held (key). key is taken from the backup so that solve varies code against the
            // original held value.
            modified.phase = Resolver.encodeMove(code, key);
            modified.setValue(code, base.getValue(code));
            modified.setValue(key, backup.getValue(key));
            // The loop solve takes the whole modified state; the other branch passes the stage,
            // the side and the single new value instead.
            failed = environment.solve(modified, unitSettings);
        } else {
            failed = environment.solveTarget(skater, inlet, code, base.getValue(code), modified, unitSettings);
        }

        if (writeBack && !failed) {
            // Keep the entered energy terms when the derived ones would not be consistent
            boolean directionChanged = isLooping() || isOutsideRange() || isOutsideLimits();

            copyStateInto(modified, base);
            // Save the entered terms now, since computeDerived recomputes all five from the new
            // states.
            double oldQ = skater.heatQ;
            double oldT = skater.powerP;
            double oldR = skater.workInput;
            double oldS = skater.workS;
            double oldV = skater.pressureDrop;
            skater.computeDerived(initialState, finalState, environment, unitSettings);
            if (directionChanged) {
                skater.heatQ = oldQ;
                skater.powerP = oldT;
                skater.pressureDrop = oldV;
                // workInput and workS go back to their entered values only for stage type 12; in
                // the other restore cases the recomputed values are kept.
                if (isLooping()) {
                    skater.workInput = oldR;
                    skater.workS = oldS;
                }
            }
        }

        if (failed) {
            // The message names the quantity and puts the inlet or outlet id in brackets, so the
            // caller can tell which side failed.
            return SymbolLabels.plainLabel(code) + LanguageStrings.bracket(inlet ? firstId : secondId) + ": " + ThermoLabels.invalidStateLabel;
        }
        return null;
    }

    /**
     * True when there is no stage or no connection with the same start and end names. Otherwise
     * the result comes from ConstraintSolver.solveStep on the matching connection with the current
     * stage and states.
     */
    public boolean matchesList(ArrayList<Connection> connections) {
        if (skater == null) {
            return true;
        }
        int index = indexOfEntry(connections);
        return index < 0 || ConstraintSolver.solveStep(connections.get(index), skater, initialState, finalState);
    }

    /**
     * Codes 104, 109, 113, 114, 117 and 118 are read from the inlet state (inlet true) or the
     * outlet state (inlet false). Codes 150, 152, 153, 154, 164 and 170 come from the stage. Any
     * other code, or a missing state or stage, gives NaN.
     */
    public double valueFor(int code, boolean inlet) {
        double v = Double.NaN;
        if (code != 104 && code != 109) {
            if (code == 150 || code == 164 || code == 170) {
                return skater != null ? skater.valueOf(code) : v;
            }
            if (code != 113 && code != 114 && code != 117 && code != 118) {
                switch (code) {
                    case 152: break;
                    case 153: break;
                    case 154: break;
                    default: return Double.NaN;
                }
                return skater != null ? skater.valueOf(code) : v;
            }
        }
        if (inlet) {
            return initialState != null ? initialState.getValue(code) : v;
        }
        return finalState != null ? finalState.getValue(code) : v;
    }

    /**
     * For -112 and -111 it writes the left side of the balance as a total or as separate terms,
     * and for -110 as symbols. Internal energy or enthalpy comes first, picked by isImperial. Each
     * ends in "  =  ", and formulaFor gives the matching right side for the same code. Any other
     * code not handled here gets the plain symbol label.
     */
    public String axisLabel(int code) {
        if (code == 153) {
            return SymbolLabels.contextLabel(153, unitSettings);
        }
        if (code == 170) {
            return SymbolLabels.contextLabel(170, unitSettings);
        }
        if (code == -112) {
            double H1 = isImperial() ? skater.enthalpy : skater.sensibleHeat;
            return formatEnergy(H1 + skater.lowVal + skater.deltaH, false) + "  =  ";
        }
        if (code == -111) {
            return formatEnergy(isImperial() ? skater.enthalpy : skater.sensibleHeat, true)
                    + " + " + formatEnergy(skater.lowVal, true) + " + " + formatEnergy(skater.deltaH, true) + "  =  ";
        }
        if (code == -110) {
            return (isImperial() ? "\u0394H" : "\u0394U") + " + " + "\u0394Ep" + " + " + "\u0394Ek" + "  =  ";
        }
        if (code == -103 || code == -102) {
            return formatEnergy(skater.powerP, false) + "  =  ";
        }
        if (code == -101) {
            return SymbolLabels.contextLabel(170, unitSettings) + "  =  ";
        }
        return SymbolLabels.plainLabel(code);
    }

    /**
     * p is the sign of the work term. Example: heatQ 5, powerP 2 with the negative direction gives
     * -112 as 5 + (-1)(2) = 3, and -111 as "5 − 2". Codes 151, 155, 168 and 169 write mass times a
     * bracketed difference between the two ids, followed by the stored result and its unit. Codes
     * 104, 109, 113, 114, 117, 118, 164 and 150, 152, 153, 154, 170 give only a unit label. Any
     * other code gives "  =  ???".
     */
    public String formulaFor(int code) {
        if (code != 104 && code != 109 && code != 164 && code != 113 && code != 114 && code != 117 && code != 118) {
            // Work-term sign, +1 or -1 from isDirectionPositive, matching the sign used in
            // computeDifference.
            int p = isDirectionPositive() ? 1 : -1;
            if (code == -112) {
                return formatEnergy(skater.heatQ + p * skater.powerP, false);
            }
            if (code == -111) {
                return formatEnergy(skater.heatQ, true) + (!isDirectionPositive() ? " \u2212 " : " + ") + formatEnergy(skater.powerP, true);
            }
            if (code == -110) {
                return SymbolLabels.contextLabel(153, unitSettings) + (!isDirectionPositive() ? " \u2212 " : " + ")
                        + SymbolLabels.contextLabel(170, unitSettings);
            }
            if (code == -103) {
                double gTerm = isImperial() ? skater.workS : skater.workInput;
                return formatEnergy(gTerm + skater.pressureDrop + p * skater.lowVal + p * skater.deltaH, false);
            }
            if (code == -102) {
                double gTerm = isImperial() ? skater.workS : skater.workInput;
                return formatEnergy(gTerm, true)
                        + " + " + formatEnergy(skater.pressureDrop, true)
                        + (isDirectionPositive() ? " + " : " \u2212 ") + formatEnergy(skater.lowVal, true)
                        + (!isDirectionPositive() ? " \u2212 " : " + ") + formatEnergy(skater.deltaH, true);
            }
            if (code == -101) {
                return (isImperial() ? "Wt" : "Wx") + " + " + "Wd"
                        + (isDirectionPositive() ? " + " : " \u2212 ") + "\u0394Ep"
                        + (!isDirectionPositive() ? " \u2212 " : " + ") + "\u0394Ek";
            }
            if (code == 150 || code == 152 || code == 153 || code == 154) {
                return unitSettings.getUnitLabel(code);
            }
            if (code == 151) {
                String dU = "u" + LanguageStrings.bracket(secondId) + " \u2212 u" + LanguageStrings.bracket(firstId);
                return "  =  " + SymbolLabels.plainLabel(150) + " \u00b7 " + LanguageStrings.parenthesize(dU)
                        + "  =  " + formatEnergy(skater.sensibleHeat, false) + " " + unitSettings.getUnitLabel(code);
            }
            if (code == 155) {
                String dH = "h" + LanguageStrings.bracket(secondId) + " \u2212 h" + LanguageStrings.bracket(firstId);
                return "  =  " + SymbolLabels.plainLabel(150) + " \u00b7 " + LanguageStrings.parenthesize(dH)
                        + "  =  " + formatEnergy(skater.enthalpy, false) + " " + unitSettings.getUnitLabel(code);
            }
            if (code == 168) {
                String dP = SymbolLabels.plainLabel(113) + LanguageStrings.bracket(secondId) + " \u2212 " + SymbolLabels.plainLabel(113) + LanguageStrings.bracket(firstId);
                return "  =  " + SymbolLabels.plainLabel(150) + " \u00b7 " + LanguageStrings.parenthesize(dP)
                        + "  =  " + formatEnergy(skater.deltaH, false) + " " + unitSettings.getUnitLabel(code);
            }
            if (code == 169) {
                String dSP = SymbolLabels.plainLabel(114) + LanguageStrings.bracket(secondId) + " \u2212 " + SymbolLabels.plainLabel(114) + LanguageStrings.bracket(firstId);
                return "  =  " + SymbolLabels.plainLabel(150) + " \u00b7 " + LanguageStrings.parenthesize(dSP)
                        + "  =  " + formatEnergy(skater.lowVal, false) + " " + unitSettings.getUnitLabel(code);
            }
            if (code == 170) {
                return unitSettings.getUnitLabel(code);
            }
            return "  =  " + "???";
        }
        return unitSettings.getUnitLabel(code);
    }

    /**
     * Returns the environment's scale factor, the same one used by copyStateInto and
     * bindEnvironment.
     */
    public double currentTime() {
        return environment.getScaleFactor();
    }

    /**
     * hasConnection wins and gives the inlet label with firstId. Otherwise, if not fresh, first
     * gives the process label with both ids joined, and a false first gives "ERROR". A fresh call
     * gives the outlet label with secondId.
     */
    public String describeSelection(boolean hasConnection, boolean fresh, boolean first) {
        if (hasConnection) {
            return ThermoLabels.stateLabel + (firstId != null ? " " + firstId : "") + (isImperial() ? LanguageStrings.formatSuffix(LanguageStrings.initialSuffixImperial, false) : LanguageStrings.formatSuffix(LanguageStrings.initialSuffixMetric, false));
        }
        if (!fresh) {
            return first ? ThermoLabels.processLabel + (skater != null ? " " + EvalUtil.joinWithSeparator(firstId, secondId) : "") : "ERROR";
        }
        return ThermoLabels.stateLabel + (secondId != null ? " " + secondId : "") + (isImperial() ? LanguageStrings.formatSuffix(LanguageStrings.finalSuffixImperial, false) : LanguageStrings.formatSuffix(LanguageStrings.finalSuffixMetric, false));
    }

    /**
     * Returns the first index whose start and end names equal firstId and secondId in that order.
     * It returns -1 when there is no stage or no match.
     */
    public int indexOfEntry(ArrayList<Connection> array) {
        if (skater == null) return -1;
        for (int idx = 0; idx < array.size(); ++idx) {
            Connection conn = array.get(idx);
            if (conn.getStart().getName2().equals(firstId) && conn.getEnd().getName2().equals(secondId)) {
                return idx;
            }
        }
        return -1;
    }

    /**
     * Each code solves the balance Q + d·T = m·(Δh + Δw + ΔP) for one term, where d is the work
     * sign and each Δ is final minus initial. Example for -214: m 2, d 1, Q 10, T 4, Δh 3, Δw 1,
     * initial spin 5 gives 5 + (14/2 − 3 − 1) = 8. Codes -212 and -202 always use altitude,
     * whatever the unit system. An unlisted code gives NaN, and m equal to zero makes the per-mass
     * cases infinite or NaN.
     */
    public double computeDifference(int code) {
        double m = skater.getScaleFactor();
        double direction = isDirectionPositive() ? 1 : -1;
        // Compute h1, h2, w1, w2 from the states
        double h1 = isImperial() ? finalState.altitude : finalState.wind;
        double h2 = isImperial() ? initialState.altitude : initialState.wind;
        double w1 = finalState.spinRate;
        double w2 = initialState.spinRate;
        double PA = finalState.spin;
        double PB = initialState.spin;

        if (code == -223) {
            // Solves for T. Multiplying by d divides by it, since d is ±1.
            return direction * (m * ((h1 - h2) + (w1 - w2) + (PA - PB)) - skater.heatQ);
        }
        if (code == -222) {
            return m * ((h1 - h2) + (w1 - w2) + (PA - PB)) - direction * skater.powerP;
        }
        if (code == -214) {
            double Q = skater.heatQ;
            double T = skater.powerP;
            return PB + (((Q + direction * T) / m) - (h1 - h2) - (w1 - w2));
        }
        if (code == -213) {
            double Q = skater.heatQ;
            double T = skater.powerP;
            return w2 + (((Q + direction * T) / m) - (h1 - h2) - (PA - PB));
        }
        if (code == -212) {
            double Q = skater.heatQ;
            double T = skater.powerP;
            return initialState.altitude + (((Q + direction * T) / m) - (w1 - w2) - (PA - PB));
        }
        if (code == -211) {
            double Q = skater.heatQ;
            double T = skater.powerP;
            return initialState.wind + (((Q + direction * T) / m) - (w1 - w2) - (PA - PB));
        }
        if (code == -204) {
            double Q = skater.heatQ;
            double T = skater.powerP;
            return PA - (((Q + direction * T) / m) - (h1 - h2) - (w1 - w2));
        }
        if (code == -203) {
            double Q = skater.heatQ;
            double T = skater.powerP;
            return w1 - (((Q + direction * T) / m) - (h1 - h2) - (PA - PB));
        }
        if (code == -202) {
            double Q = skater.heatQ;
            double T = skater.powerP;
            return finalState.altitude - (((Q + direction * T) / m) - (w1 - w2) - (PA - PB));
        }
        if (code == -201) {
            double Q = skater.heatQ;
            double T = skater.powerP;
            return finalState.wind - (((Q + direction * T) / m) - (w1 - w2) - (PA - PB));
        }
        return Double.NaN;
    }

    /**
     * swapped selects the second balance. Checks run in order: a -224 or -225 request outside
     * stage type 12, then an infinite value, then NaN. Each returns a report with a suggestion.
     * computeDifference has no -226 case, so unswapped -226 reaches the NaN report. After that,
     * only sign violations for -226, -214 and -204 produce a report, and everything else returns
     * null.
     */
    public String buildDetails(int code, boolean swapped) {
        double value;
        if (swapped) {
            value = computeOtherDifference(code);
        } else {
            value = computeDifference(code);
        }
        String header = LanguageStrings.variableLabel + ": " + titleFor(code) + "\n   - ";

        // Codes -224 and -225 only apply to stage type 12
        if (skater.getStageType() != 12 && (code == -224 || code == -225)) {
            return header + LanguageStrings.stateLabel + ": " + LanguageStrings.notApplicableLabel
                    + "\n   - " + LanguageStrings.procedureLabel + ": " + EvalUtil.describeCode(skater.getStageType())
                    + " \u2794 " + (isImperial() ? UnitFormat.formatTimeWorkEquation(!isDirectionPositive(), true, true) : UnitFormat.formatSpaceWorkEquation(!isDirectionPositive(), true, true))
                    + "\n\n" + LanguageStrings.suggestionLabel + "\n   - " + ThermoLabels.pageTextPrefix + " = " + EvalUtil.describeCode(12);
        }

        // Check for infinities
        if (Double.isInfinite(value)) {
            return header + LanguageStrings.stateLabel + ": " + LanguageStrings.statusInfinite
                    + "\n\n" + LanguageStrings.suggestionLabel + "\n   - " + LanguageStrings.hintInfinite;
        }

        // Check for NaN
        if (Double.isNaN(value)) {
            return header + LanguageStrings.stateLabel + ": " + LanguageStrings.notDefinedLabel
                    + "\n\n" + LanguageStrings.suggestionLabel + "\n   - " + LanguageStrings.hintUndefined;
        }

        // a1 is the result text
        String a1 = header + LanguageStrings.resultLabel + ": " + DoubleFormat.toText(value) + "\n   - " + LanguageStrings.stateLabel + ": ";
        String b1 = null;

        if (code == -226) {
            // The allowed sign of the displacement work follows the work direction: it may not be
            // negative when the direction is positive, and may not be positive otherwise.
            if (isDirectionPositive() && value < 0) b1 = LanguageStrings.xMustBePositiveLabel;
            if (!isDirectionPositive() && value > 0) b1 = LanguageStrings.tooHighTemplate;
            if (b1 != null) {
                return a1 + LanguageStrings.replaceXxx(b1, ThermoLabels.displacementWorkTitle) + "\n\n"
                        + LanguageStrings.suggestionLabel + "\n   - " + LanguageStrings.variablesLabel + ": "
                        + (isImperial() ? ThermoLabels.wtSubscripted + ", Wt" : "W, Wx")
                        + ", " + "\u0394Ep" + ", " + "\u0394Ek";
            }
        } else if (code == -214) {
            if (value < 0) b1 = LanguageStrings.xMustBePositiveLabel;
            if (b1 != null) {
                return a1 + LanguageStrings.replaceXxx(b1, ThermoLabels.spinTitle) + "\n\n"
                        + LanguageStrings.suggestionLabel + "\n   - " + LanguageStrings.variableLabel + ": " + titleFor(-204);
            }
        } else if (code == -204) {
            if (value < 0) b1 = LanguageStrings.xMustBePositiveLabel;
            if (b1 != null) {
                return a1 + LanguageStrings.replaceXxx(b1, ThermoLabels.spinTitle) + "\n\n"
                        + LanguageStrings.suggestionLabel + "\n   - " + LanguageStrings.variableLabel + ": " + titleFor(-214);
            }
        }

        return null;
    }

    /**
     * Solves d·(T − W − V)/m = Δw + ΔP, where W is workS or workInput by unit system and V is
     * pressureDrop. Example for -226: m 2, d -1, T 10, W 3, Δw 1, ΔP 2 gives V = 10 − 3 −
     * (−1)(2)(3) = 13. Codes -224 and -225 give the same expression. Unlisted codes give NaN.
     */
    public double computeOtherDifference(int code) {
        double m = skater.getScaleFactor();
        double W = isImperial() ? skater.workS : skater.workInput;
        double direction = isDirectionPositive() ? 1 : -1;
        double w1 = finalState.spinRate;
        double w2 = initialState.spinRate;
        double PA = finalState.spin;
        double PB = initialState.spin;
        double dW = w1 - w2;
        double dP = PA - PB;
        if (code == -214) {
            return PB + (direction * (skater.powerP - W - skater.pressureDrop) / m - dW);
        }
        if (code == -213) {
            return w2 + (direction * (skater.powerP - W - skater.pressureDrop) / m - dP);
        }
        if (code == -204) {
            return PA - (direction * (skater.powerP - W - skater.pressureDrop) / m - dW);
        }
        if (code == -203) {
            return w1 - (direction * (skater.powerP - W - skater.pressureDrop) / m - dP);
        }
        if (code == -226) {
            return skater.powerP - W - direction * m * (dW + dP);
        }
        if (code == -225) {
            return skater.powerP - skater.pressureDrop - direction * m * (dW + dP);
        }
        if (code == -224) {
            return skater.powerP - skater.pressureDrop - direction * m * (dW + dP);
        }
        if (code == -223) {
            return W + skater.pressureDrop + direction * m * (dW + dP);
        }
        return Double.NaN;
    }

    public SteamState getUnitSettings() { return unitSettings; }
    /**
     * The sign used for the work term in every balance: positive only when the quality setting is
     * 20.
     */
    public boolean isDirectionPositive() { return unitSettings.getQuality() == 20; }
    /**
     * Checks the six energy terms of the stage against the unit settings. computeAdjustment uses
     * the result to decide whether entered terms are kept.
     */
    public boolean isOutsideRange() {
        return !EvalUtil.isConverged(unitSettings, skater.heatQ, skater.powerP, skater.sensibleHeat, skater.enthalpy, skater.deltaH, skater.lowVal);
    }
    public boolean isOutsideLimits() {
        return !EvalUtil.isStableWith(false, unitSettings.getPressureCode(), !isDirectionPositive(), skater.powerP, skater.workInput, skater.workS, skater.pressureDrop, skater.deltaH, skater.lowVal);
    }
    /**
     * False whenever no stage is loaded, so callers may use it before loadFrom.
     */
    public boolean isLooping() { return skater != null && skater.getStageType() == 12; }
    public boolean isImperial() { return unitSettings.getPressureCode() == 41; }

    /**
     * A null connection clears the ids, states, stage and backups, but leaves environment and unit
     * settings untouched. Otherwise the states are those held by the new stage, and the backups
     * are separate copies.
     */
    public void loadFrom(Connection conn) {
        if (conn == null) {
            firstId = null;
            secondId = null;
            initialState = null;
            finalState = null;
            skater = null;
            initialBackup = null;
            finalBackup = null;
        } else {
            firstId = conn.getStart().getName2();
            secondId = conn.getEnd().getName2();
            skater = new CycleStage(conn.getParams(), conn.getStart().getProps2(), conn.getEnd().getProps2());
            initialState = skater.getInletState();
            finalState = skater.getOutletState();
            initialBackup = new SimState(initialState);
            finalBackup = new SimState(finalState);
        }
    }

    /**
     * Writes one term named by a negative code, using the same codes as titleFor. Unknown codes
     * are ignored, and the target stage or state must not be null.
     */
    public void setValue(int code, double v) {
        switch (code) {
            case -226: skater.pressureDrop = v; break;
            case -225: skater.workS = v; break;
            case -224: skater.workInput = v; break;
            case -223: skater.powerP = v; break;
            case -222: skater.heatQ = v; break;
            case -214: finalState.spin = v; break;
            case -213: finalState.spinRate = v; break;
            case -212: finalState.altitude = v; break;
            case -211: finalState.wind = v; break;
            case -204: initialState.spin = v; break;
            case -203: initialState.spinRate = v; break;
            case -202: initialState.altitude = v; break;
            case -201: initialState.wind = v; break;
        }
    }

    /**
     * Before the new settings are copied in, the states, stage and backups are converted through
     * ref. Here unitSettings still holds the previous settings, so the copy from ref must stay
     * last.
     */
    public void bindEnvironment(SteamState ref, StatePoint env) {
        double scale = env.getScaleFactor();
        if (skater != null) {
            ref.copyPropsFrom(initialState, unitSettings, scale);
            ref.copyPropsFrom(finalState, unitSettings, scale);
            ref.writeMirrorProps(skater, unitSettings, scale);
            ref.copyPropsFrom(initialBackup, unitSettings, scale);
            ref.copyPropsFrom(finalBackup, unitSettings, scale);
        }
        environment = env;
        unitSettings.copyFrom(ref);
    }

    /**
     * Format 900 reads and discards one double, leaves environment as it was, and rebuilds the
     * backups as copies of the states. Format 901 mirrors writeTo field by field. Any other format
     * sets field to -1. check receives the format, the trailing int and 901.
     */
    void readFrom(SerialReader s) throws IOException {
        int format = s.readInt();
        int field;
        if (format == 900) {
            firstId = s.readBool() ? s.readString() : null;
            secondId = s.readBool() ? s.readString() : null;
            s.readDouble(); // skipped
            unitSettings.readFrom(s);
            initialState = s.readBool() ? new SimState(s) : null;
            finalState = s.readBool() ? new SimState(s) : null;
            skater = s.readBool() ? new CycleStage(s) : null;
            initialBackup = initialState == null ? null : new SimState(initialState);
            finalBackup = finalState == null ? null : new SimState(finalState);
            field = s.readInt();
        } else if (format == 901) {
            firstId = s.readBool() ? s.readString() : null;
            secondId = s.readBool() ? s.readString() : null;
            environment = s.readBool() ? StatePoint.readPoint(s) : null;
            if (s.readBool()) {
                unitSettings.readFrom(s);
            }
            initialState = s.readBool() ? new SimState(s) : null;
            finalState = s.readBool() ? new SimState(s) : null;
            skater = s.readBool() ? new CycleStage(s) : null;
            initialBackup = s.readBool() ? new SimState(s) : null;
            finalBackup = s.readBool() ? new SimState(s) : null;
            field = s.readInt();
        } else {
            field = -1;
        }
        s.check(this, format, field, 901);
    }

    /**
     * Each nullable part is preceded by a presence flag in the same order that readFrom's 901
     * branch reads them. The closing 901 is the trailing int that readFrom passes to check.
     */
    void writeTo(SerialWriter s) throws IOException {
        s.writeInt(901);
        s.writeBool(firstId != null);
        if (firstId != null) s.writeString(firstId);
        s.writeBool(secondId != null);
        if (secondId != null) s.writeString(secondId);
        s.writeBool(environment != null);
        if (environment != null) environment.write(s);
        s.writeBool(unitSettings != null);
        if (unitSettings != null) unitSettings.writeTo(s);
        s.writeBool(initialState != null);
        if (initialState != null) initialState.writeState(s);
        s.writeBool(finalState != null);
        if (finalState != null) finalState.writeState(s);
        s.writeBool(skater != null);
        if (skater != null) skater.writeState(s);
        s.writeBool(initialBackup != null);
        if (initialBackup != null) initialBackup.writeState(s);
        s.writeBool(finalBackup != null);
        if (finalBackup != null) finalBackup.writeState(s);
        s.writeInt(901);
    }
}
