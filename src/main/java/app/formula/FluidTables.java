/*
 * Static lookup helpers that turn integer fluid ids and unit codes into scale factors, chemical
 * formulas, refrigerant names, label keys and model descriptions. Two methods format a StatePoint
 * for display by copying it into a SimState and joining its values with the fluid's unit labels.
 * Two others cache per-id results in static maps held on StatePoint, so later calls skip
 * createPoint. getCategory sorts ids into groups, and the cp, cv, P-v and model-label describers
 * plus isThirdCategory all branch on that group.
 */
package app.formula;

import engine.SimState;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.util.DoubleFormat;

public abstract class FluidTables
{
	/** Scale factor for the given unit code. */
	public static double unitFactor(int method, boolean inverse)
	{
		// The inverse flag only matters for codes 101, 103, 104, 105 and 108. Code 102 gives 1e3
		// either way, and any unlisted code gives 1. Example: code 103 returns 100, or 0.001 when
		// inverse is true; code 101 returns 1, or 1e6 when inverse is true.
		switch (method)
		{
		case 101:
			return inverse ? 1.e6 : 1.;
		case 102:
			return 1.e3;
		case 103:
			return inverse ? 1.e-3 : 1.e2;
		case 104:
			return inverse ? 1.e6 : 1.e4;
		case 105:
			return inverse ? 1.e3 : 1.e1;
		case 108:
			return inverse ? 1.e3 : 1.e-2;
		default:
			return 1.;
		}
	}

	public static String describeState(StatePoint state, SteamState fluid, boolean label)
	{
		// Only the last state is read here, and only pressure and temperature are shown, under the
		// fluid's labels for units 101 and 102. When label is true the text gets the
		// referenceStateLabel prefix, giving "<label>: P <p> <unit>,  T <t> <unit>".
		SimState p = state.copyLastState(fluid);
		String title = "P " + DoubleFormat.toText(p.pressure) + " " + fluid.getUnitLabel(101)
			+ ",  T " + DoubleFormat.toText(p.temperature) + " " + fluid.getUnitLabel(102);
		return label ? ThermoLabels.referenceStateLabel + ": " + title : title;
	}

	public static SimState getProperties(int idWorkFluid)
	{
		// Results are memoized per id in StatePoint.cachedLimitStates, so each id normally reaches
		// createPoint once.
		Integer id = Integer.valueOf(idWorkFluid);
		if (StatePoint.cachedLimitStates.containsKey(id))
			return StatePoint.cachedLimitStates.get(id);
		StatePoint r = StatePoint.createPoint(idWorkFluid);
		// A failed createPoint returns null and stores nothing, so a later call with the same id
		// tries again.
		if (r == null)
			return null;
		// The map keeps the result of one computeReference call, and the caller gets the result of
		// a second call.
		StatePoint.cachedLimitStates.put(id, r.computeReference());
		return r.computeReference();
	}

	public static String describeFullState(StatePoint state, SteamState fluid, boolean label)
	{
		// Unlike describeState, this reads the accumulated copy and adds enthalpy and entropy to
		// pressure and temperature.
		SimState p = state.copyAccumulated(fluid);
		String press, temp, enthal, entrop;
		// The ternary binds looser than the concatenation, so the unit label is appended only in
		// the defined branch. When phase is 1026 the text is just notDefinedLabel, with no unit
		// after it.
		press = (p.phase == 1026) ? ThermoLabels.notDefinedLabel : DoubleFormat.toText(p.pressure)
			+ ' ' + fluid.getUnitLabel(101);
		// The same pattern applies to temperature, which is blanked when phase is 1016. The other
		// fields are always printed.
		temp = (p.phase == 1016) ? ThermoLabels.notDefinedLabel :DoubleFormat.toText(p.temperature)
			+ ' ' + fluid.getUnitLabel(102);
		// The enthalpy text comes from the altitude field with unit label 104, and the entropy
		// text from the sound field with unit label 105.
		enthal = DoubleFormat.toText(p.altitude) + ' '
			+ fluid.getUnitLabel(104);
		entrop = DoubleFormat.toText(p.sound) + ' '
			+ fluid.getUnitLabel(105);

		// The fields always appear in the order P, T, h, s, separated by a comma and two spaces.
		String title = "P " + press + ",  T " + temp + ",  h " + enthal + ",  s " + entrop;
		if (label)
			title = ThermoLabels.referenceHeader + ": " + title;
		return title;
	}

