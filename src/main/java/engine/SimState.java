/*
 * Holds one state as an integer status, a phase code, an integer count and about fifty doubles,
 * each reachable through a numeric parameter code with getValue, setField and setValue. setValue
 * keeps three reciprocal pairs in step, and setDerived also writes a derived partner for four
 * codes using factors from a SteamState context. Resolver splits the phase code into two parameter
 * codes, which recalculate, differs and the text descriptions use. readState accepts stream
 * formats 2100 to 2109, while writeState emits 2103, 2104 or 2109 depending on the writer version.
 * After clear every double is NaN, and sameAs treats two NaNs as equal.
 */
package engine;

import app.formula.StatePoint;
import app.formula.SymbolLabels;
import app.serial.SerialReader;
import app.serial.SerialWriter;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.util.DoubleFormat;
import app.util.Log;
import java.io.IOException;

/**
 * Set of state parameters that can be read and written through numeric
 * parameter codes, serialized and described as text.
 */
public class SimState {

    /** Status of this state; zero means solved, -1 is the cleared value */
    public int stage = -1;
    /** Code combining the two parameters that define this state */
    public int phase = 0;
    /** Integer parameter stored under code 100 */
    public int count = 0;
    /** Labelled "P" in descriptions */
    public double pressure;
    /** Labelled "T" in descriptions */
    public double temperature;
    /** Labelled "v" in descriptions */
    public double velocity;
    /** Reciprocal of {@code velocity}, kept in step by setValue */
    public double density;
    /** Labelled "h" in descriptions */
    public double altitude;
    /** Labelled "s" in descriptions */
    public double sound;
    /** Labelled "u" in descriptions */
    public double wind;
    /** Labelled "af" in descriptions */
    public double airFactor;
    /**
     * Held under parameter code 132; first read in stream format 2101, and left out of the text
     * descriptions.
     */
    public double lateralA;
    /** Labelled "s\u00ba" in descriptions */
    public double lateralB;
    /**
     * Held under code 111; normalY below uses code 112.
     */
    public double normalX;
    public double normalY;
    /**
     * Held under code 116; only formats 2105 and later read it, and only format 2109 writes it.
     */
    public double angle;
    /**
     * Held under code 113; setDerived links it to stepA in both directions.
     */
    public double spin;
    /**
     * Held under code 114; setDerived links it to stepB in both directions.
     */
    public double spinRate;
    /**
     * Held under code 117; first read in format 2106, and derived from spin by setDerived.
     */
    public double stepA;
    /**
     * Held under code 118; first read in format 2106, and derived from spinRate by setDerived.
     */
    public double stepB;
    /**
     * Held under code 300; of the side values it is the only one first read in format 2107, while
     * the others start at 2105.
     */
    public double sideU;
    public double sideV;
    public double sideW;
    /**
     * Held under code 303; sideV and sideW above use codes 301 and 302.
     */
    public double sideX;
    /**
     * Held under code 310; shift overwrites it with wind minus (temperature + scale) times sound.
     */
    public double sideY;
    /**
     * Held under code 311; shift overwrites it with sideY divided by (temperature + scale).
     */
    public double sideZ;
    /**
     * Held under code 312; shift overwrites it with altitude minus (temperature + scale) times
     * sound.
     */
    public double posA;
    /**
     * Held under code 313; shift overwrites it with posA divided by (temperature + scale).
     */
    public double posB;
    /**
     * posC to posH are held under codes 320 to 325 and are only read and written, never derived
     * here.
     */
    public double posC;
    public double posD;
    public double posE;
    public double posF;
    public double posG;
    public double posH;
    /** Labelled "X" in descriptions */
    public double xCoord;
    /**
     * Held under code 138; first read in format 2108, where it takes one of the two slots that
     * older formats skip.
     */
    public double mixJ;
    /**
     * Held under code 139; first read in format 2108, alongside mixJ.
     */
    public double mixK;
    /** Reciprocal of {@code coordN}, kept in step by setValue */
    public double coordL;
    /** Reciprocal of {@code coordO}, kept in step by setValue */
    public double coordM;
    /**
     * Held under code 122; it is the reciprocal partner of coordL, so storing either one through
     * setValue rewrites the other.
     */
    public double coordN;
    /**
     * Held under code 123; it is the reciprocal partner of coordM.
     */
    public double coordO;
    /**
     * Held under code 124; shift adds time_change to it, and coordQ (code 125) moves the same way.
     */
    public double coordP;
    public double coordQ;
    /**
     * Held under code 126; shift adds multiplier_change to it, and coordS (code 127) moves the
     * same way.
     */
    public double coordR;
    public double coordS;
    /**
     * Held under code 128; shift adds time_change to it, and coordU (code 129) moves the same way.
     */
    public double coordT;
    public double coordU;
    /**
     * Held under code 130; coordW uses code 131, and neither one is touched by shift.
     */
    public double coordV;
    public double coordW;
    /**
     * Held under code 140; format 2109 is the only format that stores it.
     */
    public double coordX;
    /**
     * Held under code 134; coordZ uses code 135, and both are first read in format 2105.
     */
    public double coordY;
    public double coordZ;
    /**
     * Held under code 136; first read in format 2105.
     */
    public double lastPosition;
    /**
     * Held under code 137; first read in format 2105.
     */
    public double lastTime;

    /** Creates an instance with no valid contents */
    public SimState() {
    }

    /**
     * Copies the parameters of another instance into this one and returns this
     * instance; if the argument is null, clears this instance
     * 
     * @param other the instance to read from
     * @return this object
     */
    public SimState copyFrom(SimState other) {
        // Copying onto itself would change nothing, so it returns at once.
        if (other == this)
            return (this);
        // A null source gives the cleared state, with phase -1 and NaN doubles, rather than the
        // constructor's defaults of phase 0 and 0.0 values.
        if (other == null) {
            // clear runs on this instance, so copyFrom(null) and clear() leave the same contents.
            clear();
            return (this);
        }
        // Each field is assigned directly and not through setValue, so reciprocal pairs are copied
        // exactly as stored, even when they are out of step.
        stage = other.stage;
        phase = other.phase;
        count = other.count;
        pressure = other.pressure;
        temperature = other.temperature;
        velocity = other.velocity;
        density = other.density;
        altitude = other.altitude;
        sound = other.sound;
        wind = other.wind;
        airFactor = other.airFactor;
        lateralA = other.lateralA;
        lateralB = other.lateralB;
        normalX = other.normalX;
        normalY = other.normalY;
        angle = other.angle;
        spin = other.spin;
        spinRate = other.spinRate;
        stepA = other.stepA;
        stepB = other.stepB;
        sideU = other.sideU;
        sideV = other.sideV;
        sideW = other.sideW;
        sideX = other.sideX;
        sideY = other.sideY;
        sideZ = other.sideZ;
        posA = other.posA;
        posB = other.posB;
        posC = other.posC;
        posD = other.posD;
        posE = other.posE;
        posF = other.posF;
        posG = other.posG;
        posH = other.posH;
        xCoord = other.xCoord;
        mixJ = other.mixJ;
        mixK = other.mixK;
        coordN = other.coordN;
        coordO = other.coordO;
        coordL = other.coordL;
        coordM = other.coordM;
        coordP = other.coordP;
        coordQ = other.coordQ;
        coordR = other.coordR;
        coordS = other.coordS;
        coordT = other.coordT;
        coordU = other.coordU;
        coordV = other.coordV;
        coordW = other.coordW;
        coordX = other.coordX;
        coordY = other.coordY;
        coordZ = other.coordZ;
        lastPosition = other.lastPosition;
        lastTime = other.lastTime;
        return (this);
    }

