/*
 * Checks pure helpers with no Android runtime. Parser keeps only the digits ("a1b2" gives 12, ""
 * gives 0), steps a numeric string by one and swaps a URL's extension.
 */
package rom.WeldWare.MegaMan.MSPaint;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RulesTest {
	@Test
	public void parserKeepsDigitsStepsAndSwapsExtensions() {
		assertEquals(12, Parser.parseNumbers("a1b2"));
		assertEquals(0, Parser.parseNumbers(""));
		assertEquals("6", Parser.marginalStringInt("5", true));
		assertEquals("4", Parser.marginalStringInt("5", false));
		assertEquals("http://a.b/Comic001.gif", Parser.replaceFileExtension("http://a.b/Comic001.png", ".gif"));
	}

	@Test
	public void urlGeneratePadsToThreeDigits() {
		// urlGenerate zero-pads to three digits. 1085 already has four and is kept whole, so three
		// is only a minimum width.
		assertEquals("http://comics.example/archives/Comic001.png", MMMMethods.urlGenerate(1, ".png"));
		assertEquals("http://comics.example/archives/Comic010.png", MMMMethods.urlGenerate(10, ".png"));
		assertEquals("http://comics.example/archives/Comic1085.png", MMMMethods.urlGenerate(1085, ".png"));
	}
}