	public static String formulaName(int idFluid)
	{
		// Ids from different ranges can name the same substance and then share one formula. For
		// example, 9031, 9207 and 9307 all return C2H4. Any id not listed, including 9200, returns
		// "---".
		switch (idFluid)
		{
		case 9031:
		case 9207:
		case 9307:
			return "C2H4";
		case 9032:
			return "C3H6";
		case 9062:
			return "C3H8O";
		case 9051:
			return "CCl3F";
		case 9012:
		case 9222:
		case 9322:
			return "NH3";
		case 9013:
		case 9204:
		case 9304:
			return "CO2";
		case 9014:
		case 9211:
		case 9311:
			return "N2";
		case 9015:
		case 9214:
		case 9314:
			return "O2";
		case 9016:
		case 9201:
		case 9301:
			// Air and the refrigerant blends below return a text listing their components with
			// percentage shares rather than a single formula.
			return "N(78%) + 0(21%) + ...";

		case 9029:
		case 9205:
		case 9305:
			return "CH4";
		case 9022:
			return "C2H6";
		case 9028:
			return "C3H8";
		case 9021:
		case 9511:
			return "C4H10";
		case 9027:
		case 9512:
			return "C5H12";
		case 9024:
			return "C6H14";
		case 9023:
			return "C7H16";
		case 9026:
			return "C8H18";
		case 9053:
			return "CClF3";
		case 9054:
			return "CF4";
		case 9055:
			return "CHClF2";
		case 9056:
			return "CHF3";
		case 9057:
			return "C2F4Cl2";
		case 9058:
			return "C4F8";
		case 9059:
			return "R12(73.8%) + R152A(26.2%)";
		case 9060:
			return "R22(48.8%) + R115(51.2%)";
		case 9202:
		case 9302:
		case 9501:
			return "H2O";
		case 9203:
		case 9303:
			return "CO";
		case 9206:
		case 9306:
			return "C2H2";
		case 9208:
		case 9308:
			return "H";
		case 9209:
		case 9309:
			return "H2";
		case 9210:
		case 9310:
			return "N";
		case 9212:
		case 9312:
			return "NO";
		case 9213:
		case 9313:
			return "O";
		case 9215:
		case 9315:
			return "OH";
		case 9216:
		case 9316:
			return "Cl2";
		case 9217:
		case 9317:
			return "F2";
		case 9218:
		case 9318:
			return "HBr";
		case 9219:
		case 9319:
			return "HCl";
		case 9220:
		case 9320:
			return "HI";
		case 9221:
		case 9321:
			return "H2S";
		case 9224:
			return "He";
		case 9225:
			return "Ne";
		case 9226:
			return "Ar";
		case 9227:
			return "Kr";
		case 9228:
			return "Xe";
		case 9229:
			return "Rn";

		case 9223:
		case 9323:
			return "SO2";

		case 9506:
			return "C2H2F4";
		case 9507:
			return "CF2H2";
		case 9508:
			return "R32(23%) + R125(25%) + R134a(52%)";
		case 9509:
			return "R32(50%) + R125(50%)";
		case 9503:
			return "C4H5F5";
		case 9504:
			return "R125(50%) + R143a(50%)";
		case 9505:
			return "C2HF3Cl2";
		case 9502:
			return "R125(44%) + R143A(52%) + R134A(4%)";
		case 9510:
			return "CCl2F2";
		default:
			return "---";
		}
	}

	public static double getCachedValue(int method)
	{
		// This uses the same memo pattern as getProperties, but keyed into
		// StatePoint.cachedScaleFactors with boxed Double values.
		Integer id = Integer.valueOf(method);
		if (StatePoint.cachedScaleFactors.containsKey(id))
			return StatePoint.cachedScaleFactors.get(id).doubleValue();
		StatePoint r = StatePoint.createPoint(method);
		// NaN is returned and nothing is cached, so an id that cannot be created reaches
		// createPoint on every call.
		if (r == null)
			return Double.NaN;
		StatePoint.cachedScaleFactors.put(id, Double.valueOf(r.getScaleFactor()));
		return r.getScaleFactor();
	}

