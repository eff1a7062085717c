/*
 * Drives the random and sequential text generator cards of the real frame through their labelled
 * fields, option buttons and Create, then checks the lines in the result area, the display title
 * and the file Save As writes. Each test picks its card with showCard and sets every input inside
 * one run block. It then either clicks directly and flushes, or uses clickLater when a modal error
 * or confirm dialog will block the click, answering that dialog before flushing. Refused inputs
 * are also checked to leave the result area empty.
 */
package sw.fam.UIModel.TheGCODECreator.Utility;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.DefaultButtonModel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class GCODETextGeneratorsTest extends SwingDriver
{
	
	/**
	 * Deletes any earlier file first so no replace confirmation appears and blocks the click; the
	 * click is queued because the chooser is modal, chooseFile approves the path, and flush waits
	 * until the write is done.
	 */
	private static File saveAs(JPanel card, String name) throws Exception
	{
		File file = new File(name).getAbsoluteFile();
		Files.deleteIfExists(file.toPath());
		clickLater(button(card, "Save As"));
		chooseFile(file);
		flush();
		return file;
	}
	
	@Test
	void randomLinesOverTheChosenCharactersWithoutDuplicates() throws Exception
	{
		JPanel card = showCard(frame, "CreateRandomText");
		// The first text area in the card is the result display, which every test here assumes.
		JTextArea result = all(card, JTextArea.class).get(0);
		// Fields, options and the Create click share one event-thread task, so generation sees
		// every setting already applied.
		run(() -> {
			field(card, "Begin Fixed Chars").setText("AB");
			field(card, "Random Characters per Line").setText("8");
			field(card, "Total Generate Text Lines").setText("50");
			field(card, "Special Chars").setText("#$");
			button(card, "Uppercase").setSelected(true);
			button(card, "Numbers").setSelected(true);
			button(card, "Eliminate Duplicated Text").setSelected(true);
			button(card, "Create").doClick();
		});
		flush();
		
		// split drops trailing empty strings, so the final newline adds no extra entry.
		List<String> lines = Arrays.asList(result.getText().split("\n"));
		assertEquals(50, lines.size());
		// A set as large as the list proves no two lines repeat.
		assertEquals(50, new HashSet<String>(lines).size());
		for (String line : lines)
			assertTrue(line.matches("AB[A-Z0-9#$]{8}"), line);
		assertEquals("Text Data Display: [Total 50 lines]", titleOf(titled(card, "Text Data Display")));
		
		File saved = saveAs(card, "RND-test.txt");
		// The saved file must equal the displayed text, line ends included.
		assertEquals(result.getText(), Files.readString(saved.toPath()));
	}
	
	@Test
	void randomRefusesInvalidSpecialCharacters() throws Exception
	{
		JPanel card = showCard(frame, "CreateRandomText");
		// Each case pairs a refused Special Chars value (a space, a repeated character, letters)
		// with a fragment the error message must contain.
		String[][] cases = { { "a b", "do not allow space" }, { "##", "do not allow duplicate" }, { "ab", "Special Characters: ab are not valid" } };
		for (String[] bad : cases) {
			run(() -> field(card, "Special Chars").setText(bad[0]));
			// Queued with clickLater because the modal error dialog would otherwise block run.
			clickLater(button(card, "Create"));
			assertTrue(answer("Error Creating Text Data", "OK").contains(bad[1]), bad[0]);
		}
		// Waits for the last click to return once its dialog was closed.
		flush();
		assertEquals("", all(card, JTextArea.class).get(0).getText());
		
		// One uppercase letter a line gives 26 distinct lines and no more.
		run(() -> {
			field(card, "Special Chars").setText("");
			field(card, "Random Characters per Line").setText("1");
			field(card, "Total Generate Text Lines").setText("27");
			// With Numbers off and no special characters, each one-character line has only 26
			// possible values.
			button(card, "Numbers").setSelected(false);
			button(card, "Eliminate Duplicated Text").setSelected(true);
		});
		clickLater(button(card, "Create"));
		assertTrue(answer("Error Creating Text Data", "OK").contains("cannot make 27 distinct text lines"));
		// 26 is exactly the limit, so this request succeeds.
		run(() -> { field(card, "Total Generate Text Lines").setText("26"); button(card, "Create").doClick(); });
		flush();
		// 26 distinct lines means every possible line appears once.
		assertEquals(26, new HashSet<String>(Arrays.asList(all(card, JTextArea.class).get(0).getText().split("\n"))).size());
	}
	
	@Test
	void saveAsReplacesAnExistingFileOnlyAfterYes() throws Exception
	{
		JPanel card = showCard(frame, "CreateRandomText");
		run(() -> button(card, "Create").doClick());
		flush();
		// Unlike saveAs, the file is written first so the replace confirmation must appear.
		File file = new File("RND-existing.txt").getAbsoluteFile();
		Files.writeString(file.toPath(), "old");
		
		clickLater(button(card, "Save As"));
		chooseFile(file);
		assertTrue(answer("Confirm Replace File", "No").contains("already exists"));
		flush();
		// Answering No must leave the old content untouched.
		assertEquals("old", Files.readString(file.toPath()));
		
		clickLater(button(card, "Save As"));
		chooseFile(file);
		answer("Confirm Replace File", "Yes");
		flush();
		assertEquals(all(card, JTextArea.class).get(0).getText(), Files.readString(file.toPath()));
	}
	
	/** With no case chosen, only the Numbers count. */
	private static String sequence(JPanel card, String begin, String fixed, boolean upperCase) throws Exception
	{
		run(() -> {
			field(card, "Enter Begin Text Data").setText(begin);
			field(card, "Keep Begin Fixed Data").setText(fixed);
			field(card, "Total Generate Text Lines").setText("5");
			button(card, "Numbers").setSelected(true);
			((DefaultButtonModel) button(card, "Uppercase").getModel()).getGroup().clearSelection();
			button(card, "Uppercase").setSelected(upperCase);
			button(card, "Create").doClick();
		});
		flush();
		return all(card, JTextArea.class).get(0).getText();
	}
	
	@Test
	void sequentialLinesCountUpFromTheBeginText() throws Exception
	{
		JPanel card = showCard(frame, "CreateSequentialText");
		// With digits only, 009 carries into the tens and becomes 010, while the fixed AB- prefix
		// never changes.
		assertEquals("AB-009\nAB-010\nAB-011\nAB-012\nAB-013\n", sequence(card, "AB-009", "AB-", false));
		assertEquals("Text Data Display: [Total 5 lines]", titleOf(titled(card, "Text Data Display")));
		// With uppercase added, the digit after 9 is A, so 009 steps to 00A through 00D with no
		// carry.
		assertEquals("AB-009\nAB-00A\nAB-00B\nAB-00C\nAB-00D\n", sequence(card, "AB-009", "AB-", true));
		
		File saved = saveAs(card, "SEQ-test.txt");
		assertEquals("AB-009\nAB-00A\nAB-00B\nAB-00C\nAB-00D\n", Files.readString(saved.toPath()));
	}
	
	@Test
	void sequentialRefusesBadBeginAndFixedText() throws Exception
	{
		JPanel card = showCard(frame, "CreateSequentialText");
		// The cases are a character outside the chosen options, fixed text that is not a prefix of
		// the begin text, and empty begin text.
		String[][] cases = { 
				{ "AB-0x9", "AB-", "'x' is not among the chosen options" }, 
				{ "AB-009", "XY-", "Begin Fixed Data must be start of the Begin Text Data" }, 
				{ "", "", "There is no Begin Text Data" } };
		for (String[] bad : cases) {
			run(() -> {
				field(card, "Enter Begin Text Data").setText(bad[0]);
				field(card, "Keep Begin Fixed Data").setText(bad[1]);
				button(card, "Uppercase").setSelected(true);
			});
			clickLater(button(card, "Create"));
			assertTrue(answer("Error Creating Text Data", "OK").contains(bad[2]), bad[0]);
			// Flushing inside the loop lets each refused click end before the next case starts.
			flush();
			assertEquals("", all(card, JTextArea.class).get(0).getText());
		}
	}
}
