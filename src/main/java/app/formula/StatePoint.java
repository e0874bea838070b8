/*
 * Models one fluid state point whose concrete subclass is picked from the id's category by
 * createPointWith, after which initFromId fills bounds, P-T corners, slightly narrowed inner
 * bounds, a reference state and an envelope from the abstract hooks. The solve methods copy a
 * SimState into internal units through settings.writeSide with the scale factor, apply the
 * reference and last-state offsets, remove the summed altitude and sound offsets, call the
 * subclass checkLimits, then undo every step. trySetPoint and stepToward move all stored states by
 * a new last state or by altitude and sound offsets. readPoint and write store the id, last state
 * and accumulated state between matching begin and end codes. Static fields build a fallback point
 * and its defaults at class load, so their textual order matters.
 */
package app.formula;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Hashtable;

import app.gridsearch.ExtraPoint;
import app.gridsearch.PointFactory;
import app.serial.SerialReader;
import app.serial.SerialWriter;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.util.Log;
import engine.CycleStage;
import engine.EvalUtil;
import engine.Parameters;
import engine.Resolver;
import engine.SimState;
import envelope.FluidProperties;

public abstract class StatePoint {

   /**
    * Fixed settings used for internal solves in initFromId and stepToward, so those results never
    * depend on the caller's settings.
    */
   public static final SteamState DEFAULT_SETTINGS =
         new SteamState(40, 4, 42, 21, 1, 11, 21, 33, 41, 61);
   /**
    * Both tables must be created before fallbackPoint below, because static initializers run in
    * textual order and initFromId of that point already puts its entries into them.
    */
   public static Hashtable<Integer, Double> cachedScaleFactors = new Hashtable<>(5);
   public static Hashtable<Integer, SimState> cachedLimitStates = new Hashtable<>(5);
   /**
    * Built once at class load and returned by createPointWith whenever construction throws or the
    * category gives no point.
    */
   public static final StatePoint fallbackPoint = createPoint(9301);
   /**
    * Relies on fallbackPoint having been created on the line above.
    */
   public static final Parameters defaultEnvelope =
         new Parameters(StatePoint.fallbackPoint.createEnvelope());
   public static final SimState defaultPropertySet =
         new SimState(StatePoint.fallbackPoint.computeReference());
   /**
    * These two codes pass isAllowedProperty without asking the subclass's supportsProperty.
    */
   private static final int MARKER_A = Resolver.encodeMove('s', 'e');
   private static final int MARKER_B = Resolver.encodeMove('s', 'f');
   /**
    * Id, label and type name keep these defaults until initFromId runs.
    */
   protected int pointId = 0;
   protected String label = "---";
   protected String typeName = "---";
   /**
    * Category of the id from FluidTables; stepToward falls back to phase 1026 when it is 3 and to
    * 1012 otherwise.
    */
   private int regionType = 0;
   /**
    * Default exponent; subclasses can overwrite it, and getPolytropicExponent returns it.
    */
   protected double polytropicExponent = 1.3;
   /**
    * Passed to every settings conversion between user and internal units.
    */
   private double scaleFactor = 1.0;
   /**
    * Last state committed by stepToward; write saves it and initFromId caches a copy.
    */
   private SimState accumulatedState = new SimState();
   /**
    * Parameters whose p4 and p5 fields are moved by each committed stepToward.
    */
   private Parameters envelope;
   /**
    * Result of computeLimit; it is the upper pressure and temperature bound for two-phase states
    * and the end of the 106 transition.
    */
   private SimState referencePoint;
   /**
    * Lower and upper bounds from computeBound, with velocity, density, altitude and sound later
    * widened over the four corner states.
    */
   private SimState minCorner;
   private SimState maxCorner;
   /**
    * Bounds pulled slightly inside minCorner and maxCorner, so states built from them pass the
    * range checks.
    */
   private SimState innerMin;
   private SimState innerMax;
   /**
    * The four combinations of minimum and maximum pressure and temperature, each solved by
    * checkLimits.
    */
   private SimState cornerMinMin;
   private SimState cornerMinMax;
   private SimState cornerMaxMin;
   private SimState cornerMaxMax;
   /**
    * Sums of every committed altitude and sound offset; solveFor subtracts them before checkLimits
    * and adds them back afterwards.
    */
   private double accumulatedDx = 0.0D;
   private double accumulatedDy = 0.0D;
   /**
    * State last committed by trySetPoint; its offsets apply to reference, inner and corner states
    * and to addLast.
    */
   private SimState lastState = new SimState();

   /**
    * Clears the status before each solve so that a stale failure code cannot survive into the new
    * result.
    */
   private void resetStatus(SimState state) {
      state.stage = -1;
   }

   /**
    * The begin code picks the format: 6300 has no stream, while 6301 first reads a flag and, when
    * it is set, a Stream for createPointWith. Unknown codes give endCode -1 and a null point, and
    * reader.check handles the mismatch.
    */
   public static StatePoint readPoint(SerialReader reader) throws IOException {
      StatePoint point = null;
      int startCode = reader.readInt();
      int endCode;
      Stream stream;
      switch (startCode) {
      case 6300:
         point = createPoint(reader.readInt());
         // The last state is restored before the accumulated state, in the same order that write
         // stores them.
         point.trySetState(new SimState(reader), SteamState.getAltDefault(false));
         SimState savedAccumulated = new SimState(reader);
         point.stepToward(savedAccumulated, true, SteamState.getAltDefault(false));
         endCode = reader.readInt();
         break;
      case 6301:
         stream = null;
         if (reader.readBool()) {
            stream = new Stream(reader);
         }
         point = createPointWith(reader.readInt(), stream);
         point.trySetState(new SimState(reader), SteamState.getAltDefault(false));
         SimState savedAccumulatedState = new SimState(reader);
         point.stepToward(savedAccumulatedState, true, SteamState.getAltDefault(false));
         endCode = reader.readInt();
         break;
      default:
         endCode = -1;
      }
      reader.check(StatePoint.class, startCode, endCode, 6301);
      return point;
   }

