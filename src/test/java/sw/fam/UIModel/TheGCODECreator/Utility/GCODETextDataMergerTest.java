/*
 * Exercises the Combo-Text Data Merger card, which merges two input files line by line into the
 * card's result area, wrapping each side in the chosen characters. It also checks saving through
 * Save As and the dialogs for uneven or missing inputs. Each test shows the card afresh before it
 * runs.
 */
package sw.fam.UIModel.TheGCODECreator.Utility;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GCODETextDataMergerTest extends SwingDriver
{
	private JPanel card;
	/**
	 * The card's first text area, which receives the merged text.
	 */
	private JTextArea result;
	
	@BeforeEach
	void open() throws Exception
	{
		card = showCard(frame, "CreateDataTextMerger");
		result = all(card, JTextArea.class).get(0);
	}
	
	/**
	 * The left file is picked through Browse and the file chooser, while the right path is typed
	 * into its field.
	 */
	private void files(String left, String right) throws Exception
	{
		File leftFile = new File("merger-left.txt").getAbsoluteFile();
		File rightFile = new File("merger-right.txt").getAbsoluteFile();
		Files.writeString(leftFile.toPath(), left);
		Files.writeString(rightFile.toPath(), right);
		clickLater(button(card, "Browse"));
		chooseFile(leftFile);
		flush();
		assertEquals(leftFile.getPath(), field(card, "Left</font>]").getText());
		run(() -> field(card, "Right</font>]").setText(rightFile.getPath()));
	}
	
	@Test
	void mergesLineByLineWithTheChosenSeparators() throws Exception
	{
		files("abc\ndef\nghi\n", "xyz\nuvw\nrst\n");
		run(() -> button(card, "Create").doClick());
		flush();
		// The default choices give [left]:[right] per line, each ending in \n, and the title
		// counts 3 lines.
		assertEquals("[abc]:[xyz]\n[def]:[uvw]\n[ghi]:[rst]\n", result.getText());
		assertEquals("Text Data Display: [Total 3 lines]", titleOf(titled(card, "Text Data Display")));
		
		File saved = new File("Combo-test.txt").getAbsoluteFile();
		Files.deleteIfExists(saved.toPath());
		clickLater(button(card, "Save As"));
		chooseFile(saved);
		flush();
		assertEquals(result.getText(), Files.readString(saved.toPath()));
		
		clickLater(button(card, "Save As"));
		// A file in a folder that does not exist makes the save fail with an error dialog.
		chooseFile(new File("no-such-dir/x.txt").getAbsoluteFile());
		assertTrue(answer("Error on Combo-Text Data Merger", "OK").contains("ERROR! Failed to save data."));
		flush();
		
		@SuppressWarnings("rawtypes")
		List<JComboBox> boxes = all(card, JComboBox.class);
		run(() -> {
			// The five boxes in order: left opening, left closing, separator, right opening and
			// right closing, which is empty here, giving (abc)-<xyz.
			String[] choice = { "(", ")", "-", "<", "" };
			for (int i = 0; i < choice.length; i++)
				boxes.get(i).setSelectedItem(choice[i]);
			button(card, "Create").doClick();
		});
		flush();
		assertEquals("(abc)-<xyz\n(def)-<uvw\n(ghi)-<rst\n", result.getText());
	}
	
	@Test
	void unevenFilesWarnAndNoStops() throws Exception
	{
		files("abc\ndef\nghi\n", "xyz\nuvw\n");
		clickLater(button(card, "Create"));
		// Three left lines against two right lines ask whether to continue; No leaves the result
		// empty, and Yes merges only the two shared lines.
		assertTrue(answer("Combo-Text Data Merger", "No").contains("The Left file has 3 lines, and the Right file has 2 lines."));
		flush();
		assertEquals("", result.getText());
		
		clickLater(button(card, "Create"));
		answer("Combo-Text Data Merger", "Yes");
		flush();
		assertEquals("[abc]:[xyz]\n[def]:[uvw]\n", result.getText());
		
		// Equal line counts still warn when one side's lines differ in length, here 2 and 3
		// characters.
		files("abc\nde\n", "xyz\nuvw\n");
		clickLater(button(card, "Create"));
		assertTrue(answer("Combo-Text Data Merger", "No").contains("Left input file has different number of characters per line!\nText lines with mininum 2 characters and maximum 3 characters."));
	}
	
	@Test
	void missingInputsShowTheirErrors() throws Exception
	{
		// Inputs are checked in order: left path, right path, then the file itself; left.txt does
		// not exist, so the last error names it.
		clickLater(button(card, "Create"));
		assertTrue(answer("Error on Combo-Text Data Merger", "OK").contains("There is no Left input file"));
		
		run(() -> field(card, "Left</font>]").setText("left.txt"));
		clickLater(button(card, "Create"));
		assertTrue(answer("Error on Combo-Text Data Merger", "OK").contains("There is no Right input file"));
		
		run(() -> field(card, "Right</font>]").setText("right.txt"));
		clickLater(button(card, "Create"));
		assertTrue(answer("Error on Combo-Text Data Merger", "OK").contains("Unexpected error! Exception: left.txt"));
	}
}
