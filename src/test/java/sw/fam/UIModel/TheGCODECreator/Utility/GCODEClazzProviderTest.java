/*
 * Checks the GCODEClazzProvider factories: the text incrementer that counts strings upward over
 * chosen character sets and writes them to a text area, the special-character matcher, and the
 * file-info measure of lines and characters per line. Every incrementer run goes through count,
 * which also checks that the reported line total equals the lines written to the area.
 */
package sw.fam.UIModel.TheGCODECreator.Utility;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

/**
 * The rules the generators and the merger rest on.
 */
class GCODEClazzProviderTest
{
	/**
	 * Returns the generated lines joined by single spaces. The assertion ties
	 * getTotalGeneratedLines to the number of newline-separated lines actually in the area.
	 */
	private static String count(String begin, int lines, boolean numbers, boolean upperCase, boolean lowerCase) throws Exception
	{
		JTextArea area = new JTextArea();
		GCODEClazzProvider.TextIncrementer incrementer = GCODEClazzProvider.createTextIncrement(begin, 0, lines, "", area);
		incrementer.textIncrement(numbers, upperCase, lowerCase);
		assertEquals(incrementer.getTotalGeneratedLines(), area.getText().split("\n").length);
		return area.getText().replace('\n', ' ').trim();
	}
	
	@Test
	void incrementCarriesLeftThroughTheChosenSets() throws Exception
	{
		// Numbers only: the last 9 wraps to 0 and carries, giving 009, 010, 011. With upper case
		// added, Z is the last character and 00Z carries to 010, so the digits come before the
		// letters.
		assertEquals("009 010 011", count("009", 3, true, false, false));
		assertEquals("00Z 010", count("00Z", 2, true, true, false));
		assertEquals("az ba", count("az", 2, false, false, true));
		// With all three sets, 9 is followed by A and Z by a, so the order is digits, upper case,
		// then lower case.
		assertEquals("9 A", count("9", 2, true, true, true));
		assertEquals("Z a", count("Z", 2, false, true, true));
	}
	
	@Test
	void incrementStopsWhenTheLeftmostCharacterCarriesOut() throws Exception
	{
		// After 99 the leftmost 9 would carry out, so only two of the five requested lines appear;
		// the string never grows to 100.
		assertEquals("98 99", count("98", 5, true, false, false));
		assertEquals("z", count("z", 3, false, true, true));
	}
	
	@Test
	void incrementRefusesACharacterOutsideTheChosenSets() throws Exception
	{
		JTextArea area = new JTextArea();
		// The letter a is outside digits plus upper case, so the call throws and nothing is
		// written to the area.
		Exception refused = assertThrows(Exception.class, 
				() -> GCODEClazzProvider.createTextIncrement("0a9", 0, 5, "AB-", area).textIncrement(true, true, false));
		assertTrue(refused.getMessage().contains("'a' is not among the chosen options"));
		assertEquals("", area.getText());
	}
	
	@Test
	void specialCharactersArePrintableAsciiOtherThanLettersAndDigits()
	{
		assertTrue(GCODEClazzProvider.matchesSpecialCharsText(""));
		assertTrue(GCODEClazzProvider.matchesSpecialCharsText("!#$%&*+-/:;<=>?@[]^_{|}~"));
		// Letters, digits, a space, a non-ASCII letter and a tab each make the whole text fail.
		for (String bad : new String[] { "#a", "#Z", "#5", "# ", "#é", "#\t" })
			assertFalse(GCODEClazzProvider.matchesSpecialCharsText(bad), bad);
	}
	
	@Test
	void fileInfoCountsLinesAndCharactersInItsEncoding() throws Exception
	{
		File file = new File("file-info.txt");
		// Three lines: the empty line gives the minimum of 0 and "abc" the maximum of 3; under
		// UTF-8 "éé" counts as 2 characters.
		Files.write(file.toPath(), "abc\n\néé\n".getBytes(StandardCharsets.UTF_8));
		GCODEClazzProvider.GCODEFileInfo utf8 = GCODEClazzProvider.createGCODEFileInfo(file, FileType.TEXT, EncodingType.UTF8);
		utf8.examGCODETextDataFile();
		assertEquals(3, utf8.getTotalInLines());
		assertEquals(0, utf8.getTextLineMinNrChars());
		assertEquals(3, utf8.getTextLineMaxNrChars());
		
		Files.write(file.toPath(), "éé\n".getBytes(StandardCharsets.UTF_8));
		GCODEClazzProvider.GCODEFileInfo ascii = GCODEClazzProvider.createGCODEFileInfo(file, FileType.TEXT, EncodingType.ASCII);
		ascii.examGCODETextDataFile();
		// The same two é are 4 bytes in UTF-8, so read as ASCII the line counts 4 characters.
		assertEquals(4, ascii.getTextLineMaxNrChars());
		
		assertThrows(Exception.class, 
				() -> GCODEClazzProvider.createGCODEFileInfo(new File("missing.txt"), FileType.TEXT, null).examGCODETextDataFile());
	}
}
