package engine;

import app.steam.SteamState;
import app.util.DoubleFormat;

/**
 * ConstraintSolver  Corrects a stage and its two end states against the residuals
 * computed by EvalUtil.
 *
 * Heuristics
 *  Each correction applies the residual to the candidate quantity picked by
 *  DoubleFormat.indexOfWidest among the candidate values.
 */
public abstract class ConstraintSolver {

  /**
   * Adjust one of heatQ, powerP or the end states' spin / spinRate values by the residual
   * from EvalUtil.computeResidual, then update deltaH or lowVal accordingly.
   */
  private static void applyCorrection(final SteamState steam, final CycleStage stage, final SimState start, final SimState end) {
    // Scales per-unit state differences into stage totals; the same density divides the residual
    // back when an end state absorbs it.
    final double density = stage.getScaleFactor() * steam.getDensity();
    final double residual = EvalUtil.computeResidual(
      steam,
      stage.heatQ,
      stage.powerP,
      density * (end.wind - start.wind),
      density * (end.altitude - start.altitude),
      density * (end.spin - start.spin),
      density * (end.spinRate - start.spinRate));

    // Index order here must match the switch cases below; reordering either breaks which quantity
    // gets corrected.
    final double[] values = {
      stage.heatQ,
      stage.powerP,
      start.spin,
      end.spin,
      start.spinRate,
      end.spinRate
    };

    // Only the candidate chosen by indexOfWidest absorbs the whole residual; the others stay
    // untouched in this pass.
    final int driver = DoubleFormat.indexOfWidest(values);
    switch (driver) {
      case 0: stage.heatQ = stage.heatQ - residual; break;
      case 1: stage.powerP = stage.powerP + residual; break;
      // After moving a spin endpoint, deltaH is recomputed so the stage total stays consistent
      // with the new states.
      case 2: start.spin = start.spin - (residual / density); stage.deltaH = density * (end.spin - start.spin); break;
      case 3: end.spin = end.spin + (residual / density); stage.deltaH = density * (end.spin - start.spin); break;
      case 4: start.spinRate = start.spinRate - (residual / density); stage.lowVal = density * (end.spinRate - start.spinRate); break;
      case 5: end.spinRate = end.spinRate + (residual / density); stage.lowVal = density * (end.spinRate - start.spinRate); break;
    }
  }

  /**
   * Variant driven by EvalUtil.computeValue. powerP is a candidate only when
   * {@code isPShown == true}; the work candidate is none for pressure code 50,
   * workInput for code 40 and workS otherwise.
   */
  private static void applyAlternateCorrection(final SteamState steam, final CycleStage stage, final SimState start, final SimState end, final boolean isPShown) {
    final double density = stage.getScaleFactor() * steam.getDensity();
    final int code = steam.getPressureCode();
    final double residual = EvalUtil.computeValue(
      stage.isAuxiliary(),
      code,
      steam.isNonStandard(),
      stage.powerP,
      stage.workInput,
      stage.workS,
      stage.pressureDrop,
      density * (end.spin - start.spin),
      density * (end.spinRate - start.spinRate));

    // A zero entry keeps powerP in the array so indices stay fixed even when it is not a
    // candidate.
    final double primaryWork = !isPShown ? 0 : stage.powerP;
    // Code 50 gives a zero work entry; code 40 picks workInput, any other code workS.
    final double secondaryWork = code != 50 ? (code != 40 ? stage.workS : stage.workInput) : 0;
    final double[] values = {primaryWork, secondaryWork, stage.pressureDrop, start.spin, end.spin, start.spinRate, end.spinRate};

    // Signs here are the opposite of applyCorrection for the state endpoints, following
    // computeValue's residual convention.
    final int driver = DoubleFormat.indexOfWidest(values);
    switch (driver) {
      case 0: stage.powerP = stage.powerP - residual; break;
      case 1:
        // With code 50 a selected work slot changes nothing, leaving the residual unapplied.
        if (code == 50) {
          break;
        }
        if (code == 40) {
          stage.workInput += residual;
        } else {
          stage.workS += residual;
        }
        break;
      case 2: stage.pressureDrop = stage.pressureDrop + residual; break;
      case 3: start.spin = start.spin + (residual / density); stage.deltaH = density * (end.spin - start.spin); break;
      case 4: end.spin = end.spin - (residual / density); stage.deltaH = density * (end.spin - start.spin); break;
      case 5: start.spinRate = start.spinRate + (residual / density); stage.lowVal = density * (end.spinRate - start.spinRate); break;
      case 6: end.spinRate = end.spinRate - (residual / density); stage.lowVal = density * (end.spinRate - start.spinRate); break;
    }
  }

  /**
   * One step of the constraint solver. Returns {@code true} when the connection's cross
   * solve succeeds; otherwise recomputes the flow delta, refreshes the connection and
   * returns {@code false}.
   */
  public static boolean solveStep(final Connection conn, final CycleStage stage, final SimState start, final SimState end) {
    final SteamState steam = conn.getUds();

    // Both corrections run before the cross solve, the second with powerP excluded as a candidate.
    applyCorrection(steam, stage, start, end);
    applyAlternateCorrection(steam, stage, start, end, false);

    if (conn.solveCross(start, end, true) != null) {
      return true;
    }
    // On a failed cross solve the flow delta is rebuilt from the corrected heatQ and pressureDrop,
    // then the connection refreshed.
    conn.getParams().computeFlowDelta(conn.getSettings(), conn.getUds(), stage.getScaleFactor(), stage.heatQ, stage.pressureDrop);
    conn.refresh(true, true);
    return false;
  }
}