   /**
    * Maps a value to 0, 1, threshold or 10000. With threshold 3: value 10 exceeds 9 and gives
    * 10000; 2.5 exceeds 2 and gives 3; 1 gives 1; 0.3 gives 0; -0.5 gives 0; -2 gives 10000.
    */
   public static double stepFunction(double value, double threshold) {
      if (value < 0.0D) {
         if (value < -1.0D) {
            return 10000.0D;
         }
         return 0.0D;
      }
      if (value > threshold * threshold) {
         return 10000.0D;
      }
      if (value > (threshold + 1.0D) / 2.0D) {
         return threshold;
      }
      if (value > 0.5D) {
         return 1.0D;
      }
      return 0.0D;
   }

   /**
    * Same as createPointWith with no stream; only category 4 uses a stream.
    */
   public static StatePoint createPoint(int id) {
      return createPointWith(id, null);
   }

   /**
    * An exception during construction, or a category that matches no case, is logged and gives
    * fallbackPoint back; initFromId runs only on a newly built point.
    */
   public static StatePoint createPointWith(int id, Stream stream) {
      StatePoint point = null;
      try {
         switch (FluidTables.getCategory(id)) {
         case 1:
            point = new SubstanceModel(id);
            break;
         case 2:
            point = new NasaPolySpecies(id);
            break;
         case 3:
            if (FluidTables.isFirstGroup(id)) {
               point = FluidProperties.create(id);
            } else {
               point = PointFactory.create(id);
            }
            break;
         case 4:
            point = new MixingPoint(stream);
         }
      } catch (Exception e) {
         Log.errorFlagged(FormulaCatalog.labelFor(id, true) + " " + e,
               true);
         e.printStackTrace();
         return fallbackPoint;
      }
      if (point != null) {
         point.initFromId(id);
      } else {
         Log.errorFlagged(
               id + LanguageStrings.parenthesizeWithSpace(
                     FormulaCatalog.labelFor(id, true), false),
               true);
         return fallbackPoint;
      }
      return point;
   }

   /**
    * With null settings the point comes back as built. Otherwise offsets go through stepToward
    * before setPoint goes through trySetState, and a failure of either leaves the point as it was.
    */
   public static StatePoint createAndInit(int id, Stream stream,
         SimState offsets, SimState setPoint, SteamState settings) {
      StatePoint point = createPointWith(id, stream);
      if (settings == null) {
         return point;
      }
      if (offsets != null) {
         point.stepToward(offsets, true, settings);
      }
      if (setPoint != null) {
         point.trySetState(setPoint, settings);
      }
      return point;
   }

