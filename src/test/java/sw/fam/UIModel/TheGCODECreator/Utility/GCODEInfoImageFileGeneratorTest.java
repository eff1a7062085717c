/*
 * Drives the profile and product info-image cards through SwingDriver. Each test writes a folder
 * of .info text files paired with .png files, presses Create and answers the closing dialog. It
 * then checks the text file written under a dated output folder, the copied images, and the
 * messages in the card's first text area. The checks cover which lines are valid, which pairs are
 * collected, and the length limits reported for lines outside them.
 */
package sw.fam.UIModel.TheGCODECreator.Utility;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

class GCODEInfoImageFileGeneratorTest extends SwingDriver
{
	/**
	 * Carries all four tags F:, L:, B: and I:; it is 38 characters long, inside the profile range
	 * of 18 to 74.
	 */
	private static final String PROFILE = "F: Ann L: Lee B: 1990/01/31 I: AB12345";
	
	
	/** Writes name=content pairs into a new input folder. */
	private static File folder(String name, String... files) throws Exception
	{
		// Arguments are taken in pairs, a name at an even index and its content next, so an odd
		// count fails at files[i + 1].
		File dir = new File(name).getAbsoluteFile();
		dir.mkdirs();
		for (int i = 0; i < files.length; i += 2)
			Files.writeString(new File(dir, files[i]).toPath(), files[i + 1]);
		return dir;
	}
	
	/** Runs Create on the card and gives the closing dialog's message. */
	private static String create(JPanel card, File dir, String infoType, String title) throws Exception
	{
		// The first combo box picks the info file type and the second the image extension.
		run(() -> {
			field(card, "Select Working Folder:").setText(dir.getPath());
			all(card, JComboBox.class).get(0).setSelectedItem(infoType);
			all(card, JComboBox.class).get(1).setSelectedItem(".png");
		});
		clickLater(button(card, "Create"));
		String message = answer(title, "OK");
		flush();
		return message;
	}
	
	private static File output(File dir, String keyWord)
	{
		// A relative path: GCODEUtility-Output, today's date in ISO form, the input folder's name,
		// then GCODE plus the keyword plus InfoImages-TextFormat.txt.
		return new File("GCODEUtility-Output/" + LocalDate.now() + "/" + dir.getName(), "GCODE" + keyWord + "InfoImages-TextFormat.txt");
	}
	
	@Test
	void profilesCollectValidInfoLinesWithTheirImages() throws Exception
	{
		JPanel card = showCard(frame, "ProfImgGenerator");
		// a and b form complete pairs, while c.info has no image and forms none. b lacks I:, so it
		// is the one invalid pair, and 1 of 2 pairs is collected.
		File dir = folder("profiles-in", 
				"a.info", "# comment\n\n" + PROFILE + "\n", "a.png", "image-a", 
				"b.info", "F: Bob L: Ray B: 1980/02/02\n", "b.png", "image-b", 
				"c.info", PROFILE + "\n");
		String summary = create(card, dir, ".info", "Complete Reading and Checking File Types");
		
		assertTrue(summary.contains("Total 1 invalid Info+Image Pair Files!"));
		assertTrue(summary.contains("Total 1/2 valid format Info+Image Pair Files are collected for G-CODE Profiles Text ready file."));
		File out = output(dir, "Profiles");
		// Only the profile line is kept, with ;@Img[a.png] and CRLF appended; the comment and
		// blank line are dropped.
		assertEquals(PROFILE + ";@Img[a.png]\r\n", Files.readString(out.toPath()));
		assertEquals("image-a", Files.readString(new File(out.getParentFile(), "a.png").toPath()));
		assertFalse(new File(out.getParentFile(), "b.png").exists());
		// The invalid pair is reported for its missing [I:] tag, while the 38-character valid line
		// raises no length error.
		assertTrue(all(card, JTextArea.class).get(0).getText().contains("must contains this pattern in the square brackets[]: [I:]"));
		assertFalse(all(card, JTextArea.class).get(0).getText().contains("Invalid Text Length"));
		
		// An empty folder field is rejected before any file is read.
		run(() -> field(card, "Select Working Folder:").setText(""));
		clickLater(button(card, "Create"));
		assertTrue(answer("Error Selecting Folder", "OK").contains("Please select your working folder!"));
	}
	
	@Test
	void oneNonAsciiLineSetsTheUtf8LimitsForTheWholeFolder() throws Exception
	{
		JPanel card = showCard(frame, "ProfImgGenerator");
		// 38 + 1 + 41 padding characters make exactly 80, above the maximum of 74, so only y.info
		// reaches the output.
		String longAscii = PROFILE + " " + "x".repeat(80 - PROFILE.length() - 1);
		String nonAscii = "F: Zoë L: Émile B: 1990/01/31 I: AB12345";
		File dir = folder("profiles-utf8", "x.info", longAscii, "x.png", "x", "y.info", nonAscii, "y.png", "y");
		create(card, dir, ".info", "Complete Reading and Checking File Types");
		
		assertEquals(nonAscii + ";@Img[y.png]\r\n", Files.readString(output(dir, "Profiles").toPath()));
		assertTrue(all(card, JTextArea.class).get(0).getText().contains("Invalid Text Length 80 - [Min:18 - Max:74]"));
	}
	
	/** Runs in the latin1-test execution: 74 characters in the platform charset are 76 UTF-8 bytes. */
	@Test
	@Tag("latin1")
	void nonAsciiLinesAreMeasuredInUtf8BytesOnAnyPlatform() throws Exception
	{
		JPanel card = showCard(frame, "ProfImgGenerator");
		// This prefix is 41 characters; 33 x's pad it to 74, and ISO-8859-1 stores each as one
		// byte.
		String nonAscii = "F: Zoë L: Émile B: 1990/01/31 I: AB12345 ";
		File dir = folder("profiles-latin1", "a.info", PROFILE, "a.png", "a", "z.png", "z");
		Files.writeString(new File(dir, "z.info").toPath(), nonAscii + "x".repeat(74 - nonAscii.length()), StandardCharsets.ISO_8859_1);
		create(card, dir, ".info", "Complete Reading and Checking File Types");
		
		// ë and É take two UTF-8 bytes each, so the line measures 76 and fails the limit of 74
		// even though it has 74 characters.
		assertTrue(all(card, JTextArea.class).get(0).getText().contains("Invalid Text Length 76 - [Min:18 - Max:74]"));
	}
	
	@Test
	void productsUseTheirOwnLimits() throws Exception
	{
		JPanel card = showCard(frame, "ProdImgGenerator");
		// 9 + 91 = 100 characters, inside the product range of 85 to 212; "Product: short" has 14
		// and falls below it.
		String product = "Product: " + "p".repeat(91);
		File dir = folder("products-in", "p.info", product, "p.png", "p", "q.info", "Product: short", "q.png", "q");
		create(card, dir, ".info", "Complete Reading and Checking File Types");
		
		assertEquals(product + ";@Img[p.png]\r\n", Files.readString(output(dir, "Products").toPath()));
		assertTrue(all(card, JTextArea.class).get(0).getText().contains("Invalid Text Length 14 - [Min:85 - Max:212]"));
		
		// When the only pair is invalid, Create ends in an error dialog and writes no output file.
		File none = folder("products-none", "s.info", "Product: short", "s.png", "s");
		String error = create(card, none, ".info", "Error Reading and Checking File Types");
		assertTrue(error.contains("There is no matching Products info and images file type."));
		assertFalse(output(none, "Products").exists());
	}
}
