package app.steam;

import java.util.ArrayList;

import app.util.Log;
import engine.CycleStage;
import engine.EvalUtil;
import engine.Parameters;
import engine.SimState;

/**
 * Unit conversion set for the engine as a whole.
 *
 * Holds multiplicative and offset factors used to convert quantities
 * between unit systems.
 */
class UnitConverter {
    /** Multiplicative pressure conversion factor. */
    private double pressureFactor = 1.0;
    /** Multiplicative temperature scaling factor. */
    private double flowFactor = 1.0;
    /** Temperature offset added after scaling. */
    private double temperatureOffset = 0.0;
    /** Volume scaling factor. */
    private double volumeFactor = 1.0;
    /** Length scaling factor. */
    private double lengthFactor = 1.0;
    /** Mass reference factor used for normalization. */
    private double massFactor = 1.0;
    /** Exponent applied to the auxiliary argument in mass-based conversions. */
    private double massOffset = 1.0;
    /** Energy scaling factor. */
    private double energyFactor = 1.0;
    /** Power scaling factor. */
    private double powerFactor = 1.0;
    /** Compound factor derived from the energy and power units. */
    private double densityFactor = 1.0;
    /** Sign factor: ±1.0 derived from two sign codes. */
    private double signFactor = 1.0;
    /** Integer setting passed on when recomputing stage results. */
    private int precision = 50;

    /**
     * Map sign codes (20 or 21) to multipliers (-1 or 1) and combine them.
     *
     * @param code1 first sign code
     * @param code2 second sign code
     * @return product of the signs: -1 or 1, or NaN for unknown codes
     */
    static double signOf(int code1, int code2) {
        // Code 20 maps to -1 and code 21 to +1. NaN for any other code makes the product NaN, so
        // an invalid code cannot pass as a sign.
        double s1 = switch (code1) {
            case 20 -> -1.0;
            case 21 -> 1.0;
            default -> Double.NaN;
        };
        double s2 = switch (code2) {
            case 20 -> -1.0;
            case 21 -> 1.0;
            default -> Double.NaN;
        };
        return s1 * s2;  // Product of signs
    }

    /**
     * Ratio between a source energy (or power) unit and a destination energy (or power) unit.
     *
     * @param srcSelector selector for the source; the special selector picks the power unit
     * @param srcUnit source energy unit
     * @param srcPowerUnit source power unit
     * @param destSelector selector for the destination; the special selector picks the power unit
     * @param destUnit destination energy unit
     * @param destPowerUnit destination power unit
     * @return one source unit expressed in the destination unit, or NaN for unknown units
     */
    static double convertEnergy(int srcSelector, int srcUnit, int srcPowerUnit,
                                int destSelector, int destUnit, int destPowerUnit) {
        // Selector 5 swaps in the power unit, so one table serves both energy (4x codes) and power
        // (6x codes).
        if (isSpecialUnit(srcSelector)) {
            srcUnit = srcPowerUnit;
        }
        // Source unit in J (energy) or W (power)
        double baseValue = switch (srcUnit) {
            case 41 -> 1.0;                      // J
            case 42 -> 1000.0;                   // kJ
            case 43 -> 4186.8;                   // kcal
            case 44 -> 1055.056;                 // Btu
            case 45 -> 3.6e6;                    // kWh
            default -> switch (srcUnit) {
                case 61 -> 1.0;                  // W
                case 62 -> 1000.0;               // kW
                case 63 -> 735.49875;
                case 64 -> 745.7;
                case 65 -> 1055.056;
                case 66 -> 0.2930712104427134;
                default -> Double.NaN;
            };
        };
        if (isSpecialUnit(destSelector)) {
            destUnit = destPowerUnit;
        }
        // Convert from base to destination unit
        return switch (destUnit) {
            case 41 -> baseValue * 1.0;
            case 42 -> baseValue * 0.001;
            case 43 -> baseValue * 0.00023884589662749592;
            case 44 -> baseValue * 0.0009478169879134378;
            case 45 -> baseValue * 2.7777777777777776e-07;
            default -> switch (destUnit) {
                case 61 -> baseValue * 1.0;
                case 62 -> baseValue * 0.001;
                case 63 -> baseValue * 0.0013596216173039043;
                case 64 -> baseValue * 0.001341021858656296;
                case 65 -> baseValue * 0.0009478169879134378;
                case 66 -> baseValue * 3.41214;
                default -> Double.NaN;
            };
        };
    }

