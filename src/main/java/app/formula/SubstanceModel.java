/*
 * Models a substance as an ideal gas with constant molar specific heat, picked by an integer
 * species code that sets molarMass and cpMolar. The public constructor stores the code and calls
 * setSpecies, and every path through setSpecies ends in initState. initState solves a reference
 * point, two envelope points and two bound corners through checkLimits, and shifts their altitude
 * and sound fields by offsets to tabulated values. checkLimits is the solver: the phase code names
 * the known pair of properties, closed-form relations from the private helpers fill in the rest,
 * and a stage code records the outcome. Each solve in initState runs writeProp with true, then
 * checkLimits, then writeProp with false, in that order.
 */
package app.formula;

import engine.EvalUtil;
import engine.Parameters;
import engine.SimState;
import app.steam.SteamState;
import app.util.Log;

/**
* Ideal gas with constant specific heat for a set of built-in species.
*/ 
public class SubstanceModel extends StatePoint {

  // specific heat constants
  protected double cpMolar; // specific heat
  /**
   * Read by computeScale and passed to every SteamState call; setSpecies sets it to -1.0 for an
   * unrecognized code.
   */
  protected double molarMass;

  /**
   * All-zero template whose phase initState sets to 1026; computeLimit builds its result from it.
   */
  private SimState baseState       = new SimState();
  /**
   * Solved at p = 1.0 and T = 300.0 under phase 1012, then its altitude and sound are overwritten
   * with the tabulated values for the species.
   */
  private SimState referenceState  = new SimState();
  /**
   * Pressure and temperature come from epsilonBound, and velocity, altitude and sound from solves
   * at the extreme pressure/temperature corners in initState.
   */
  protected SimState lowerBound    = new SimState();
  protected SimState upperBound    = new SimState();
  /**
   * Two envelope points set by initState: Primary fields from p = 10, T = 150 and Secondary fields
   * from p = 0.5, T = 1250, with altitude and sound shifted by the tabulated offsets.
   */
  private Parameters deltaSet      = new Parameters();


  /**
   * Leaves pointId, molarMass and cpMolar unset and skips initState; while cpMolar keeps its
   * default 0.0, helpers that divide by it yield infinity or NaN, so setSpecies has to run before
   * any solve.
   */
  protected SubstanceModel() { }

  private double getCpMolar() {
    return cpMolar;
  }

  /** Calculates Cv from given Cp. */
  protected static double toCv(double cpMolar) {
    // Subtracts the fixed 8.31434 from Cp. Air example: 29.08275 − 8.31434 = 20.76841, which
    // initState uses in the ratio cp/cv.
    return cpMolar - 8.31434;
  }

  private double enthalpyTerm(double temp) {
    // Enthalpy is zero at T = 0 and linear in T. Air at 300 K gives 29.08275·300 ≈ 8724.8, which
    // initState compares with the tabulated 8694.7.
    return cpMolar * temp;
  }

  private double pressureFromEntropy(double temp, double entropy) {
    // Inverse of entropyFromPressure at fixed temperature: it solves s = cp·ln(T/298.15) −
    // 8.31434·ln p for p, so case 1025 can turn a temperature and an entropy into a pressure.
    return Math.exp((cpMolar*Math.log(temp/298.15) - entropy) / 8.31434) * 1.0;
  }

  protected static double volumeIdeal(double temp, double pressure) {
    // Returns a·0.0831434/b. checkLimits passes (temperature, velocity), so the stored result is
    // pressure. 0.0831434 is 8.31434/100, which pairs with the ×100 in residualIntegral.
    return temp * 0.08314339999999999 / pressure;
  }

  private double entropyFromTemp(double temp) {
    // The temperature-only part of the entropy. It is zero at T = 298.15 and negative below it;
    // checkLimits stores it in lateralB.
    return cpMolar * Math.log(temp/298.15);
  }

  private double entropyFromPressure(double pressure, double density) {
    // checkLimits calls this as (pressure, temperature), so the second argument is the temperature
    // inside the log. Air at p = 1, T = 300: 29.08275·ln(300/298.15) − 0 ≈ 0.1799.
    return cpMolar*Math.log(density/298.15) - Math.log(pressure/1.0) * 8.31434;
  }