    /**
     * Comparison between instances
     * 
     * @param other the instance to compare with
     * @return whether the argument has equal contents
     */
    public boolean sameAs(SimState other) {
        // Integers are compared with == and every double with equalsOrBothNaN, so two cleared
        // instances compare equal even though NaN != NaN in plain Java. A null argument throws
        // NullPointerException at the first field access. A field added to the class has to be
        // added to this chain as well as to copyFrom and clear.
        return (stage == other.stage && phase == other.phase && count == other.count
                && DoubleFormat.equalsOrBothNaN(pressure, other.pressure)
                && DoubleFormat.equalsOrBothNaN(temperature, other.temperature)
                && DoubleFormat.equalsOrBothNaN(velocity, other.velocity)
                && DoubleFormat.equalsOrBothNaN(density, other.density)
                && DoubleFormat.equalsOrBothNaN(altitude, other.altitude)
                && DoubleFormat.equalsOrBothNaN(sound, other.sound) && DoubleFormat.equalsOrBothNaN(wind, other.wind)
                && DoubleFormat.equalsOrBothNaN(airFactor, other.airFactor)
                && DoubleFormat.equalsOrBothNaN(lateralA, other.lateralA)
                && DoubleFormat.equalsOrBothNaN(lateralB, other.lateralB)
                && DoubleFormat.equalsOrBothNaN(normalX, other.normalX)
                && DoubleFormat.equalsOrBothNaN(normalY, other.normalY)
                && DoubleFormat.equalsOrBothNaN(angle, other.angle) && DoubleFormat.equalsOrBothNaN(spin, other.spin)
                && DoubleFormat.equalsOrBothNaN(spinRate, other.spinRate)
                && DoubleFormat.equalsOrBothNaN(stepA, other.stepA) && DoubleFormat.equalsOrBothNaN(stepB, other.stepB)
                && DoubleFormat.equalsOrBothNaN(sideU, other.sideU)
                && DoubleFormat.equalsOrBothNaN(sideV, other.sideV)
                && DoubleFormat.equalsOrBothNaN(sideW, other.sideW)
                && DoubleFormat.equalsOrBothNaN(sideX, other.sideX)
                && DoubleFormat.equalsOrBothNaN(sideY, other.sideY)
                && DoubleFormat.equalsOrBothNaN(sideZ, other.sideZ)
                && DoubleFormat.equalsOrBothNaN(posA, other.posA) && DoubleFormat.equalsOrBothNaN(posB, other.posB)
                && DoubleFormat.equalsOrBothNaN(posC, other.posC) && DoubleFormat.equalsOrBothNaN(posD, other.posD)
                && DoubleFormat.equalsOrBothNaN(posE, other.posE) && DoubleFormat.equalsOrBothNaN(posF, other.posF)
                && DoubleFormat.equalsOrBothNaN(posG, other.posG) && DoubleFormat.equalsOrBothNaN(posH, other.posH)
                && DoubleFormat.equalsOrBothNaN(xCoord, other.xCoord)
                && DoubleFormat.equalsOrBothNaN(mixJ, other.mixJ) && DoubleFormat.equalsOrBothNaN(mixK, other.mixK)
                && DoubleFormat.equalsOrBothNaN(coordL, other.coordL)
                && DoubleFormat.equalsOrBothNaN(coordM, other.coordM)
                && DoubleFormat.equalsOrBothNaN(coordN, other.coordN)
                && DoubleFormat.equalsOrBothNaN(coordO, other.coordO)
                && DoubleFormat.equalsOrBothNaN(coordP, other.coordP)
                && DoubleFormat.equalsOrBothNaN(coordQ, other.coordQ)
                && DoubleFormat.equalsOrBothNaN(coordR, other.coordR)
                && DoubleFormat.equalsOrBothNaN(coordS, other.coordS)
                && DoubleFormat.equalsOrBothNaN(coordT, other.coordT)
                && DoubleFormat.equalsOrBothNaN(coordU, other.coordU)
                && DoubleFormat.equalsOrBothNaN(coordV, other.coordV)
                && DoubleFormat.equalsOrBothNaN(coordW, other.coordW)
                && DoubleFormat.equalsOrBothNaN(coordX, other.coordX)
                && DoubleFormat.equalsOrBothNaN(coordY, other.coordY)
                && DoubleFormat.equalsOrBothNaN(coordZ, other.coordZ)
                && DoubleFormat.equalsOrBothNaN(lastPosition, other.lastPosition)
                && DoubleFormat.equalsOrBothNaN(lastTime, other.lastTime));
    }

    /**
     * Reads the value of a parameter code; codes 100 to 140 and 300 to 325 are
     * known, any other code yields NaN
     * 
     * @param code the parameter code
     * @return the value corresponding to the code
     */
    public double getValue(int code) {
        // Codes missing from this switch, such as 107, 115, 119 and 304 to 309, fall to the
        // default and give NaN. A caller therefore cannot tell an unknown code from a stored NaN.
        switch (code) {
            case 100:
                // The int count is widened to double, so code 100 never yields NaN; it is 0 after
                // clear.
                return (count);
            case 101:
                return (pressure);
            case 102:
                return (temperature);
            case 103:
                return (velocity);
            case 104:
                return (altitude);
            case 105:
                return (sound);
            case 106:
                return (xCoord);
            case 108:
                return (density);
            case 109:
                return (wind);
            case 110:
                return (airFactor);
            case 111:
                return (normalX);
            case 112:
                return (normalY);
            case 113:
                return (spin);
            case 114:
                return (spinRate);
            case 116:
                return (angle);
            case 117:
                return (stepA);
            case 118:
                return (stepB);
            case 120:
                return (coordL);
            case 121:
                return (coordM);
            case 122:
                return (coordN);
            case 123:
                return (coordO);
            case 124:
                return (coordP);
            case 125:
                return (coordQ);
            case 126:
                return (coordR);
            case 127:
                return (coordS);
            case 128:
                return (coordT);
            case 129:
                return (coordU);
            case 130:
                return (coordV);
            case 131:
                return (coordW);
            case 132:
                return (lateralA);
            case 133:
                return (lateralB);
            case 134:
                return (coordY);
            case 135:
                return (coordZ);
            case 136:
                return (lastPosition);
            case 137:
                return (lastTime);
            case 138:
                return (mixJ);
            case 139:
                return (mixK);
            case 140:
                return (coordX);
            case 300:
                return (sideU);
            case 301:
                return (sideV);
            case 302:
                return (sideW);
            case 303:
                return (sideX);
            case 310:
                return (sideY);
            case 311:
                return (sideZ);
            case 312:
                return (posA);
            case 313:
                return (posB);
            case 320:
                return (posC);
            case 321:
                return (posD);
            case 322:
                return (posE);
            case 323:
                return (posF);
            case 324:
                return (posG);
            case 325:
                return (posH);
            // differs depends on this branch: code 107 always reads as NaN here.
            default:
                return (Double.NaN);
        }
    }

