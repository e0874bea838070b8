package engine;

import app.serial.SerialReader;
import app.serial.SerialWriter;
import app.strings.LanguageStrings;
import app.util.DoubleFormat;
import app.util.Log;
import java.io.IOException;

/**
 * Stores primary and secondary parameter values across multiple thermodynamic states (e.g., pressure, temperature, enthalpy).
 * Supports serialization, deserialization, and value accessors based on state and code.
 */
public class Parameters {
	/**
	 * Each parameter is a primary/secondary pair; new objects start with 0.1 and 1.0, which keeps
	 * the two states different and their ratio finite.
	 */
	public double p1Primary = 0.1D;
	public double p1Secondary = 1.0D;
	public double p2Primary = 0.1D;
	public double p2Secondary = 1.0D;
	public double p3Primary = 0.1D;
	public double p3Secondary = 1.0D;
	public double p4Primary = 0.1D;
	public double p4Secondary = 1.0D;
	public double p5Primary = 0.1D;
	public double p5Secondary = 1.0D;
	public double p9Primary = 0.1D;
	public double p9Secondary = 1.0D;
	public double p10Primary = 0.1D;
	public double p10Secondary = 1.0D;

	public Parameters() {
	}

	public Parameters(Parameters copy) {
		copyFrom(copy);
	}

	/**
	 * Copies all parameter values from another {@code Parameters} object.
	 *
	 * @param src the source {@code Parameters} instance to copy from
	 */
	public void copyFrom(Parameters src) {
		// Copying onto itself is skipped; a null source throws a NullPointerException.
		if (src != this) {
			p1Primary = src.p1Primary;
			p1Secondary = src.p1Secondary;
			p2Primary = src.p2Primary;
			p2Secondary = src.p2Secondary;
			p3Primary = src.p3Primary;
			p3Secondary = src.p3Secondary;
			p4Primary = src.p4Primary;
			p4Secondary = src.p4Secondary;
			p5Primary = src.p5Primary;
			p5Secondary = src.p5Secondary;
			p9Primary = src.p9Primary;
			p9Secondary = src.p9Secondary;
			p10Primary = src.p10Primary;
			p10Secondary = src.p10Secondary;
		}
	}

	/**
	 * Returns the value of a parameter for either the primary or secondary state, based on its internal code.
	 *
	 * @param inFront true if the front (primary) value should be returned
	 * @param code the parameter code identifying the value
	 * @return the corresponding parameter value, or 0 if not supported
	 */
	public double getValue(boolean inFront, int code) {
		switch (code) {
			case 101:
				return inFront ? p1Primary : p1Secondary;
			case 102:
				return inFront ? p2Primary : p2Secondary;
			case 103:
				return inFront ? p3Primary : p3Secondary;
			case 104:
				return inFront ? p4Primary : p4Secondary;
			case 105:
				return inFront ? p5Primary : p5Secondary;
			case 109:
				return inFront ? p9Primary : p9Secondary;
			case 110:
				return inFront ? p10Primary : p10Secondary;
			default:
				// An unknown code is logged and gives 0, while getOppositeValue gives 1 for the
				// same case, so callers should check the code before using either result.
				Log.errorInt(code, true);
				return 0D;
		}
	}

	/**
	 * Fills a {@code SimState} snapshot with either the primary or secondary parameter set.
	 *
	 * @param inFront true if the front values should be used
	 * @param instance the {@code SimState} to update, or null to create a new one
	 * @return the filled {@code SimState} instance
	 */
	public SimState fillSnapshot(boolean inFront, SimState instance) {
		if (instance == null) {
			instance = new SimState();
		}

		if (inFront) {
			instance.pressure = p1Primary;
			instance.temperature = p2Primary;
			instance.velocity = p3Primary;
			instance.altitude = p4Primary;
			instance.sound = p5Primary;
			instance.wind = p9Primary;
			instance.airFactor = p10Primary;
		} else {
			instance.pressure = p1Secondary;
			instance.temperature = p2Secondary;
			instance.velocity = p3Secondary;
			instance.altitude = p4Secondary;
			instance.sound = p5Secondary;
			instance.wind = p9Secondary;
			instance.airFactor = p10Secondary;
		}

		return instance;
	}