   /**
    * Order matters here: the scale factor comes first because later conversions use it, the
    * corners need minCorner and maxCorner, the widened bounds need the solved corners, and the
    * envelope must exist before stepToward adds offsets to it.
    */
   private void initFromId(int id) {
      SimState probe = new SimState();
      this.regionType = FluidTables.getCategory(id);
      this.pointId = id;
      this.label = FormulaCatalog.labelFor(this.pointId, true);
      this.typeName = FluidTables.formulaName(this.pointId);
      // Subclass hook; every later writeSide and calcSubstate call in this class passes this
      // value.
      this.scaleFactor = computeScale();
      
      // Copies, so later shifts never touch the objects the subclass returned.
      this.minCorner = new SimState(computeBound(true));
      this.maxCorner = new SimState(computeBound(false));
      
      this.cornerMinMin = new SimState();
      this.cornerMinMin.phase = 1012;
      this.cornerMinMin.pressure = this.minCorner.pressure;
      this.cornerMinMin.temperature = this.minCorner.temperature;
      
      // checkLimits returns true on failure and fills the corner's other properties; a failure is
      // only logged, and initialization goes on.
      if (checkLimits(this.cornerMinMin, 0.0D, 0.0D, 0.0D)) {
         Log.errorFlagged(
                 toString() + " " + getPointId() + " PminTmin: " + this.cornerMinMin.toString(), true);
      }
      this.cornerMinMax = new SimState();
      this.cornerMinMax.pressure = this.minCorner.pressure;
      this.cornerMinMax.temperature = this.maxCorner.temperature;
      this.cornerMinMax.phase = 1012;
      
      if (checkLimits(this.cornerMinMax, 0.0D, 0.0D, 0.0D)) {
         Log.errorFlagged(toString() + " " + getPointId() + " PminTmax: "
               + this.cornerMinMax.toString(), true);
      }
      this.cornerMaxMin = new SimState();
      this.cornerMaxMin.pressure = this.maxCorner.pressure;
      this.cornerMaxMin.temperature = this.minCorner.temperature;
      this.cornerMaxMin.phase = 1012;
      if (checkLimits(this.cornerMaxMin, 0.0D, 0.0D, 0.0D)) {
         Log.errorFlagged(toString() + " " + getPointId() + " PmaxTmin: "
               + this.cornerMaxMin.toString(), true);
      }
      this.cornerMaxMax = new SimState();
      this.cornerMaxMax.pressure = this.maxCorner.pressure;
      this.cornerMaxMax.temperature = this.maxCorner.temperature;
      this.cornerMaxMax.phase = 1012;
      if (checkLimits(this.cornerMaxMax, 0.0D, 0.0D, 0.0D)) {
         Log.errorFlagged(toString() + " " + getPointId() + " PmaxTmax: "
               + this.cornerMaxMax.toString(), true);
      }
      // ExtraPoint instances keep the subclass bounds as they are; all other points take the
      // extremes of the four corners.
      if (!(this instanceof ExtraPoint)) {
         this.minCorner.velocity = RootFinder.minOf4(this.cornerMinMin.velocity,
               this.cornerMinMax.velocity, this.cornerMaxMax.velocity,
               this.cornerMaxMin.velocity);
         this.maxCorner.velocity = RootFinder.maxOf4(this.cornerMinMin.velocity,
               this.cornerMinMax.velocity, this.cornerMaxMax.velocity,
               this.cornerMaxMin.velocity);
         this.minCorner.density = RootFinder.minOf4(
               this.cornerMinMin.density, this.cornerMinMax.density,
               this.cornerMaxMax.density, this.cornerMaxMin.density);
         this.maxCorner.density = RootFinder.maxOf4(
               this.cornerMinMin.density, this.cornerMinMax.density,
               this.cornerMaxMax.density, this.cornerMaxMin.density);
         this.minCorner.altitude = RootFinder.minOf4(this.cornerMinMin.altitude,
               this.cornerMinMax.altitude, this.cornerMaxMax.altitude,
               this.cornerMaxMin.altitude);
         this.maxCorner.altitude = RootFinder.maxOf4(this.cornerMinMin.altitude,
               this.cornerMinMax.altitude, this.cornerMaxMax.altitude,
               this.cornerMaxMin.altitude);
         this.minCorner.sound = RootFinder.minOf4(this.cornerMinMin.sound,
               this.cornerMinMax.sound, this.cornerMaxMax.sound, this.cornerMaxMin.sound);
         this.maxCorner.sound = RootFinder.maxOf4(this.cornerMinMin.sound,
               this.cornerMinMax.sound, this.cornerMaxMax.sound, this.cornerMaxMin.sound);
         // For the third category, a state at x = 0 and the minimum temperature may lower the
         // minimum altitude below the corner values.
         if (isThirdCategory()) {
            probe = new SimState();
            probe.phase = 1026;
            probe.temperature = this.minCorner.temperature;
            probe.xCoord = 0.0D;
            if (checkLimits(probe, 0.0D, 0.0D, 0.0D)) {
               probe.printState(
                     toString() + " T " + LanguageStrings.minimumLabel + ": "
                           + ThermoLabels.invalidStateLabel,
                     SteamState.getAltDefault(false));
            }
            this.minCorner.altitude = Math.min(this.minCorner.altitude,
                  probe.altitude);
         }
      }
      // Outside the third category the reference is not checked against the limits.
      this.referencePoint = new SimState(computeLimit());
      if ((isThirdCategory()) && (checkLimits(this.referencePoint, 0.0D, 0.0D, 0.0D))) {
         Log.logFlagged(toString() + " " + ThermoLabels.outOfRangeLabel, true);
      }
      this.innerMin = new SimState();
      this.innerMax = new SimState();
      // Pressure and velocity move by a factor of 0.0001 and the other values by 0.0001. For
      // example, a minimum pressure of 1000 gives 1000.1 and a maximum of 20000000 gives 19998000.
      this.innerMin.pressure = (this.minCorner.pressure * 1.0001D);
      this.innerMax.pressure = (this.maxCorner.pressure * 0.9999D);
      this.innerMin.temperature = (this.minCorner.temperature + 0.0001D);
      this.innerMax.temperature = (this.maxCorner.temperature - 0.0001D);
      this.innerMin.velocity = (this.minCorner.velocity * 1.0001D);
      this.innerMax.velocity = (this.maxCorner.velocity * 0.9999D);
      this.innerMin.altitude = (this.minCorner.altitude + 0.0001D);
      this.innerMax.altitude = (this.maxCorner.altitude - 0.0001D);
      this.innerMin.sound = (this.minCorner.sound + 0.0001D);
      this.innerMax.sound = (this.maxCorner.sound - 0.0001D);
      // xCoord 0 and 1 are the ends of the range that isOutOfBounds allows for two-phase states.
      this.innerMin.xCoord = 0.0D;
      this.innerMax.xCoord = 1.0D;
      // Temporary empty envelope: stepToward adds offsets to its fields, so it must not be null
      // during the reference solve.
      this.envelope = new Parameters();
      probe = new SimState(computeReference());
      // A null result means the reference state could not be solved; the printed lines then report
      // whether its pressure or temperature lies outside the bounds, with zero tolerance.
      if (stepToward(probe, true, DEFAULT_SETTINGS) == null) {
         Log.errorFlagged(
               toString() + " " + ThermoLabels.referenceStateFailure + ": " + probe.toString(),
               true);
         PrintStream out = System.out;
         out.println("\n**********\n" + "Comprobar que se puede calcular el "
               + "estado de referencia" + "");
         if ((probe.pressure > 0.0D)
               && (isOutOfBounds(probe, 101, false,
                     SteamState.getAltDefault(false), 0.0D))) {
            out
                  .println("\t" + "Pref esta fuera de los limites de calculo");
         }
         if ((probe.temperature > 0.0D)
               && (isOutOfBounds(probe, 102, false,
                     SteamState.getAltDefault(false), 0.0D))) {
            out
                  .println("\t" + "Tref esta fuera de los limites de calculo");
         }
         out.println("**********\n");
      }
      // Replaces the temporary envelope, so offsets added to it during the reference step are not
      // kept.
      this.envelope = createEnvelope();
      // Standard conditions, 101325 Pa and 298.15 K, are committed as the last state; failure is
      // only logged.
      probe.phase = 1012;
      probe.pressure = 101325.0D;
      probe.temperature = 298.15D;
      if (trySetState(probe, DEFAULT_SETTINGS)) {
         Log.errorFlagged(
               toString() + " " + ThermoLabels.standardStateFailure + ": " + probe.toString(), true);
      }
      // Cached by id once all state is set, including the accumulated state left by the reference
      // step.
      cachedScaleFactors.put(this.pointId, this.scaleFactor);
      cachedLimitStates.put(this.pointId, new SimState(this.accumulatedState));
   }