    /**
     * Base value of an energy (or power) unit divided by a quantity that depends on the mass unit.
     *
     * @param selector selector; the special selector picks the power unit
     * @param primaryUnit energy unit
     * @param secondaryUnit power unit
     * @param destUnit mass unit
     * @param flowValue value used by some of the mass units
     * @return the resulting value
     */
    static double convertFlow(int selector, int primaryUnit, int secondaryUnit, int destUnit, double flowValue) {
        // This uses the same selector rule as convertEnergy.
        if (isSpecialUnit(selector)) {
            primaryUnit = secondaryUnit;
        }
        // Energy unit in J or power unit in W
        double baseEnergy = switch (primaryUnit) {
            case 41 -> 1.0;
            case 42 -> 1000.0;
            case 43 -> 4186.8;
            case 44 -> 1055.056;
            case 45 -> 3.6e6;
            default -> switch (primaryUnit) {
                case 61 -> 1.0;
                case 62 -> 1000.0;
                case 63 -> 735.49875;
                case 64 -> 745.7;
                case 65 -> 1055.056;
                case 66 -> 0.2930712104427134;
                default -> Double.NaN;
            };
        };
        // Codes 31 and 35 scale by flowValue, and 32 divides by it directly. A flowValue of zero
        // gives an infinite result.
        return switch (destUnit) {
            case 31 -> baseEnergy / (flowValue * 0.001);
            case 32 -> baseEnergy / flowValue;
            case 33 -> baseEnergy / 1.0;
            case 34 -> baseEnergy / 0.4535922921968971;
            case 35 -> baseEnergy / (flowValue * 0.001 / 0.002204622621848776);
            // An unknown mass code returns the base value unchanged, not NaN.
            default -> baseEnergy;
        };
    }

    /**
     * One pressure unit times one volume unit, expressed in the energy unit.
     *
     * @param pressureUnit unit code for pressure
     * @param volumeUnit unit code for volume
     * @param energyUnit unit code for energy
     * @return the conversion factor
     */
    static double rateFactor(int pressureUnit, int volumeUnit, int energyUnit) {
        // bar * 100 = kPa; kPa * L = J
        return convertUnit(1.0, pressureUnit, 3, 1.0) * 100.0 * convertUnit(1.0, volumeUnit, 22, 1.0)
                / convertUnit(1.0, energyUnit, 41, 1.0);
    }

    /**
     * Extract the temperature offset for a temperature unit code.
     *
     * @param unitCode temperature unit code
     * @return temperature offset value or NaN for unknown units
     */
    static double temperatureOffsetOf(int unitCode) {
        // These offsets shift the value to an absolute scale. Unknown codes return NaN.
        return switch (unitCode) {
            case 11 -> 0.0;      // K
            case 12 -> 273.15;   // °C
            case 13 -> 0.0;      // °R
            case 14 -> 459.67;   // °F
            default -> Double.NaN;
        };
    }

    /**
     * Scale a property value according to its property code.
     *
     * @param value raw property value
     * @param commandCode code of the property
     * @param unitConverter converter holding the factors
     * @param oddArg auxiliary argument raised to the mass exponent
     * @return scaled property value, or NaN for unknown codes
     */
    static double scaleProperty(double value, int commandCode, UnitConverter unitConverter, double oddArg) {
        // The factors must already be set by configureUnits. Codes that share a case scale the
        // same way, and unknown codes are logged and give NaN.
        switch (commandCode) {
            case 101 -> {
                return value * unitConverter.pressureFactor;
            }
            case 102 -> {
                // Temperatures take both scale and offset. Temperature differences take only the
                // scale, and per-degree quantities divide by flowFactor.
                return value * unitConverter.flowFactor + unitConverter.temperatureOffset;
            }
            case 103, 120, 121 -> {
                // When massOffset is 0, Math.pow returns 1 for any oddArg, including 0 and NaN, so
                // oddArg only matters for the mass codes that carry an exponent.
                return value * (unitConverter.volumeFactor
                        / (unitConverter.massFactor * Math.pow(oddArg, unitConverter.massOffset)));
            }
            case 104, 109, 110, 113, 114 -> {
                return value * unitConverter.energyFactor
                        / (unitConverter.massFactor * Math.pow(oddArg, unitConverter.massOffset));
            }
            case 105, 111, 112 -> {
                return value * unitConverter.energyFactor
                        / (unitConverter.flowFactor * unitConverter.massFactor * Math.pow(oddArg, unitConverter.massOffset));
            }
            case 106, 107, 115 -> {
                return value;
            }
            case 108 -> {
                return value * (unitConverter.massFactor * Math.pow(oddArg, unitConverter.massOffset)
                        / unitConverter.volumeFactor);
            }
            case 116 -> {
                return value;
            }
            case 117, 118 -> {
                return value * unitConverter.lengthFactor;
            }
            case 122, 123 -> {
                return value * (unitConverter.massFactor * Math.pow(oddArg, unitConverter.massOffset)
                        / unitConverter.volumeFactor);
            }
            case 124, 125, 128, 129, 130, 131, 132, 134, 136, 137 -> {
                return value * unitConverter.energyFactor
                        / (unitConverter.massFactor * Math.pow(oddArg, unitConverter.massOffset));
            }
            case 126, 127, 133, 135 -> {
                return value * unitConverter.energyFactor
                        / (unitConverter.flowFactor * unitConverter.massFactor * Math.pow(oddArg, unitConverter.massOffset));
            }
            case 138, 139 -> {
                return value * unitConverter.flowFactor + unitConverter.temperatureOffset;
            }
            case 140 -> {
                return value * unitConverter.flowFactor;
            }
            case 148 -> {
                return value * unitConverter.powerFactor;
            }
            case 149 -> {
                return value * unitConverter.energyFactor;
            }
            case 150 -> {
                return value * unitConverter.massFactor * Math.pow(oddArg, unitConverter.massOffset);
            }
            case 151, 153, 155, 156 -> {
                return value * unitConverter.densityFactor;
            }
            case 152, 154 -> {
                return value * unitConverter.densityFactor * unitConverter.signFactor;
            }
            case 157, 158, 159, 160 -> {
                return value;
            }
            case 161 -> {
                return value * unitConverter.flowFactor + unitConverter.temperatureOffset;
            }
            case 162 -> {
                return value * unitConverter.densityFactor / unitConverter.flowFactor;
            }
            case 164 -> {
                return value * unitConverter.densityFactor * unitConverter.signFactor;
            }
            case 166 -> {
                return value * unitConverter.densityFactor;
            }
            case 168, 169 -> {
                return value * unitConverter.densityFactor;
            }
            case 170, 171 -> {
                return value * unitConverter.densityFactor * unitConverter.signFactor;
            }
            case 175, 176 -> {
                return value * unitConverter.flowFactor + unitConverter.temperatureOffset;
            }
            case 177, 178, 179, 180, 181, 182 -> {
                return value * unitConverter.densityFactor / unitConverter.flowFactor;
            }
            case 190, 192 -> {
                return value * unitConverter.densityFactor;
            }
            case 191, 193 -> {
                return value * unitConverter.densityFactor / unitConverter.flowFactor;
            }
            case 194, 197 -> {
                return value;
            }
            case 195, 196 -> {
                return value * unitConverter.volumeFactor;
            }
            case 300, 301, 302, 303 -> {
                return value;
            }
            case 310, 312 -> {
                return value * unitConverter.energyFactor
                        / (unitConverter.massFactor * Math.pow(oddArg, unitConverter.massOffset));
            }
            case 311, 313 -> {
                return value * unitConverter.energyFactor
                        / (unitConverter.flowFactor * unitConverter.massFactor * Math.pow(oddArg, unitConverter.massOffset));
            }
            case 320, 321 -> {
                return value * unitConverter.pressureFactor;
            }
            case 322, 323 -> {
                return value * unitConverter.pressureFactor;
            }
            case 324 -> {
                return value / unitConverter.flowFactor;
            }
            case 325 -> {
                return value;
            }
            default -> {
                // Unknown code: report it and return NaN
                Log.errorInt(commandCode, true);
                return Double.NaN;
            }
        }
    }

