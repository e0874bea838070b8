package app.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**This abstract class provides HTML related text-manipulating
  * methods.  It is never directly instantiated.
  */
public abstract class HtmlText {

	/**The table of HTML entities, each given as
	  * its character followed by its entity name.
	  */
	private static final String[][] entityTable = new String[][] {
		{"\"", "quot"}, {"&", ""}, {"<", ""}, {">", ""}, {"", ""}, {"", "iexcl"},
		{"", "cent"}, {"", "pound"}, {"", "curren"}, {"", ""}, {"", "brvbar"}, {"", "sect"},
		{"", ""}, {"", "copy"}, {"", "ordf"}, {"", ""}, {"", "not"}, {"", ""},
		{"", "reg"}, {"", "macr"}, {"", ""}, {"", "plusmn"}, {"", ""}, {"", ""},
		{"", "acute"}, {"", "micro"}, {"", "para"}, {"", "middot"}, {"", "cedil"}, {"", ""},
		{"", "ordm"}, {"", ""}, {"", "frac14"}, {"", "frac12"}, {"", "frac34"}, {"", "iquest"},
		{"", "Agrave"}, {"", "Aacute"}, {"", "Acirc"}, {"", "Atilde"}, {"", "Auml"}, {"", "Aring"},
		{"", "AElig"}, {"", "Ccedil"}, {"", "Egrave"}, {"", "Eacute"}, {"", "Ecirc"}, {"", ""},
		{"", "Igrave"}, {"", "Iacute"}, {"", "Icirc"}, {"", ""}, {"", ""}, {"", "Ntilde"},
		{"", "Ograve"}, {"", "Oacute"}, {"", "Ocirc"}, {"", "Otilde"}, {"", "Ouml"}, {"", "times"},
		{"", "Oslash"}, {"", "Ugrave"}, {"", "Uacute"}, {"", "Ucirc"}, {"", ""}, {"", "Yacute"},
		{"", "THORN"}, {"", "szlig"}, {"", "agrave"}, {"", "aacute"}, {"", "acirc"}, {"", "atilde"},
		{"", "auml"}, {"", "aring"}, {"", "aelig"}, {"", "ccedil"}, {"", "egrave"}, {"", "eacute"},
		{"", "ecirc"}, {"", ""}, {"", "igrave"}, {"", "iacute"}, {"", "icirc"}, {"", ""},
		{"", ""}, {"", "ntilde"}, {"", "ograve"}, {"", "oacute"}, {"", "ocirc"}, {"", "otilde"},
		{"", "ouml"}, {"", "divide"}, {"", "oslash"}, {"", "ugrave"}, {"", "uacute"}, {"", "ucirc"},
		{"", ""}, {"", "yacute"}, {"", "thorn"}, {"", ""}
	};

	/**The map of HTML entity names to their characters.
	  */
	private static final HashMap entityMap = new HashMap();

	static {
		for (String[] pair : entityTable) entityMap.put(pair[1].toString(), pair[0]);
	}


	/**Attempts to detect the character encoding
	  * of the data in the given byte array.  If no
	  * encoding can be detected, {@code UTF-8} will be
	  * returned.
	  *
	  * @param buf The byte array.
	  */
	private static String detectCharset(byte[] buf) {
		if (buf.length >= 4 && buf[0] == 0x00 && buf[1] == 0x00 && buf[2] == (byte) 0xFE && buf[3] == (byte) 0xFF) return "UTF-32";
		if (buf.length >= 4 && buf[0] == (byte) 0xFF && buf[1] == (byte) 0xFE && buf[2] == 0x00 && buf[3] == 0x00) return "UTF-32";
		if (buf.length >= 3 && buf[0] == (byte) 0xEF && buf[1] == (byte) 0xBB && buf[2] == (byte) 0xBF) return "UTF-8";
		if (buf.length >= 2 && buf[0] == (byte) 0xFE && buf[1] == (byte) 0xFF) return "UTF-16";
		if (buf.length >= 2 && buf[0] == (byte) 0xFF && buf[1] == (byte) 0xFE) return "UTF-16";
		return "UTF-8";
	}