    /**
     * Formats the value of a parameter code, optionally preceded by its label and
     * followed by its unit
     * 
     * @param code    the parameter code
     * @param prefix  text placed between the label and the value; no label if null
     * @param context the context supplying labels and units; no unit if null
     * @return the value, including the label and the unit
     */
    public String formatValue(int code, String prefix, SteamState context) {
        // The value text is built first. The label goes in front only for a non-null prefix, and
        // the unit goes after only for a non-null context, so formatValue(101, ": ", ctx) gives
        // label, ": ", value, a space, then unit.
        String result = DoubleFormat.toText(getValue(code));
        // With a prefix but a null context, contextLabel still receives the null context.
        if (prefix != null)
            result = SymbolLabels.contextLabel(code, context) + prefix + result;
        // The unit is looked up by the same code as the value, with one space between them.
        if (context != null)
            result += " " + context.getUnitLabel(code);
        return (result);
    }

    /**
     * Whether this state is unsolved
     * 
     * @return whether the stage is not zero
     */
    public boolean isUnsolved() {
        // The initial and cleared stage of -1 counts as unsolved, as does an error stage. Only 0 is solved.
        return (stage != 0);
    }

    /**
     * Displays a description of this instance, if logging is enabled
     * 
     * @param message label that describes the logged instance
     * @param context the context
     */
    public void printState(String message, SteamState context) {
        // Returning before describeState is called avoids building the string, and avoids the
        // context calls, when logging is off.
        if (!Log.enabled)
            return;
        // The line goes straight to standard output and not through Log, which is only checked for
        // its flag.
        System.out.println(message + ": " + describeState(context));
    }

    /** Clears the values of this instance */
    public void clear() {
        // Stage -1 makes isUnsolved true until a solve sets stage to 0.
        stage = -1;
        // Phase becomes -1 here, unlike the 0 that the no-argument constructor leaves, so
        // recalculate has to save and restore it.
        phase = -1;
        // count is an int and cannot hold NaN, so it is reset to 0 instead.
        count = 0;
        // The chained assignment gives every double field NaN, which is the marker for a missing
        // value throughout this class.
        lastPosition = coordZ = coordY = coordX = coordW = coordV = coordU = coordT = coordS = coordR = coordQ = coordP = coordO = coordN = coordM = coordL = lastTime = mixK = mixJ = coordY = coordX = coordU = sideZ = sideY = sideW = sideV = normalY = normalX = angle = spinRate = spin = stepB = stepA = sideX = sideU = density = airFactor = wind = sound = altitude = temperature = velocity = pressure = lateralA = lateralB = xCoord = posH = posG = posF = posE = posD = posC = posB = posA = Double.NaN;
    }

    /**
     * Clears this instance, keeping only the phase and the two parameters that the
     * phase selects
     */
    public void recalculate() {
        // The phase is saved before clear, which would otherwise set it to -1.
        int savedPhase = phase;
        // The two parameter codes that the phase selects are the inputs to keep.
        int x = Resolver.decodeFirst(savedPhase);
        int y = Resolver.decodeSecond(phase);
        // Both values are read before clear, because clear turns them into NaN.
        double xValue = getValue(x);
        double yValue = getValue(y);
        // Everything is wiped except the two saved values, so no stale result survives and stage
        // goes back to -1.
        clear();
        // The saved phase is restored so later decodes of the phase still select the same inputs.
        phase = savedPhase;
        // setValue is used rather than setField so that reciprocal partners, such as velocity and
        // density, are rebuilt from the kept values.
        setValue(x, xValue);
        // For example, a phase selecting 101 and 103 with pressure 2 and velocity 4 ends with
        // pressure 2, velocity 4, density 0.25 and every other double NaN. If the two codes are
        // themselves a reciprocal pair, this second write decides both values.
        setValue(y, yValue);
    }

    /**
     * Sets the phase and, if requested, reduces this instance to the parameters
     * that the phase selects by calling recalculate
     * 
     * @param phase       the new phase
     * @param recalculate whether to call recalculate
     */
    public void selectInputs(int phase, boolean recalculate) {
        // The phase is stored first, so recalculate decodes the new phase rather than the old one.
        this.phase = phase;
        if (recalculate)
            recalculate();
    }

    /**
     * Solves this instance again from its phase and the two inputs that the phase selects
     *
     * @param point   the substance model that solves the state
     * @param context the context
     * @return true when the solve failed
     */
    public boolean initialize(StatePoint point, SteamState context) {
        // No field is set here; any change to stage or values comes from the point's solve.
        return point.solve(this, context);
    }

    /**
     * Appends this instance to a point
     * 
     * @param addTo   the point to append to
     * @param context the context
     */
    public void appendTo(StatePoint addTo, SteamState context) {
        // This instance itself is passed to addLast together with the context.
        addTo.addLast(this, context);
    }

    /**
     * Advances the integrated parameters by the given changes and recomputes the
     * parameters derived from them
     * 
     * @param scale             offset added to the temperature in the derived values
     * @param time_change       change added to altitude, wind and their companions
     * @param multiplier_change change added to sound and its companions
     */
    public void shift(double scale, double time_change, double multiplier_change) {
        // The increments come first, so the derived values below use the new altitude, wind and
        // sound. altitude, coordP, coordQ, wind, coordT and coordU get time_change, while sound,
        // coordR, coordS and lateralB get multiplier_change.
        altitude += time_change;
        coordP += time_change;
        coordQ += time_change;
        sound += multiplier_change;
        coordR += multiplier_change;
        coordS += multiplier_change;
        wind += time_change;
        coordT += time_change;
        coordU += time_change;
        lateralB += multiplier_change;
        // The inner assignment runs first, so sideZ divides the freshly set sideY. For example,
        // wind 10, temperature 3, scale 2 and sound 1 give sideY = 10 - 5 = 5 and sideZ = 5 / 5 =
        // 1. If temperature + scale is 0, sideZ comes out infinite or NaN.
        sideZ = (sideY = wind - (temperature + scale) * sound) / (temperature + scale);
        // This follows the same pattern using altitude: with altitude 20 and the numbers above,
        // posA = 20 - 5 = 15 and posB = 15 / 5 = 3.
        posB = (posA = altitude - (temperature + scale) * sound) / (temperature + scale);
    }

    /**
     * Stores a value given a parameter code, also storing the reciprocal into the
     * paired parameter where there is one
     * 
     * @param code  the parameter code
     * @param value the value
     * @return whether the value stored is NaN or the code is unknown
     */
    public boolean setValue(int code, double value) {
        // The result reports only the primary store; the partner write below has its result
        // ignored.
        boolean result = setField(code, value);
        int aliasCode;
        // Codes 103/108, 120/122 and 121/123 are kept as reciprocal pairs. Storing either side
        // rewrites the other, for example velocity 4 gives density 0.25. A value of 0
        // gives an infinite partner and NaN gives NaN.
        switch (code) {
            case 103:
                aliasCode = 108;
                break;
            case 108:
                aliasCode = 103;
                break;
            case 120:
                aliasCode = 122;
                break;
            case 121:
                aliasCode = 123;
                break;
            case 122:
                aliasCode = 120;
                break;
            case 123:
                aliasCode = 121;
                break;
            // Codes without a partner, unknown codes among them, return setField's answer without
            // a second write.
            default:
                return (result);
        }
        // setField is used for the partner rather than setValue, so the write does not bounce
        // back. For example, coordL 0.5 stores coordN 2.
        setField(aliasCode, 1.0 / value);
        return (result);
    }