  private double tempFromEnthalpy(double enthalpy) {
    // Inverse of enthalpyTerm. A non-positive enthalpy gives a non-positive T, which checkLimits
    // later rejects.
    return enthalpy / cpMolar;
  }

  private double pressureFromEnthalpy(double enthalpy, double entropy) {
    // Called as (pressure, entropy) and returns a temperature, T = 298.15·exp((s + 8.31434·ln
    // p)/cp), which is entropyFromPressure solved for T. A non-positive pressure would make the
    // log NaN, which is why case 1015 rejects it first.
    return Math.exp((entropy + Math.log(enthalpy/1.0) * 8.31434) / cpMolar) * 298.15;
  }

  protected static double densityFromPressure(double pressure, double temp) {
    // Returns a·b/0.0831434. checkLimits passes (pressure, velocity), so the result is the
    // temperature for which p·v = 0.0831434·T.
    return pressure * temp / 0.08314339999999999;
  }

  private double solveTemperature(double pressure, double entropy, double polyexp) {
    // Case 1057 calls this as (entropy, energy, exponent). The log term is the entropy minus
    // cv·energy plus cp·ln(24.7882); ln 1.0 is zero.
    double logTerm = pressure - (cpMolar - 8.31434) * (entropy - Math.log(1.0)) + cpMolar * Math.log(24.7882);
    // Dividing by cp − n·cv and exponentiating gives a volume, and solvePressureFromDensity turns
    // that volume plus the entropy into a temperature. The divisor is zero when n = cp/cv, and
    // case 1057 screens that case out beforehand.
    return solvePressureFromDensity(Math.exp(logTerm / (cpMolar - polyexp * (cpMolar - 8.31434))), pressure);
  }

  protected static double tempFromCv(double cv, double cp) {
    // Called as (internal energy, cp), so the result is T = u/cv. For air, u ≈ 6230.5 gives about
    // 300 K.
    return cv / (cp - 8.31434);
  }

  private double solvePressureFromDensity(double density, double pressure) {
    // Called as (volume, entropy). Returns T from s = cv·ln(T/298.15) + 8.31434·ln(v/24.7882)
    // solved for T. Used directly by case 1035 and as the last step of solveTemperature.
    return Math.exp((pressure - Math.log(density/24.7882) * 8.31434) / (cpMolar - 8.31434)) * 298.15;
  }

  protected static double residualIntegral(double pressure, double volume, double enthalpy) {
    // With v taken from pressureFromVolume, 100·p·v equals 8.31434·T, so the result is cv·T. Air
    // at 300 K: 8724.8 − 2494.3 ≈ 6230.5.
    return enthalpy - pressure * 100.0 * volume;
  }

  protected static double subtractRT(double temperature, double h) {
    // Removes 8.31434·T from h, the same amount residualIntegral removes through 100·p·v.
    return h - temperature * 8.31434;
  }

  protected static double pressureFromVolume(double volume, double temp) {
    // pressureFromVolume(a, b) equals volumeIdeal(b, a). checkLimits passes (pressure,
    // temperature) and stores the result as velocity; air at p = 1, T = 300 gives about 24.943.
    return temp * 0.08314339999999999 / volume;
  }

  // StatePoint methods
  @Override protected double computeScale() {
    return molarMass;
  }

  @Override protected double convertValue(double value) {
    // The model offers no value conversion, so every input maps to NaN.
    return Double.NaN;
  }

  @Override protected SimState computeLimit() {
    // writeProp runs on a new SimState built from baseState, not on baseState itself.
    SimState state = new SimState(baseState);
    SteamState.writeProp(state, true, molarMass);
    return state;
  }

  @Override protected Parameters createEnvelope() {
    // writeInterpolated works on a new Parameters built from deltaSet, not on deltaSet itself.
    Parameters envelope = new Parameters(deltaSet);
    SteamState.writeInterpolated(envelope, true, molarMass);
    return envelope;
  }

  /** Always returns false. */
  @Override public boolean isSaturated() {
    return false;
  }

  @Override protected boolean supportsProperty(int prop) {
    // Returns true for the same 18 phase codes that have a branch in checkLimits. Any other code
    // falls to its default and gets stage -3, so the two lists must stay in step.
    switch (prop) {
      case 1012:
      case 1013:
      case 1014:
      case 1015:
      case 1017:
      case 1019:
      case 1023:
      case 1025:
      case 1027:
      case 1034:
      case 1035:
      case 1037:
      case 1039:
      case 1045:
      case 1047:
      case 1057:
      case 1059:
      case 1097:
        return true;
    }
    return false;
  }