	/**Reads all bytes from an input stream into an
	  * array, constructs a string from the bytes (using
	  * a specified encoding),
	  * and returns the string.
	  *
	  * @param input The input stream.
	  * @param charset The character encoding to use.
	  *        If {@code null}, the character encoding
	  *        will be detected based on the data in
	  *        the stream.
	  * @param sizeHint A hint as to the size of the data.
	  *        This is not required, but may boost performance.
	  * @return A string containing the data from the
	  * input stream, or {@code null} if an error occurs.
	  */
	public static String readToString(InputStream input, String charset, long sizeHint) {
		try {
			int size = (sizeHint > 0L  ?  (int) sizeHint
				: 1024);
			BufferedInputStream buffered = new BufferedInputStream(input);
			byte[] buf = new byte[size];
			//A stream with nothing available yet is read one byte at a time, which waits for data.
			int available = Math.max(buffered.available(), 1);
			int total = 0;
			int count;
			while (available > 0) {
				if (total + available > size) {
					size = available * 2 + total;
					byte[] largerBuf = new byte[size];
					System.arraycopy(buf, 0, largerBuf, 0, buf.length);
					buf = largerBuf;
				}
				count = buffered.read(buf, total, available);
				if (count < 0) break;
				total += count;
				available = Math.max(buffered.available(), 1);
			}
			buffered.close();
			if (charset == null) charset = detectCharset(buf);
			return StringCleaner.fixMojibake(new String(buf, 0, total, charset), true);
		} catch (IOException ioe) {
			return null;
		}
	}