   /**
    * Returns true when no transition is set: for non-primary stages, or when the inlet value does
    * not cross exactly two edges. Returns false after initializing both stages.
    */
   public boolean computeTransition(CycleStage stage, CycleStage startStage, CycleStage endStage, SteamState settings) {
      if (!stage.isPrimary()) {
         return true;
      }
      int code = stage.getStageTypeCode();
      double endValue;
      // For code 106 the transition runs from the minimum temperature to the reference
      // temperature, both converted to user units.
      if (code == 106) {
         startStage.initialize(3, this, settings);
         startStage.setInput(settings.calcSubstate(this.minCorner.temperature, 102,
               false, this.scaleFactor));
         endStage.initialize(3, this, settings);
         endValue = settings.calcSubstate(this.referencePoint.temperature, 102, false,
               this.scaleFactor);
      } else {
         double inletValue = stage.getInletState().getValue(code);
         inletValue = settings.calcSubstate(inletValue, code, true, this.scaleFactor);
         // The rectangle's edges are visited in turn: minimum pressure, maximum temperature,
         // maximum pressure, then minimum temperature. An edge counts as crossed when the inlet
         // value lies between its two corner values, for example 15 between 10 and 20. Edge code 1
         // goes with a pressure value and 3 with a temperature value.
         double edgeStart = this.cornerMinMin.getValue(code);
         double edgeEnd = this.cornerMinMax.getValue(code);
         // firstEdge, secondEdge: codes of the crossed edges; firstFixed, secondFixed: their values
         int firstEdge = -1;
         int secondEdge = -1;
         double firstFixed = 0.0D;
         double secondFixed = 0.0D;
         if (((inletValue <= edgeStart) && (inletValue >= edgeEnd)) || ((inletValue >= edgeStart) && (inletValue <= edgeEnd))) {
            firstEdge = 1;
            firstFixed = this.innerMin.pressure;
         }
         edgeStart = this.cornerMinMax.getValue(code);
         edgeEnd = this.cornerMaxMax.getValue(code);
         if (((inletValue <= edgeStart) && (inletValue >= edgeEnd)) || ((inletValue >= edgeStart) && (inletValue <= edgeEnd))) {
            if (firstEdge != -1) {
               secondEdge = 3;
               secondFixed = this.innerMax.temperature;
            } else {
               firstEdge = 3;
               firstFixed = this.innerMax.temperature;
            }
         }
         edgeStart = this.cornerMaxMax.getValue(code);
         edgeEnd = this.cornerMaxMin.getValue(code);
         if (((inletValue <= edgeStart) && (inletValue >= edgeEnd)) || ((inletValue >= edgeStart) && (inletValue <= edgeEnd))) {
            if (firstEdge == -1) {
               firstEdge = 1;
               firstFixed = this.innerMax.pressure;
            } else if (secondEdge == -1) {
               secondEdge = 1;
               secondFixed = this.innerMax.pressure;
            } else {
               // A third crossing means the path is not a single chord through the rectangle, so
               // no transition is set.
               return true;
            }
         }
         edgeStart = this.cornerMaxMin.getValue(code);
         edgeEnd = this.cornerMinMin.getValue(code);
         if (((inletValue <= edgeStart) && (inletValue >= edgeEnd)) || ((inletValue >= edgeStart) && (inletValue <= edgeEnd))) {
            if (firstEdge == -1) {
               firstEdge = 3;
               firstFixed = this.innerMin.temperature;
            } else if (secondEdge == -1) {
               secondEdge = 3;
               secondFixed = this.innerMin.temperature;
            } else {
               return true;
            }
         }
         if ((firstEdge == -1) || (secondEdge == -1)) {
            return true;
         }
         // The fixed inner values are internal, so they are converted to user units before they
         // feed the stages.
         double startValue = settings.calcSubstate(firstFixed, EvalUtil.toSecondaryCode(firstEdge), false,
               this.scaleFactor);
         endValue = settings.calcSubstate(secondFixed, EvalUtil.toSecondaryCode(secondEdge), false,
               this.scaleFactor);
         startStage.initialize(firstEdge, this, settings);
         startStage.setInput(startValue);
         endStage.initialize(secondEdge, this, settings);
      }
      endStage.setInput(endValue);
      return false;
   }

   public SimState copyBoundary(boolean upper, SteamState settings) {
      // Copied, so callers cannot change the inner bounds; returned in user units.
      SimState copy = new SimState(upper ? this.innerMax : this.innerMin);
      settings.writeSide(copy, false, this.scaleFactor);
      return copy;
   }

   public int getRegionType() {
      return this.regionType;
   }

   public String formatLabel(boolean withSuffix) {
      return FormulaCatalog.labelFor(this.pointId, withSuffix);
   }

   public String formatName() {
      return FormulaCatalog.describeSubstance(this);
   }

   public SimState copyReference(SteamState settings) {
      return copyReferenceTo(null, settings);
   }

   /**
    * A given target is filled through copyFrom and reused; otherwise a new copy is made.
    */
   public SimState copyReferenceTo(SimState target, SteamState settings) {
      if (target == null) {
         target = new SimState(this.referencePoint);
      } else {
         target = target.copyFrom(this.referencePoint);
      }
      settings.writeSide(target, false, this.scaleFactor);
      return target;
   }

   /**
    * Outside the third category the result is 0; otherwise the subclass conversion is returned in
    * user temperature units.
    */
   public double evaluateAt(double value, SteamState settings) {
      if (!isThirdCategory()) {
         return 0.0D;
      }
      value = convertValue(value);
      value = settings.calcSubstate(value, 102, false,
            this.scaleFactor);
      return value;
   }

   /**
    * Copies into target, or into a new Parameters when target is null, then converts the selected
    * fields.
    */
   public Parameters copyEnvelope(Parameters target, SteamState settings) {
      if (target == null) {
         target = new Parameters();
      }
      target.copyFrom(this.envelope);
      settings.writeSelected(target, false, this.scaleFactor);
      return target;
   }

   /**
    * Solves the x = 0 state at the given pressure or temperature after converting value from
    * srcUnit to the settings unit. Returns null outside the third category or when the solve
    * fails.
    */
   public SimState findBoundary(boolean atPressure, double value, int srcUnit, SteamState settings) {
      if (!isThirdCategory()) {
         return null;
      }
      SimState boundary = new SimState();
      int destUnit;
      if (atPressure) {
         destUnit = settings.getFieldByIndex(0);
         boundary.phase = 1016;
         boundary.pressure = SteamState.interpolate(value, srcUnit, destUnit, 1.0D);
      } else {
         destUnit = settings.getFieldByIndex(1);
         boundary.phase = 1026;
         boundary.temperature = SteamState.interpolate(value, srcUnit, destUnit, 1.0D);
      }
      boundary.xCoord = 0.0D;
      solveFor(boundary, 0.0D, 0.0D, 0.0D, settings);
      if (boundary.isUnsolved()) {
         boundary = null;
      }
      return boundary;
   }