  void initState (int pointId) { // called when species has been set
    // Needs molarMass and cpMolar already set, and uses pointId to pick the tabulated row. Air:
    // 29.08275/20.76841 ≈ 1.400.
    polytropicExponent = cpMolar / toCv(cpMolar);
    // Wide placeholder limits. Pressure, temperature, velocity, altitude and sound on both bounds
    // are replaced at the end of this method.
    lowerBound.pressure = -1.0E10;
    lowerBound.temperature = -1.0E10;
    lowerBound.velocity = -1.0E10;
    lowerBound.density = -1.0E10;
    lowerBound.altitude = -1.0E10;
    lowerBound.sound = -1.0E10;
    lowerBound.wind = -1.0E10;
    lowerBound.xCoord = -1.0E10;
    upperBound.pressure = 1.0E10;
    upperBound.temperature = 1.0E10;
    upperBound.velocity = 1.0E10;
    upperBound.density = 1.0E10;
    upperBound.altitude = 1.0E10;
    upperBound.sound = 1.0E10;
    upperBound.wind = 1.0E10;
    upperBound.xCoord = 1.0E10;
    baseState.stage = 0;
    baseState.phase = 1026;
    baseState.count = 1;
    baseState.pressure = 0.0;
    baseState.temperature = 0.0;
    baseState.velocity = 0.0;
    baseState.density = 0.0;
    baseState.altitude = 0.0;
    baseState.sound = 0.0;
    baseState.wind = 0.0;
    baseState.xCoord = 0.0;
    referenceState.phase = 1012;
    referenceState.temperature = 300.0;
    referenceState.pressure = 1.0;
    // The reference point is solved first so that its derived fields exist before the tabulated
    // values below replace altitude and sound.
    SteamState.writeProp(referenceState, true, molarMass);
    checkLimits(referenceState, 0.0, 0.0, 0.0);
    SteamState.writeProp(referenceState, false, molarMass);
    // Only six codes have tabulated values. Every other species gets 0.0, which makes deltaH and
    // deltaS the negatives of the model's own reference values.
    switch (pointId) { // tabulated reference enthalpy and entropy
      case 9200:
      case 9201:
        referenceState.altitude = 8694.7;
        referenceState.sound = 49.2975;
        break;
      case 9202:
        referenceState.altitude = 9966;
        referenceState.sound = 188.928;
        break;
      case 9203:
        referenceState.altitude = 8723;
        referenceState.sound = 197.723;
        break;
      case 9204:
        referenceState.altitude = 9431;
        referenceState.sound = 213.915;
        break;
      case 9211:
        referenceState.altitude = 8723;
        referenceState.sound = 191.682;
        break;
      case 9214:
        referenceState.altitude = 8736;
        referenceState.sound = 205.213;
        break;
      default:
        referenceState.altitude = 0.0;
        referenceState.sound = 0.0;
        break;
    }
    SimState tempState = new SimState();
    // tempState solves the same p and T again to recover the model's own altitude and sound,
    // because referenceState now holds the tabulated ones.
    tempState.copyFrom(referenceState);
    tempState.phase = 1012;
    SteamState.writeProp(tempState, true, molarMass);
    checkLimits(tempState, 0.0, 0.0, 0.0);
    SteamState.writeProp(tempState, false, molarMass);
    // These are the offsets from model values to tabulated values, and they are added to every
    // later point. For air, if the solve sees p = 1 and T = 300: deltaH ≈ 8694.7 − 8724.8 = −30.1
    // and deltaS ≈ 49.2975 − 0.1799 ≈ 49.118.
    double deltaH = referenceState.altitude - tempState.altitude;
    double deltaS = referenceState.sound - tempState.sound;
    // The Primary point uses p1Secondary for pressure and p2Primary for temperature, and the
    // Secondary point uses p1Primary and p2Secondary, as the two solves below show.
    deltaSet.p1Primary = 0.5;
    deltaSet.p1Secondary = 10.0;
    deltaSet.p2Primary = 150.0;
    deltaSet.p2Secondary = 1250.0;
    deltaSet.p3Primary = 10.0;
    deltaSet.p3Secondary = 50.0;
    tempState.phase = 1012;
    tempState.pressure = deltaSet.p1Primary;
    tempState.temperature = deltaSet.p2Secondary;
    SteamState.writeProp(tempState, true, molarMass);
    checkLimits(tempState, 0.0, 0.0, 0.0);
    SteamState.writeProp(tempState, false, molarMass);
    deltaSet.p4Secondary = tempState.altitude + deltaH;
    deltaSet.p5Secondary = tempState.sound + deltaS;
    // Only altitude and sound are shifted; wind goes into p9 without an offset.
    deltaSet.p9Secondary = tempState.wind;
    tempState.phase = 1012;
    tempState.pressure = deltaSet.p1Secondary;
    tempState.temperature = deltaSet.p2Primary;
    SteamState.writeProp(tempState, true, molarMass);
    checkLimits(tempState, 0.0, 0.0, 0.0);
    SteamState.writeProp(tempState, false, molarMass);
    deltaSet.p4Primary = tempState.altitude + deltaH;
    deltaSet.p5Primary = tempState.sound + deltaS;
    deltaSet.p9Primary = tempState.wind;
    lowerBound.stage = -1;
    upperBound.stage = -1;
    // From epsilonBound, pressure runs from 1.0E-5 to 1.0E10 and temperature from 1.0 to 1.0E8.
    lowerBound.pressure = epsilonBound(false, true);
    upperBound.pressure = epsilonBound(true, true);
    lowerBound.temperature = epsilonBound(false, false);
    upperBound.temperature = epsilonBound(true, false);
    tempState.phase = 1012;
    // The highest pressure with the lowest temperature gives the smallest volume,
    // 1.0·0.0831434/1.0E10 ≈ 8.3E-12, and the smallest altitude, for the lower bound.
    tempState.pressure = upperBound.pressure;
    tempState.temperature = lowerBound.temperature;
    SteamState.writeProp(tempState, true, molarMass);
    // When checkLimits returns true, the unsolved state is logged with its text and initialization
    // continues.
    if (checkLimits(tempState, 0.0, 0.0, 0.0)) Log.errorFlagged(tempState.toString(), true); 
    SteamState.writeProp(tempState, false, molarMass);
    lowerBound.velocity = tempState.velocity;
    lowerBound.altitude = tempState.altitude + deltaH;
    lowerBound.sound = tempState.sound + deltaS;
    // The lowest pressure with the highest temperature gives the largest volume,
    // 1.0E8·0.0831434/1.0E-5 ≈ 8.3E11, for the upper bound.
    tempState.pressure = lowerBound.pressure;
    tempState.temperature = upperBound.temperature;
    SteamState.writeProp(tempState, true, molarMass);
    if (checkLimits(tempState, 0.0, 0.0, 0.0)) Log.errorFlagged(tempState.toString(), true); 
    SteamState.writeProp(tempState, false, molarMass);
    upperBound.velocity = tempState.velocity;
    upperBound.altitude = tempState.altitude + deltaH;
    upperBound.sound = tempState.sound + deltaS;
  }