	/** Fluid group of an id; it selects the cp, cv and P-v relations below. */
	public static int getCategory(int method)
	{
		// 9200 must be tested first because it also falls inside 9200-9229, and it has to map to
		// 4, not 1. Examples: 9205 gives 1, 9305 gives 2, 9029 gives 3, 9506 gives 3, and 9230 or
		// 9400 give 0.
		if (method == 9200)
			return 4;
		else if ((method >= 9200) && (method <= 9229))
			return 1;
		else if ((method >= 9300) && (method <= 9399))
			return 2;
		else if ((method >= 9000) && (method <= 9099))
			return 3;
		else if ((method >= 9500) && (method <= 9799))
			return 3;
		else
			return 0;
	}

	public static String describeCp(int method)
	{
		// Groups 1 and 4 report a constant cp, group 2 gives cp as a function of T, and group 3 as
		// a function of T and v. Group 0 yields errorLabel.
		switch (getCategory(method))
		{
		case 1:
		case 4:
			return "cp = " + LanguageStrings.constantLabel;
		case 2:
			return "cp = f" + LanguageStrings.parenthesize("T");
		case 3:
			return "cp = f" + LanguageStrings.parenthesize("T, v");
		default:
			return LanguageStrings.errorLabel;
		}
	}

	public static String describeCv(int method)
	{
		// Every group except 3 derives cv from cp minus R, while group 3 gives cv as a function of
		// T and v. Group 0 yields errorLabel.
		switch (getCategory(method))
		{
		case 1:
		case 2:
		case 4:
			return "cv = cp \u2212 R";
		case 3:
			return "cv = f" + LanguageStrings.parenthesize("T, v");
		default:
			return LanguageStrings.errorLabel;
		}
	}

	public static String describePv(int method)
	{
		// Groups 1, 2 and 4 share the ideal-gas relation P·v = R·T, while group 3 gives pressure
		// as a function of T and v.
		switch (getCategory(method))
		{
		case 1:
		case 2:
		case 4:
			return "P\u00b7v = R\u00b7T";
		case 3:
			return "P = f" + LanguageStrings.parenthesize("T, v");
		default:
			return LanguageStrings.errorLabel;
		}
	}

	public static String describeUnitLabel(int method, boolean short_)
	{
		// Only group 1 uses short_. When short_ is true it appends idealGasLabel in parentheses
		// after perfectGasLabel, and otherwise it returns perfectGasLabel alone. Group 4 never
		// gets the suffix.
		switch (getCategory(method))
		{
		case 1:
			return ThermoLabels.perfectGasLabel + (short_ ? LanguageStrings.parenthesizeWithSpace(ThermoLabels.idealGasLabel, false)
				: "");
		case 2:
			return ThermoLabels.idealGasLabel;
		case 3:
			return ThermoLabels.kind3Suffix;
		case 4:
			return ThermoLabels.perfectGasLabel;
		default:
			return LanguageStrings.errorLabel;
		}
	}