   public boolean isOutOfRange(SimState state, int code, boolean checkAltitudeAndSound, SteamState settings) {
      // Fixed tolerance of 0.1 for callers that need no tolerance of their own.
      return isOutOfBounds(state, code, checkAltitudeAndSound, settings,
            0.1D);
   }

   /**
    * A negative code checks every property; altitude and sound only with checkAltitudeAndSound.
    * Two-phase states (code 106) are further held at or below the limit state.
    */
   public boolean isOutOfBounds(SimState state, int code, boolean checkAltitudeAndSound, SteamState settings, double tolerance) {
      // Works on a copy so the caller's state stays in user units.
      SimState internal = new SimState(state);
      settings.writeSide(internal, true, this.scaleFactor);
      if (((code < 0) || (code == 101))
            && (!RootFinder.isBetweenOrClose(internal.pressure, this.minCorner.pressure,
                  this.maxCorner.pressure, tolerance))) {
         return true;
      }
      if (((code < 0) || (code == 102))
            && (!RootFinder.isBetweenOrClose(internal.temperature, this.minCorner.temperature,
                  this.maxCorner.temperature, tolerance))) {
         return true;
      }
      if (((code < 0) || (code == 103))
            && (!RootFinder.isBetweenOrClose(internal.velocity, this.minCorner.velocity,
                  this.maxCorner.velocity, tolerance))) {
         return true;
      }
      if (checkAltitudeAndSound) {
         if (((code < 0) || (code == 104))
               && (!RootFinder.isBetweenOrClose(internal.altitude, this.minCorner.altitude,
                     this.maxCorner.altitude, tolerance))) {
            return true;
         }
         if (((code < 0) || (code == 105))
               && (!RootFinder.isBetweenOrClose(internal.sound, this.minCorner.sound,
                     this.maxCorner.sound, tolerance))) {
            return true;
         }
      }
      // The phase comes from the caller's state; if either of its codes is 106, the x range and
      // the tighter reference-bounded pressure and temperature checks also apply.
      int first = Resolver.decodeFirst(state.phase);
      int second = Resolver.decodeSecond(state.phase);
      if ((first == 106) || (second == 106)) {
         if (((code < 0) || (code == 106)) && ((internal.xCoord < 0.0D)
               || (internal.xCoord > 1.0D))) {
            return true;
         }
         if (((code < 0) || (code == 101))
               && (!RootFinder.isBetweenOrClose(internal.pressure,
                     this.minCorner.pressure, this.referencePoint.pressure,
                     tolerance))) {
            return true;
         }
         if (((code < 0) || (code == 102))
               && (!RootFinder.isBetweenOrClose(internal.temperature,
                     this.minCorner.temperature, this.referencePoint.temperature,
                     tolerance))) {
            return true;
         }
      }
      return false;
   }

   public boolean isThirdCategory() {
      return FluidTables.isThirdCategory(this.pointId);
   }

   /**
    * The property check goes through StateMath.toPropertyCode before the subclass decides.
    */
   public boolean isAllowedProperty(int code) {
      if ((code == MARKER_A) || (code == MARKER_B)) {
         return true;
      }
      return supportsProperty(StateMath.toPropertyCode(code));
   }

   /**
    * Returns true on failure. A successful call with commit set makes this state the new
    * last state and moves the reference, inner and corner states by it.
    */
   public boolean trySetPoint(double pressure, double temperature, boolean commit, SteamState settings) {
      // Solved with pressure and temperature fixed; altitude and sound are included in the range
      // check.
      SimState state = new SimState();
      state.pressure = pressure;
      state.temperature = temperature;
      state.phase = 1012;
      solve(state, settings);
      if ((state.isUnsolved())
            || (isOutOfRange(state, -1, true, settings))) {
         return true;
      }
      // With commit false this only tests whether the point can be reached.
      if (!commit) {
         return false;
      }
      // Committed in internal units, with coordL and mixK cleared before the offsets are applied.
      settings.writeSide(state, true, this.scaleFactor);
      this.lastState.copyFrom(state);
      this.lastState.coordL = 0.0D;
      this.lastState.mixK = 0.0D;
      // The accumulated and reference states always exist at this point; the inner and corner
      // states can still be null during early initialization.
      StateMath.applyOffset(this.accumulatedState, this.lastState);
      StateMath.applyOffset(this.referencePoint, this.lastState);
      if (this.innerMin != null) {
         StateMath.applyOffset(this.innerMin, this.lastState);
      }
      if (this.innerMax != null) {
         StateMath.applyOffset(this.innerMax, this.lastState);
      }
      if (this.cornerMinMin != null) {
         StateMath.applyOffset(this.cornerMinMin, this.lastState);
      }
      if (this.cornerMinMax != null) {
         StateMath.applyOffset(this.cornerMinMax, this.lastState);
      }
      if (this.cornerMaxMin != null) {
         StateMath.applyOffset(this.cornerMaxMin, this.lastState);
      }
      if (this.cornerMaxMax != null) {
         StateMath.applyOffset(this.cornerMaxMax, this.lastState);
      }
      return false;
   }

   /**
    * Only the pressure and temperature of the given state are used.
    */
   public boolean trySetState(SimState state, SteamState settings) {
      return trySetPoint(state.pressure, state.temperature, true,
            settings);
   }