  @Override public double getProperty(int property) {
    // Uses neither species nor state; the result depends only on the property code passed to
    // FluidTables.unitFactor.
    return FluidTables.unitFactor(property, false);
  }

  // status codes: -5 invalid input, -6 no solution, -3 unsupported input pair
  @Override protected boolean checkLimits(final SimState state, double exponent, double refPressure, double refVolume) {
    // All work happens on newState, and it is copied into state only after the switch. A failed
    // solve therefore still writes its stage code into the caller's object, except on the stage -7
    // exit.
    SimState newState = new SimState(state);
    newState.clear();
    newState.stage = 0;
    newState.count = 6;
    newState.phase = state.phase;
    // When differs reports a mismatch, the method returns stage -7 before any copy back, so this
    // call does not write to state.
    if (newState.differs(state.phase, state, true)) {
      newState.stage = -7;
      return newState.isUnsolved();
    }
    SteamState.writeProp(newState, false, molarMass);
    // The polytropic branches treat energy as the log of the path constant and solve ln p + n·ln v
    // = energy with n = exponent. The other branches compute it but never read it.
    double energy = EvalUtil.logCombination(SteamState.calcPropInterp(refPressure, 101, false, molarMass),
                                        SteamState.calcPropInterp(refVolume, 103, false, molarMass), exponent);
    switch (newState.phase) {
      case 1012: // pressure, temperature
        // Air at p = 1, T = 300 gives velocity ≈ 24.943, altitude ≈ 8724.8, wind ≈ 6230.5 and
        // sound ≈ 0.1799.
        if (newState.pressure <= 0.0 || newState.temperature <= 0.0) {
          newState.stage = -5;
          break;
        }
        newState.velocity = pressureFromVolume(newState.pressure, newState.temperature);
        newState.sound = entropyFromPressure(newState.pressure, newState.temperature);
        newState.altitude = enthalpyTerm(newState.temperature);
        newState.wind = residualIntegral(newState.pressure, newState.velocity, newState.altitude);
        break;
      case 1013: // pressure, volume
        if (newState.pressure <= 0.0 || newState.velocity <= 0.0) {
          newState.stage = -5;
          break;
        }
        newState.temperature = densityFromPressure(newState.pressure, newState.velocity);
        newState.sound = entropyFromPressure(newState.pressure, newState.temperature);
        newState.altitude = enthalpyTerm(newState.temperature);
        newState.wind = residualIntegral(newState.pressure, newState.velocity, newState.altitude);
        break;
      case 1014: // pressure, enthalpy
        // Only pressure is checked here. A non-positive enthalpy gives T ≤ 0, which the check
        // after the switch turns into NaN and stage -6.
        if (newState.pressure <= 0.0) {
          newState.stage = -5;
          break;
        }
        newState.temperature = tempFromEnthalpy(newState.altitude);
        newState.velocity = pressureFromVolume(newState.pressure, newState.temperature);
        newState.sound = entropyFromPressure(newState.pressure, newState.temperature);
        newState.wind = residualIntegral(newState.pressure, newState.velocity, newState.altitude);
        break;
      case 1015: // pressure, entropy
        if (newState.pressure <= 0.0) {
          newState.stage = -5;
          break;
        }
        newState.temperature = pressureFromEnthalpy(newState.pressure, newState.sound);
        newState.velocity = pressureFromVolume(newState.pressure, newState.temperature);
        newState.altitude = enthalpyTerm(newState.temperature);
        newState.wind = residualIntegral(newState.pressure, newState.velocity, newState.altitude);
        break;
      case 1017: // pressure on a polytropic path
        if (newState.pressure <= 0.0) {
          newState.stage = -5;
          break;
        }
        // The exponent divides below, so values within 1e-05 of zero are refused.
        if (Math.abs(exponent) < 1e-05) {
          newState.stage = -6;
          break;
        }
        // This is ln p + n·ln v = energy solved for v.
        newState.velocity = Math.exp((energy - Math.log(newState.pressure)) / exponent);
        newState.temperature = densityFromPressure(newState.pressure, newState.velocity);
        newState.sound = entropyFromPressure(newState.pressure, newState.temperature);
        newState.altitude = enthalpyTerm(newState.temperature);
        newState.wind = residualIntegral(newState.pressure, newState.velocity, newState.altitude);
        break;
      case 1019: // pressure, internal energy
        if (newState.pressure <= 0.0) {
          newState.stage = -5;
          break;
        }
        newState.temperature = tempFromCv(newState.wind, cpMolar);
        newState.velocity = pressureFromVolume(newState.pressure, newState.temperature);
        newState.sound = entropyFromPressure(newState.pressure, newState.temperature);
        newState.altitude = enthalpyTerm(newState.temperature);
        break;
      case 1023: // temperature, volume
        if (newState.temperature <= 0.0 || newState.velocity <= 0.0) {
          newState.stage = -5;
          break;
        }
        newState.pressure = volumeIdeal(newState.temperature, newState.velocity);
        newState.sound = entropyFromPressure(newState.pressure, newState.temperature);
        newState.altitude = enthalpyTerm(newState.temperature);
        newState.wind = residualIntegral(newState.pressure, newState.velocity, newState.altitude);
        break;
      case 1025: // temperature, entropy
        if (newState.temperature <= 0.0) {
          newState.stage = -5;
          break;
        }
        newState.pressure = pressureFromEntropy(newState.temperature, newState.sound);
        newState.velocity = pressureFromVolume(newState.pressure, newState.temperature);
        newState.altitude = enthalpyTerm(newState.temperature);
        newState.wind = residualIntegral(newState.pressure, newState.velocity, newState.altitude);
        break;
      case 1027: // temperature on a polytropic path
        if (newState.temperature <= 0.0) {
          newState.stage = -5;
          break;
        }
        // Substituting p = 0.0831434·T/v gives (n − 1)·ln v = energy − ln(0.0831434·T), so an
        // exponent near 1 would divide by almost zero.
        if (Math.abs(exponent - 1.0) < 1e-05) {
          newState.stage = -6;
          break;
        }
        newState.velocity = Math.exp((energy - Math.log(newState.temperature * 0.08314339999999999)) / (exponent - 1.0));
        newState.pressure = volumeIdeal(newState.temperature, newState.velocity);
        newState.altitude = enthalpyTerm(newState.temperature);
        newState.sound = entropyFromPressure(newState.pressure, newState.temperature);
        newState.wind = residualIntegral(newState.pressure, newState.velocity, newState.altitude);
        break;
      case 1034: // volume, enthalpy
        if (newState.velocity <= 0.0) {
          newState.stage = -5;
          break;
        }
        newState.temperature = tempFromEnthalpy(newState.altitude);
        newState.pressure = volumeIdeal(newState.temperature, newState.velocity);
        newState.sound = entropyFromPressure(newState.pressure, newState.temperature);
        newState.wind = residualIntegral(newState.pressure, newState.velocity, newState.altitude);
        break;
      case 1035: // volume, entropy
        if (newState.velocity <= 0.0) {
          newState.stage = -5;
          break;
        }
        newState.temperature = solvePressureFromDensity(newState.velocity, newState.sound);
        newState.pressure = volumeIdeal(newState.temperature, newState.velocity);
        newState.altitude = enthalpyTerm(newState.temperature);
        newState.wind = residualIntegral(newState.pressure, newState.velocity, newState.altitude);
        break;
      case 1037: // volume on a polytropic path
        if (newState.velocity <= 0.0) {
          newState.stage = -5;
          break;
        }
        // The exponent only multiplies ln v here, so no zero guard is needed; only |n| ≥ 9000 is
        // refused.
        if (Math.abs(exponent) >= 9000.0) {
          newState.stage = -6;
          break;
        }
        newState.pressure = Math.exp(energy - Math.log(newState.velocity) * exponent);
        newState.temperature = densityFromPressure(newState.pressure, newState.velocity);
        newState.altitude = enthalpyTerm(newState.temperature);
        newState.sound = entropyFromPressure(newState.pressure, newState.temperature);
        newState.wind = residualIntegral(newState.pressure, newState.velocity, newState.altitude);
        break;
      case 1039: // volume, internal energy
        if (newState.velocity <= 0.0) {
          newState.stage = -5;
          break;
        }
        newState.temperature = tempFromCv(newState.wind, cpMolar);
        newState.pressure = volumeIdeal(newState.temperature, newState.velocity);
        newState.sound = entropyFromPressure(newState.pressure, newState.temperature);
        newState.altitude = enthalpyTerm(newState.temperature);
        break;
      case 1045: // enthalpy, entropy
        // No input check: a non-positive enthalpy makes T and then the log in pressureFromEntropy
        // invalid, and the check after the switch turns that into stage -6.
        newState.temperature = tempFromEnthalpy(newState.altitude);
        newState.pressure = pressureFromEntropy(newState.temperature, newState.sound);
        newState.velocity = pressureFromVolume(newState.pressure, newState.temperature);
        newState.wind = residualIntegral(newState.pressure, newState.velocity, newState.altitude);
        break;
      case 1047: // enthalpy on a polytropic path
        if (Math.abs(exponent - 1.0) < 1e-05) {
          newState.stage = -6;
          break;
        }
        newState.temperature = tempFromEnthalpy(newState.altitude);
        newState.velocity = Math.exp((energy - Math.log(newState.temperature * 0.08314339999999999)) / (exponent - 1.0));
        newState.pressure = volumeIdeal(newState.temperature, newState.velocity);
        newState.sound = entropyFromPressure(newState.pressure, newState.temperature);
        newState.wind = residualIntegral(newState.pressure, newState.velocity, newState.altitude);
        break;
      case 1057: // entropy on a polytropic path
        // solveTemperature divides by cp − n·cv, which is zero at n = cp/cv, the ratio initState
        // stores in polytropicExponent. This guard refuses exponents within 1e-05 of
        // getPolytropicExponent().
        if (Math.abs(exponent - getPolytropicExponent()) < 1e-05) {
          newState.stage = -6;
          break;
        }
        newState.temperature = solveTemperature(newState.sound, energy, exponent);
        // pressureFromEntropy takes ln(T/298.15), so a non-positive temperature is refused before
        // that call.
        if (newState.temperature <= 0.0) {
          newState.stage = -6;
          break;
        }
        newState.pressure = pressureFromEntropy(newState.temperature, newState.sound);
        newState.velocity = pressureFromVolume(newState.pressure, newState.temperature);
        newState.altitude = enthalpyTerm(newState.temperature);
        newState.wind = residualIntegral(newState.pressure, newState.velocity, newState.altitude);
        break;
      case 1059: // internal energy, entropy
        // wind is an input here and is not recomputed. T is u/cv, and p then follows from the
        // entropy at that T.
        newState.temperature = tempFromCv(newState.wind, cpMolar);
        newState.pressure = pressureFromEntropy(newState.temperature, newState.sound);
        newState.velocity = pressureFromVolume(newState.pressure, newState.temperature);
        newState.altitude = enthalpyTerm(newState.temperature);
        break;
      case 1097: // internal energy on a polytropic path
        if (Math.abs(exponent - 1.0) < 1e-05) {
          newState.stage = -6;
          break;
        }
        newState.temperature = tempFromCv(newState.wind, cpMolar);
        newState.velocity = Math.exp((energy - Math.log(newState.temperature * 0.08314339999999999)) / (exponent - 1.0));
        newState.pressure = volumeIdeal(newState.temperature, newState.velocity);
        newState.sound = entropyFromPressure(newState.pressure, newState.temperature);
        newState.altitude = enthalpyTerm(newState.temperature);
        break;
      default:
        newState.stage = -3;
        break;
    }
    if (newState.stage == 0) {
      // Writing the tests as !(x > 0.0) also catches NaN, so any NaN or non-positive result ends
      // as NaN with stage -6. density is set to 1/velocity only when velocity is positive.
      if (!(newState.pressure > 0.0)) { newState.pressure = Double.NaN; newState.stage = -6; }
      if (!(newState.temperature > 0.0)) { newState.temperature = Double.NaN; newState.stage = -6; }
      if (!(newState.velocity > 0.0)) { newState.velocity = Double.NaN; newState.density = Double.NaN; newState.stage = -6; } else
        newState.density = 1.0 / newState.velocity;
      // These three fields are filled even when a check just above set stage -6; a NaN temperature
      // makes lateralB NaN.
      newState.lateralB = entropyFromTemp(newState.temperature);
      newState.normalX = getCpMolar();
      newState.normalY = toCv(cpMolar);
    }
    // The copy back happens for every stage except -7, so the caller sees the stage code and
    // whatever fields were filled; the result is state.isUnsolved().
    SteamState.writeProp(newState, true, molarMass);
    state.copyFrom(newState);
    return state.isUnsolved();
  }

