package engine;

import app.formula.StatePoint;
import app.formula.SymbolLabels;
import app.steam.SteamState;
import app.util.ArrayUtil;

/**
 * Provides constants, utility methods, and inner interfaces for resolving parameter codes, state values, and visualization properties.
 */
public abstract class ParamCodes {
	/**
	 * The front and rear lists overlap with the extended list only by containment tests in
	 * isKnownCode, so the order here matters only to callers that iterate these lists.
	 */
	public static final int[] frontCodes = new int[] {101, 103, 108, 102, 109, 104, 105, 110, 132, 133, 111, 112, 113,
		114};

	public static final int[] rearCodes = new int[] {106, 138, 139, 120, 121, 122, 123, 124, 125, 126, 127, 128, 129};

	/**
	 * This is the rear list without 138 and 139.
	 */
	public static final int[] rearFixedCodes = new int[] {106, 120, 121, 122, 123, 124, 125, 126, 127, 128, 129};

	public static final int[] extendedCodes = new int[] {116, 300, 301, 302, 303, 310, 311, 312, 313, 320, 321, 322,
		323, 324, 325, 130, 131, 140, 134, 135, 136};

	public static final int[] basicCodes = new int[] {101, 102, 109, 103, 105, 104, 100, 106, 110};

	public static final int[] stateCodes = new int[] {150, 170, 153, 151, 155, 152, 154, 171, 164, 162, 156, 168, 169};

	public static final int[] enabledCodes = new int[] {107, 115};
	public static final int[] alertCodes = new int[] {173, 174};
	public static final int[] auxCodes = new int[] {157, 159, 160};

	/**
	 * Builds a label combining the state label and attribute label in brackets.
	 *
	 * @param code the state code to resolve
	 * @param props the reference state properties
	 * @param attribute the attribute identifier
	 * @return the formatted string containing the attribute within the state's label
	 */
	public static String labelFor(int code, SteamState props, String attribute) {
		return bracket(SymbolLabels.contextLabel(code, props), attribute);
	}

	/**
	 * Appends a text in square brackets to another text.
	 *
	 * @param reference the text placed before the brackets
	 * @param code the text placed inside the brackets
	 * @return the formatted bracketed string
	 */
	public static String bracket(String reference, String code) {
		return reference + "[" + code + "]";
	}

	/**
	 * Membership is fixed by this literal list; a new code has to be added here by hand.
	 */
	public static boolean isSpecialCode(int code) {
		return code == 103 || code == 120 || code == 121 || code == 104 || code == 124 || code == 125 || code == 134
			|| code == 105 || code == 126 || code == 127 || code == 135 || code == 109 || code == 128 || code == 129
			|| code == 136 || code == 110 || code == 130 || code == 131 || code == 137 || code == 132 || code == 111
			|| code == 112 || code == 113 || code == 114 || code == 310 || code == 311 || code == 312
			|| code == 313;
	}

	/**
	 * A code counts as known if any of the front, rear or extended lists contains it; the basic
	 * and state lists are not consulted.
	 */
	public static boolean isKnownCode(int code) {
		int[] arr = frontCodes;

		for (int value : arr) {
			if (code == value) {
				return true;
			}
		}

		arr = rearCodes;

		for (int value : arr) {
			if (code == value) {
				return true;
			}
		}

		arr = extendedCodes;

		for (int value : arr) {
			if (code == value) {
				return true;
			}
		}

		return false;
	}

	public static boolean isEditable(int code) {
		return code == 150 || code == 195 || code == 196 || code == 155 || code == 162 || code == 151 || code == 156
			|| code == 168 || code == 169 || code == 190 || code == 191 || code == 192 || code == 193 || code == 153
			|| code == 170 || code == 152 || code == 154 || code == 171 || code == 164 || code == 177 || code == 126
			|| code == 179 || code == 180 || code == 181 || code == 182;
	}

	/**
	 * The flag code 173 is supported only when dual is true.
	 */
	public static boolean isSupported(int code, boolean dual) {
		return isPrimaryCode(code) || isPairCode(code) || isSecondaryCode(code)
			|| dual && isFlagCode(code);
	}

	public static boolean isPairCode(int code) {
		return code == 132 || code == 110 || code == 130 || code == 131 || code == 320;
	}

	public static boolean isPrimaryCode(int code) {
		return code == 109 || code == 128 || code == 129 || code == 104 || code == 124 || code == 125
			|| code == 105 || code == 126 || code == 127 || code == 310 || code == 311 || code == 312
			|| code == 313;
	}

	public static boolean isFlagCode(int code) {
		return code == 173;
	}

	public static boolean isSecondaryCode(int code) {
		return code == 170 || code == 152 || code == 154 || code == 171 || code == 164;
	}

	/**
	 * 105 and 126 also appear in the primary and editable sets, so these categories are not
	 * exclusive.
	 */
	public static boolean isTertiaryCode(int code) {
		return code == 105 || code == 133 || code == 111 || code == 112 || code == 126 || code == 127
			|| code == 135 || code == 311 || code == 313;
	}

	/**
	 * Interface representing a set of parameter properties, used for resolving state-based values and labels.
	 */
	public interface ParamProps extends ArrayUtil.LabelSource {
		Schematic getDescriptor();

		double getValue(int code);

		StatePoint getSettings();

		SteamState getUds();

		@Override
		String label(boolean verbose);
	}

	/**
	 * Interface for objects that can produce parameter properties.
	 */
	public interface HasParamProps {
		ParamProps getProps();
	}
}