    /**
     * Convert a state to the target unit system in place.
     *
     * @param node the state to convert in-place
     * @param converter UnitConverter instance with scaling factors
     * @param oddArg auxiliary argument to power operations
     */
    static void scaleStream(SimState node, UnitConverter converter, double oddArg) {
        // Scale pressure values
        double pf = converter.pressureFactor;
        node.pressure = node.pressure * pf;
        node.posC = node.posC * pf;
        node.posD = node.posD * pf;
        node.posE = node.posE * pf;
        node.posF = node.posF * pf;
        // Scale temperatures
        double tf = converter.flowFactor;
        // Absolute temperatures get the offset, and posG is divided by the factor as a per-degree
        // quantity.
        node.temperature = node.temperature * tf + converter.temperatureOffset;
        node.mixJ = node.mixJ * tf + converter.temperatureOffset;
        node.mixK = node.mixK * tf + converter.temperatureOffset;
        // coordX is the glide, a temperature difference, so it takes no offset.
        node.coordX = node.coordX * tf;
        node.posG = node.posG / tf;
        // Scale by volume per mass
        double flowScale = converter.volumeFactor / (converter.massFactor * Math.pow(oddArg, converter.massOffset));
        // The group is skipped when the scale is exactly 1.0, which leaves the values
        // bit-identical. A NaN scale still enters the block and makes every field in the group
        // NaN.
        if (flowScale != 1.0) {
            node.velocity = node.velocity * flowScale;
            node.coordL = node.coordL * flowScale;
            node.coordM = node.coordM * flowScale;
            node.density = node.density / flowScale;
            node.coordN = node.coordN / flowScale;
            node.coordO = node.coordO / flowScale;
        }
        // Scale length-related quantities
        node.stepA = node.stepA * converter.lengthFactor;
        node.stepB = node.stepB * converter.lengthFactor;
        // Scale by the compound factor per mass
        double densityScale = converter.densityFactor / (converter.massFactor * Math.pow(oddArg, converter.massOffset));
        if (densityScale != 1.0) {
            node.altitude = node.altitude * densityScale;
            node.coordP = node.coordP * densityScale;
            node.coordQ = node.coordQ * densityScale;
            node.coordY = node.coordY * densityScale;
            node.wind = node.wind * densityScale;
            node.coordT = node.coordT * densityScale;
            node.coordU = node.coordU * densityScale;
            node.lastPosition = node.lastPosition * densityScale;
            node.airFactor = node.airFactor * densityScale;
            node.coordV = node.coordV * densityScale;
            node.coordW = node.coordW * densityScale;
            node.lastTime = node.lastTime * densityScale;
            node.lateralA = node.lateralA * densityScale;
            node.spin = node.spin * densityScale;
            node.spinRate = node.spinRate * densityScale;
            node.sideY = node.sideY * densityScale;
            node.posA = node.posA * densityScale;
        }
        // Scale by the compound factor per mass and temperature
        double energyScale = converter.densityFactor / (converter.flowFactor * converter.massFactor
                * Math.pow(oddArg, converter.massOffset));
        if (energyScale != 1.0) {
            node.sound = node.sound * energyScale;
            node.coordR = node.coordR * energyScale;
            node.coordS = node.coordS * energyScale;
            node.coordZ = node.coordZ * energyScale;
            node.normalX = node.normalX * energyScale;
            node.normalY = node.normalY * energyScale;
            node.angle = node.angle * 1.0;
            node.lateralB = node.lateralB * energyScale;
            node.sideZ = node.sideZ * energyScale;
            node.posB = node.posB * energyScale;
        }
        node.sideU = node.sideU * 1.0;
        node.sideV = node.sideV * 1.0;
        node.sideW = node.sideW * 1.0;
        node.sideX = node.sideX * 1.0;
        node.posH = node.posH * 1.0;
    }

