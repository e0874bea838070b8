/*
 * Maps integer quantity codes to plain symbols, HTML-marked symbols, longer descriptions and hint
 * texts, and parses plain symbols back into codes. formatLabel is the central symbol table:
 * plainLabel and contextLabel delegate to it, and descriptionOf falls back to it for codes it has
 * no name for. compositeLabel joins two plain labels decoded from one packed code by Resolver, and
 * rangeLabel joins two descriptions. buildEquation composes energy-balance text from a pressure
 * code and a work code. The class keeps no state of its own, and its texts are read from static
 * fields of ThermoLabels and LanguageStrings at call time.
 */
package app.formula;

import engine.Resolver;
import app.steam.SteamState;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import app.util.Log;

/**
 * Symbols, HTML symbols and descriptions for the numeric quantity codes,
 * energy-balance equations, and parsing of a symbol back to its code.
 */
public abstract class SymbolLabels {

	/**
	 * Passes -1 as the pressure code, so buildEquation takes its last branch and verb is false.
	 * The result is only the bare balance, for example workCode 21 gives "Q − W", 20 gives "Q +
	 * W", and any other value gives "Q?W".
	 */
	public static String equation(int workCode) {
		return buildEquation(-1, workCode, false);
	}
	/**
	 * Only 40, 41 and 50 have headings. Any other code is reported through Log.logInt with flag
	 * true, and "???" is returned so callers get a visible placeholder rather than null.
	 */
	public static String energyName(int pressureCode) {
		switch (pressureCode) {
			case 40:  return ThermoLabels.windTitle;
			case 41:  return ThermoLabels.altitudeTitle;
			case 50:  return LanguageStrings.unitsHeadingLabel;
			default:
				Log.logInt(pressureCode, true);
				return "???";
		}
	}
	/**
	 * Follows the same pattern as energyName for codes 4 and 5. These return the same ThermoLabels
	 * fields that indexLabel gives for indices 4 and 5.
	 */
	public static String pairName(int pressureCode) {
		switch (pressureCode) {
			case 4:  return ThermoLabels.unitsHeadingLabel;
			case 5:  return ThermoLabels.powerLabel;
			default:
				Log.logInt(pressureCode, true);
				return "???";
		}
	}
	// pressureCode 40 gives the ΔU balance, 41 the ΔH balance; workCode 21 subtracts W, 20 adds it
	public static String buildEquation(int pressureCode, int workCode,boolean verb) {
		// The sign gets surrounding spaces only for 20 and 21. An unknown work code yields a bare
		// "?", which runs into both sides of the equation.
		String sign= (workCode== 21)? " − ":(workCode== 20)?" + ":"?";
        // The extra terms go on the left side only, and only in the ΔU and ΔH branches. For
        // example buildEquation(40, 21, true) gives "ΔU + ΔEp + ΔEk = Q − W", while the plain "Q ±
        // W" branch ignores verb.
        String suf=verb?" + ΔEp + ΔEk":"";
        // For 41 the heat and work terms are ThermoLabels fields rather than literals. This
        // matches the flow symbols formatLabel shows for codes 153 and 170 when the state's
        // pressure code is 41.
        if (pressureCode== 40) return "ΔU"+suf+" = Q"+sign+"W";
		else if (pressureCode== 41) return "ΔH"+suf+" = "+ThermoLabels.flowHeatSymbol+ sign+ ThermoLabels.wtSubscripted;
		else return "Q"+sign+"W";
	}
	/**
	 * Each side is checked separately, so a negative code shows "???" on that side only, while the
	 * other side still gets its text from descriptionOf. For example rangeLabel(false, 101, 102)
	 * gives the pressure label, " - ", then the temperature label, and withLabel true prefixes the
	 * tips label and ": ".
	 */
	public static String rangeLabel(boolean withLabel,int p1, int p2) {
		// A code of zero or more goes to descriptionOf even if it is unknown; descriptionOf then
		// falls back to formatLabel, which yields "-".
		String s1 = p1 < 0 ? "???" : descriptionOf(p1);
		String s2 = p2 >= 0 ? descriptionOf(p2) : "???";
		return (withLabel ? ThermoLabels.tipsLabel + ": " : "") + s1 + " - " + s2;
	}