	/**
	 * Returns the value from the opposite state than the one indicated.
	 *
	 * @param code the parameter code identifying the value
	 * @param inFront true if the front (primary) state is expected, false for inverse
	 * @return the value of the parameter in the opposite state, or 1 if not supported
	 */
	public double getOppositeValue(int code, boolean inFront) {
		switch (code) {
			case 101:
				return inFront ? p1Secondary : p1Primary;
			case 102:
				return inFront ? p2Secondary : p2Primary;
			case 103:
				return inFront ? p3Secondary : p3Primary;
			case 104:
				return inFront ? p4Secondary : p4Primary;
			case 105:
				return inFront ? p5Secondary : p5Primary;
			case 109:
				return inFront ? p9Secondary : p9Primary;
			case 110:
				return inFront ? p10Secondary : p10Primary;
			default:
				Log.errorInt(code, true);
				// Giving 1 makes an unknown code neutral when it is used as a factor or divisor.
				return 1.0;
		}
	}

	/**
	 * Offsets both h values and both s values by the given amounts.
	 *
	 * @param h the value to add to both h values
	 * @param s the value to add to both s values
	 */
	public void shift(double h, double s) {
		// Only h (104) and s (105) move; both states shift by the same amount, so their difference
		// does not change.
		p4Primary += h;
		p4Secondary += h;
		p5Primary += s;
		p5Secondary += s;
	}

	/**
	 * Sets the value of a parameter for both the primary and secondary states.
	 *
	 * @param code the parameter code identifying the parameter
	 * @param primary the value to assign to the primary (front) state
	 * @param secondary the value to assign to the secondary (rear) state
	 */
	public void setValue(int code, double primary, double secondary) {
		switch (code) {
			case 101:
				p1Primary = primary;
				p1Secondary = secondary;
				break;
			case 102:
				p2Primary = primary;
				p2Secondary = secondary;
				break;
			case 103:
				p3Primary = primary;
				p3Secondary = secondary;
				break;
			case 104:
				p4Primary = primary;
				p4Secondary = secondary;
				break;
			case 105:
				p5Primary = primary;
				p5Secondary = secondary;
				break;
			case 109:
				p9Primary = primary;
				p9Secondary = secondary;
				break;
			case 110:
				p10Primary = primary;
				p10Secondary = secondary;
				break;
			default:
				Log.errorInt(code, true);
		}

	}

	/**
	 * Reads parameter data from a {@code SerialReader}, supporting multiple format versions.
	 *
	 * @param reader the reader providing the input stream
	 * @throws IOException if reading fails
	 */
	public void readFrom(SerialReader reader) throws IOException {
		int n;
		int m;
		// The leading int gives the format: 2400 stores five pairs followed by three ignored
		// booleans, 2401 and 2402 store five pairs, 2403 adds the code-110 pair, and 2404 adds
		// both the 109 and 110 pairs. Fields that an older format leaves out keep their current
		// values.
		switch (m = reader.readInt()) {
			case 2400:
				p1Primary = reader.readDouble();
				p1Secondary = reader.readDouble();
				p2Primary = reader.readDouble();
				p2Secondary = reader.readDouble();
				p3Primary = reader.readDouble();
				p3Secondary = reader.readDouble();
				p4Primary = reader.readDouble();
				p4Secondary = reader.readDouble();
				p5Primary = reader.readDouble();
				p5Secondary = reader.readDouble();
				reader.readBool();
				reader.readBool();
				reader.readBool();
				// Format 2400 has no trailing marker, so the leading int stands in for it in the
				// check.
				n = m;
				break;
			case 2401:
			case 2402:
				p1Primary = reader.readDouble();
				p1Secondary = reader.readDouble();
				p2Primary = reader.readDouble();
				p2Secondary = reader.readDouble();
				p3Primary = reader.readDouble();
				p3Secondary = reader.readDouble();
				p4Primary = reader.readDouble();
				p4Secondary = reader.readDouble();
				p5Primary = reader.readDouble();
				p5Secondary = reader.readDouble();
				n = reader.readInt();
				break;
			case 2403:
				p1Primary = reader.readDouble();
				p1Secondary = reader.readDouble();
				p2Primary = reader.readDouble();
				p2Secondary = reader.readDouble();
				p3Primary = reader.readDouble();
				p3Secondary = reader.readDouble();
				p4Primary = reader.readDouble();
				p4Secondary = reader.readDouble();
				p5Primary = reader.readDouble();
				p5Secondary = reader.readDouble();
				p10Primary = reader.readDouble();
				p10Secondary = reader.readDouble();
				n = reader.readInt();
				break;
			case 2404:
				p1Primary = reader.readDouble();
				p1Secondary = reader.readDouble();
				p2Primary = reader.readDouble();
				p2Secondary = reader.readDouble();
				p3Primary = reader.readDouble();
				p3Secondary = reader.readDouble();
				p4Primary = reader.readDouble();
				p4Secondary = reader.readDouble();
				p5Primary = reader.readDouble();
				p5Secondary = reader.readDouble();
				p9Primary = reader.readDouble();
				p9Secondary = reader.readDouble();
				p10Primary = reader.readDouble();
				p10Secondary = reader.readDouble();
				n = reader.readInt();
				break;
			default:
				// An unknown format reads nothing further and gives the check a marker of -1.
				n = -1;
		}

		// The check receives both the leading and trailing markers along with the newest format,
		// 2404.
		reader.check(this, m, n, 2404);
	}