    /**
     * Stores a value like setValue and also the value derived from it for the
     * paired parameter, using the factors of the context
     * 
     * @param code      the parameter code
     * @param value     the value
     * @param context   the context
     * @param critical  argument passed to the context's viscosity calculation
     * @return whether the value stored is NaN or the code is unknown
     */
    public boolean setDerived(int code, double value, SteamState context, double critical) {
        // setValue runs first, so reciprocal partners are also updated before any derived partner
        // is written.
        boolean result = setValue(code, value);
        switch (code) {
            // 113 and 117 are exact inverses of each other. With viscosity 1 and length factor 2,
            // spin 8 gives stepA sqrt(8 * 1 * 2) / 2 = 2. Storing stepA 2 then gives spin (2 *
            // 2)^2 / (1 * 2) = 8 again.
            case 113:
                // calcViscosity is called again on every derived write. The derived value goes
                // through setField, so it triggers no further derivation and its NaN status is not
                // reported.
                setField(117, Math.sqrt(value * context.calcViscosity(critical) * 2.0) / context.getLengthFactor());
                break;
            case 114:
                // 114 and 118 scale by the same viscosity and by the constant 9.80665 in opposite
                // directions, so storing one and then the other gets back the original value.
                setField(118, value * context.calcViscosity(critical) / (context.getLengthFactor() * 9.80665));
                break;
            case 117:
                setField(113, Math.pow(value * context.getLengthFactor(), 2.0) / (context.calcViscosity(critical) * 2.0));
                break;
            case 118:
                // This is the inverse of the 114 branch: with viscosity 1 and length factor 2,
                // stepB 1 gives spinRate 2 * 9.80665 = 19.6133.
                setField(114, value * context.getLengthFactor() * 9.80665 / context.calcViscosity(critical));
                break;
            default:
                break;
        }
        return (result);
    }

    /**
     * Stores a value given a parameter code
     * 
     * @param code      the parameter code
     * @param value     the value
     * @return whether the value stored is NaN or the code is unknown
     */
    public boolean setField(int code, double value) {
        // There is no reciprocal or derived logic here; only the one field for the code changes.
        // The return is true for an unknown code, in which case nothing is stored, and otherwise
        // true only when the value is NaN.
        switch (code) {
            case 100:
                // The cast truncates toward zero, so 2.9 stores 2 and -2.9 stores -2. NaN stores
                // 0, but the return still reports true because the check looks at the incoming
                // value.
                count = (int) value;
                break;
            case 101:
                pressure = value;
                break;
            case 102:
                temperature = value;
                break;
            case 103:
                velocity = value;
                break;
            case 104:
                altitude = value;
                break;
            case 105:
                sound = value;
                break;
            case 106:
                xCoord = value;
                break;
            case 108:
                density = value;
                break;
            case 109:
                wind = value;
                break;
            case 110:
                airFactor = value;
                break;
            case 111:
                normalX = value;
                break;
            case 112:
                normalY = value;
                break;
            case 113:
                spin = value;
                break;
            case 114:
                spinRate = value;
                break;
            case 116:
                angle = value;
                break;
            case 117:
                stepA = value;
                break;
            case 118:
                stepB = value;
                break;
            case 120:
                coordL = value;
                break;
            case 121:
                coordM = value;
                break;
            case 122:
                coordN = value;
                break;
            case 123:
                coordO = value;
                break;
            case 124:
                coordP = value;
                break;
            case 125:
                coordQ = value;
                break;
            case 126:
                coordR = value;
                break;
            case 127:
                coordS = value;
                break;
            case 128:
                coordT = value;
                break;
            case 129:
                coordU = value;
                break;
            case 130:
                coordV = value;
                break;
            case 131:
                coordW = value;
                break;
            case 132:
                lateralA = value;
                break;
            case 133:
                lateralB = value;
                break;
            case 134:
                coordY = value;
                break;
            case 135:
                coordZ = value;
                break;
            case 136:
                lastPosition = value;
                break;
            case 137:
                lastTime = value;
                break;
            case 138:
                mixJ = value;
                break;
            case 139:
                mixK = value;
                break;
            case 140:
                coordX = value;
                break;
            case 300:
                sideU = value;
                break;
            case 301:
                sideV = value;
                break;
            case 302:
                sideW = value;
                break;
            case 303:
                sideX = value;
                break;
            case 310:
                sideY = value;
                break;
            case 311:
                sideZ = value;
                break;
            case 312:
                posA = value;
                break;
            case 313:
                posB = value;
                break;
            case 320:
                posC = value;
                break;
            case 321:
                posD = value;
                break;
            case 322:
                posE = value;
                break;
            case 323:
                posF = value;
                break;
            case 324:
                posG = value;
                break;
            case 325:
                posH = value;
                break;
            default:
                // An unknown code stores nothing and is reported like a NaN value.
                return (true);
        }
        return (Double.isNaN(value));
    }

    /**
     * Copies the two parameters selected by a phase code from another instance
     * into this one
     * 
     * @param code    the phase code selecting the two parameters
     * @param other   the instance to copy from
     * @param convert whether a missing value under parameter code 107 is ignored
     * @return whether a copied value is NaN
     */
    public boolean differs(int code, SimState other, boolean convert) {
        // Both values are read from the other instance and stored through setValue, so reciprocal
        // partners follow. The results of setValue are ignored, and the return looks only at
        // whether the read values are NaN.
        int x = Resolver.decodeFirst(code);
        double xValue = other.getValue(x);
        setValue(x, xValue);
        int y = Resolver.decodeSecond(code);
        double yValue = other.getValue(y);
        // The second write can overwrite the first when the two codes are a reciprocal pair.
        setValue(y, yValue);
        // Code 107 has no field, so getValue always gives NaN for it. With convert set, that NaN
        // is excused. For example, a phase decoding to 101 and 107 with the other's pressure 2
        // returns false with convert and true without it.
        if (convert)
            return ((x != 107 && Double.isNaN(xValue))
                    || (y != 107 && Double.isNaN(yValue)));
        return (Double.isNaN(xValue) || Double.isNaN(yValue));
    }

