package app.strings;

import app.util.DoubleFormat;

public abstract class StringChecks {

    /** Reads the digits that follow the first occurrence of ranger in the normalized version.
     * @param code version string
     * @param ranger text after which the number is read
     * @return the number read, or 0 */
    private static int extractVersionNumber(String code, String ranger) {
        // Example: from "App v2.10 b35" the normalized text is "2.10 b35". Ranger "b" yields 35,
        // "." yields 10 and "" yields 2.
        code = normalizeVersion(code);
        // Only the first occurrence counts: in "2.1 beta 3", "b" is followed by "eta", so the
        // result is 0.
        int rangerPos = code.indexOf(ranger);
        if (rangerPos < 0) return 0;
        else code = code.substring(rangerPos + ranger.length());

        int n = code.length();
        String result = "";
        for (int i = 0; i < n; i++) {
            if (! Character.isDigit(code.charAt(i))) break;
            result += code.substring(i, i+1);
        }
        
        // If no digits follow the ranger, the result is the default 0.
        return DoubleFormat.parseInt(result, 0);
    }
    
    /** Remove any text before the version, which starts with a digit (optionally after "v"). Returns '' if none is found
     * @param version version text */
    private static String normalizeVersion(String version) {
        if (version == null) return "";
        while (version.endsWith(" ")) version = version.substring(0, version.length() - 1);
        // Each pass drops the text before the next word. The result starts at the first word whose
        // first character, after an optional leading "v", is a digit.
        int ranger = 0;
        while (ranger >= 0) {
            version = version.substring(ranger);
            if (version.startsWith("v")) version = version.substring(1);
            if (version.length() > 0) if (DoubleFormat.parseInt(version.substring(0,1), -1) >= 0) return version;
            ranger = version.indexOf(" ");
            if (ranger >= 0) ranger++;
        }
        return "";
    }
    
    /** returns BUILD*/
    public static int getVersionBuild(String code) { return extractVersionNumber(code, "b" ); }
    /** returns MAJOR*/
    public static int getVersionMajor(String code) { int result = extractVersionNumber(code, "" ); 
        // A major of 0 falls back to the digits after the first "v" of the normalized text.
        if (result <= 0) result = extractVersionNumber(code, "v" ); return result;
    }
    /** returns MINOR*/
    public static int getVersionMinor(String code) { return extractVersionNumber(code, "." ); }

    /** Tells whether newVersion is newer than oldVersion, comparing major, minor and build numbers. */
    public static boolean isNewerVersion(String newVersion, String oldVersion) { if (newVersion == null) return false;
        // A null oldVersion normalizes to "", so all of its numbers are 0.
        newVersion = normalizeVersion(newVersion); oldVersion = normalizeVersion(oldVersion);
        // Numbers are compared numerically in the order major, minor, build: "2.10 b3" is newer
        // than "2.9 b50". Equal versions give false.
        int different = getVersionMajor(newVersion) - getVersionMajor(oldVersion); if ( different > 0) return true; if ( different < 0) return false;
        different = getVersionMinor(newVersion) - getVersionMinor(oldVersion); if ( different > 0) return true; if ( different < 0) return false;
        different = getVersionBuild(newVersion) - getVersionBuild(oldVersion); return different > 0;
    }
}
