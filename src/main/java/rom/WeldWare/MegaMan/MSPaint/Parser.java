package rom.WeldWare.MegaMan.MSPaint;

public class Parser {

	public static int parseNumbers(String input) {
		int returned = 0;

		// The leading "0" makes empty or digit-free input parse as 0, and "a1b2" gives 12. Too
		// many digits overflow int and parse as 0 as well.
		try {
			returned = Integer.parseInt("0" + input.replaceAll("[^0-9]", ""));
		} catch (NumberFormatException e) {
			returned = 0;
		}

		return returned;
	}

	public static String marginalStringInt(String input, boolean marginalIncrease) {
		int numConvert = parseNumbers(input);
		if (marginalIncrease) {
			numConvert += 1;
		} else {
			numConvert -= 1;
		}
		String returned = String.valueOf(numConvert);
		return returned;
	}

	public static String replaceFileExtension(String input, String newExtension) {
		String returned;
		// The input needs a dot. Without one lastIndexOf returns -1 and substring throws.
		returned = input.substring(0, input.lastIndexOf("."));
		return returned + newExtension;
	}

}