  protected void setSpecies(int pointId) {
    // Air (9200 and 9201) returns right after its own initState call. Every other case, including
    // an unknown code, reaches the initState at the end, so initState runs exactly once. It
    // receives this.pointId rather than the argument; the two match when the field is set first,
    // as the public constructor does.
    switch (pointId) {
      case 9200: // air
      case 9201:
        molarMass = 28.964;
        // cpMolar is molar mass times a per-mass specific heat. Air: 28.964·1.0041 ≈ 29.08275.
        cpMolar = 28.964 * 1.0041; // kJ/(kmol*K)
        initState(this.pointId);
        return;
      case 9202: // steam
        molarMass = 18.0156; // kg/kmol
        cpMolar = 18.0156*1.86;
        break;
      case 9203: // carbon monoxide
        molarMass = 28.01;
        cpMolar = 28.01*1.051;
        break;
      case 9204: // carbon dioxide
        molarMass = 44.01;
        cpMolar = 44.01*0.825;
        break;
      case 9205: // methane
        molarMass = 16.04;
        cpMolar = 16.04*2.177;
        break;
      case 9206: // acetylene
        molarMass = 26.035;
        cpMolar = 26.035*1.69;
        break;
      case 9207: // ethylene
        molarMass = 28.05;
        cpMolar = 28.05*1.53;
        break;
      case 9208: // atomic hydrogen
        molarMass = 1.0078;
        cpMolar = 1.0078*20.6;
        break;
      case 9209: // hydrogen
        molarMass = 2.0156;
        cpMolar = 2.0156*14.235;
        break;
      case 9210: // atomic nitrogen
        molarMass = 14.008;
        cpMolar = 14.008*1.48;
        break;
      case 9211: // nitrogen
        molarMass = 28.016;
        cpMolar = 28.016*1.043;
        break;
      case 9212:
        molarMass = 29.008;
        cpMolar = 29.008*0.995;
        break;
      case 9213: // atomic oxygen
        molarMass = 16.0;
        cpMolar = 16.0*1.37;
        break;
      case 9214: // oxygen
        molarMass = 32.0;
        cpMolar = 32.0*0.913;
        break;
      case 9215: // hydroxyl
        molarMass = 17.0078;
        cpMolar = 17.0078*1.76;
        break;
      case 9216: // chlorine
        molarMass = 70.906;
        cpMolar = 70.906*0.4988;
        break;
      case 9217: // fluorine
        molarMass = 37.997;
        cpMolar = 37.997*0.749;
        break;
      case 9218: // hydrogen bromide
        molarMass = 80.912;
        cpMolar = 80.912*0.3648;
        break;
      case 9219: // hydrogen chloride
        molarMass = 36.461;
        cpMolar = 36.461*0.7981;
        break;
      case 9220: // hydrogen iodide
        molarMass = 127.902;
        cpMolar = 127.902*0.235;
        break;
      case 9221: // hydrogen sulfide
        molarMass = 34.076;
        cpMolar = 34.076*1.0372;
        break;
      case 9222: // ammonia
        molarMass = 17.032;
        cpMolar = 17.032*2.1389;
        break;
      case 9223: // sulfur dioxide
        molarMass = 64.06;
        cpMolar = 64.06*0.6017;
        break;
      case 9224: // helium
        molarMass = 4.0026;
        // From here to radon, cpMolar is assigned directly as a molar value rather than as molar
        // mass times a per-mass figure.
        cpMolar = 20.78;
        break;
      case 9225: // neon
        molarMass = 20.1797;
        cpMolar = 20.79;
        break;
      case 9226: // argon
        molarMass = 39.948;
        cpMolar = 20.85;
        break;
      case 9227: // krypton
        molarMass = 83.798;
        cpMolar = 20.95;
        break;
      case 9228: // xenon
        molarMass = 131.293;
        cpMolar = 21.01;
        break;
      case 9229: // radon
        molarMass = 222.0;
        cpMolar = 20.786;
        break;
      default:
        // Unknown codes get -1.0 for both values, and initState still runs with them; with cpMolar
        // = -1.0, toCv gives -9.31434.
        molarMass = -1.0;
        cpMolar = -1.0;
    }
    initState(this.pointId);
  }

  @Override public Stream createDetail() {
    // No detail stream is built; the result is null.
    return null;
  }

  /** Initial lower or upper bound: pressure when {@code shallow} is set, else temperature. */
  double epsilonBound (boolean uplow, boolean shallow) { 
    if (shallow) return uplow ? 1.0E10 : 1.0E-5;
    else return uplow ? 1.0E8 : 1.0;
  }

  @Override protected SimState computeBound(boolean lower) {
    // writeProp runs on a new SimState built from the chosen bound, not on lowerBound or
    // upperBound itself.
    SimState state = new SimState(lower ? lowerBound : upperBound);
    SteamState.writeProp(state, true, molarMass);
    return state;
  }

  @Override protected SimState computeReference() {
    // writeProp runs on a new SimState built from referenceState, so the tabulated reference
    // fields are not passed through it directly.
    SimState state = new SimState(referenceState);
    SteamState.writeProp(state, true, molarMass);
    return state;
  }

  public SubstanceModel(int id) {
    // pointId is assigned before setSpecies because initState reads the field to choose its
    // tabulated values.
    pointId = id;
    setSpecies(id);
  }
}