    /**
     * Recursively convert a stage and all of its sub-stages.
     *
     * @param stage the stage to convert
     * @param converter the UnitConverter to use
     * @param oddArg auxiliary conversion parameter
     * @param recursive flag passed on to the sub-stage conversions
     */
    static void scaleNode(CycleStage stage, UnitConverter converter, double oddArg, boolean recursive) {
        // Sub-stages are converted first, and they receive the same converter and oddArg.
        if (stage.hasSubUnit()) {
            scaleNode(stage.getSubUnit().getFirst(), converter, oddArg, recursive);
            scaleNode(stage.getSubUnit().getSecond(), converter, oddArg, recursive);
        }
        // The mass term is computed once and reused for the base, the ratios and every
        // energy-per-mass value.
        double massScale = converter.massFactor * Math.pow(oddArg, converter.massOffset);
        scaleStream(stage.getInletState(), converter, oddArg);
        scaleStream(stage.getOutletState(), converter, oddArg);
        // The base is multiplied by the mass scale, while the ratios below are divided by it.
        stage.changeBase(stage.getScaleFactor() * massScale);
        // Scale temperature and margin parameters
        double tf = converter.flowFactor;
        // The margin is treated as an absolute temperature, so it gets the offset as well.
        stage.margin = stage.margin * tf + converter.temperatureOffset;
        stage.deltaPower = stage.deltaPower * 1.0;
        stage.deltaFlow = stage.deltaFlow * 1.0;
        // Scale ratio-based quantities
        stage.leftRatio = stage.leftRatio / massScale;
        stage.rightRatio = stage.rightRatio / massScale;
        double signScale = converter.signFactor;
        double energyScale = converter.densityFactor / massScale;
        stage.enthalpy = stage.enthalpy * energyScale;
        // Per-degree values divide by tf on top of the energy scale.
        stage.entropy = stage.entropy * (energyScale / tf);
        stage.sensibleHeat = stage.sensibleHeat * energyScale;
        stage.latentHeat = stage.latentHeat * energyScale;
        stage.deltaH = stage.deltaH * energyScale;
        stage.lowVal = stage.lowVal * energyScale;
        // Scale thermodynamic quantities
        stage.exergy = stage.exergy * energyScale;
        stage.exergyDelta = stage.exergyDelta * (energyScale / tf);
        stage.cost = stage.cost * energyScale;
        stage.costDelta = stage.costDelta * (energyScale / tf);
        stage.heatQ = stage.heatQ * energyScale;
        // Only these four values, plus the derived value below, depend on the sign convention.
        stage.workInput = stage.workInput * (energyScale * signScale);
        stage.workS = stage.workS * (energyScale * signScale);
        stage.powerU = stage.powerU * (energyScale * signScale);
        stage.pressureDrop = stage.pressureDrop * (energyScale * signScale);
        // Scale temperature ranges
        stage.minT = stage.minT * tf + converter.temperatureOffset;
        stage.maxT = stage.maxT * tf + converter.temperatureOffset;
        stage.minVal = stage.minVal * (energyScale / tf);
        stage.maxVal = stage.maxVal * (energyScale / tf);
        stage.baseVal = stage.baseVal * (energyScale / tf);
        stage.highVal = stage.highVal * (energyScale / tf);
        stage.altVal = stage.altVal * (energyScale / tf);
        stage.otherVal = stage.otherVal * (energyScale / tf);
        stage.extraVal = stage.extraVal * energyScale;
        // Recompute the derived value from the converted stage
        stage.powerP = EvalUtil.computeOffset(stage, converter.precision, signScale == 1.0);
        // Scale the attached states
        for (SimState child : (ArrayList<SimState>) stage.childStates) {
            scaleStream(child, converter, oddArg);
        }
    }