	/**
	 * Writes parameter data to a {@code SerialWriter}, depending on supported version.
	 *
	 * @param writer the writer to serialize the data to
	 * @throws IOException if the version is unsupported
	 */
	public void writeTo(SerialWriter writer) throws IOException {
		// Every supported writer version produces the 2404 layout, with 2404 written both before
		// and after the pairs so readFrom can match the markers.
		int m = 2404;
		switch (writer.getVersion()) {
			case 101:
			case 102:
			case 103:
			case 104:
			case 105:
				writer.writeInt(m);
				writer.writeDouble(p1Primary);
				writer.writeDouble(p1Secondary);
				writer.writeDouble(p2Primary);
				writer.writeDouble(p2Secondary);
				writer.writeDouble(p3Primary);
				writer.writeDouble(p3Secondary);
				writer.writeDouble(p4Primary);
				writer.writeDouble(p4Secondary);
				writer.writeDouble(p5Primary);
				writer.writeDouble(p5Secondary);
				writer.writeDouble(p9Primary);
				writer.writeDouble(p9Secondary);
				writer.writeDouble(p10Primary);
				writer.writeDouble(p10Secondary);
				writer.writeInt(m);
				return;
			default:
				throw new IOException(LanguageStrings.versionLabel
					+ LanguageStrings.parenthesizeWithSpace(getClass().getName(), false));
		}
	}

	/**
	 * Returns a formatted string representing all parameter values.
	 *
	 * @return the string representation of all primary and secondary values
	 */
	@Override
	public String toString() {
		// The labels show the meaning of the codes: 101 is P, 102 is T, 103 is v, 104 is h, 105 is
		// s, 109 is u and 110 is af.
		return super.toString() + "\nP: " + DoubleFormat.toText(p1Primary) + ":" + DoubleFormat.toText(p1Secondary) + "; T: "
			+ DoubleFormat.toText(p2Primary) + ":" + DoubleFormat.toText(p2Secondary) + "; v: " + DoubleFormat.toText(p3Primary)
			+ ":" + DoubleFormat.toText(p3Secondary) + "; h: " + DoubleFormat.toText(p4Primary) + ":" + DoubleFormat.toText(p4Secondary)
			+ "; s: " + DoubleFormat.toText(p5Primary) + ":" + DoubleFormat.toText(p5Secondary) + "; u: "
			+ DoubleFormat.toText(p9Primary) + ":" + DoubleFormat.toText(p9Secondary) + "; af: " + DoubleFormat.toText(p10Primary)
			+ ":" + DoubleFormat.toText(p10Secondary);
	}
}
