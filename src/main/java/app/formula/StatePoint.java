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
    * These are the unit settings used for the internal solves in initFromId and stepToward.
    */
   public static final SteamState DEFAULT_SETTINGS =
         new SteamState(40, 4, 42, 21, 1, 11, 21, 33, 41, 61);
   public static Hashtable<Integer, Double> cachedScaleFactors = new Hashtable<>(5);
   public static Hashtable<Integer, SimState> cachedLimitStates = new Hashtable<>(5);
   /**
    * Built during class initialisation by createPoint, which itself returns fallbackPoint on
    * failure. A failure here therefore yields null while this field is still unset.
    */
   public static final StatePoint fallbackPoint = createPoint(9301);
   public static final Parameters defaultEnvelope =
         new Parameters(StatePoint.fallbackPoint.createEnvelope());
   public static final SimState defaultPropertySet =
         new SimState(StatePoint.fallbackPoint.computeReference());
   private static final int MARKER_A = Resolver.encodeMove('s', 'e');
   private static final int MARKER_B = Resolver.encodeMove('s', 'f');
   protected int pointId = 0;
   protected String label = "---";
   protected String typeName = "---";
   private int regionType = 0;
   protected double polytropicExponent = 1.3;
   private double scaleFactor = 1.0;
   private SimState accumulatedState = new SimState();
   private Parameters envelope;
   private SimState referencePoint;
   private SimState minCorner;
   private SimState maxCorner;
   private SimState innerMin;
   private SimState innerMax;
   private SimState cornerMinMin;
   private SimState cornerMinMax;
   private SimState cornerMaxMin;
   private SimState cornerMaxMax;
   private double accumulatedDx = 0.0D;
   private double accumulatedDy = 0.0D;
   private SimState lastState = new SimState();

   private void resetStatus(SimState paramState) {
      paramState.stage = -1;
   }

   /**
    * Reads the layout written by write: start code, optional stream (6301 only), id, last state,
    * accumulated state, then the end code. The end code must match the start code for check to
    * pass.
    */
   public static StatePoint readPoint(SerialReader paramSerialReader) throws IOException {
      StatePoint point = null;
      int startCode = paramSerialReader.readInt();
      int endCode;
      Stream stream;
      switch (startCode) {
      case 6300:
         point = createPoint(paramSerialReader.readInt());
         // The saved last state is applied first, then the accumulated offsets are replayed,
         // following the write order.
         point.trySetState(new SimState(paramSerialReader), SteamState.getAltDefault(false));
         SimState localSimState = new SimState(paramSerialReader);
         point.stepToward(localSimState, true, SteamState.getAltDefault(false));
         endCode = paramSerialReader.readInt();
         break;
      case 6301:
         stream = null;
         if (paramSerialReader.readBool()) {
            stream = new Stream(paramSerialReader);
         }
         point = createPointWith(paramSerialReader.readInt(), stream);
         point.trySetState(new SimState(paramSerialReader), SteamState.getAltDefault(false));
         SimState sim = new SimState(paramSerialReader);
         point.stepToward(sim, true, SteamState.getAltDefault(false));
         endCode = paramSerialReader.readInt();
         break;
      default:
         endCode = -1;
      }
      paramSerialReader.check(StatePoint.class, startCode, endCode, 6301);
      return point;
   }

   /**
    * Maps a value against threshold b to a step level. Values below -1 or above b*b give 10000;
    * for b = 4, values above 2.5 give 4, values above 0.5 give 1, and the rest give 0.
    */
   public static double stepFunction(double paramDouble1, double paramDouble2) {
      if (paramDouble1 < 0.0D) {
         if (paramDouble1 < -1.0D) {
            return 10000.0D;
         }
         return 0.0D;
      }
      if (paramDouble1 > paramDouble2 * paramDouble2) {
         return 10000.0D;
      }
      if (paramDouble1 > (paramDouble2 + 1.0D) / 2.0D) {
         return paramDouble2;
      }
      if (paramDouble1 > 0.5D) {
         return 1.0D;
      }
      return 0.0D;
   }

   public static StatePoint createPoint(int paramInt) {
      return createPointWith(paramInt, null);
   }

   /**
    * Any exception or unknown category is logged and returns the shared fallbackPoint instead of
    * null, so callers never receive null here.
    */
   public static StatePoint createPointWith(int paramInt, Stream paramStream) {
      StatePoint localStatePoint = null;
      try {
         switch (FluidTables.getCategory(paramInt)) {
         case 1:
            localStatePoint = new SubstanceModel(paramInt);
            break;
         case 2:
            localStatePoint = new NasaPolySpecies(paramInt);
            break;
         case 3:
            if (FluidTables.isFirstGroup(paramInt)) {
               localStatePoint = FluidProperties.create(paramInt);
            } else {
               localStatePoint = PointFactory.create(paramInt);
            }
            break;
         case 4:
            localStatePoint = new MixingPoint(paramStream);
         }
      } catch (Exception localException) {
         Log.errorFlagged(FormulaCatalog.labelFor(paramInt, true) + " " + localException,
               true);
         localException.printStackTrace();
         return fallbackPoint;
      }
      if (localStatePoint != null) {
         localStatePoint.initFromId(paramInt);
      } else {
         Log.errorFlagged(
               paramInt + LanguageStrings.parenthesizeWithSpace(
                     FormulaCatalog.labelFor(paramInt, true), false),
               true);
         return fallbackPoint;
      }
      return localStatePoint;
   }

   /**
    * Without settings the point is returned uninitialised from the states. Otherwise the offsets
    * are applied before the set point.
    */
   public static StatePoint createAndInit(int paramInt, Stream paramStream,
         SimState paramSimState1, SimState paramSimState2, SteamState paramSteamState) {
      StatePoint localStatePoint = createPointWith(paramInt, paramStream);
      if (paramSteamState == null) {
         return localStatePoint;
      }
      if (paramSimState1 != null) {
         localStatePoint.stepToward(paramSimState1, true, paramSteamState);
      }
      if (paramSimState2 != null) {
         localStatePoint.trySetState(paramSimState2, paramSteamState);
      }
      return localStatePoint;
   }

   /**
    * The order matters: the scale and bounds come first, the corners are solved from the bounds,
    * the velocity, altitude and sound ranges are taken from the corners, and the inner limits are
    * derived last.
    */
   private void initFromId(int paramInt) {
      SimState localSimState = new SimState();
      this.regionType = FluidTables.getCategory(paramInt);
      this.pointId = paramInt;
      this.label = FormulaCatalog.labelFor(this.pointId, true);
      this.typeName = FluidTables.formulaName(this.pointId);
      this.scaleFactor = computeScale();
      
      this.minCorner = new SimState(computeBound(true));
      this.maxCorner = new SimState(computeBound(false));
      
      this.cornerMinMin = new SimState();
      this.cornerMinMin.phase = 1012;
      this.cornerMinMin.pressure = this.minCorner.pressure;
      this.cornerMinMin.temperature = this.minCorner.temperature;
      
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
      // The ranges of the derived quantities are the extremes over the four pressure/temperature
      // corners. This is skipped for ExtraPoint.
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
         // In region 3, the saturated state at minimum temperature can lie below every corner
         // altitude, so the lower altitude bound is widened to include it.
         if (isThirdCategory()) {
            localSimState = new SimState();
            localSimState.phase = 1026;
            localSimState.temperature = this.minCorner.temperature;
            localSimState.xCoord = 0.0D;
            if (checkLimits(localSimState, 0.0D, 0.0D, 0.0D)) {
               localSimState.printState(
                     toString() + " T " + LanguageStrings.minimumLabel + ": "
                           + ThermoLabels.invalidStateLabel,
                     SteamState.getAltDefault(false));
            }
            this.minCorner.altitude = Math.min(this.minCorner.altitude,
                  localSimState.altitude);
         }
      }
      this.referencePoint = new SimState(computeLimit());
      if ((isThirdCategory()) && (checkLimits(this.referencePoint, 0.0D, 0.0D, 0.0D))) {
         Log.logFlagged(toString() + " " + ThermoLabels.outOfRangeLabel, true);
      }
      this.innerMin = new SimState();
      this.innerMax = new SimState();
      // The inner limits are moved slightly inside the outer bounds, for example a pressure of
      // 1000 gives 1000.1 inward and a maximum of 2e7 gives 19998000, so that boundary states
      // solve without failing the range check.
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
      this.innerMin.xCoord = 0.0D;
      this.innerMax.xCoord = 1.0D;
      this.envelope = new Parameters();
      localSimState = new SimState(computeReference());
      // The envelope is empty here because stepToward adds the offsets into it. It is then
      // replaced by createEnvelope below.
      if (stepToward(localSimState, true, DEFAULT_SETTINGS) == null) {
         Log.errorFlagged(
               toString() + " " + ThermoLabels.referenceStateFailure + ": " + localSimState.toString(),
               true);
         PrintStream localPrintStream = System.out;
         localPrintStream.println("\n**********\n" + "Comprobar que se puede calcular el "
               + "estado de referencia" + "");
         if ((localSimState.pressure > 0.0D)
               && (isOutOfBounds(localSimState, 101, false,
                     SteamState.getAltDefault(false), 0.0D))) {
            localPrintStream
                  .println("\t" + "Pref esta fuera de los limites de calculo");
         }
         if ((localSimState.temperature > 0.0D)
               && (isOutOfBounds(localSimState, 102, false,
                     SteamState.getAltDefault(false), 0.0D))) {
            localPrintStream
                  .println("\t" + "Tref esta fuera de los limites de calculo");
         }
         localPrintStream.println("**********\n");
      }
      this.envelope = createEnvelope();
      localSimState.phase = 1012;
      // Checks that the standard state, 101325 Pa at 298.15 K, can be solved.
      localSimState.pressure = 101325.0D;
      localSimState.temperature = 298.15D;
      if (trySetState(localSimState, DEFAULT_SETTINGS)) {
         Log.errorFlagged(
               toString() + " " + ThermoLabels.standardStateFailure + ": " + localSimState.toString(), true);
      }
      // Caches are keyed by point id, so a later point with the same id overwrites the entry.
      cachedScaleFactors.put(this.pointId, this.scaleFactor);
      cachedLimitStates.put(this.pointId, new SimState(this.accumulatedState));
   }

   /**
    * Returns true when no transition can be set. For stage type 106 the stages span from the
    * minimum temperature to the limit temperature; otherwise they use the two bound edges crossed
    * by the inlet value.
    */
   public boolean computeTransition(CycleStage paramCycleStage, CycleStage paramCycleStage1, CycleStage paramCycleStage2, SteamState paramSteamState) {
      if (!paramCycleStage.isPrimary()) {
         return true;
      }
      int i = paramCycleStage.getStageTypeCode();
      double d4;
      if (i == 106) {
         paramCycleStage1.initialize(3, this, paramSteamState);
         paramCycleStage1.setInput(paramSteamState.calcSubstate(this.minCorner.temperature, 102,
               false, this.scaleFactor));
         paramCycleStage2.initialize(3, this, paramSteamState);
         d4 = paramSteamState.calcSubstate(this.referencePoint.temperature, 102, false,
               this.scaleFactor);
      } else {
         double d2 = paramCycleStage.getInletState().getValue(i);
         d2 = paramSteamState.calcSubstate(d2, i, true, this.scaleFactor);
         double d3 = this.cornerMinMin.getValue(i);
         double d5 = this.cornerMinMax.getValue(i);
         // j and k are the codes of the first and second crossed edge, d6 and d7 their fixed values
         int j = -1;
         int k = -1;
         double d6 = 0.0D;
         double d7 = 0.0D;
         // An edge is crossed when the inlet value lies between the values at its two end corners,
         // in either direction. The four checks walk the edges in the order minP, maxT, maxP,
         // minT.
         if (((d2 <= d3) && (d2 >= d5)) || ((d2 >= d3) && (d2 <= d5))) {
            j = 1;
            d6 = this.innerMin.pressure;
         }
         d3 = this.cornerMinMax.getValue(i);
         d5 = this.cornerMaxMax.getValue(i);
         if (((d2 <= d3) && (d2 >= d5)) || ((d2 >= d3) && (d2 <= d5))) {
            if (j != -1) {
               k = 3;
               d7 = this.innerMax.temperature;
            } else {
               j = 3;
               d6 = this.innerMax.temperature;
            }
         }
         d3 = this.cornerMaxMax.getValue(i);
         d5 = this.cornerMaxMin.getValue(i);
         if (((d2 <= d3) && (d2 >= d5)) || ((d2 >= d3) && (d2 <= d5))) {
            if (j == -1) {
               j = 1;
               d6 = this.innerMax.pressure;
            } else if (k == -1) {
               k = 1;
               d7 = this.innerMax.pressure;
            } else {
               // A third crossed edge means the crossing is ambiguous, so the transition is
               // reported as failed (true).
               return true;
            }
         }
         d3 = this.cornerMaxMin.getValue(i);
         d5 = this.cornerMinMin.getValue(i);
         if (((d2 <= d3) && (d2 >= d5)) || ((d2 >= d3) && (d2 <= d5))) {
            if (j == -1) {
               j = 3;
               d6 = this.innerMin.temperature;
            } else if (k == -1) {
               k = 3;
               d7 = this.innerMin.temperature;
            } else {
               return true;
            }
         }
         // Exactly two crossed edges are needed to bound the transition; fewer also reports
         // failure.
         if ((j == -1) || (k == -1)) {
            return true;
         }
         double d1 = paramSteamState.calcSubstate(d6, EvalUtil.toSecondaryCode(j), false,
               this.scaleFactor);
         d4 = paramSteamState.calcSubstate(d7, EvalUtil.toSecondaryCode(k), false,
               this.scaleFactor);
         paramCycleStage1.initialize(j, this, paramSteamState);
         paramCycleStage1.setInput(d1);
         paramCycleStage2.initialize(k, this, paramSteamState);
      }
      paramCycleStage2.setInput(d4);
      return false;
   }

   public SimState copyBoundary(boolean paramBoolean, SteamState paramSteamState) {
      SimState localSimState = new SimState(paramBoolean ? this.innerMax : this.innerMin);
      paramSteamState.writeSide(localSimState, false, this.scaleFactor);
      return localSimState;
   }

   public int getRegionType() {
      return this.regionType;
   }

   public String formatLabel(boolean paramBoolean) {
      return FormulaCatalog.labelFor(this.pointId, paramBoolean);
   }

   public String formatName() {
      return FormulaCatalog.describeSubstance(this);
   }

   public SimState copyReference(SteamState paramSteamState) {
      return copyReferenceTo(null, paramSteamState);
   }

   public SimState copyReferenceTo(SimState paramSimState, SteamState paramSteamState) {
      if (paramSimState == null) {
         paramSimState = new SimState(this.referencePoint);
      } else {
         paramSimState = paramSimState.copyFrom(this.referencePoint);
      }
      paramSteamState.writeSide(paramSimState, false, this.scaleFactor);
      return paramSimState;
   }

   public double evaluateAt(double paramDouble, SteamState paramSteamState) {
      if (!isThirdCategory()) {
         return 0.0D;
      }
      paramDouble = convertValue(paramDouble);
      paramDouble = paramSteamState.calcSubstate(paramDouble, 102, false,
            this.scaleFactor);
      return paramDouble;
   }

   public Parameters copyEnvelope(Parameters paramParameters, SteamState paramSteamState) {
      if (paramParameters == null) {
         paramParameters = new Parameters();
      }
      paramParameters.copyFrom(this.envelope);
      paramSteamState.writeSelected(paramParameters, false, this.scaleFactor);
      return paramParameters;
   }

   /**
    * Returns null when the boundary cannot be solved, or always for points outside category 3.
    */
   public SimState findBoundary(boolean paramBoolean, double paramDouble, int paramInt, SteamState paramSteamState) {
      if (!isThirdCategory()) {
         return null;
      }
      SimState localSimState = new SimState();
      int d;
      if (paramBoolean) {
         d = paramSteamState.getFieldByIndex(0);
         localSimState.phase = 1016;
         localSimState.pressure = SteamState.interpolate(paramDouble, paramInt, d, 1.0D);
      } else {
         d = paramSteamState.getFieldByIndex(1);
         localSimState.phase = 1026;
         localSimState.temperature = SteamState.interpolate(paramDouble, paramInt, d, 1.0D);
      }
      localSimState.xCoord = 0.0D;
      solveFor(localSimState, 0.0D, 0.0D, 0.0D, paramSteamState);
      if (localSimState.isUnsolved()) {
         localSimState = null;
      }
      return localSimState;
   }

   public boolean isOutOfRange(SimState paramSimState, int paramInt, boolean paramBoolean, SteamState paramSteamState) {
      return isOutOfBounds(paramSimState, paramInt, paramBoolean, paramSteamState,
            0.1D);
   }

   /**
    * A negative code checks every property. Altitude and sound are checked only when paramBoolean
    * is set. Two-phase states (code 106) are further held at or below the limit state.
    */
   public boolean isOutOfBounds(SimState paramSimState, int paramInt, boolean paramBoolean, SteamState paramSteamState, double paramDouble) {
      SimState localSimState = new SimState(paramSimState);
      paramSteamState.writeSide(localSimState, true, this.scaleFactor);
      if (((paramInt < 0) || (paramInt == 101))
            && (!RootFinder.isBetweenOrClose(localSimState.pressure, this.minCorner.pressure,
                  this.maxCorner.pressure, paramDouble))) {
         return true;
      }
      if (((paramInt < 0) || (paramInt == 102))
            && (!RootFinder.isBetweenOrClose(localSimState.temperature, this.minCorner.temperature,
                  this.maxCorner.temperature, paramDouble))) {
         return true;
      }
      if (((paramInt < 0) || (paramInt == 103))
            && (!RootFinder.isBetweenOrClose(localSimState.velocity, this.minCorner.velocity,
                  this.maxCorner.velocity, paramDouble))) {
         return true;
      }
      if (paramBoolean) {
         if (((paramInt < 0) || (paramInt == 104))
               && (!RootFinder.isBetweenOrClose(localSimState.altitude, this.minCorner.altitude,
                     this.maxCorner.altitude, paramDouble))) {
            return true;
         }
         if (((paramInt < 0) || (paramInt == 105))
               && (!RootFinder.isBetweenOrClose(localSimState.sound, this.minCorner.sound,
                     this.maxCorner.sound, paramDouble))) {
            return true;
         }
      }
      int i = Resolver.decodeFirst(paramSimState.phase);
      int j = Resolver.decodeSecond(paramSimState.phase);
      if ((i == 106) || (j == 106)) {
         if (((paramInt < 0) || (paramInt == 106)) && ((localSimState.xCoord < 0.0D)
               || (localSimState.xCoord > 1.0D))) {
            return true;
         }
         if (((paramInt < 0) || (paramInt == 101))
               && (!RootFinder.isBetweenOrClose(localSimState.pressure,
                     this.minCorner.pressure, this.referencePoint.pressure,
                     paramDouble))) {
            return true;
         }
         if (((paramInt < 0) || (paramInt == 102))
               && (!RootFinder.isBetweenOrClose(localSimState.temperature,
                     this.minCorner.temperature, this.referencePoint.temperature,
                     paramDouble))) {
            return true;
         }
      }
      return false;
   }

   public boolean isThirdCategory() {
      return FluidTables.isThirdCategory(this.pointId);
   }

   public boolean isAllowedProperty(int paramInt) {
      if ((paramInt == MARKER_A) || (paramInt == MARKER_B)) {
         return true;
      }
      return supportsProperty(StateMath.toPropertyCode(paramInt));
   }

   /**
    * Returns true on failure. A successful call with paramBoolean set makes this state the new
    * last state and moves the reference, inner and corner states by it.
    */
   public boolean trySetPoint(double paramDouble1, double paramDouble2, boolean paramBoolean, SteamState paramSteamState) {
      SimState localSimState = new SimState();
      localSimState.pressure = paramDouble1;
      localSimState.temperature = paramDouble2;
      localSimState.phase = 1012;
      solve(localSimState, paramSteamState);
      if ((localSimState.isUnsolved())
            || (isOutOfRange(localSimState, -1, true, paramSteamState))) {
         return true;
      }
      if (!paramBoolean) {
         return false;
      }
      paramSteamState.writeSide(localSimState, true, this.scaleFactor);
      this.lastState.copyFrom(localSimState);
      // coordL and mixK are cleared so that applyOffset never carries them.
      this.lastState.coordL = 0.0D;
      this.lastState.mixK = 0.0D;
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

   public boolean trySetState(SimState paramSimState, SteamState paramSteamState) {
      return trySetPoint(paramSimState.pressure, paramSimState.temperature, true,
            paramSteamState);
   }

   public double[] stepToward(SimState paramSimState, boolean paramBoolean, SteamState paramSteamState) {
      SimState localSimState = new SimState(paramSimState);
      paramSteamState.writeSide(localSimState, true, this.scaleFactor);
      // If the request matches the state already accumulated, the offsets would be zero, so
      // nothing is shifted. This also keeps repeated calls with the same state from drifting.
      if ((localSimState.phase == this.accumulatedState.phase)
            && (localSimState.pressure == this.accumulatedState.pressure)
            && (localSimState.temperature == this.accumulatedState.temperature)
            && (localSimState.altitude == this.accumulatedState.altitude)
            && (localSimState.sound == this.accumulatedState.sound)) {
         return new double[] { 0.0D, 0.0D };
      }
      double d1 = localSimState.pressure;
      double d2 = localSimState.temperature;
      double d6 = localSimState.altitude;
      double d7 = localSimState.sound;
      localSimState.stage = -1;
      // NaN offsets are reset here because adding to a NaN would poison every later shift and
      // solveFor.
      if (Double.isNaN(this.accumulatedDx)) {
         this.accumulatedDx = 0.0D;
      }
      if (Double.isNaN(this.accumulatedDy)) {
         this.accumulatedDy = 0.0D;
      }
      // Only the phases 1026, 1016 and 1012 are accepted. Any other phase falls back to 1026 in
      // region 3 and to 1012 elsewhere.
      if ((localSimState.phase != 1026) && (localSimState.phase != 1016)
            && (localSimState.phase != 1012)) {
         localSimState.phase = (this.regionType == 3 ? 1026 : 1012);
      }
      // In region 3, phases other than 1012 are solved on the boundary at xCoord 0 first. If that
      // fails, the pressure/temperature solve below is tried with the original values.
      if ((this.regionType == 3) && (localSimState.phase != 1012)) {
         localSimState.xCoord = 0.0D;
         solve(localSimState, DEFAULT_SETTINGS);
      }
      if (localSimState.isUnsolved()) {
         localSimState.phase = 1012;
         localSimState.pressure = d1;
         localSimState.temperature = d2;
         solve(localSimState, DEFAULT_SETTINGS);
      }
      // A state that stays unsolved, lies outside the bounds, or carries a NaN altitude or sound
      // gives no usable offset, so null is returned and no state changes.
      if ((localSimState.isUnsolved())
            || (isOutOfRange(localSimState, -1, false, DEFAULT_SETTINGS))
            || ((Double.isNaN(localSimState.altitude)))
            || ((Double.isNaN(localSimState.sound)))) {
         return null;
      }
      // Only the phase is written back to the caller's state. The solved values stay in the local
      // copy.
      paramSimState.phase = localSimState.phase;
      double d3 = paramSteamState.getTempOffset();
      // The offsets are requested minus computed. For example, a requested altitude of 500 and a
      // computed one of 480 give d4 = 20.
      double d4 = d6 - localSimState.altitude;
      double d5 = d7 - localSimState.sound;
      // With paramBoolean false this only reports the offsets in internal units; nothing is stored
      // or shifted.
      if (!paramBoolean) {
         return new double[] { d4, d5 };
      }
      // Every cached state is shifted by the same offsets so that they stay consistent with
      // accumulatedState. The null checks cover the first call, which comes from initFromId before
      // the corners and inner limits exist.
      this.accumulatedState.copyFrom(localSimState);
      this.accumulatedDx += d4;
      this.accumulatedDy += d5;
      this.accumulatedState.shift(d3, d4, d5);
      this.envelope.p4Primary += d4;
      this.envelope.p5Primary += d5;
      this.envelope.p4Secondary += d4;
      this.envelope.p5Secondary += d5;
      if (this.referencePoint != null) {
         this.referencePoint.shift(d3, d4, d5);
      }
      if (this.lastState != null) {
         this.lastState.shift(d3, d4, d5);
      }
      if (this.minCorner != null) {
         this.minCorner.shift(d3, d4, d5);
      }
      if (this.maxCorner != null) {
         this.maxCorner.shift(d3, d4, d5);
      }
      if (this.innerMin != null) {
         this.innerMin.shift(d3, d4, d5);
      }
      if (this.innerMax != null) {
         this.innerMax.shift(d3, d4, d5);
      }
      if (this.cornerMinMin != null) {
         this.cornerMinMin.shift(d3, d4, d5);
      }
      if (this.cornerMinMax != null) {
         this.cornerMinMax.shift(d3, d4, d5);
      }
      if (this.cornerMaxMin != null) {
         this.cornerMaxMin.shift(d3, d4, d5);
      }
      if (this.cornerMaxMax != null) {
         this.cornerMaxMax.shift(d3, d4, d5);
      }
      // The returned offsets are converted out of internal units, while the stored shift stays
      // internal.
      d4 = paramSteamState.calcSubstate(d4, 104, false, getScaleFactor());
      d5 = paramSteamState.calcSubstate(d5, 105, false, getScaleFactor());
      return new double[] { d4, d5 };
   }

   /**
    * Version 101 writes nothing, while unknown versions throw. The trailing code repeats the start
    * code as an end marker checked by readPoint.
    */
   public void write(SerialWriter paramSerialWriter) throws IOException {
      int i;
      switch (paramSerialWriter.getVersion()) {
      case 102:
      case 103:
      case 104:
         i = 6300;
         paramSerialWriter.writeInt(6300);
         break;
      default:
         throw new IOException(LanguageStrings.versionLabel
               + LanguageStrings.parenthesizeWithSpace(getClass().getName(), false));
      case 105:
         i = 6301;
         paramSerialWriter.writeInt(6301);
         Stream localStream = createDetail();
         paramSerialWriter.writeBool(localStream != null);
         if (localStream != null) {
            localStream.write(paramSerialWriter);
         }
         break;
      case 101:
         return;
      }
      paramSerialWriter.writeInt(getPointId());
      this.lastState.writeState(paramSerialWriter);
      this.accumulatedState.writeState(paramSerialWriter);
      paramSerialWriter.writeInt(i);
   }

   /**
    * States with count 0 to 3 take the xCoord 0 side and 5 to 7 take the 1 side, while 4 takes
    * whichever side is nearer. Any other count fails.
    */
   public boolean fixPhase(SimState paramSimState, int paramInt, SteamState paramSteamState) {
      SimState localSimState = new SimState(paramSimState);
      switch (paramSimState.count) {
      case 0:
      case 1:
      case 2:
      case 3:
         localSimState.xCoord = 0.0D;
         break;
      case 4:
         localSimState.xCoord = ((paramSimState.xCoord <= 0.5D) ? 0.0D : 1.0D);
         break;
      case 5:
      case 6:
      case 7:
         localSimState.xCoord = 1.0D;
         break;
      default:
         return true;
      }
      localSimState.phase = Resolver.encodeMove(Resolver.decodeFirst(paramInt),
            106);
      if (!solve(localSimState, paramSteamState)) {
         paramSimState.copyFrom(localSimState);
         return false;
      }
      return true;
   }

   public boolean fixPhaseWith(SimState paramSimState, CycleStage paramCycleStage, SteamState paramSteamState) {
      if (paramCycleStage.isPrimary()) {
         SimState localSimState = new SimState(paramCycleStage.getInletState());
         switch (paramSimState.count) {
         case 0:
         case 1:
         case 2:
         case 3:
            localSimState.xCoord = 0.0D;
            break;
         case 4:
            localSimState.xCoord = ((paramSimState.xCoord <= 0.5D) ? 0.0D : 1.0D);
            break;
         case 5:
         case 6:
         case 7:
            localSimState.xCoord = 1.0D;
            break;
         default:
            return true;
         }
         // Stage type 11 only tests whether the inlet already lies on the chosen side; nothing is
         // solved.
         if (paramCycleStage.getStageType() == 11) {
            return paramCycleStage.getInletState().xCoord != localSimState.xCoord;
         }
         localSimState.phase = Resolver.encodeMove(paramCycleStage.getStageTypeCode(),
               106);
         if (!solve(localSimState, paramSteamState)) {
            paramSimState.copyFrom(localSimState);
            return false;
         }
      }
      return true;
   }

   public boolean setPropertyValue(int paramInt, double paramDouble, SimState paramSimState, boolean paramBoolean, SteamState paramSteamState) {
      resetStatus(paramSimState);
      int i = Resolver.decodeFirst(paramSimState.phase);
      int j = Resolver.decodeSecond(paramSimState.phase);
      boolean bool = EvalUtil.compareCodes(EvalUtil.toCodeIndex(paramInt), i, j, -1.0D);
      paramSimState.setValue(paramInt, paramDouble);
      int k = Resolver.encodeMove(paramInt, i);
      int m = Resolver.encodeMove(paramInt, j);
      // When the caller asks for it (paramBoolean), a pair whose first code combines with the new
      // property into 1012 is not kept; the phase is rebuilt with the second code instead.
      paramSimState.phase = (((paramBoolean && bool && (k == 1012)) ? false : bool) ? k : m);
      return solve(paramSimState, paramSteamState);
   }

   public boolean solveFor(SimState paramSimState, double paramDouble1, double paramDouble2, double paramDouble3, SteamState paramSteamState) {
      resetStatus(paramSimState);
      int i = paramSimState.phase;
      int j = Resolver.decodeFirst(i);
      int k = Resolver.decodeSecond(i);
      double d1 = paramSimState.getValue(j);
      double d2 = paramSimState.getValue(k);
      // Code 107 is allowed to carry NaN; any other NaN input fails at once with stage -7.
      if (((j != 107) && (Double.isNaN(d1))) || ((k != 107) && (Double.isNaN(d2)))) {
         paramSimState.stage = -7;
         return true;
      }
      paramSteamState.writeSide(paramSimState, true, this.scaleFactor);
      paramDouble2 = paramSteamState.calcSubstate(paramDouble2, 101, true, this.scaleFactor);
      paramDouble3 = paramSteamState.calcSubstate(paramDouble3, 103, true, this.scaleFactor);
      // Values are moved into the internal frame (reference, last state, minus the accumulated
      // offsets) before checkLimits. The same steps are undone in reverse order further down.
      StateMath.toInternal(paramSimState, this.referencePoint, this.lastState);
      paramSimState.shift(0.0D, -this.accumulatedDx, -this.accumulatedDy);
      boolean bool = checkLimits(paramSimState,
            Double.isNaN(paramDouble1) ? 10000.0D : paramDouble1, paramDouble2,
            paramDouble3);
      // A failure on the 1016 or 1026 boundary is narrowed to stage -5 when the value lies outside
      // the range from the lower bound to the limit state.
      if ((bool) && (paramSimState.stage != -5)) {
         double d3;
         if (paramSimState.phase == 1016) {
            d3 = computeLimit().pressure;
            double d4 = computeBound(true).temperature;
            SimState localSimState = findBoundary(false, d4, 11,
                  SteamState.getAltDefault(false));
            // findBoundary returns null when its own solve fails, so the range is only checked
            // when that solve succeeds at the lower temperature bound.
            if (localSimState != null) {
               double d5 = localSimState.pressure;
               if ((paramSimState.pressure < d5) || (paramSimState.pressure > d3)) {
                  paramSimState.stage = -5;
               }
            }
         }
         if (paramSimState.phase == 1026) {
            d3 = computeLimit().temperature;
            double d6 = computeBound(true).temperature;
            if ((paramSimState.temperature < d6) || (paramSimState.temperature > d3)) {
               paramSimState.stage = -5;
            }
         }
      }
      paramSimState.shift(0.0D, this.accumulatedDx, this.accumulatedDy);
      StateMath.fromInternal(this, paramSimState, this.referencePoint, this.lastState);
      paramSteamState.writeSide(paramSimState, false, this.scaleFactor);
      // The caller's phase and its two input values are restored exactly, so solver rounding never
      // alters the inputs.
      paramSimState.phase = i;
      if (!Double.isNaN(d1)) {
         paramSimState.setValue(j, d1);
      }
      if (!Double.isNaN(d2)) {
         paramSimState.setValue(k, d2);
      }
      return bool;
   }

   public boolean solve(SimState paramSimState, SteamState paramSteamState) {
      resetStatus(paramSimState);
      if ((Resolver.decodeFirst(paramSimState.phase) != 107)
            && (Resolver.decodeSecond(paramSimState.phase) != 107)) {
         return solveFor(paramSimState, 0.0D, 0.0D, 0.0D, paramSteamState);
      }
      // A phase that uses code 107 cannot be solved without the extra arguments of solveFor, so
      // stage -3 is set instead.
      paramSimState.stage = -3;
      return paramSimState.isUnsolved();
   }

   public boolean solveTarget(CycleStage paramCycleStage, boolean paramBoolean, int paramInt, double paramDouble, SimState paramSimState, SteamState paramSteamState) {
      resetStatus(paramSimState);
      Object localObject;
      if (paramCycleStage.isPrimary()) {
         int i = paramCycleStage.getStageTypeCode();
         localObject = paramBoolean ? paramCycleStage.getOutletState()
               : paramCycleStage.getInletState();
         double d = ((SimState) localObject).getValue(i);
         paramSimState.setValue(i, d);
         paramSimState.setValue(paramInt, paramDouble);
         paramSimState.phase = Resolver.encodeMove(i, paramInt);
         return solve(paramSimState, paramSteamState);
      }
      if (paramCycleStage.isSecondary()) {
         double d1 = paramBoolean ? paramCycleStage.getOutletState().pressure
               : paramCycleStage.getInletState().pressure;
         double d3 = paramBoolean
               ? paramCycleStage.getOutletState().velocity
               : paramCycleStage.getInletState().velocity;
         paramSimState.phase = Resolver.encodeMove(paramInt, 107);
         paramSimState.setValue(paramInt, paramDouble);
         return solveFor(paramSimState, paramCycleStage.getGain(), d1, d3,
               paramSteamState);
      }
      if (paramCycleStage.isAuxiliary()) {
         return StateMath.solveAuxiliary(this, paramCycleStage, paramBoolean, paramInt, paramDouble,
               paramSimState, paramSteamState);
      }
      paramSimState.phase = 0;
      paramSimState.stage = -3;
      return paramSimState.isUnsolved();
   }

   /**
    * The two codes are solved one at a time from the same starting state. The first result is
    * kept, and the order is swapped when the stage type disagrees with the phase codes.
    */
   public boolean solvePair(CycleStage paramCycleStage, boolean paramBoolean1, SimState paramSimState, boolean paramBoolean2, SteamState paramSteamState) {
      boolean bool1 = true;
      resetStatus(paramSimState);
      int i = Resolver.decodeFirst(paramSimState.phase);
      int j = Resolver.decodeSecond(paramSimState.phase);
      if (!EvalUtil.compareCodes(paramCycleStage.getStageType(), i, j,
            paramCycleStage.getGain())) {
         bool1 = false;
      } else if ((paramBoolean2) && (bool1) && (isThirdCategory())
            && (j != paramCycleStage.getStageTypeCode())
            && (Resolver.encodeMove(i,
                  paramCycleStage.getStageTypeCode()) == 1012)) {
         bool1 = false;
      }
      if (bool1) {
         SimState localSimState1 = new SimState(paramSimState);
         double d1 = paramSimState.getValue(i);
         boolean bool2 = solveTarget(paramCycleStage, paramBoolean1, i, d1, paramSimState,
               paramSteamState);
         if (!bool2) {
            return bool2;
         }
         SimState localSimState2 = new SimState(paramSimState);
         paramSimState.copyFrom(localSimState1);
         double d2 = paramSimState.getValue(j);
         bool2 = solveTarget(paramCycleStage, paramBoolean1, j, d2, paramSimState,
               paramSteamState);
         if (!bool2) {
            return bool2;
         }
         paramSimState.copyFrom(localSimState2);
         return bool1;
      }
      double d3;
      SimState localSimState3 = new SimState(paramSimState);
      d3 = paramSimState.getValue(j);
      boolean bool3 = solveTarget(paramCycleStage, paramBoolean1, j, d3, paramSimState,
            paramSteamState);
      if (!bool3) {
         return bool3;
      }
      SimState localSimState4 = new SimState(paramSimState);
      paramSimState.copyFrom(localSimState3);
      d3 = paramSimState.getValue(i);
      boolean bool4 = solveTarget(paramCycleStage, paramBoolean1, i, d3, paramSimState,
            paramSteamState);
      if (!bool4) {
         return bool4;
      }
      paramSimState.copyFrom(localSimState4);
      return bool3;
   }

   /**
    * Whichever stage is primary supplies its fixed value for the other stage. Two secondary stages
    * are solved jointly, and any other combination fails with stage -3.
    */
   public boolean solveBetween(CycleStage paramCycleStage1, boolean paramBoolean1, CycleStage paramCycleStage2, boolean paramBoolean2, SimState paramSimState, SteamState paramSteamState) {
      resetStatus(paramSimState);
      Object localObject;
      if (paramCycleStage1.isPrimary()) {
         localObject = paramBoolean1 ? paramCycleStage1.getOutletState()
               : paramCycleStage1.getInletState();
         int j = paramCycleStage1.getStageTypeCode();
         double d2 = ((SimState) localObject).getValue(j);
         return solveTarget(paramCycleStage2, paramBoolean2, j, d2, paramSimState,
               paramSteamState);
      }
      if (paramCycleStage2.isPrimary()) {
         localObject = paramBoolean2 ? paramCycleStage2.getOutletState()
               : paramCycleStage2.getInletState();
         int i = paramCycleStage2.getStageTypeCode();
         double d1 = ((SimState) localObject).getValue(i);
         return solveTarget(paramCycleStage1, paramBoolean1, i, d1, paramSimState,
               paramSteamState);
      }
      if ((paramCycleStage1.isSecondary()) && (paramCycleStage2.isSecondary())) {
         return StateMath.solveSecondaryPair(this, paramCycleStage1, paramBoolean1, paramCycleStage2,
               paramBoolean2, paramSimState, paramSteamState);
      }
      paramSimState.phase = 0;
      paramSimState.stage = -3;
      return paramSimState.isUnsolved();
   }

   public void addLast(SimState paramSimState, SteamState paramSteamState) {
      paramSteamState.writeSide(paramSimState, true, this.scaleFactor);
      StateMath.applyOffset(paramSimState, this.lastState);
      paramSteamState.writeSide(paramSimState, false, this.scaleFactor);
   }

   public SimState copyLastState(SteamState paramSteamState) {
      SimState localSimState = new SimState(this.lastState);
      paramSteamState.writeSide(localSimState, false, this.scaleFactor);
      return localSimState;
   }

   @Override
   public String toString() {
      return this.label;
   }

   public SimState copyAccumulated(SteamState paramSteamState) {
      SimState localSimState = new SimState(this.accumulatedState);
      paramSteamState.writeSide(localSimState, false, this.scaleFactor);
      return localSimState;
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

   protected abstract double computeScale();

   protected abstract double convertValue(double paramDouble);

   protected abstract SimState computeLimit();

   protected abstract Parameters createEnvelope();

   public abstract boolean isSaturated();

   protected abstract boolean supportsProperty(int paramInt);

   public abstract double getProperty(int paramInt);

   protected abstract boolean checkLimits(SimState paramSimState, double paramDouble1, double paramDouble2, double paramDouble3);

   public abstract Stream createDetail();

   protected abstract SimState computeBound(boolean paramBoolean);

   protected abstract SimState computeReference();
}