    /**
     * Convert the paired primary and secondary values of a parameter set.
     *
     * @param store parameter set holding the values
     * @param converter UnitConverter for scaling
     * @param oddArg auxiliary conversion parameter
     */
    static void scaleStreamPair(Parameters store, UnitConverter converter, double oddArg) {
        // Convert primary quantities
        SimState primary = new SimState();
        primary.pressure = store.p1Primary;
        primary.temperature = store.p2Primary;
        primary.velocity = store.p3Primary;
        primary.altitude = store.p4Primary;
        primary.sound = store.p5Primary;
        primary.airFactor = store.p10Primary;
        scaleStream(primary, converter, oddArg);
        store.p1Primary = primary.pressure;
        store.p2Primary = primary.temperature;
        store.p3Primary = primary.velocity;
        store.p4Primary = primary.altitude;
        store.p5Primary = primary.sound;
        store.p10Primary = primary.airFactor;
        // Convert secondary quantities
        primary.pressure = store.p1Secondary;
        primary.temperature = store.p2Secondary;
        primary.velocity = store.p3Secondary;
        primary.altitude = store.p4Secondary;
        primary.sound = store.p5Secondary;
        primary.airFactor = store.p10Secondary;
        scaleStream(primary, converter, oddArg);
        store.p1Secondary = primary.pressure;
        store.p2Secondary = primary.temperature;
        store.p3Secondary = primary.velocity;
        store.p4Secondary = primary.altitude;
        store.p5Secondary = primary.sound;
        store.p10Secondary = primary.airFactor;
    }

