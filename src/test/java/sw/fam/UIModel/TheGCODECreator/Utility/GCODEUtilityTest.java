/*
 * Opens the real frame and checks its window-level behaviour: the menus, the title each Tools card
 * shows, the exit confirmation, the three help messages, the preparation helper page, the size
 * calculator, and a private start-up check reached by reflection. Actions that open modal dialogs
 * go through clickLater and then answer or awaitDialog. Dialogs left open are closed by button or
 * dispose.
 */
package sw.fam.UIModel.TheGCODECreator.Utility;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class GCODEUtilityTest extends SwingDriver
{
	
	@Test
	void startCheckRefusesThePlaceholderResources() throws Exception
	{
		// The private method is looked up by its exact parameters, a String and three ints, and
		// opened with setAccessible; changing that signature makes this lookup throw.
		Method check = GCODEUtility.class.getDeclaredMethod("checkSignatureImageFile", String.class, int.class, int.class, int.class);
		check.setAccessible(true);
		// A null target means the method must be static; reflection wraps whatever it throws in
		// InvocationTargetException, so the cause is checked.
		InvocationTargetException refused = assertThrows(InvocationTargetException.class, 
				() -> check.invoke(null, "resources/_____GCODECreatorPreparationHelp_____.html", 13338, 48765, 142781834));
		assertInstanceOf(SecurityException.class, refused.getCause());
	}
	
	@Test
	void mainWindowShowsMenusAndEachToolCard() throws Exception
	{
		// The bar holds three menus, and the frame opens on the merger card.
		assertEquals(3, frame.getJMenuBar().getMenuCount());
		assertEquals("Combo-Text Data Merger", titleOf(visibleCard(frame)));
		
		String[][] cards = {
				{ "CreateRandomText", "Random Text Data Generator" },
				{ "CreateSequentialText", "Sequential Text Data Generator" },
				{ "ProfImgGenerator", "Profiles Info+Images Text File Generation" },
				{ "ProdImgGenerator", "Products Info+Images Text File Generation" },
				{ "CreateDataTextMerger", "Combo-Text Data Merger" } };
		// Each action command is clicked and the shown card's titled border must match.
		for (String[] card : cards)
			assertEquals(card[1], titleOf(showCard(frame, card[0])));
	}
	
	@Test
	void exitAsksAndNoKeepsTheWindow() throws Exception
	{
		clickLater(menuItem(frame, "Exit"));
		assertTrue(answer("Exit The G-CODE Utility", "No").contains("Are you sure you want to exit?"));
		flush();
		// Answering No must leave the frame showing.
		assertTrue(frame.isShowing());
	}
	
	@Test
	void helpMessagesShowHtmlWithWorkingLinks() throws Exception
	{
		String[][] helps = {
				{ "Copyright", "G-CODE Utility Copyright Protection" },
				{ "License", "G-CODE Utility Usage License" },
				{ "About", "About The G-CODE Utility" } };
		for (String[] help : helps) {
			clickLater(menuItem(frame, help[0]));
			JDialog dialog = awaitDialog(help[1]);
			// The help message is an HTML editor pane rather than a plain string.
			JEditorPane linker = (JEditorPane) message(dialog);
			assertEquals("text/html", linker.getContentType());
			assertFalse(linker.isEditable());
			assertTrue(linker.getText().contains("www.vendor-site.example"));
			assertTrue(linker.getHyperlinkListeners().length > 0);
			// Closing with OK before the next item keeps a single help dialog showing at a time.
			run(() -> button(dialog.getContentPane(), "OK").doClick());
		}
	}
	
	@Test
	void preparationInstructionsLoadTheHelpPage() throws Exception
	{
		// run waits for the click to return, so the helper must open without blocking the event
		// thread.
		run(() -> menuItem(frame, "PreInstructions").doClick());
		JDialog helper = awaitDialog("G-CODE Utility Preparation Helper");
		JEditorPane viewer = all(helper.getContentPane(), JEditorPane.class).get(0);
		// The page can fill in after the dialog shows, so the length is polled every 50 ms for up
		// to ten seconds.
		long end = System.currentTimeMillis() + 10000;
		while (viewer.getDocument().getLength() == 0 && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertTrue(onEdt(() -> viewer.getDocument().getText(0, viewer.getDocument().getLength())).contains("Combo-Text Data Merger"));
		run(() -> helper.dispose());
	}
	
	@Test
	void sizeCalculatorFromBytesAndText() throws Exception
	{
		run(() -> menuItem(frame, "GCODESizeCalculator").doClick());
		JDialog calculator = awaitDialog("G-CODE Matrix Size Calculator");
		List<JTextField> fields = all(calculator.getContentPane(), JTextField.class);
		JTextArea textArea = all(calculator.getContentPane(), JTextArea.class).get(0);
		// Only the buttons labelled Calculate are kept: the first in container order works from
		// bytes, the second from text.
		List<AbstractButton> calculate = all(calculator.getContentPane(), AbstractButton.class);
		calculate.removeIf(b -> !"Calculate".equals(b.getText()));
		
		// 100 bytes gives a 32x32 data matrix, 50x50 with error correction and border.
		run(() -> { fields.get(0).setText("100"); calculate.get(0).doClick(); });
		assertEquals("G-CODE Matrix Size := Data:[32x32] ~ W/ECC+Border:[50x50]", fields.get(1).getText());
		
		// 50 characters of two UTF-8 bytes each are 100 bytes, not 50
		run(() -> { textArea.setText("é".repeat(50)); calculate.get(1).doClick(); });
		// The text route counts encoded bytes, so it gives the same result as 100 bytes.
		assertEquals("G-CODE Matrix Size := Data:[32x32] ~ W/ECC+Border:[50x50]", fields.get(2).getText());
		
		run(() -> fields.get(0).setText(""));
		clickLater(calculate.get(0));
		assertTrue(answer("Error on Input Number of Bytes Calculation", "OK").contains("There is no input Number of Bytes"));
		run(() -> fields.get(0).setText("abc"));
		clickLater(calculate.get(0));
		// Non-numeric input must surface the parse failure's message.
		assertTrue(answer("Error on Input Number of Bytes Calculation", "OK").contains("For input string"));
		// Text of only spaces counts as no input.
		run(() -> textArea.setText("  "));
		clickLater(calculate.get(1));
		assertTrue(answer("Error on input Text Calculation", "OK").contains("There is no input Text"));
		run(() -> calculator.dispose());
	}
}
