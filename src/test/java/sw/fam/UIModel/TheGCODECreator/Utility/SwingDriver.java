/*
 * Base for the UI tests: each test gets a freshly built, visible GCODEUtility frame created on the
 * event thread and disposed afterwards. Helpers find components by walking the container tree, and
 * Swing state is read or changed only through onEdt or run, which block until the event thread has
 * done the work. clickLater and flush form a pair: clickLater queues a click and records its
 * latch, answer or chooseFile handles the modal dialog it opens from the test thread, and flush
 * then waits on that latch and one more event-thread pass. awaitDialog polls the open windows
 * until a match appears.
 */
package sw.fam.UIModel.TheGCODECreator.Utility;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Test helper: opens the real frame for each test, drives it on the event thread and answers its
 * dialogs.
 */
abstract class SwingDriver
{
	/**
	 * The frame under test, replaced before each test.
	 */
	protected GCODEUtility frame;
	
	@BeforeEach
	void openFrame() throws Exception
	{
		frame = onEdt(() -> {
			GCODEUtility utility = new GCODEUtility("G-CODE Utility -- test");
			utility.setSize(675, 1025);
			utility.setVisible(true);
			return utility;
		});
	}
	
	@AfterEach
	void closeFrame() throws Exception
	{
		run(() -> frame.dispose());
	}
	
	static <T> T onEdt(Callable<T> call) throws Exception
	{
		// One-element arrays carry the result and any exception out of the lambda, which cannot
		// assign locals.
		Object[] result = new Object[1];
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = call.call();
			}
			catch (Exception ex) {
				failure[0] = ex;
			}
		});
		// Rethrown on the test thread so a failure inside the call fails the test instead of
		// vanishing on the event thread.
		if (failure[0] != null)
			throw failure[0];
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}
	
	static void run(Runnable r) throws Exception
	{
		// invokeAndWait may not be called on the event thread itself, so callers stay on the test
		// thread.
		SwingUtilities.invokeAndWait(r);
	}
	
	/**
	 * Starts at zero so flush never waits before the first clickLater; being static, it tracks
	 * only the most recent click across all tests.
	 */
	private static CountDownLatch pendingClick = new CountDownLatch(0);
	
	/** Lets the last click end, then the work the tools queued with invokeLater. */
	static void flush() throws Exception
	{
		// After 15 seconds the await simply gives up without failing; the empty task then runs
		// only after everything queued before it, including work the click queued with
		// invokeLater.
		pendingClick.await(15, TimeUnit.SECONDS);
		SwingUtilities.invokeAndWait(() -> {});
	}
	
	/**
	 * Depth-first with each component before its children, so get(0) is the first match in tree
	 * order; root itself is never included.
	 */
	static <T extends Component> List<T> all(Container root, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(all((Container) c, type));
		}
		return found;
	}
	
	static AbstractButton button(Container root, String text)
	{
		// A missing button raises AssertionError so the test fails with the text it looked for.
		return all(root, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst()
				.orElseThrow(() -> new AssertionError("no button " + text));
	}
	
	/** The text field that follows the label whose text contains labelText. */
	static JTextField field(Container root, String labelText)
	{
		// The label and its field must be siblings with the field directly after the label; the
		// first label containing the text wins.
		for (JLabel label : all(root, JLabel.class)) {
			if (label.getText() != null && label.getText().contains(labelText)) {
				Container parent = label.getParent();
				for (int i = 0; i < parent.getComponentCount() - 1; i++)
					if (parent.getComponent(i) == label && parent.getComponent(i + 1) instanceof JTextField)
						return (JTextField) parent.getComponent(i + 1);
			}
		}
		throw new AssertionError("no field after " + labelText);
	}
	
	static String titleOf(Container panel)
	{
		// Throws ClassCastException unless the panel is a JPanel with a TitledBorder.
		return ((TitledBorder) ((JPanel) panel).getBorder()).getTitle();
	}
	
	/** The panel inside root whose titled border starts with the title. */
	static JPanel titled(Container root, String title)
	{
		// Prefix match because a title can grow, as in Text Data Display: [Total 50 lines].
		return all(root, JPanel.class).stream()
				.filter(p -> p.getBorder() instanceof TitledBorder && titleOf(p).startsWith(title)).findFirst()
				.orElseThrow(() -> new AssertionError("no panel " + title));
	}
	
	static JMenuItem menuItem(GCODEUtility frame, String actionCommand)
	{
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
			JMenu menu = frame.getJMenuBar().getMenu(m);
			// JMenu.getItem gives null for separators, hence the null check.
			for (int i = 0; i < menu.getItemCount(); i++)
				if (menu.getItem(i) != null && actionCommand.equals(menu.getItem(i).getActionCommand()))
					return menu.getItem(i);
		}
		throw new AssertionError("no menu item " + actionCommand);
	}
	
	/** Chooses the Tools menu item and gives the card it shows. */
	static JPanel showCard(GCODEUtility frame, String actionCommand) throws Exception
	{
		return onEdt(() -> {
			// The click and the card lookup share one task, so the card read is the one shown
			// after switching.
			menuItem(frame, actionCommand).doClick();
			return visibleCard(frame);
		});
	}
	
	static JPanel visibleCard(GCODEUtility frame)
	{
		// The first panel with a CardLayout is taken as the card holder, and CardLayout leaves
		// only the shown card visible.
		JPanel cards = all(frame.getContentPane(), JPanel.class).stream()
				.filter(p -> p.getLayout() instanceof CardLayout).findFirst().get();
		for (Component card : cards.getComponents())
			if (card.isVisible())
				return (JPanel) card;
		throw new AssertionError("no card shown");
	}
	
	static JDialog awaitDialog(Predicate<JDialog> which) throws Exception
	{
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// isShowing skips disposed or hidden dialogs left from earlier steps.
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && which.test((JDialog) w))
					return (JDialog) w;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog appeared");
	}
	
	static JDialog awaitDialog(String title) throws Exception
	{
		return awaitDialog(d -> title.equals(d.getTitle()));
	}
	
	static Object message(JDialog dialog)
	{
		return all(dialog.getContentPane(), JOptionPane.class).get(0).getMessage();
	}
	
	/** Waits for the option dialog of that title, presses the button and gives its message. */
	static String answer(String title, String buttonText) throws Exception
	{
		JDialog dialog = awaitDialog(title);
		// The message is read before the button is pressed, because pressing closes the dialog.
		String text = String.valueOf(message(dialog));
		run(() -> button(dialog.getContentPane(), buttonText).doClick());
		return text;
	}
	
	/** Starts the action later, as a click does, so a dialog it opens doesn't block the test. */
	static void clickLater(AbstractButton b)
	{
		CountDownLatch done = new CountDownLatch(1);
		// Replacing the latch means flush waits only for this latest click.
		pendingClick = done;
		SwingUtilities.invokeLater(() -> {
			try {
				b.doClick();
			}
			finally {
				// Counting down in finally releases flush even if the action throws.
				done.countDown();
			}
		});
	}
	
	/** Answers the showing file chooser with the file. */
	static void chooseFile(File file) throws Exception
	{
		// Matches any showing dialog that contains a file chooser, whatever its title.
		JDialog dialog = awaitDialog(d -> !all(d.getContentPane(), JFileChooser.class).isEmpty());
		run(() -> {
			JFileChooser chooser = all(dialog.getContentPane(), JFileChooser.class).get(0);
			chooser.setSelectedFile(file);
			// approveSelection closes the chooser as an approve would, letting the waiting click
			// continue with the file.
			chooser.approveSelection();
		});
	}
}