    /**
     * Convert a single value between unit representations.
     *
     * Supports pressure, temperature, volume, mass, energy, power and length.
     *
     * @param value input value in source unit
     * @param srcUnit source unit code
     * @param destUnit destination unit code
     * @param referenceOffset reference value used by some mass units
     * @return value in destination unit, or NaN if conversion is incompatible
     */
    static double convertUnit(double value, int srcUnit, int destUnit, double referenceOffset) {
        double result;
        // Units from different categories give NaN and are never mixed.
        int category = UnitTables.getUnitCategory(srcUnit);
        // Can only convert between units in the same category
        if (category != UnitTables.getUnitCategory(destUnit)) {
            return Double.NaN;
        }
        // Convert within the same category
        switch (category) {
            case 0: {
                // Category 0: Pressure conversions
                // Convert source to bar
                if (srcUnit == 1) {
                    value = 1.0E-5*value;
                } else if (srcUnit != 2) {
                    if (srcUnit == 4) {
                        value = 0.9806652048217346*value;
                    } else if (srcUnit != 5) {
                        if (srcUnit == 6) {
                            value = 1.01325*value;
                        } else if (srcUnit == 7) {
                            value = 0.01*value;
                        }
                    } else {
                        value = 0.06894757*value;
                    }
                } else {
                    value = 10.0*value;
                }
                // Convert from bar to destination unit
                switch (destUnit) {
                    case 1: {
                        result = value/1.0E-5;
                        break;
                    }
                    case 2: {
                        result = value/10.0;
                        break;
                    }
                    case 3: {
                        result = value;
                        break;
                    }
                    case 4: {
                        result = value/0.9806652048217346;
                        break;
                    }
                    case 5: {
                        result = value/0.06894757;
                        break;
                    }
                    case 6: {
                        result = value/1.01325;
                        break;
                    }
                    case 7: {
                        result = value/0.01;
                        break;
                    }
                    default: {
                        result = Double.NaN;
                    }
                }
                break;
            }
            case 1: {
                // Category 1: Temperature conversions
                // Convert source temperature to Kelvin
                switch (srcUnit) {
                    case 12: {
                        value = 1.0*(value + 273.15);
                        break;
                    }
                    case 13: {
                        value = (value + 0.0)/1.8;
                        break;
                    }
                    case 14: {
                        value = 0.5555555555555556*(value + 459.67);
                        break;
                    }
                }
                // Convert from Kelvin to destination temperature scale
                switch (destUnit) {
                    case 11: {
                        result = value;
                        break;
                    }
                    case 12: {
                        result = value - 273.15;
                        break;
                    }
                    case 13: {
                        result = value*1.8;
                        break;
                    }
                    case 14: {
                        result = value*1.8 - 459.67;
                        break;
                    }
                    default: {
                        result = Double.NaN;
                    }
                }
                break;
            }
            case 2: {
                // Category 2: Volume conversions (cubic meters, liters, cubic feet, US gallons)
                // Convert source to cubic meters
                switch (srcUnit) {
                    case 22: {
                        value = 0.001*value;  // liters to m³
                        break;
                    }
                    case 23: {
                        value = 0.028316819907857067*value;  // cubic feet to m³
                        break;
                    }
                    case 24: {
                        value = 0.003785412*value;  // US gallons to m³
                        break;
                    }
                }
                // Convert from m³ to destination unit
                switch (destUnit) {
                    case 21: {
                        result = value;
                        break;
                    }
                    case 22: {
                        result = value/0.001;
                        break;
                    }
                    case 23: {
                        result = value/0.028316819907857067;
                        break;
                    }
                    case 24: {
                        result = value/0.003785412;
                        break;
                    }
                    default: {
                        result = Double.NaN;
                    }
                }
                break;
            }
            case 3: {
                // Category 3: Mass conversions
                // Convert source to the base unit
                switch (srcUnit) {
                    case 32: {
                        value = value/0.001;
                        break;
                    }
                    case 33: {
                        value = value/(0.001*referenceOffset);
                        break;
                    }
                    case 34: {
                        value = value/(0.001*referenceOffset*2.204623);
                        break;
                    }
                    case 35: {
                        value = value/0.002204622621848776;
                        break;
                    }
                }
                // Convert from the base unit to destination unit
                switch (destUnit) {
                    case 31: {
                        result = value;
                        break;
                    }
                    case 32: {
                        result = 0.001*value;
                        break;
                    }
                    case 33: {
                        result = 0.001*value*referenceOffset;
                        break;
                    }
                    case 34: {
                        result = 0.001*value*referenceOffset*2.204623;
                        break;
                    }
                    case 35: {
                        result = 0.002204622621848776*value;
                        break;
                    }
                    default: {
                        result = Double.NaN;
                    }
                }
                break;
            }
            case 4: {
                // Category 4: Energy conversions (J, kJ, kcal, Btu, kWh)
                // Convert source to joules
                switch (srcUnit) {
                    case 42: {
                        value = value*1e3;  // kJ to J
                        break;
                    }
                    case 43: {
                        value = value*4.1868e3;  // kcal to J
                        break;
                    }
                    case 44: {
                        value = 1.055056e3*value;  // Btu to J
                        break;
                    }
                    case 45: {
                        value = value*3.6e6;  // kWh to J
                        break;
                    }
                }
                // Convert from J to destination energy unit
                switch (destUnit) {
                    case 41: {
                        result = value;
                        break;
                    }
                    case 42: {
                        result = value/1e3;
                        break;
                    }
                    case 43: {
                        result = value/4.1868e3;
                        break;
                    }
                    case 44: {
                        result = value/1.055056e3;
                        break;
                    }
                    case 45: {
                        result = value/3.6e6;
                        break;
                    }
                    default: {
                        result = Double.NaN;
                    }
                }
                break;
            }
            case 5: {
                // Category 5: Power conversions (W, kW, hp, Btu/s, Btu/h)
                // Convert source to watts
                switch (srcUnit) {
                    case 62: {
                        value = value*1000.0;  // kW to W
                        break;
                    }
                    case 63: {
                        value = value*735.49875;  // metric hp to W
                        break;
                    }
                    case 64: {
                        value = value*745.7;  // hp to W
                        break;
                    }
                    case 65: {
                        value = value*1055.056;  // Btu/s to W
                        break;
                    }
                    case 66: {
                        value = value*0.2930712104427134;  // Btu/h to W
                        break;
                    }
                }
                // Convert from W to destination power unit
                switch (destUnit) {
                    case 61: {
                        result = value;
                        break;
                    }
                    case 62: {
                        result = value/1000.0;
                        break;
                    }
                    case 63: {
                        result = value/735.49875;
                        break;
                    }
                    case 64: {
                        result = value/745.7;
                        break;
                    }
                    case 65: {
                        result = value/1055.056;
                        break;
                    }
                    case 66: {
                        result = value/0.2930712104427134;
                        break;
                    }
                    default: {
                        result = Double.NaN;
                    }
                }
                break;
            }
            case 9:
            case 10: {
                // Category 9/10: Length conversions (meters and feet)
                if (srcUnit == 23 || srcUnit == 24) {
                    value = 0.3047999902464003*value;  // ft to m
                }
                // Convert from m to destination unit
                switch (destUnit) {
                    case 21:
                    case 22: {
                        result = value;
                        break;
                    }
                    case 23: {
                        result = value/0.3047999902464003;
                        break;
                    }
                    case 24: {
                        result = value/0.3047999902464003;
                        break;
                    }
                    default: {
                        result = Double.NaN;
                    }
                }
                break;
            }
            default: {
                // Unknown category: return NaN
                result = Double.NaN;
            }
        }
        return result;
    }

    /**
     * Whether a selector picks the power unit instead of the energy unit.
     *
     * @param unit the selector to test
     * @return true if the selector is the special one
     */
    static boolean isSpecialUnit(int unit) {
        // Only selector 5 picks the power unit.
        return unit == 5;
    }