    /**
     * Runs a linear chain of exact, case-sensitive comparisons in which the first match wins, and
     * returns -1 when nothing matches. A null argument throws NullPointerException, because equals
     * is called on s itself. A plain label from formatLabel can be fed back here, for example
     * plainLabel(111) is "cp", which parses to 111.
     */
    public static int parseSymbolCode(String s) {
        // The phase label is a ThermoLabels field, so its current text is compared before any
        // literal. If it ever equalled one of the literals below, 100 would be returned for that
        // string.
        if (s.equals(ThermoLabels.phaseLabel)) return 100;
        if (s.equals("P"))  return 101;
        if (s.equals("T"))  return 102;
        if (s.equals("v"))  return 103;
        if (s.equals("d"))  return 108;
        if (s.equals("h"))  return 104;
        if (s.equals("s"))  return 105;
        if (s.equals("u"))  return 109;
        if (s.equals("af")) return 110;
        if (s.equals("a"))  return 132;
        if (s.equals("sº")) return 133;
        if (s.equals("cp")) return 111;
        if (s.equals("cv")) return 112;
        if (s.equals("γ"))  return 116;
        if (s.equals("ek")) return 113;
        if (s.equals("ep")) return 114;
        if (s.equals("c"))  return 117;
        // Case matters throughout, so "z" gives 118 here while "Z" gives 300 below, and "c" gives
        // 117 while "C" gives 325.
        if (s.equals("z"))  return 118;
        if (s.equals("Z"))  return 300;
        if (s.equals("Pr")) return 301;
        if (s.equals("Tr")) return 302;
        if (s.equals("Vr")) return 303;
        if (s.equals("f"))  return 310;
        if (s.equals("fs")) return 311;
        if (s.equals("g"))  return 312;
        if (s.equals("gs")) return 313;
        if (s.equals("Pm")) return 320;
        if (s.equals("Pi")) return 321;
        if (s.equals("Kt")) return 322;
        if (s.equals("Ks")) return 323;
        if (s.equals("αv")) return 324;
        if (s.equals("C"))  return 325;
        // The chain is not sorted by code, so a new symbol can go anywhere, as long as its string
        // differs from every earlier entry.
        if (s.equals("X"))  return 106;
        if (s.equals("Tf")) return 138;
        if (s.equals("Tg")) return 139;
        if (s.equals("vf")) return 120;
        if (s.equals("vg")) return 121;
        if (s.equals("df")) return 122;
        if (s.equals("dg")) return 123;
        if (s.equals("hf")) return 124;
        if (s.equals("hg")) return 125;
        if (s.equals("sf")) return 126;
        if (s.equals("sg")) return 127;
        if (s.equals("uf")) return 128;
        if (s.equals("ug")) return 129;
        if (s.equals("aff")) return 130;
        if (s.equals("afg")) return 131;
        if (s.equals("ΔTv")) return 140;
        if (s.equals("Δhv")) return 134;
        if (s.equals("Δsv")) return 135;
        if (s.equals("Δuv")) return 136;
        if (s.equals("Δafv")) return 137;
        if (s.equals("n"))  return 107;
        if (s.equals("ηs")) return 115;
        if (s.equals("m"))  return 150;
        if (s.equals( "RP")) return 194;
        if (s.equals( "RV")) return 197;
        if (s.equals( "Vᵢ")) return 195;
        if (s.equals( "Vₒ")) return 196;
        if (s.equals("ΔH"))  return 155;
        if (s.equals("ΔS"))  return 162;
        if (s.equals("ΔU"))  return 151;
        if (s.equals("ΔAf")) return 156;
        if (s.equals("ΔEk")) return 168;
        if (s.equals("ΔEp")) return 169;
        if (s.equals("ΔF"))  return 190;
        if (s.equals("ΔFs")) return 191;
        if (s.equals("ΔG"))  return 192;
        if (s.equals("ΔGs")) return 193;
        if (s.equals("Q"))   return 153;
        if (s.equals("Wx"))  return 152;
        if (s.equals("Wt"))  return 154;
        if (s.equals("W"))   return 170;
        if (s.equals("Wf"))  return 171;
        if (s.equals("Wd"))  return 164;
        // formatLabel gives "Tbm" for both 161 and 175, and this chain returns 175 for that
        // string.
        if (s.equals("Tbm")) return 175;
        // The power and shift symbols from here on are matched against the current values of
        // ThermoLabels fields. A change to those texts therefore changes what parses, with no edit
        // to this method.
        if (s.equals(ThermoLabels.sunPowerSymbol)) return 176;
        if (s.equals("Sq"))  return 177;
        if (s.equals(ThermoLabels.greenhousePowerSymbol)) return 178;
        if (s.equals(ThermoLabels.windPowerSymbol)) return 179;
        if (s.equals(ThermoLabels.oceanPowerSymbol)) return 180;
        if (s.equals(ThermoLabels.oceanSurfacePowerSymbol)) return 181;
        if (s.equals("Su"))  return 182;
        if (s.equals(ThermoLabels.hShiftSymbol)) return 173;
        if (s.equals(ThermoLabels.sShiftSymbol)) return 174;
        if (s.equals("η"))   return 157;
        if (s.equals("ε"))   return 158;
        if (s.equals("COP1")) return 159;
        if (s.equals("COP2")) return 160;
        // This is the sentinel for unknown symbols. Callers must test for it before using the
        // result as a code, because no exception is thrown.
        return -1;
    }
	/**
	 * Passes no state, so codes 153 and 170 always come out as plain "Q" and "W". contextLabel
	 * passes the state so those two codes can switch to flow symbols.
	 */
	public static String plainLabel(int pc) { return formatLabel(pc, false, null); }
    public static String contextLabel(int pc, SteamState ss) { return formatLabel(pc, false, ss); }
    /**
     * With html true the result starts with "<html>" and shows subscripts as <sub> tags; with html
     * false it is the plain string that parseSymbolCode compares against. Any code without a case
     * returns "-" in both modes. Only codes 153 and 170 read ss, and a null ss gives their plain
     * forms.
     */
    public static String formatLabel(int pc, boolean html, SteamState ss) {
        switch (pc) {
            case 100: return html ? ThermoLabels.vqSymbolHtml : ThermoLabels.phaseLabel;
            case 101: return html ? "<html>P" : "P";
            case 102: return html ? "<html>T" : "T";
            case 103: return html ? "<html>v" : "v";
            case 104: return html ? "<html>h" : "h";
            case 105: return html ? "<html>s" : "s";
            case 106: return html ? "<html>X" : "X";
            case 107: return html ? "<html>n" : "n";
            case 108: return html ? "<html>d" : "d";
            case 109: return html ? "<html>u" : "u";
            case 110: return html ? "<html>a<sub>f</sub>" : "af";
            case 111: return html ? "<html>c<sub>p</sub>" : "cp";
            case 112: return html ? "<html>c<sub>v</sub>" : "cv";
            case 113: return html ? "<html>e<sub>k</sub>" : "ek";
            case 114: return html ? "<html>e<sub>p</sub>" : "ep";
            case 115: return html ? "<html>η<sub>s</sub>" : "ηs";
            case 116: return html ? "<html>γ" : "γ";
            case 117: return html ? "<html>c" : "c";
            case 118: return html ? "<html>z" : "z";
            case 120: return html ? "<html>v<sub>f</sub>" : "vf";
            case 121: return html ? "<html>v<sub>g</sub>" : "vg";
            case 122: return html ? "<html>d<sub>f</sub>" : "df";
            case 123: return html ? "<html>d<sub>g</sub>" : "dg";
            case 124: return html ? "<html>h<sub>f</sub>" : "hf";
            case 125: return html ? "<html>h<sub>g</sub>" : "hg";
            case 126: return html ? "<html>s<sub>f</sub>" : "sf";
            case 127: return html ? "<html>s<sub>g</sub>" : "sg";
            case 128: return html ? "<html>u<sub>f</sub>" : "uf";
            case 129: return html ? "<html>u<sub>g</sub>" : "ug";
            case 130: return html ? "<html>a<sub>ff</sub>" : "aff";
            case 131: return html ? "<html>a<sub>fg</sub>" : "afg";
            case 132: return html ? "<html>a" : "a";
            case 133: return html ? "<html>s<sub>0</sub>" : "sº";
            case 134: return html ? "<html>Δh<sub>v</sub>" : "Δhv";
            case 135: return html ? "<html>Δs<sub>v</sub>" : "Δsv";
            case 136: return html ? "<html>Δu<sub>v</sub>" : "Δuv";
            case 137: return html ? "<html>Δb<sub>v</sub>" : "Δafv";
            case 138: return html ? "<html>T<sub>f</sub>" : "Tf";
            case 139: return html ? "<html>T<sub>g</sub>" : "Tg";
            case 140: return html ? "<html>ΔT<sub>v</sub>" : "ΔTv";
            case 150: return html ? "<html>m" : "m";
            case 151: return html ? "<html>ΔU" : "ΔU";
            case 152: return html ? "<html>W<sub>x</sub>" : "Wx";
            // The symbol depends on ss. For example, when the state's pressure code is 41 and html
            // is false, this returns ThermoLabels.flowHeatSymbol, the same term buildEquation puts
            // in the ΔH balance. Any other pressure code, or a null ss, gives "Q".
            case 153: return html ? (ss != null && ss.getPressureCode() == 41 ? ThermoLabels.flowHeatSymbolHtml : "<html>Q") : (ss != null && ss.getPressureCode() == 41 ? ThermoLabels.flowHeatSymbol : "Q");
            case 154: return html ? "<html>W<sub>t</sub>" : "Wt";
            case 155: return html ? "<html>ΔH" : "ΔH";
            case 156: return html ? "<html>ΔA<sub>f</sub>" : "ΔAf";
            case 157: return html ? "<html>η" : "η";
            case 158: return html ? "<html>ε" : "ε";
            case 159: return html ? "<html>COP₁" : "COP1";
            case 160: return html ? "<html>COP₂" : "COP2";
            case 161: return html ? "<html>T<sub>bm</sub>" : "Tbm";
            case 162: return html ? "<html>ΔS" : "ΔS";
            case 164: return html ? "<html>W<sub>d</sub>" : "Wd";
            case 168: return html ? "<html>ΔE<sub>k</sub>" : "ΔEk";
            case 169: return html ? "<html>ΔE<sub>p</sub>" : "ΔEp";
            // Mirrors the rule at case 153. Pressure code 41 selects ThermoLabels.wtSubscripted,
            // or its HTML field, which is the work term of buildEquation's ΔH balance; otherwise
            // the symbol is "W".
            case 170: return html ? (ss != null && ss.getPressureCode() == 41 ? ThermoLabels.flowWorkSymbolHtml : "<html>W") : (ss != null && ss.getPressureCode() == 41 ? ThermoLabels.wtSubscripted : "W");
            case 171: return html ? "<html>W<sub>f</sub>" : "Wf";
            // Codes 173 and 174 ignore html and return the same ThermoLabels symbol in both modes.
            case 173: return ThermoLabels.hShiftSymbol;
            case 174: return ThermoLabels.sShiftSymbol;
            case 175: return html ? "<html>T<sub>bm</sub>" : "Tbm";
            // Symbols that come from ThermoLabels have separate Html fields, so each mode reads
            // its own field instead of adding a prefix here.
            case 176: return html ? ThermoLabels.sunPowerSymbolHtml : ThermoLabels.sunPowerSymbol;
            case 177: return html ? "<html>S<sub>Q</sub>" : "Sq";
            case 178: return html ? ThermoLabels.greenhousePowerSymbolHtml : ThermoLabels.greenhousePowerSymbol;
            case 179: return html ? ThermoLabels.windPowerSymbolHtml : ThermoLabels.windPowerSymbol;
            case 180: return html ? ThermoLabels.oceanPowerSymbolHtml : ThermoLabels.oceanPowerSymbol;
            case 181: return html ? ThermoLabels.oceanSurfacePowerSymbolHtml : ThermoLabels.oceanSurfacePowerSymbol;
            case 182: return html ? "<html>S<sub>u</sub>" : "Su";
            case 190: return html ? "<html>ΔF" : "ΔF";
            case 191: return html ? "<html>ΔF<sub>s</sub>" : "ΔFs";
            case 192: return html ? "<html>ΔG" : "ΔG";
            case 193: return html ? "<html>ΔG<sub>s</sub>" : "ΔGs";
            case 194: return html ? "<html>R<sub>P</sub>" : "RP";
            case 195: return html ? "<html>V<sub>1</sub>" : "Vᵢ";
            case 196: return html ? "<html>V<sub>2</sub>" : "Vₒ";
            case 197: return html ? "<html>R<sub>V</sub>" : "RV";
            case 300: return html ? "<html>Z</sub>" : "Z";
            case 301: return html ? "<html>P<sub>r</sub>" : "Pr";
            case 302: return html ? "<html>T<sub>r</sub>" : "Tr";
            case 303: return html ? "<html>V<sub>r</sub>" : "Vr";
            case 310: return html ? "<html>f" : "f";
            case 311: return html ? "<html>f<sub>s</sub>" : "fs";
            case 312: return html ? "<html>g" : "g";
            case 313: return html ? "<html>g<sub>s</sub>" : "gs";
            case 320: return html ? ThermoLabels.pmSymbolHtml : "Pm";
            case 321: return html ? "<html>P<sub>i</sub>" : "Pi";
            case 322: return html ? "<html>K<sub>t</sub>" : "Kt";
            case 323: return html ? "<html>K<sub>s</sub>" : "Ks";
            case 324: return html ? "<html>α<sub>v</sub>" : "αv";
            case 325: return html ? "<html>C" : "C";
            default: return "-";
        }
    }