   /**
    * Moves every stored state by the gap between the requested altitude and sound and those solved
    * at the target. Returns {0, 0} when the target equals the accumulated state, null when it
    * cannot be solved, and otherwise the two offsets.
    */
   public double[] stepToward(SimState target, boolean commit, SteamState settings) {
      SimState solved = new SimState(target);
      settings.writeSide(solved, true, this.scaleFactor);
      if ((solved.phase == this.accumulatedState.phase)
            && (solved.pressure == this.accumulatedState.pressure)
            && (solved.temperature == this.accumulatedState.temperature)
            && (solved.altitude == this.accumulatedState.altitude)
            && (solved.sound == this.accumulatedState.sound)) {
         return new double[] { 0.0D, 0.0D };
      }
      double pressure = solved.pressure;
      double temperature = solved.temperature;
      double requestedAltitude = solved.altitude;
      double requestedSound = solved.sound;
      solved.stage = -1;
      // NaN sums are reset so that one bad step cannot spoil every later solve.
      if (Double.isNaN(this.accumulatedDx)) {
         this.accumulatedDx = 0.0D;
      }
      if (Double.isNaN(this.accumulatedDy)) {
         this.accumulatedDy = 0.0D;
      }
      // Phases other than 1026, 1016 and 1012 are replaced by this point's default phase.
      if ((solved.phase != 1026) && (solved.phase != 1016)
            && (solved.phase != 1012)) {
         solved.phase = (this.regionType == 3 ? 1026 : 1012);
      }
      // Category 3 first tries a solve at x = 0; if that stays unsolved, it falls back to a 1012
      // solve at the requested pressure and temperature.
      if ((this.regionType == 3) && (solved.phase != 1012)) {
         solved.xCoord = 0.0D;
         solve(solved, DEFAULT_SETTINGS);
      }
      if (solved.isUnsolved()) {
         solved.phase = 1012;
         solved.pressure = pressure;
         solved.temperature = temperature;
         solve(solved, DEFAULT_SETTINGS);
      }
      // A state that stays unsolved, lies outside the bounds, or carries a NaN altitude or sound
      // gives no usable offset, so null is returned and no state changes.
      if ((solved.isUnsolved())
            || (isOutOfRange(solved, -1, false, DEFAULT_SETTINGS))
            || ((Double.isNaN(solved.altitude)))
            || ((Double.isNaN(solved.sound)))) {
         return null;
      }
      // The caller's target is told which phase was finally used.
      target.phase = solved.phase;
      double tempOffset = settings.getTempOffset();
      // The offsets are requested minus computed. For example, a requested altitude of 500 and a
      // computed one of 480 give altitudeOffset = 20.
      double altitudeOffset = requestedAltitude - solved.altitude;
      double soundOffset = requestedSound - solved.sound;
      // With commit false this only reports the offsets in internal units; nothing is stored
      // or shifted.
      if (!commit) {
         return new double[] { altitudeOffset, soundOffset };
      }
      // Each stored state, including the envelope's four fields, shifts by the same offsets, so
      // their relation stays as it was.
      this.accumulatedState.copyFrom(solved);
      this.accumulatedDx += altitudeOffset;
      this.accumulatedDy += soundOffset;
      this.accumulatedState.shift(tempOffset, altitudeOffset, soundOffset);
      this.envelope.p4Primary += altitudeOffset;
      this.envelope.p5Primary += soundOffset;
      this.envelope.p4Secondary += altitudeOffset;
      this.envelope.p5Secondary += soundOffset;
      if (this.referencePoint != null) {
         this.referencePoint.shift(tempOffset, altitudeOffset, soundOffset);
      }
      if (this.lastState != null) {
         this.lastState.shift(tempOffset, altitudeOffset, soundOffset);
      }
      if (this.minCorner != null) {
         this.minCorner.shift(tempOffset, altitudeOffset, soundOffset);
      }
      if (this.maxCorner != null) {
         this.maxCorner.shift(tempOffset, altitudeOffset, soundOffset);
      }
      if (this.innerMin != null) {
         this.innerMin.shift(tempOffset, altitudeOffset, soundOffset);
      }
      if (this.innerMax != null) {
         this.innerMax.shift(tempOffset, altitudeOffset, soundOffset);
      }
      if (this.cornerMinMin != null) {
         this.cornerMinMin.shift(tempOffset, altitudeOffset, soundOffset);
      }
      if (this.cornerMinMax != null) {
         this.cornerMinMax.shift(tempOffset, altitudeOffset, soundOffset);
      }
      if (this.cornerMaxMin != null) {
         this.cornerMaxMin.shift(tempOffset, altitudeOffset, soundOffset);
      }
      if (this.cornerMaxMax != null) {
         this.cornerMaxMax.shift(tempOffset, altitudeOffset, soundOffset);
      }
      // A committed step returns its offsets in user units, converted with the 104 and 105 codes.
      altitudeOffset = settings.calcSubstate(altitudeOffset, 104, false, getScaleFactor());
      soundOffset = settings.calcSubstate(soundOffset, 105, false, getScaleFactor());
      return new double[] { altitudeOffset, soundOffset };
   }

   /**
    * Version 101 writes nothing, 102 to 104 write code 6300, and 105 writes 6301 plus an optional
    * detail Stream; any other version throws. The field order must match readPoint.
    */
   public void write(SerialWriter writer) throws IOException {
      int code;
      switch (writer.getVersion()) {
      case 102:
      case 103:
      case 104:
         code = 6300;
         writer.writeInt(6300);
         break;
      default:
         throw new IOException(LanguageStrings.versionLabel
               + LanguageStrings.parenthesizeWithSpace(getClass().getName(), false));
      case 105:
         code = 6301;
         writer.writeInt(6301);
         Stream detail = createDetail();
         writer.writeBool(detail != null);
         if (detail != null) {
            detail.write(writer);
         }
         break;
      case 101:
         return;
      }
      writer.writeInt(getPointId());
      this.lastState.writeState(writer);
      this.accumulatedState.writeState(writer);
      writer.writeInt(code);
   }

   /**
    * Picks x by count: 0 for 0 to 3, the nearer end for 4, and 1 for 5 to 7. Other counts fail at
    * once. The caller's state is replaced only when the two-phase solve succeeds, and false means
    * success.
    */
   public boolean fixPhase(SimState state, int code, SteamState settings) {
      SimState trial = new SimState(state);
      switch (state.count) {
      case 0:
      case 1:
      case 2:
      case 3:
         trial.xCoord = 0.0D;
         break;
      case 4:
         trial.xCoord = ((state.xCoord <= 0.5D) ? 0.0D : 1.0D);
         break;
      case 5:
      case 6:
      case 7:
         trial.xCoord = 1.0D;
         break;
      default:
         return true;
      }
      trial.phase = Resolver.encodeMove(Resolver.decodeFirst(code),
            106);
      if (!solve(trial, settings)) {
         state.copyFrom(trial);
         return false;
      }
      return true;
   }