    /**
     * Reads the data corresponding to this instance; the layout depends on the
     * format identifier read first (2100 to 2109)
     * 
     * @param input the reader to read from
     * @throws IOException in case of I/O error
     */
    public void readState(SerialReader input) throws IOException {
        // The format identifier comes first and decides the layout. Fields that a format does not
        // hold are not reset, so they keep whatever this instance held before the call.
        int id = input.readInt();
        int endMarker;
        switch (id) {
            // In formats 2100 to 2102, each stored double is followed by a flag; a false flag
            // turns the value into NaN. The stage is also a flag: true gives -1 (unsolved) and
            // false gives 0. Format 2100 holds neither lateralA nor lateralB.
            case 2100:
                // The stored flag has the same meaning as isUnsolved: true for an unsolved state.
                stage = input.readBool() ? -1 : 0;
                phase = input.readInt();
                count = input.readInt();
                pressure = input.readDouble();
                if (!input.readBool())
                    pressure = Double.NaN;
                velocity = input.readDouble();
                if (!input.readBool())
                    velocity = Double.NaN;
                temperature = input.readDouble();
                if (!input.readBool())
                    temperature = Double.NaN;
                altitude = input.readDouble();
                if (!input.readBool())
                    altitude = Double.NaN;
                sound = input.readDouble();
                if (!input.readBool())
                    sound = Double.NaN;
                wind = input.readDouble();
                if (!input.readBool())
                    wind = Double.NaN;
                airFactor = input.readDouble();
                if (!input.readBool())
                    airFactor = Double.NaN;
                normalX = input.readDouble();
                if (!input.readBool())
                    normalX = Double.NaN;
                normalY = input.readDouble();
                if (!input.readBool())
                    normalY = Double.NaN;
                xCoord = input.readDouble();
                if (!input.readBool())
                    xCoord = Double.NaN;
                density = input.readDouble();
                if (!input.readBool())
                    density = Double.NaN;
                coordN = input.readDouble();
                if (!input.readBool())
                    coordN = Double.NaN;
                coordO = input.readDouble();
                if (!input.readBool())
                    coordO = Double.NaN;
                coordL = input.readDouble();
                if (!input.readBool())
                    coordL = Double.NaN;
                coordM = input.readDouble();
                if (!input.readBool())
                    coordM = Double.NaN;
                coordP = input.readDouble();
                if (!input.readBool())
                    coordP = Double.NaN;
                coordQ = input.readDouble();
                if (!input.readBool())
                    coordQ = Double.NaN;
                coordR = input.readDouble();
                if (!input.readBool())
                    coordR = Double.NaN;
                coordS = input.readDouble();
                if (!input.readBool())
                    coordS = Double.NaN;
                coordT = input.readDouble();
                if (!input.readBool())
                    coordT = Double.NaN;
                coordU = input.readDouble();
                if (!input.readBool())
                    coordU = Double.NaN;
                coordV = input.readDouble();
                if (!input.readBool())
                    coordV = Double.NaN;
                coordW = input.readDouble();
                if (!input.readBool())
                    coordW = Double.NaN;
                // 2100 and 2101 leave the switch here, unlike the later formats, to read the
                // trailing pairs after it.
                break;
            // Format 2101 is 2100 with lateralA and lateralB inserted after airFactor.
            case 2101:
                stage = input.readBool() ? -1 : 0;
                phase = input.readInt();
                count = input.readInt();
                pressure = input.readDouble();
                if (!input.readBool())
                    pressure = Double.NaN;
                velocity = input.readDouble();
                if (!input.readBool())
                    velocity = Double.NaN;
                temperature = input.readDouble();
                if (!input.readBool())
                    temperature = Double.NaN;
                altitude = input.readDouble();
                if (!input.readBool())
                    altitude = Double.NaN;
                sound = input.readDouble();
                if (!input.readBool())
                    sound = Double.NaN;
                wind = input.readDouble();
                if (!input.readBool())
                    wind = Double.NaN;
                airFactor = input.readDouble();
                if (!input.readBool())
                    airFactor = Double.NaN;
                lateralA = input.readDouble();
                if (!input.readBool())
                    lateralA = Double.NaN;
                lateralB = input.readDouble();
                if (!input.readBool())
                    lateralB = Double.NaN;
                normalX = input.readDouble();
                if (!input.readBool())
                    normalX = Double.NaN;
                normalY = input.readDouble();
                if (!input.readBool())
                    normalY = Double.NaN;
                xCoord = input.readDouble();
                if (!input.readBool())
                    xCoord = Double.NaN;
                density = input.readDouble();
                if (!input.readBool())
                    density = Double.NaN;
                coordN = input.readDouble();
                if (!input.readBool())
                    coordN = Double.NaN;
                coordO = input.readDouble();
                if (!input.readBool())
                    coordO = Double.NaN;
                coordL = input.readDouble();
                if (!input.readBool())
                    coordL = Double.NaN;
                coordM = input.readDouble();
                if (!input.readBool())
                    coordM = Double.NaN;
                coordP = input.readDouble();
                if (!input.readBool())
                    coordP = Double.NaN;
                coordQ = input.readDouble();
                if (!input.readBool())
                    coordQ = Double.NaN;
                coordR = input.readDouble();
                if (!input.readBool())
                    coordR = Double.NaN;
                coordS = input.readDouble();
                if (!input.readBool())
                    coordS = Double.NaN;
                coordT = input.readDouble();
                if (!input.readBool())
                    coordT = Double.NaN;
                coordU = input.readDouble();
                if (!input.readBool())
                    coordU = Double.NaN;
                coordV = input.readDouble();
                if (!input.readBool())
                    coordV = Double.NaN;
                coordW = input.readDouble();
                if (!input.readBool())
                    coordW = Double.NaN;
                break;
            // Format 2102 extends 2101 with two skipped pairs, spin and spinRate, and an end
            // marker instead of trailing pairs.
            case 2102:
                stage = input.readBool() ? -1 : 0;
                phase = input.readInt();
                count = input.readInt();
                pressure = input.readDouble();
                if (!input.readBool())
                    pressure = Double.NaN;
                velocity = input.readDouble();
                if (!input.readBool())
                    velocity = Double.NaN;
                temperature = input.readDouble();
                if (!input.readBool())
                    temperature = Double.NaN;
                altitude = input.readDouble();
                if (!input.readBool())
                    altitude = Double.NaN;
                sound = input.readDouble();
                if (!input.readBool())
                    sound = Double.NaN;
                wind = input.readDouble();
                if (!input.readBool())
                    wind = Double.NaN;
                airFactor = input.readDouble();
                if (!input.readBool())
                    airFactor = Double.NaN;
                lateralA = input.readDouble();
                if (!input.readBool())
                    lateralA = Double.NaN;
                lateralB = input.readDouble();
                if (!input.readBool())
                    lateralB = Double.NaN;
                normalX = input.readDouble();
                if (!input.readBool())
                    normalX = Double.NaN;
                normalY = input.readDouble();
                if (!input.readBool())
                    normalY = Double.NaN;
                xCoord = input.readDouble();
                if (!input.readBool())
                    xCoord = Double.NaN;
                density = input.readDouble();
                if (!input.readBool())
                    density = Double.NaN;
                coordN = input.readDouble();
                if (!input.readBool())
                    coordN = Double.NaN;
                coordO = input.readDouble();
                if (!input.readBool())
                    coordO = Double.NaN;
                coordL = input.readDouble();
                if (!input.readBool())
                    coordL = Double.NaN;
                coordM = input.readDouble();
                if (!input.readBool())
                    coordM = Double.NaN;
                coordP = input.readDouble();
                if (!input.readBool())
                    coordP = Double.NaN;
                coordQ = input.readDouble();
                if (!input.readBool())
                    coordQ = Double.NaN;
                coordR = input.readDouble();
                if (!input.readBool())
                    coordR = Double.NaN;
                coordS = input.readDouble();
                if (!input.readBool())
                    coordS = Double.NaN;
                coordT = input.readDouble();
                if (!input.readBool())
                    coordT = Double.NaN;
                coordU = input.readDouble();
                if (!input.readBool())
                    coordU = Double.NaN;
                coordV = input.readDouble();
                if (!input.readBool())
                    coordV = Double.NaN;
                coordW = input.readDouble();
                if (!input.readBool())
                    coordW = Double.NaN;
                // Two value and flag pairs are read and discarded only to keep the stream aligned.
                input.readDouble();
                input.readBool();
                input.readDouble();
                input.readBool();
                spin = input.readDouble();
                if (!input.readBool())
                    spin = Double.NaN;
                spinRate = input.readDouble();
                if (!input.readBool())
                    spinRate = Double.NaN;
                // The marker is read and passed to the reader's check together with the format id
                // and the newest id 2109.
                endMarker = input.readInt();
                input.check(this, id, endMarker, 2109);
                return;
            // From 2103 on, the flags are gone: NaN is stored as itself. Also, temperature now
            // comes before velocity, and density follows velocity.
            case 2103:
            case 2104:
                // The only difference between 2103 and 2104 is the stage: 2103 keeps an unsolved
                // flag and 2104 the full integer.
                if (id == 2103)
                    stage = input.readBool() ? -1 : 0;
                else
                    stage = input.readInt();
                phase = input.readInt();
                count = input.readInt();
                pressure = input.readDouble();
                temperature = input.readDouble();
                velocity = input.readDouble();
                density = input.readDouble();
                altitude = input.readDouble();
                sound = input.readDouble();
                wind = input.readDouble();
                airFactor = input.readDouble();
                lateralA = input.readDouble();
                lateralB = input.readDouble();
                normalX = input.readDouble();
                normalY = input.readDouble();
                xCoord = input.readDouble();
                coordN = input.readDouble();
                coordO = input.readDouble();
                coordL = input.readDouble();
                coordM = input.readDouble();
                coordP = input.readDouble();
                coordQ = input.readDouble();
                coordR = input.readDouble();
                coordS = input.readDouble();
                coordT = input.readDouble();
                coordU = input.readDouble();
                coordV = input.readDouble();
                coordW = input.readDouble();
                // These two discarded doubles match the two NaN values that writeState puts in the
                // same place.
                input.readDouble();
                input.readDouble();
                spin = input.readDouble();
                spinRate = input.readDouble();
                endMarker = input.readInt();
                input.check(this, id, endMarker, 2109);
                return;
            // Format 2105 adds angle, sideV to sideZ, posA to posH, coordY, coordZ, lastPosition
            // and lastTime. The two skipped doubles move to just before xCoord.
            case 2105:
                stage = input.readInt();
                phase = input.readInt();
                count = input.readInt();
                pressure = input.readDouble();
                temperature = input.readDouble();
                velocity = input.readDouble();
                density = input.readDouble();
                altitude = input.readDouble();
                sound = input.readDouble();
                wind = input.readDouble();
                airFactor = input.readDouble();
                lateralA = input.readDouble();
                lateralB = input.readDouble();
                normalX = input.readDouble();
                normalY = input.readDouble();
                angle = input.readDouble();
                spin = input.readDouble();
                spinRate = input.readDouble();
                sideV = input.readDouble();
                sideW = input.readDouble();
                sideX = input.readDouble();
                sideY = input.readDouble();
                sideZ = input.readDouble();
                posA = input.readDouble();
                posB = input.readDouble();
                posC = input.readDouble();
                posD = input.readDouble();
                posE = input.readDouble();
                posF = input.readDouble();
                posG = input.readDouble();
                posH = input.readDouble();
                // These two skipped slots sit between posH and xCoord in formats 2105 to 2107.
                input.readDouble();
                input.readDouble();
                xCoord = input.readDouble();
                coordN = input.readDouble();
                coordO = input.readDouble();
                coordL = input.readDouble();
                coordM = input.readDouble();
                coordP = input.readDouble();
                coordQ = input.readDouble();
                coordR = input.readDouble();
                coordS = input.readDouble();
                coordT = input.readDouble();
                coordU = input.readDouble();
                coordV = input.readDouble();
                coordW = input.readDouble();
                coordY = input.readDouble();
                coordZ = input.readDouble();
                lastPosition = input.readDouble();
                lastTime = input.readDouble();
                endMarker = input.readInt();
                input.check(this, id, endMarker, 2109);
                return;
            // Format 2106 is 2105 with stepA and stepB after spinRate.
            case 2106:
                stage = input.readInt();
                phase = input.readInt();
                count = input.readInt();
                pressure = input.readDouble();
                temperature = input.readDouble();
                velocity = input.readDouble();
                density = input.readDouble();
                altitude = input.readDouble();
                sound = input.readDouble();
                wind = input.readDouble();
                airFactor = input.readDouble();
                lateralA = input.readDouble();
                lateralB = input.readDouble();
                normalX = input.readDouble();
                normalY = input.readDouble();
                angle = input.readDouble();
                spin = input.readDouble();
                spinRate = input.readDouble();
                stepA = input.readDouble();
                stepB = input.readDouble();
                sideV = input.readDouble();
                sideW = input.readDouble();
                sideX = input.readDouble();
                sideY = input.readDouble();
                sideZ = input.readDouble();
                posA = input.readDouble();
                posB = input.readDouble();
                posC = input.readDouble();
                posD = input.readDouble();
                posE = input.readDouble();
                posF = input.readDouble();
                posG = input.readDouble();
                posH = input.readDouble();
                input.readDouble();
                input.readDouble();
                xCoord = input.readDouble();
                coordN = input.readDouble();
                coordO = input.readDouble();
                coordL = input.readDouble();
                coordM = input.readDouble();
                coordP = input.readDouble();
                coordQ = input.readDouble();
                coordR = input.readDouble();
                coordS = input.readDouble();
                coordT = input.readDouble();
                coordU = input.readDouble();
                coordV = input.readDouble();
                coordW = input.readDouble();
                coordY = input.readDouble();
                coordZ = input.readDouble();
                lastPosition = input.readDouble();
                lastTime = input.readDouble();
                endMarker = input.readInt();
                input.check(this, id, endMarker, 2109);
                return;
            // Format 2107 is 2106 with sideU before sideV.
            case 2107:
                stage = input.readInt();
                phase = input.readInt();
                count = input.readInt();
                pressure = input.readDouble();
                temperature = input.readDouble();
                velocity = input.readDouble();
                density = input.readDouble();
                altitude = input.readDouble();
                sound = input.readDouble();
                wind = input.readDouble();
                airFactor = input.readDouble();
                lateralA = input.readDouble();
                lateralB = input.readDouble();
                normalX = input.readDouble();
                normalY = input.readDouble();
                angle = input.readDouble();
                spin = input.readDouble();
                spinRate = input.readDouble();
                stepA = input.readDouble();
                stepB = input.readDouble();
                sideU = input.readDouble();
                sideV = input.readDouble();
                sideW = input.readDouble();
                sideX = input.readDouble();
                sideY = input.readDouble();
                sideZ = input.readDouble();
                posA = input.readDouble();
                posB = input.readDouble();
                posC = input.readDouble();
                posD = input.readDouble();
                posE = input.readDouble();
                posF = input.readDouble();
                posG = input.readDouble();
                posH = input.readDouble();
                input.readDouble();
                input.readDouble();
                xCoord = input.readDouble();
                coordN = input.readDouble();
                coordO = input.readDouble();
                coordL = input.readDouble();
                coordM = input.readDouble();
                coordP = input.readDouble();
                coordQ = input.readDouble();
                coordR = input.readDouble();
                coordS = input.readDouble();
                coordT = input.readDouble();
                coordU = input.readDouble();
                coordV = input.readDouble();
                coordW = input.readDouble();
                coordY = input.readDouble();
                coordZ = input.readDouble();
                lastPosition = input.readDouble();
                lastTime = input.readDouble();
                endMarker = input.readInt();
                input.check(this, id, endMarker, 2109);
                return;
            // Format 2108 drops the two skipped slots and stores mixJ and mixK right after xCoord
            // instead.
            case 2108:
                stage = input.readInt();
                phase = input.readInt();
                count = input.readInt();
                pressure = input.readDouble();
                temperature = input.readDouble();
                velocity = input.readDouble();
                density = input.readDouble();
                altitude = input.readDouble();
                sound = input.readDouble();
                wind = input.readDouble();
                airFactor = input.readDouble();
                lateralA = input.readDouble();
                lateralB = input.readDouble();
                normalX = input.readDouble();
                normalY = input.readDouble();
                angle = input.readDouble();
                spin = input.readDouble();
                spinRate = input.readDouble();
                stepA = input.readDouble();
                stepB = input.readDouble();
                sideU = input.readDouble();
                sideV = input.readDouble();
                sideW = input.readDouble();
                sideX = input.readDouble();
                sideY = input.readDouble();
                sideZ = input.readDouble();
                posA = input.readDouble();
                posB = input.readDouble();
                posC = input.readDouble();
                posD = input.readDouble();
                posE = input.readDouble();
                posF = input.readDouble();
                posG = input.readDouble();
                posH = input.readDouble();
                xCoord = input.readDouble();
                mixJ = input.readDouble();
                mixK = input.readDouble();
                coordN = input.readDouble();
                coordO = input.readDouble();
                coordL = input.readDouble();
                coordM = input.readDouble();
                coordP = input.readDouble();
                coordQ = input.readDouble();
                coordR = input.readDouble();
                coordS = input.readDouble();
                coordT = input.readDouble();
                coordU = input.readDouble();
                coordV = input.readDouble();
                coordW = input.readDouble();
                coordY = input.readDouble();
                coordZ = input.readDouble();
                lastPosition = input.readDouble();
                lastTime = input.readDouble();
                endMarker = input.readInt();
                input.check(this, id, endMarker, 2109);
                return;
            // Format 2109 is 2108 with coordX before coordY. Its order must match the version 105
            // branch of writeState field for field.
            case 2109:
                stage = input.readInt();
                phase = input.readInt();
                count = input.readInt();
                pressure = input.readDouble();
                temperature = input.readDouble();
                velocity = input.readDouble();
                density = input.readDouble();
                altitude = input.readDouble();
                sound = input.readDouble();
                wind = input.readDouble();
                airFactor = input.readDouble();
                lateralA = input.readDouble();
                lateralB = input.readDouble();
                normalX = input.readDouble();
                normalY = input.readDouble();
                angle = input.readDouble();
                spin = input.readDouble();
                spinRate = input.readDouble();
                stepA = input.readDouble();
                stepB = input.readDouble();
                sideU = input.readDouble();
                sideV = input.readDouble();
                sideW = input.readDouble();
                sideX = input.readDouble();
                sideY = input.readDouble();
                sideZ = input.readDouble();
                posA = input.readDouble();
                posB = input.readDouble();
                posC = input.readDouble();
                posD = input.readDouble();
                posE = input.readDouble();
                posF = input.readDouble();
                posG = input.readDouble();
                posH = input.readDouble();
                xCoord = input.readDouble();
                mixJ = input.readDouble();
                mixK = input.readDouble();
                coordN = input.readDouble();
                coordO = input.readDouble();
                coordL = input.readDouble();
                coordM = input.readDouble();
                coordP = input.readDouble();
                coordQ = input.readDouble();
                coordR = input.readDouble();
                coordS = input.readDouble();
                coordT = input.readDouble();
                coordU = input.readDouble();
                coordV = input.readDouble();
                coordW = input.readDouble();
                coordX = input.readDouble();
                coordY = input.readDouble();
                coordZ = input.readDouble();
                lastPosition = input.readDouble();
                lastTime = input.readDouble();
                endMarker = input.readInt();
                input.check(this, id, endMarker, 2109);
                return;
            // An unknown id reads nothing further and changes no field; the check receives -1 as
            // the marker.
            default:
                input.check(this, id, -1, 2109);
                return;
        }
        // The two oldest formats end with two unused value/flag pairs and no end marker
        input.readDouble();
        // These reads only consume the stream; the values are dropped.
        input.readBool();
        input.readDouble();
        input.readBool();
        // These formats carry no marker, so the id itself is passed in its place.
        input.check(this, id, id, 2109);
    }