    /**
     * Codes 12 and 0 are handled before any decoding. Every other code is split by Resolver into
     * two codes, and either half being negative gives "???". Otherwise the two plain labels are
     * joined with no separator, so halves 101 and 102 would give "PT".
     */
    public static String compositeLabel(int pc) {
        if (pc == 12) return LanguageStrings.specialCompositeLabel;
        if (pc == 0) return "???";
        int l1 = Resolver.decodeFirst(pc);
        int l2 = Resolver.decodeSecond(pc);
        // plainLabel passes null state, so 153 and 170 inside a composite always show "Q" and "W".
        return (l1 < 0 || l2 < 0) ? "???" : plainLabel(l1) + plainLabel(l2);
    }
    /**
     * Returns the long name for a code where one exists. Codes without a case here drop to the
     * plain formatLabel symbol, and codes unknown there too end as "-".
     */
    public static String descriptionOf(int pc) {
        switch (pc) {
            case 100: return ThermoLabels.phaseLabel;
            case 101: return ThermoLabels.pressureLabel;
            case 102: return ThermoLabels.temperatureLabel;
            case 103: return ThermoLabels.volumeLabel;
            case 104: return ThermoLabels.altitudeTitle;
            case 105: return ThermoLabels.entropyLabel;
            case 106: return ThermoLabels.qualityName;
            case 107: return ThermoLabels.nName;
            case 108: return ThermoLabels.densityName;
            case 109: return ThermoLabels.windTitle;
            case 110: return ThermoLabels.afName;
            case 111: return ThermoLabels.cpName;
            case 112: return ThermoLabels.cvName;
            case 113: return ThermoLabels.spinTitle;
            case 114: return ThermoLabels.spinRateTitle;
            case 115: return ThermoLabels.isentropicEfficiencyName;
            case 116: return ThermoLabels.gammaName;
            case 117: return ThermoLabels.velocityLabel;
            case 118: return ThermoLabels.zName;
            case 120: return ThermoLabels.vfName;
            case 121: return ThermoLabels.vgName;
            case 122: return ThermoLabels.dfName;
            case 123: return ThermoLabels.dgName;
            case 124: return ThermoLabels.hfName;
            case 125: return ThermoLabels.hgName;
            case 126: return ThermoLabels.sfName;
            case 127: return ThermoLabels.sgName;
            case 128: return ThermoLabels.ufName;
            case 129: return ThermoLabels.ugName;
            case 130: return ThermoLabels.affName;
            case 131: return ThermoLabels.afgName;
            case 132: return ThermoLabels.processTitleLabel;
            case 133: return ThermoLabels.s0Name;
            case 134: return ThermoLabels.dhvName;
            case 135: return ThermoLabels.dsvName;
            case 136: return ThermoLabels.duvName;
            case 137: return ThermoLabels.dafvName;
            case 138: return ThermoLabels.tfName;
            case 139: return ThermoLabels.tgName;
            case 140: return ThermoLabels.typesTitle;
            case 150: return ThermoLabels.massName;
            case 151: return ThermoLabels.deltaUName;
            case 152: return ThermoLabels.spaceDirectionLabel;
            case 153: return ThermoLabels.heatWord;
            case 154: return ThermoLabels.timeDirectionLabel;
            case 155: return ThermoLabels.deltaHName;
            case 156: return ThermoLabels.deltaAfName;
            case 157: return ThermoLabels.efficiencyHeading;
            case 158: return ThermoLabels.efficiencyLabel;
            // Codes 159 and 160 have no separate name field, so their description is the same
            // literal as their symbol.
            case 159: return "COP1";
            case 160: return "COP2";
            case 161: return ThermoLabels.tbmVariantName;
            case 162: return ThermoLabels.deltaSName;
            case 164: return ThermoLabels.displacementWorkTitle;
            case 168: return ThermoLabels.deltaEkName;
            case 169: return ThermoLabels.energyChangeTerm;
            case 170: return ThermoLabels.totalsLabel;
            case 171: return ThermoLabels.energyEquationsLabel;
            case 173: return ThermoLabels.hShiftSymbol;
            case 174: return ThermoLabels.sShiftSymbol;
            case 175: return ThermoLabels.tbmName;
            case 176: return ThermoLabels.sunPowerName;
            case 177: return ThermoLabels.sqName;
            case 178: return ThermoLabels.greenhousePowerName;
            case 179: return ThermoLabels.windPowerName;
            case 180: return ThermoLabels.oceanPowerName;
            case 181: return ThermoLabels.oceanSurfacePowerName;
            case 182: return ThermoLabels.suName;
            case 190: return ThermoLabels.deltaFName;
            case 191: return ThermoLabels.deltaFsName;
            case 192: return ThermoLabels.deltaGName;
            case 193: return ThermoLabels.deltaGsName;
            case 194: return ThermoLabels.rpRatioLabel;
            case 195: return ThermoLabels.viName;
            case 196: return ThermoLabels.voName;
            case 197: return ThermoLabels.rvRatioLabel;
            case 300: return ThermoLabels.compressibilityName;
            case 301: return ThermoLabels.reducedPressureName;
            case 302: return ThermoLabels.reducedTemperatureName;
            case 303: return ThermoLabels.reducedVolumeName;
            case 310: return ThermoLabels.fugacityName;
            case 311: return ThermoLabels.fsName;
            case 312: return ThermoLabels.gName;
            case 313: return ThermoLabels.gsName;
            case 320: return ThermoLabels.pressureHeadingLabel;
            case 321: return ThermoLabels.piName;
            case 322: return ThermoLabels.ktName;
            case 323: return ThermoLabels.ksName;
            case 324: return ThermoLabels.alphaVName;
            case 325: return ThermoLabels.capitalCName;
            default:
                // The fallback passes null state, so the plain symbol never depends on a state's
                // pressure code.
                return formatLabel(pc, false, null);
        }
    }
	/**
	 * Uses its own index space from 0 to 10, separate from the quantity codes. Any other index
	 * returns "???" without logging, unlike energyName and pairName.
	 */
	public static String indexLabel(int i) {
		switch (i) {
			case 0: return ThermoLabels.pressureLabel;
			case 1: return ThermoLabels.temperatureLabel;
			case 2: return ThermoLabels.volumeLabel;
			case 3: return ThermoLabels.massName;
            case 4: return ThermoLabels.unitsHeadingLabel;
            case 5: return ThermoLabels.powerLabel;
			case 6: return LanguageStrings.sixthIndexName;
			case 7: return LanguageStrings.seventhIndexName;
			case 8: return LanguageStrings.timeLabel;
			case 9: return LanguageStrings.heightLabel;
			case 10: return LanguageStrings.tenthIndexName;
			default:
				return "???";
		}
	}
    /**
     * Returns a hint text for a quantity code, or null when the code has none, so callers must
     * check for null before showing it. Several codes share one text: 111 and 112, 195 and 196,
     * 301 to 303, 311 and 313, 322 and 323, and 321 reuses the pressure hint given to 101.
     */
    public static String hintFor(int code) {
        switch (code) {
            case 116:            return ThermoLabels.gammaHint;
            case 132:            return ThermoLabels.aHint;
            case 134:            return ThermoLabels.dhvHint;
            case 150:            return ThermoLabels.massHint;
            case 153:            return ThermoLabels.heatHint;
            case 157:            return ThermoLabels.efficiencyHint;
            case 159:            return ThermoLabels.copHint;
            case 170:            return ThermoLabels.workHint;
            case 138:            return ThermoLabels.tfHint;
            case 139:            return ThermoLabels.tgHint;
            case 195: case 196:  return ThermoLabels.viVoHint;
            case 101:            return ThermoLabels.pressureHint;
            case 102:            return ThermoLabels.temperatureHint;
            case 103:            return ThermoLabels.specificVolumeHint;
            case 104:            return ThermoLabels.enthalpyHint;
            case 105:            return ThermoLabels.entropyHint;
            case 106:            return ThermoLabels.mixtureLink;
            case 107:            return ThermoLabels.nHint;
            case 108:            return ThermoLabels.densityHint;
            case 109:            return ThermoLabels.internalEnergyHint;
            case 111: case 112:  return ThermoLabels.heatCapacityHint;
            case 113:            return ThermoLabels.kineticEnergyHint;
            case 114:            return ThermoLabels.potentialEnergyHint;
            case 300:            return ThermoLabels.compressibilityHint;
            case 301: case 302:
            case 303:            return ThermoLabels.reducedPropertyHint;
            case 310:            return ThermoLabels.fugacityHint;
            case 311: case 313:  return ThermoLabels.fsGsHint;
            case 312:            return ThermoLabels.gHint;
            case 320:            return ThermoLabels.pmHint;
            case 321:            return ThermoLabels.pressureHint;
            case 322: case 323:  return ThermoLabels.ktKsHint;
            case 324:            return ThermoLabels.alphaVHint;
            case 325:            return ThermoLabels.capitalCHint;

           // Null rather than a placeholder string, which lets callers tell "no hint" apart from
           // an empty text.
           default:
                return null;
        }
    }
}