	static String refrigerantName(int idWorkFluid)
	{
		// This is package-private and names the same ids as formulaName, usually adding an R
		// number after a localized name. 9200 gets its own standard-air name here, though
		// formulaName gives it "---". Unknown ids return an empty string, unlike the "---" of
		// formulaName and the null of getFluidLabelKey.
		switch (idWorkFluid)
		{
		case 9200:
			return ThermoLabels.standardAirName;
		case 9016:
		case 9201:
		case 9301:
			return ThermoLabels.airText + ", R-729";
		case 9202:
		case 9302:
		case 9501:
			return ThermoLabels.waterText + ", R-718";
		case 9053:
			return "R-13";
		case 9054:
			return "R-14";
		case 9031:
		case 9207:
		case 9307:
			return ThermoLabels.ethyleneName + ", R-1150";
		case 9032:
			return ThermoLabels.propyleneName + ", R-1270";
		case 9012:
		case 9222:
		case 9322:
			return ThermoLabels.ammoniaText + ", R-717";
		case 9013:
		case 9204:
		case 9304:
			return ThermoLabels.co2Label + ", R-744";
		case 9055:
			return "R-22";
		case 9056:
			return "R-23";
		case 9051:
			return "R-11";
		case 9062:
			return ThermoLabels.propanolText;
		case 9057:
			return "R-114";
		case 9058:
			return "R-C318";
		case 9059:
			return "R-500";
		case 9060:
			return "R-502";
		case 9014:
		case 9211:
		case 9311:
			return ThermoLabels.gasSecondExampleLabel + ", R-728";
		case 9015:
		case 9214:
		case 9314:
			return ThermoLabels.oxygenName + ", R-732";
		case 9021:
			return ThermoLabels.butaneName + ", R-600";
		case 9028:
			return ThermoLabels.propaneName + ", R-290";
		case 9022:
			return ThermoLabels.ethaneLabel + ", R-170";
		case 9027:
			return ThermoLabels.pentaneName + ", R-601";
		case 9029:
		case 9205:
		case 9305:
			return ThermoLabels.methaneLabel + ", R-50";
		case 9203:
		case 9303:
			return ThermoLabels.carbonMonoxideName;
		case 9206:
		case 9306:
			return ThermoLabels.acetyleneText;
		case 9208:
		case 9308:
			return ThermoLabels.hydrogenAtomName;
		case 9209:
		case 9309:
			return ThermoLabels.hydrogenText;
		case 9210:
		case 9310:
			return ThermoLabels.nitrogenAtomText;
		case 9212:
		case 9312:
			return ThermoLabels.nitricOxideName;
		case 9213:
		case 9313:
			return ThermoLabels.oxygenAtomText;
		case 9215:
		case 9315:
			return ThermoLabels.hydroxylText;
		case 9216:
		case 9316:
			return ThermoLabels.chlorineText;
		case 9217:
		case 9317:
			return ThermoLabels.fluorineName;
		case 9218:
		case 9318:
			return ThermoLabels.hydrogenBromideText;
		case 9219:
		case 9319:
			return ThermoLabels.hydrogenChlorideName;
		case 9220:
		case 9320:
			return ThermoLabels.hydrogenIodideName;
		case 9221:
		case 9321:
			return ThermoLabels.hydrogenSulfideName;
		case 9223:
		case 9323:
			return ThermoLabels.sulfurDioxideText;
		case 9023:
			return ThermoLabels.heptaneText;
		case 9024:
			return ThermoLabels.hexaneText;
		case 9026:
			return ThermoLabels.octaneName;

		case 9224:
			return ThermoLabels.heliumLabel + ", R-704";
		case 9225:
			return ThermoLabels.neonText + ", R-720";
		case 9226:
			return ThermoLabels.argonText + ", R-740";
		case 9227:
			return ThermoLabels.kryptonText + ", R-784";
		case 9228:
			return ThermoLabels.xenonName;
		case 9229:
			return ThermoLabels.radonText;
		case 9506:
			return "R-134A";
		case 9507:
			return "R-32";
		case 9508:
			return "R-407C, AC-9000";
		case 9509:
			return "R-410A";
		case 9503:
			return "SES36";
		case 9504:
			return "R-507A";
		case 9505:
			return "R-123";
		case 9502:
			return "R-404A, HP-62";
		case 9510:
			return "R-12";
		case 9511:
			return ThermoLabels.isobutaneName + ", R-600A";
		case 9512:
			return ThermoLabels.isopentaneName + ", R-601A";
		default:
			return "";
		}
	}