    /**
     * Writes the data corresponding to this instance in the format that matches
     * the writer's version
     * 
     * @param output the writer to write to
     * @throws IOException in case of I/O error or unsupported version
     */
    public void writeState(SerialWriter output) throws IOException {
        // The writer's version selects the format: 101 gives 2103, 102 to 104 give 2104, and 105
        // gives 2109. Any other version throws before anything is written.
        int id;
        switch (output.getVersion()) {
            case 101:
                id = 2103;
                // The id is written first, as readState expects to dispatch on it.
                output.writeInt(2103);
                // Format 2103 keeps only a flag. When the file is read back, an unsolved state comes
                // back as stage -1 and a solved one as stage 0.
                output.writeBool(isUnsolved());
                break;
            case 102:
            case 103:
            case 104:
                id = 2104;
                output.writeInt(2104);
                // Format 2104 keeps the full integer stage, so a nonzero stage other than -1
                // survives a round trip.
                output.writeInt(stage);
                break;
            case 105:
                // The full 2109 layout is written in this branch. Any change to its order has to
                // be matched in readState case 2109.
                id = 2109;
                output.writeInt(2109);
                output.writeInt(stage);
                output.writeInt(phase);
                output.writeInt(count);
                output.writeDouble(pressure);
                output.writeDouble(temperature);
                output.writeDouble(velocity);
                output.writeDouble(density);
                output.writeDouble(altitude);
                output.writeDouble(sound);
                output.writeDouble(wind);
                output.writeDouble(airFactor);
                output.writeDouble(lateralA);
                output.writeDouble(lateralB);
                output.writeDouble(normalX);
                output.writeDouble(normalY);
                output.writeDouble(angle);
                output.writeDouble(spin);
                output.writeDouble(spinRate);
                output.writeDouble(stepA);
                output.writeDouble(stepB);
                output.writeDouble(sideU);
                output.writeDouble(sideV);
                output.writeDouble(sideW);
                output.writeDouble(sideX);
                output.writeDouble(sideY);
                output.writeDouble(sideZ);
                output.writeDouble(posA);
                output.writeDouble(posB);
                output.writeDouble(posC);
                output.writeDouble(posD);
                output.writeDouble(posE);
                output.writeDouble(posF);
                output.writeDouble(posG);
                output.writeDouble(posH);
                output.writeDouble(xCoord);
                output.writeDouble(mixJ);
                output.writeDouble(mixK);
                output.writeDouble(coordN);
                output.writeDouble(coordO);
                output.writeDouble(coordL);
                output.writeDouble(coordM);
                output.writeDouble(coordP);
                output.writeDouble(coordQ);
                output.writeDouble(coordR);
                output.writeDouble(coordS);
                output.writeDouble(coordT);
                output.writeDouble(coordU);
                output.writeDouble(coordV);
                output.writeDouble(coordW);
                output.writeDouble(coordX);
                output.writeDouble(coordY);
                output.writeDouble(coordZ);
                output.writeDouble(lastPosition);
                output.writeDouble(lastTime);
                // The id is written a second time as the end marker that readState reads last.
                output.writeInt(id);
                return;
            default:
                // The message is built from the version label and the class name, and no bytes
                // have been written yet.
                throw new IOException(LanguageStrings.versionLabel
                        + LanguageStrings.parenthesizeWithSpace(getClass().getName(), false));
        }
        // This is the tail shared by 2103 and 2104, in the order readState reads them. Angle,
        // stepA, stepB, the side and pos values, mixJ, mixK, coordX to coordZ, lastPosition and
        // lastTime are not written, so reading these formats back leaves those fields untouched.
        output.writeInt(phase);
        output.writeInt(count);
        output.writeDouble(pressure);
        output.writeDouble(temperature);
        output.writeDouble(velocity);
        output.writeDouble(density);
        output.writeDouble(altitude);
        output.writeDouble(sound);
        output.writeDouble(wind);
        output.writeDouble(airFactor);
        output.writeDouble(lateralA);
        output.writeDouble(lateralB);
        output.writeDouble(normalX);
        output.writeDouble(normalY);
        output.writeDouble(xCoord);
        output.writeDouble(coordN);
        output.writeDouble(coordO);
        output.writeDouble(coordL);
        output.writeDouble(coordM);
        output.writeDouble(coordP);
        output.writeDouble(coordQ);
        output.writeDouble(coordR);
        output.writeDouble(coordS);
        output.writeDouble(coordT);
        output.writeDouble(coordU);
        output.writeDouble(coordV);
        output.writeDouble(coordW);
        // These two NaN values fill the slots that readState skips for 2103 and 2104.
        output.writeDouble(Double.NaN);
        output.writeDouble(Double.NaN);
        output.writeDouble(spin);
        output.writeDouble(spinRate);
        // The id is repeated as the end marker.
        output.writeInt(id);
    }