   /**
    * Non-primary stages always fail. For stage type 11 no solve is run; the result is whether the
    * inlet x differs from the chosen end.
    */
   public boolean fixPhaseWith(SimState state, CycleStage stage, SteamState settings) {
      if (stage.isPrimary()) {
         SimState trial = new SimState(stage.getInletState());
         switch (state.count) {
         case 0:
         case 1:
         case 2:
         case 3:
            trial.xCoord = 0.0D;
            break;
         case 4:
            trial.xCoord = ((state.xCoord <= 0.5D) ? 0.0D : 1.0D);
            break;
         case 5:
         case 6:
         case 7:
            trial.xCoord = 1.0D;
            break;
         default:
            return true;
         }
         if (stage.getStageType() == 11) {
            return stage.getInletState().xCoord != trial.xCoord;
         }
         trial.phase = Resolver.encodeMove(stage.getStageTypeCode(),
               106);
         if (!solve(trial, settings)) {
            state.copyFrom(trial);
            return false;
         }
      }
      return true;
   }

   public boolean setPropertyValue(int code, double value, SimState state, boolean avoidPT, SteamState settings) {
      resetStatus(state);
      int first = Resolver.decodeFirst(state.phase);
      int second = Resolver.decodeSecond(state.phase);
      // Decides which existing code is kept beside the new property; the choice is reached through
      // EvalUtil.compareCodes.
      boolean useFirst = EvalUtil.compareCodes(EvalUtil.toCodeIndex(code), first, second, -1.0D);
      state.setValue(code, value);
      int withFirst = Resolver.encodeMove(code, first);
      int withSecond = Resolver.encodeMove(code, second);
      // When the caller asks for it (avoidPT), a pair whose first code combines with the new
      // property into 1012 is not kept; the phase is rebuilt with the second code instead.
      state.phase = (((avoidPT && useFirst && (withFirst == 1012)) ? false : useFirst) ? withFirst : withSecond);
      return solve(state, settings);
   }

   /**
    * Returns true on failure. The caller's requested input values are written back at the end, so
    * the solve cannot overwrite them, and the phase is restored.
    */
   public boolean solveFor(SimState state, double exponent, double refPressure, double refVolume, SteamState settings) {
      resetStatus(state);
      int phase = state.phase;
      int first = Resolver.decodeFirst(phase);
      int second = Resolver.decodeSecond(phase);
      double firstValue = state.getValue(first);
      double secondValue = state.getValue(second);
      // A NaN input, except for code 107, fails with stage -7 before any conversion.
      if (((first != 107) && (Double.isNaN(firstValue))) || ((second != 107) && (Double.isNaN(secondValue)))) {
         state.stage = -7;
         return true;
      }
      settings.writeSide(state, true, this.scaleFactor);
      refPressure = settings.calcSubstate(refPressure, 101, true, this.scaleFactor);
      refVolume = settings.calcSubstate(refVolume, 103, true, this.scaleFactor);
      StateMath.toInternal(state, this.referencePoint, this.lastState);
      state.shift(0.0D, -this.accumulatedDx, -this.accumulatedDy);
      // A NaN exponent is passed on as 10000.
      boolean failed = checkLimits(state,
            Double.isNaN(exponent) ? 10000.0D : exponent, refPressure,
            refVolume);
      // On failure, stage -5 marks a 1016 or 1026 state whose pressure or temperature lies outside
      // the saturation range.
      if ((failed) && (state.stage != -5)) {
         double limit;
         if (state.phase == 1016) {
            limit = computeLimit().pressure;
            double minTemperature = computeBound(true).temperature;
            SimState boundary = findBoundary(false, minTemperature, 11,
                  SteamState.getAltDefault(false));
            // findBoundary returns null when its own solve fails, so the range is only checked
            // when that solve succeeds at the lower temperature bound.
            if (boundary != null) {
               double minPressure = boundary.pressure;
               if ((state.pressure < minPressure) || (state.pressure > limit)) {
                  state.stage = -5;
               }
            }
         }
         if (state.phase == 1026) {
            limit = computeLimit().temperature;
            double minTemperature = computeBound(true).temperature;
            if ((state.temperature < minTemperature) || (state.temperature > limit)) {
               state.stage = -5;
            }
         }
      }
      // Adds back the accumulated offsets and reverses the conversions, in the opposite order to
      // the forward steps.
      state.shift(0.0D, this.accumulatedDx, this.accumulatedDy);
      StateMath.fromInternal(this, state, this.referencePoint, this.lastState);
      settings.writeSide(state, false, this.scaleFactor);
      state.phase = phase;
      if (!Double.isNaN(firstValue)) {
         state.setValue(first, firstValue);
      }
      if (!Double.isNaN(secondValue)) {
         state.setValue(second, secondValue);
      }
      return failed;
   }

   /**
    * Phases that contain code 107 need stage data, so here they fail with stage -3.
    */
   public boolean solve(SimState state, SteamState settings) {
      resetStatus(state);
      if ((Resolver.decodeFirst(state.phase) != 107)
            && (Resolver.decodeSecond(state.phase) != 107)) {
         return solveFor(state, 0.0D, 0.0D, 0.0D, settings);
      }
      state.stage = -3;
      return state.isUnsolved();
   }