    /**
     * Configure all internal scaling factors from source and destination unit codes.
     *
     * @param srcPrecision first source setting (not used)
     * @param srcEnergySelector source selector between energy and power unit
     * @param srcExtraUnit source setting (not used)
     * @param srcSignCode source sign code
     * @param srcPressureUnit source pressure unit
     * @param srcTemperatureUnit source temperature unit
     * @param srcVolumeUnit source volume unit, also selects the length unit
     * @param srcMassUnit source mass unit
     * @param srcEnergyUnit source energy unit
     * @param srcPowerUnit source power unit
     * @param precision setting stored for later recomputation
     * @param destEnergySelector destination selector between energy and power unit
     * @param destExtraUnit destination setting (not used)
     * @param destSignCode destination sign code
     * @param destPressureUnit destination pressure unit
     * @param destTemperatureUnit destination temperature unit
     * @param destVolumeUnit destination volume unit, also selects the length unit
     * @param destMassUnit destination mass unit
     * @param destEnergyUnit destination energy unit
     * @param destPowerUnit destination power unit
     */
    void configureUnits(int srcPrecision, int srcEnergySelector, int srcExtraUnit, int srcSignCode,
                        int srcPressureUnit, int srcTemperatureUnit, int srcVolumeUnit, int srcMassUnit,
                        int srcEnergyUnit, int srcPowerUnit, int precision, int destEnergySelector,
                        int destExtraUnit, int destSignCode, int destPressureUnit, int destTemperatureUnit,
                        int destVolumeUnit, int destMassUnit, int destEnergyUnit, int destPowerUnit) {
        // Set source pressure factor (relative to bar)
        this.pressureFactor = switch (srcPressureUnit) {
            case 1 -> 1.0E-5;              // Pa
            case 2 -> 10.0;                // MPa
            case 3 -> 1.0;                 // bar
            case 4 -> 0.9806652048217346;  // kgf/cm²
            case 5 -> 0.06894757;          // psi
            case 6 -> 1.01325;             // atm
            case 7 -> 0.01;                // kPa
            // An unknown source code is logged and the factor keeps whatever it held before this
            // call, so stale factors from an earlier configuration can carry over.
            default -> { Log.errorInt(srcPressureUnit, true); yield this.pressureFactor; }
        };
        // Convert to destination pressure unit
        switch (destPressureUnit) {
            case 1 -> { this.pressureFactor /= 1.0E-5; }
            case 2 -> { this.pressureFactor /= 10.0; }
            case 3 -> { this.pressureFactor /= 1.0; }
            case 4 -> { this.pressureFactor /= 0.9806652048217346; }
            case 5 -> { this.pressureFactor /= 0.06894757; }
            case 6 -> { this.pressureFactor /= 1.01325; }
            case 7 -> { this.pressureFactor /= 0.01; }
            // An unknown destination code is logged and the factor is left undivided, still in
            // bar.
            default -> { Log.errorInt(destPressureUnit, true); }
        }
        // Set source temperature factor (with offset to Kelvin)
        switch (srcTemperatureUnit) {
            case 11 -> {  // K
                this.temperatureOffset = 0.0;
                this.flowFactor = 1.0;
            }
            case 12 -> {  // °C
                this.temperatureOffset = 273.15;
                this.flowFactor = 1.0;
            }
            case 13 -> {  // °R
                this.temperatureOffset = 0.0;
                this.flowFactor = 0.5555555555555556;
            }
            case 14 -> {  // °F
                // 459.67 * 0.5555555555555556 = 255.3722..., which folds the °F offset into kelvin
                // so that K = F * 5/9 + 255.37.
                this.temperatureOffset = 255.37222222222223;
                this.flowFactor = 0.5555555555555556;
            }
            // An unknown source code leaves both temperature terms at their previous values.
            default -> Log.errorInt(srcTemperatureUnit, true);
        }
        // Convert from Kelvin to destination temperature unit
        switch (destTemperatureUnit) {
            case 11 -> {  // K
                this.temperatureOffset += 0.0;
                this.flowFactor *= 1.0;
            }
            case 12 -> {  // °C
                this.temperatureOffset += -273.15;
                this.flowFactor *= 1.0;
            }
            case 13 -> {  // °R
                // Going from kelvin to °R scales both terms by 1.8 and adds no shift.
                this.temperatureOffset *= 1.8;
                this.flowFactor *= 1.8;
            }
            case 14 -> {  // °F
                // The offset is mapped to °F too. For °C to °F this gives 273.15 * 1.8 - 459.67 =
                // 32 and a factor of 1.8, so 100 °C becomes 212 °F.
                this.temperatureOffset = this.temperatureOffset * 1.8 - 459.67;
                this.flowFactor *= 1.8;
            }
            default -> Log.errorInt(destTemperatureUnit, true);
        }
        // Set source volume factor
        switch (srcVolumeUnit) {
            // The volume factors are m³ per unit. Litres to US gallons gives 0.001 / 0.003785412 ≈
            // 0.264.
            case 21 -> this.volumeFactor = 1.0;                   // m³
            case 22 -> this.volumeFactor = 0.001;                 // liters
            case 23 -> this.volumeFactor = 0.028316819907857067;  // cubic feet
            case 24 -> this.volumeFactor = 0.003785412;           // US gallons
            default -> Log.errorInt(srcVolumeUnit, true);
        }
        // Convert to destination volume unit
        switch (destVolumeUnit) {
            case 21 -> this.volumeFactor /= 1.0;
            case 22 -> this.volumeFactor /= 0.001;
            case 23 -> this.volumeFactor /= 0.028316819907857067;
            case 24 -> this.volumeFactor /= 0.003785412;
            default -> Log.errorInt(destVolumeUnit, true);
        }
        // Set length factor from volume unit (meters or feet)
        switch (srcVolumeUnit) {
            case 21, 22 -> this.lengthFactor = 1.0;
            case 23, 24 -> this.lengthFactor = 0.3047999902464003;
            default -> Log.errorInt(srcVolumeUnit, true);
        }
        // Convert to destination length unit
        switch (destVolumeUnit) {
            case 21 -> this.lengthFactor /= 1.0;
            case 22 -> this.lengthFactor /= 1.0;
            case 23, 24 -> this.lengthFactor /= 0.3047999902464003;
            default -> Log.errorInt(destVolumeUnit, true);
        }
        // Set source mass factor and exponent
        switch (srcMassUnit) {
            case 31 -> { this.massFactor = 1.0; this.massOffset = 0.0; }           // g
            case 32 -> { this.massFactor = 1000.0; this.massOffset = 0.0; }        // kg
            // With exponent -1 the source term is 1000 / oddArg. An oddArg of zero then makes
            // every mass-based scale infinite or zero.
            case 33 -> { this.massFactor = 1000.0; this.massOffset = -1.0; }
            case 34 -> { this.massFactor = 453.5922921968971; this.massOffset = -1.0; }
            case 35 -> { this.massFactor = 453.59237; this.massOffset = 0.0; }     // lb
            default -> Log.errorInt(srcMassUnit, true);
        }
        // Apply destination mass conversions
        switch (destMassUnit) {
            case 31 -> { this.massFactor *= 1.0; this.massOffset += 0.0; }
            // From g to kg this gives massFactor = 1.0 * 0.001 and exponent 0, so oddArg has no
            // effect.
            case 32 -> { this.massFactor *= 0.001; this.massOffset += 0.0; }
            case 33 -> { this.massFactor *= 0.001; this.massOffset += 1.0; }
            case 34 -> { this.massFactor *= 0.002204623; this.massOffset += 1.0; }
            case 35 -> { this.massFactor *= 0.002204622621848776; this.massOffset += 0.0; }
            default -> Log.errorInt(destMassUnit, true);
        }
        // Set source energy factor
        switch (srcEnergyUnit) {
            case 41 -> this.energyFactor = 1.0;               // J
            case 42 -> this.energyFactor = 1000.0;            // kJ
            case 43 -> this.energyFactor = 4186.8;            // kcal
            case 44 -> this.energyFactor = 1055.056;          // Btu
            case 45 -> this.energyFactor = 3.6e6;             // kWh
            default -> Log.errorInt(srcEnergyUnit, true);
        }
        // Apply destination energy conversions
        switch (destEnergyUnit) {
            case 41 -> this.energyFactor /= 1.0;
            case 42 -> this.energyFactor /= 1000.0;
            case 43 -> this.energyFactor /= 4186.8;
            case 44 -> this.energyFactor /= 1055.056;
            case 45 -> this.energyFactor /= 3.6e6;
            default -> Log.errorInt(destEnergyUnit, true);
        }
        // Set source power factor
        switch (srcPowerUnit) {
            case 61 -> this.powerFactor = 1.0;                 // W
            case 62 -> this.powerFactor = 1000.0;              // kW
            case 63 -> this.powerFactor = 735.49875;           // metric hp
            case 64 -> this.powerFactor = 745.7;               // hp
            case 65 -> this.powerFactor = 1055.056;            // Btu/s
            case 66 -> this.powerFactor = 0.2930712104427134;  // Btu/h
            default -> Log.errorInt(srcPowerUnit, true);
        }
        // Apply destination power conversions
        switch (destPowerUnit) {
            case 61 -> this.powerFactor /= 1.0;
            case 62 -> this.powerFactor /= 1000.0;
            case 63 -> this.powerFactor /= 735.49875;
            case 64 -> this.powerFactor /= 745.7;
            case 65 -> this.powerFactor /= 1055.056;
            case 66 -> this.powerFactor /= 0.2930712104427134;
            default -> Log.errorInt(destPowerUnit, true);
        }
        // Compute compound factor from energy and power units
        this.densityFactor = convertEnergy(srcEnergySelector, srcEnergyUnit, srcPowerUnit,
                destEnergySelector, destEnergyUnit, destPowerUnit);
        // Configure sign factor
        this.signFactor = signOf(srcSignCode, destSignCode);
        // Only this precision is kept. srcPrecision and the extra unit codes do not affect any
        // factor.
        this.precision = precision;
    }

    /**
     * Copy state from another UnitConverter instance.
     *
     * @param other the UnitConverter to copy from
     */
    void copyFrom(UnitConverter other) {
        // Every factor and the precision are copied, so this converter then behaves exactly like
        // the other one.
        this.pressureFactor = other.pressureFactor;
        this.flowFactor = other.flowFactor;
        this.temperatureOffset = other.temperatureOffset;
        this.volumeFactor = other.volumeFactor;
        this.lengthFactor = other.lengthFactor;
        this.massFactor = other.massFactor;
        this.massOffset = other.massOffset;
        this.energyFactor = other.energyFactor;
        this.powerFactor = other.powerFactor;
        this.densityFactor = other.densityFactor;
        this.signFactor = other.signFactor;
        this.precision = other.precision;
    }

}