    /**
     * Returns a string description of this instance
     * 
     * @param context the context
     * @return descriptive string
     */
    public String describeState(SteamState context) {
        // The context is dereferenced directly for unit labels, so a null context throws
        // NullPointerException once the header is built.
        String ret;
        int x = Resolver.decodeFirst(phase);
        int y = Resolver.decodeSecond(phase);
        // Unsolved states are headed with the error label and solved ones with the type label. The
        // two labels selected by the phase follow.
        ret = (isUnsolved() ? LanguageStrings.errorLabel : LanguageStrings.typeLabel) + " "
                + SymbolLabels.contextLabel(x, context) + SymbolLabels.contextLabel(y, context);
        // Each entry is written as label, value and unit, with the unit looked up by the
        // parameter's own code.
        ret += ", P: " + DoubleFormat.toText(pressure) + " " + context.getUnitLabel(101);
        ret += ", T: " + DoubleFormat.toText(temperature) + " " + context.getUnitLabel(102);
        ret += ", v: " + DoubleFormat.toText(velocity) + " " + context.getUnitLabel(103);
        ret += ", h: " + DoubleFormat.toText(altitude) + " " + context.getUnitLabel(104);
        ret += ", s: " + DoubleFormat.toText(sound) + " " + context.getUnitLabel(105);
        ret += ", u: " + DoubleFormat.toText(wind) + " " + context.getUnitLabel(109);
        ret += ", af: " + DoubleFormat.toText(airFactor) + " " + context.getUnitLabel(110);
        // lateralB is shown with the unit of code 105, the same unit as sound.
        ret += ", s\u00ba: " + DoubleFormat.toText(lateralB) + " " + context.getUnitLabel(105);
        ret += ", X: " + DoubleFormat.toText(xCoord) + " " + context.getUnitLabel(106);
        return (ret);
    }