	public static String getFluidLabelKey(int method)
	{
		// The result is a ThermoLabels field rather than a composed string. It is null not only
		// for unknown ids but also for 9200, 9059, 9060, 9502, 9503 and 9504, which have names in
		// refrigerantName, so callers must handle null.
		switch (method)
		{
		case 9016:
		case 9201:
		case 9301:
			return ThermoLabels.airText;
		case 9202:
		case 9302:
		case 9501:
			return ThermoLabels.waterText;
		case 9013:
		case 9204:
		case 9304:
			return ThermoLabels.co2Label;
		case 9203:
		case 9303:
			return ThermoLabels.carbonMonoxideName;
		case 9014:
		case 9211:
		case 9311:
			return ThermoLabels.gasSecondExampleLabel;
		case 9015:
		case 9214:
		case 9314:
			return ThermoLabels.oxygenName;
		case 9216:
		case 9316:
			return ThermoLabels.chlorineText;
		case 9217:
		case 9317:
			return ThermoLabels.fluorineName;
		case 9218:
		case 9318:
			return ThermoLabels.hydrogenBromideText;
		case 9219:
		case 9319:
			return ThermoLabels.hydrogenChlorideName;
		case 9220:
		case 9320:
			return ThermoLabels.hydrogenIodideName;
		case 9221:
		case 9321:
			return ThermoLabels.hydrogenSulfideName;
		case 9206:
		case 9306:
			return ThermoLabels.acetyleneText;
		case 9031:
		case 9207:
		case 9307:
			return ThermoLabels.ethyleneName;
		case 9208:
		case 9308:
			return ThermoLabels.hydrogenAtomName;
		case 9209:
		case 9309:
			return ThermoLabels.hydrogenText;
		case 9210:
		case 9310:
			return ThermoLabels.nitrogenAtomText;
		case 9212:
		case 9312:
			return ThermoLabels.nitricOxideName;
		case 9213:
		case 9313:
			return ThermoLabels.oxygenAtomText;
		case 9215:
		case 9315:
			return ThermoLabels.hydroxylText;
		case 9021:
			return ThermoLabels.butaneName;
		case 9027:
			return ThermoLabels.pentaneName;
		case 9028:
			return ThermoLabels.propaneName;
		case 9024:
			return ThermoLabels.hexaneText;
		case 9023:
			return ThermoLabels.heptaneText;
		case 9026:
			return ThermoLabels.octaneName;
		case 9032:
			return ThermoLabels.propyleneName;
		case 9062:
			return ThermoLabels.propanolText;
		case 9051:
			return ThermoLabels.r11Text;
		case 9012:
		case 9222:
		case 9322:
			return ThermoLabels.ammoniaText;
		case 9029:
		case 9205:
		case 9305:
			return ThermoLabels.methaneLabel;
		case 9022:
			return ThermoLabels.ethaneLabel;
		case 9053:
			return ThermoLabels.r13Text;
		case 9054:
			return ThermoLabels.r14Text;
		case 9055:
			return ThermoLabels.r22Text;
		case 9056:
			return ThermoLabels.r23Text;
		case 9057:
			return ThermoLabels.r114Text;
		case 9058:
			return ThermoLabels.r318cText;
		case 9224:
			return ThermoLabels.heliumLabel;
		case 9225:
			return ThermoLabels.neonText;
		case 9226:
			return ThermoLabels.argonText;
		case 9227:
			return ThermoLabels.kryptonText;
		case 9228:
			return ThermoLabels.xenonName;
		case 9229:
			return ThermoLabels.radonText;
		case 9223:
		case 9323:
			return ThermoLabels.sulfurDioxideText;
		case 9506:
			return ThermoLabels.r134aText;
		case 9507:
			return ThermoLabels.r32Text;
		case 9508:
			return ThermoLabels.r407cText;
		case 9509:
			return ThermoLabels.firstTypeName;
		case 9505:
			return ThermoLabels.r123Text;
		case 9510:
			return ThermoLabels.r12Text;
		case 9511:
			return ThermoLabels.isobutaneName;
		case 9512:
			return ThermoLabels.isopentaneName;
		default:
			return null;
		}
	}

	public static boolean isThirdCategory(int method)
	{
		// This is true for both the 9000-9099 and 9500-9799 ranges.
		return getCategory(method) == 3;
	}

	public static boolean isFirstGroup(int method)
	{
		// This range test is narrower than group 3. A 9500-range id such as 9506 is group 3 but
		// returns false here.
		return (method >= 9000) && (method <= 9099);
	}

	public static boolean sameFluid(int method, Stream a, int m2, Stream b)
	{
		// Different ids are never the same fluid.
		if (method != m2)
			return false;
		// Only id 9200 also compares the two streams with equals. A null first stream gives false
		// even when the second is null too. Every other matching id returns true without looking
		// at a or b.
		if (method == 9200)
			return a != null ? a.equals(b) : false;
		return true;
	}

}