   /**
    * A primary stage fixes its own property at the inlet or outlet value next to the given one. A
    * secondary stage solves with its gain and the reference pressure and velocity. Auxiliary
    * stages go to StateMath. Any other stage fails with phase 0 and stage -3.
    */
   public boolean solveTarget(CycleStage stage, boolean outlet, int code, double value, SimState state, SteamState settings) {
      resetStatus(state);
      Object source;
      if (stage.isPrimary()) {
         int stageCode = stage.getStageTypeCode();
         source = outlet ? stage.getOutletState()
               : stage.getInletState();
         double fixedValue = ((SimState) source).getValue(stageCode);
         state.setValue(stageCode, fixedValue);
         state.setValue(code, value);
         state.phase = Resolver.encodeMove(stageCode, code);
         return solve(state, settings);
      }
      if (stage.isSecondary()) {
         double refPressure = outlet ? stage.getOutletState().pressure
               : stage.getInletState().pressure;
         double refVolume = outlet
               ? stage.getOutletState().velocity
               : stage.getInletState().velocity;
         state.phase = Resolver.encodeMove(code, 107);
         state.setValue(code, value);
         return solveFor(state, stage.getGain(), refPressure, refVolume,
               settings);
      }
      if (stage.isAuxiliary()) {
         return StateMath.solveAuxiliary(this, stage, outlet, code, value,
               state, settings);
      }
      state.phase = 0;
      state.stage = -3;
      return state.isUnsolved();
   }

   /**
    * Tries one of the state's two codes first, chosen by compareCodes and, with avoidPT, not
    * giving phase 1012 for third-category points; if that fails it tries the other code. If both
    * fail, the state from the first attempt is restored and true is returned.
    */
   public boolean solvePair(CycleStage stage, boolean outlet, SimState state, boolean avoidPT, SteamState settings) {
      boolean inOrder = true;
      resetStatus(state);
      int first = Resolver.decodeFirst(state.phase);
      int second = Resolver.decodeSecond(state.phase);
      if (!EvalUtil.compareCodes(stage.getStageType(), first, second,
            stage.getGain())) {
         inOrder = false;
      } else if ((avoidPT) && (inOrder) && (isThirdCategory())
            && (second != stage.getStageTypeCode())
            && (Resolver.encodeMove(first,
                  stage.getStageTypeCode()) == 1012)) {
         inOrder = false;
      }
      if (inOrder) {
         SimState start = new SimState(state);
         double firstValue = state.getValue(first);
         boolean failed = solveTarget(stage, outlet, first, firstValue, state,
               settings);
         if (!failed) {
            return failed;
         }
         SimState result = new SimState(state);
         state.copyFrom(start);
         double secondValue = state.getValue(second);
         failed = solveTarget(stage, outlet, second, secondValue, state,
               settings);
         if (!failed) {
            return failed;
         }
         state.copyFrom(result);
         return inOrder;
      }
      double value;
      SimState start = new SimState(state);
      value = state.getValue(second);
      boolean firstFailed = solveTarget(stage, outlet, second, value, state,
            settings);
      if (!firstFailed) {
         return firstFailed;
      }
      SimState result = new SimState(state);
      state.copyFrom(start);
      value = state.getValue(first);
      boolean secondFailed = solveTarget(stage, outlet, first, value, state,
            settings);
      if (!secondFailed) {
         return secondFailed;
      }
      state.copyFrom(result);
      return firstFailed;
   }

   /**
    * A primary stage supplies its fixed property value to a solve on the other stage; with two
    * secondary stages StateMath solves them together. Any other pair fails with stage -3.
    */
   public boolean solveBetween(CycleStage first, boolean firstOutlet, CycleStage second, boolean secondOutlet, SimState state, SteamState settings) {
      resetStatus(state);
      Object source;
      if (first.isPrimary()) {
         source = firstOutlet ? first.getOutletState()
               : first.getInletState();
         int stageCode = first.getStageTypeCode();
         double fixedValue = ((SimState) source).getValue(stageCode);
         return solveTarget(second, secondOutlet, stageCode, fixedValue, state,
               settings);
      }
      if (second.isPrimary()) {
         source = secondOutlet ? second.getOutletState()
               : second.getInletState();
         int stageCode = second.getStageTypeCode();
         double fixedValue = ((SimState) source).getValue(stageCode);
         return solveTarget(first, firstOutlet, stageCode, fixedValue, state,
               settings);
      }
      if ((first.isSecondary()) && (second.isSecondary())) {
         return StateMath.solveSecondaryPair(this, first, firstOutlet, second,
               secondOutlet, state, settings);
      }
      state.phase = 0;
      state.stage = -3;
      return state.isUnsolved();
   }

   /**
    * Applies the last-state offset in internal units and converts back, so the caller's state
    * stays in user units.
    */
   public void addLast(SimState state, SteamState settings) {
      settings.writeSide(state, true, this.scaleFactor);
      StateMath.applyOffset(state, this.lastState);
      settings.writeSide(state, false, this.scaleFactor);
   }

   public SimState copyLastState(SteamState settings) {
      SimState copy = new SimState(this.lastState);
      settings.writeSide(copy, false, this.scaleFactor);
      return copy;
   }

   @Override
   public String toString() {
      return this.label;
   }

   public SimState copyAccumulated(SteamState settings) {
      SimState copy = new SimState(this.accumulatedState);
      settings.writeSide(copy, false, this.scaleFactor);
      return copy;
   }

   public double getPolytropicExponent() {
      return this.polytropicExponent;
   }

   public int getPointId() {
      return this.pointId;
   }

   public double getScaleFactor() {
      return this.scaleFactor;
   }

   /**
    * Called first in initFromId; the result becomes the scale factor used by every unit
    * conversion.
    */
   protected abstract double computeScale();

   protected abstract double convertValue(double value);

   /**
    * Supplies the reference state and the upper limits solveFor uses for saturation checks.
    */
   protected abstract SimState computeLimit();

   protected abstract Parameters createEnvelope();

   public abstract boolean isSaturated();

   protected abstract boolean supportsProperty(int code);

   public abstract double getProperty(int code);

   /**
    * Must return true on failure and fill in the state's other properties; initFromId and solveFor
    * both rely on this.
    */
   protected abstract boolean checkLimits(SimState state, double exponent, double refPressure, double refVolume);

   /**
    * Written with version 105 data, or null when no detail exists.
    */
   public abstract Stream createDetail();

   /**
    * Passing true gives the lower bound and false gives the upper bound.
    */
   protected abstract SimState computeBound(boolean lower);

   /**
    * Target state that initFromId passes to stepToward and that defaultPropertySet copies.
    */
   protected abstract SimState computeReference();
}