    /**
     * Returns a description limited to the parameters whose value in the reference
     * instance is 1, one per line
     * 
     * @param context   the context
     * @param reference reference instance
     * @return descriptive string
     */
    public String describeChanged(SteamState context, SimState reference) {
        // The reference acts as a mask: only parameters whose reference value is exactly 1.0 are
        // listed. NaN and any other value leave the parameter out.
        String ret = "";
        // The order of the lines follows ParamCodes.frontCodes.
        for (int member : ParamCodes.frontCodes)
            if (reference.getValue(member) == 1.0)
                ret += SymbolLabels.contextLabel(member, context) + " " + DoubleFormat.toText(getValue(member)) + " "
                        + context.getUnitLabel(member) + "\n";
        // Every listed line ends with a newline, so the last one is cut off. For example, "a 2
        // x\nb 3 y\n" becomes "a 2 x\nb 3 y", and an empty result stays empty.
        return (ret.length() > 1 ? ret.substring(0, ret.length() - 1) : ret);
    }

    /**
     * Returns a summary of this instance without units
     * 
     * @return a string description
     */
    @Override
    public String toString() {
        // The text has the same fields as describeState, but with plainLabel and no units, so no
        // context is needed.
        String ret;
        int x = Resolver.decodeFirst(phase);
        int y = Resolver.decodeSecond(phase);
        ret = (isUnsolved() ? LanguageStrings.errorLabel : LanguageStrings.typeLabel) + " " + SymbolLabels.plainLabel(x)
                + SymbolLabels.plainLabel(y);
        ret += ", P: " + DoubleFormat.toText(pressure);
        ret += ", T: " + DoubleFormat.toText(temperature);
        ret += ", v: " + DoubleFormat.toText(velocity);
        ret += ", h: " + DoubleFormat.toText(altitude);
        ret += ", s: " + DoubleFormat.toText(sound);
        ret += ", u: " + DoubleFormat.toText(wind);
        ret += ", af: " + DoubleFormat.toText(airFactor);
        ret += ", s\u00ba: " + DoubleFormat.toText(lateralB);
        ret += ", X: " + DoubleFormat.toText(xCoord);
        return (ret);
    }

    /**
     * Creates an instance from the data read from a reader
     * 
     * @param input the reader to read from
     * @throws IOException in case of I/O error
     */
    public SimState(SerialReader input) throws IOException {
        // Fields start at their declared defaults, with stage -1, phase 0 and doubles 0.0, before
        // readState runs. Fields that an older format does not hold therefore stay 0.0 rather than
        // NaN.
        readState(input);
    }

    /**
     * Constructs an instance copied from another instance
     *
     * @param other the instance to copy
     */
    public SimState(SimState other) {
        // Passing null gives a cleared instance with phase -1 and NaN doubles.
        copyFrom(other);
    }

}
