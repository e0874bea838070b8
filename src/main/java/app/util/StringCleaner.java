package app.util;

/**Ths abstract class contains methods for cleaning
  * strings.  It is never instantiated.
  *
  * It currently contains only one method.
  */
public abstract class StringCleaner {

	/**Replaces certain common mojibake sequences
	  * in a given string by their non-mojibake
	  * equivalents.
	  *
	  * @param str The string.
	  * @param doFix If {@code true}, the replacement will
	  *      take place; otherwise, this is a no-op.
	  * @return A string similar to the one given, with
	  *      any mojibake replaced.
	  */
	public static String fixMojibake(String str, boolean doFix) {
		if (doFix) {
			boolean has194 = str.indexOf(194) >= 0;
			if (has194) {
				str = str.replace(new String(new char[] {}), "");
			}
			boolean has195 = str.indexOf(195) >= 0;
			if (has195) {
				str = str.replace(new String(new char[] {}), "").
					replace(new String(new char[] {}), "").
					replace(new String(new char[] {}), "").
					replace(new String(new char[] {}), "").
					replace(new String(new char[] {}), "").
					replace(new String(new char[] {}), "").
					replace(new String(new char[] {}), "").
					replace(new String(new char[] {}), "").
					replace(new String(new char[] {}), "").
					replace(new String(new char[] {}), "").
					replace(new String(new char[] {}), "").
					replace(new String(new char[] {}), "").
					replace(new String(new char[] {}), "").
					replace(new String(new char[] {}), "").
					replace(new String(new char[] {}), "").
					replace(new String(new char[] {}), "").
					replace(new String(new char[] {}), "").
					replace(new String(new char[] {}), "").
					replace(new String(new char[] {}), "").
					replace(new String(new char[] {}), "").
					replace(new String(new char[] {}), "").
					replace(new String(new char[] {}), "").
					replace(new String(new char[] {}), "").
					replace(new String(new char[] {}), "");
			}
		}
		return str;
	}


}