	/**Parses a string containing lines of
	  * delimited values (tab-delimited unless
	  * {@code delimiter} says otherwise),
	  * and returns the values from each line
	  * in a list of arrays
	  * of {@code String}s, one line per
	  * array.
	  *
	  * @param str The string to parse.
	  * @param delimiter The delimiter used in the data.
	  *        If {@code null}, tab will be assumed.
	  * @param columns The number of columns.  Values of
	  *        {@code 0} or less are treated as {@code 1}.  If the
	  *        given number is less than the number detected,
	  *        it will be ignored and the latter number will
	  *        be used instead.
	  * @param dropEmptyRows If {@code true}, rows containing
	  *        no values will not be returned at all.
	  * @return A list of the values in
	  *         the string, one line per array.  A row will
	  *         be an array with one element per column.
	  *         Array elements will be empty strings, but
	  *         not {@code null}s.
	  */
	public static ArrayList parseDelimited(String str, String delimiter, int columns, boolean dropEmptyRows) {
		if (columns <= 0) columns = 1;
		String delim = (delimiter == null  ?  "\t" : delimiter);
		str = str.replace("\r\n", "\n");
		int len = str.length();
		ArrayList data = new ArrayList();
		int lineStart = 0;
		int lineEnd = str.indexOf("\n", lineStart);
		if (lineEnd < 0) lineEnd = len;
		boolean findFirstQuote = false;
		boolean paredDown = false;
		while (lineStart < len) {

			//Get the line.
			String line = str.substring(lineStart, lineEnd).toString();

			//If this line has fields within quotes, the field itself may have the delimiter character in
			//it, so we have to handle that.
			if (line.indexOf("\"") >= 0) {
				int qs = line.indexOf("\"");
				int qe;
				if (qs < 0) {
					findFirstQuote = true;
					qe = 0;
				} else {
					qe = line.indexOf("\"", qs + 1);
				}
				int delim2;
				String hack1;
				String hack2;
				while (true) {
					if (findFirstQuote) {
						qe = -1;
						findFirstQuote = false;
						continue;

					//Quit once no quoted field is left.
					} else if (qe < 0) break;

					//Replace a field delimiter inside quotes with a placeholder, to be restored
					//after the values have been split.
					delim2 = line.indexOf(delim, qs);
					if (delim2 >= 0 && delim2 < qe) {
						hack1 = line.substring(0, delim2);
						hack2 = line.substring(delim2 + 1);
						line = (hack1 + "\u0001" + hack2).toString();
						paredDown = true;

					//Move on to the next quoted field once this one holds no more delimiters.
					} else {
						qs = line.indexOf("\"", qe + 1);
						if (qs < 0) qe = -1;
						else qe = line.indexOf("\"", qs + 1);
					}
				}
			}

			//Get the length of the line.
			int lineLen = line.length();

			//Find the index of the delimiter within the line.
			int valStart = 0;
			int valEnd = line.indexOf(delim, valStart);
			if (valEnd < 0) valEnd = lineLen;

			//Create the line data array.
			String[] lineData = new String[columns];

			//Start before the first index position; it is incremented
			//before each value is stored.
			int index = -1;

			//While there is data to parse....
			while (valStart < lineLen) {

				//Move to the next index position.
				index ++;

				//If that goes past the end of the array, make the array larger.
				if (index >= columns) {
					int newElements = index + 1;
					String[] newLineData = new String[newElements];
					for (int i = lineData.length - 1; i >= 0; i --) newLineData[i] = lineData[i];
					lineData = newLineData;

					//Use the index just added, since we already know it.
					columns = newElements;
				}

				//Get the value.
				String val = line.substring(valStart, valEnd);
				val = val.trim();

				//Place the value into the array.
				lineData[index] = val;

				//Get the next values.
				valStart = valEnd + 1;
				valEnd = line.indexOf(delim, valStart);
				if (valEnd < 0) valEnd = lineLen;
			}

			//If we want to drop rows with nothing in them,
			//verify that this array has some value in it.
			boolean keep = !dropEmptyRows;
			for (int row = 0; row < columns; row ++) {
				String val = lineData[row];
				if (val == null) val = "";
				if (val.equals("")) lineData[row] = "";
				else keep = true;
			}

			//If the row is to be kept, add it to the container.
			if (keep) data.add(lineData);

			//Move the parse position ahead to the
			//next line.
			lineStart = lineEnd + 1;
			lineEnd = str.indexOf("\n", lineStart);
			if (lineEnd < 0) lineEnd = len;
		}

		//Iterate over all lines.  For each one, replace any null values
		//with empty strings.  Then, compare the length of the
		//line data array to the final number of columns.  The number of
		//columns may have grown while parsing a later line.  In that case,
		//create a new line data array with the correct number of columns,
		//copy over existing data from each column, and put empty strings
		//in the new columns.
		for (int line = 0; line < data.size(); line ++) {
			String[] lineData = (String[]) data.get(line);

			//Replace any null elements with empty strings.
			for (int i = lineData.length - 1; i >= 0; i --)
				if (lineData[i] == null) lineData[i] = "";

			//Make sure that we have the correct number of columns per line.
			if (lineData.length < columns) {

				//Create an array of the correct size.
				String[] newLineData = new String[columns];

				//Copy over all the data from the previous array of this line into its
				//new position in the new array.
				for (int index = 0; index < lineData.length; index ++) newLineData[index] = lineData[index];

				//Add empty strings to the appropriate columns to create the proper effect.
				for (int column = lineData.length; column < columns; column ++) newLineData[column] = "";

				//Change the existing value.
				data.set(line, newLineData);
			}
		}

		//If we ended up paring down, restore the placeholders back to
		//their original values (as field delimiters).
		if (paredDown) {
			for (int line = data.size() - 1; line >= 0; line --) {
				String[] lineData = (String[]) data.get(line);
				for (int column = 0; column < columns; column ++)
					if (lineData[column].contains("\u0001")) lineData[column] = lineData[column].replace("\u0001", delim);
			}
		}

		//Return the data array.
		return data;
	}


}
