/*
 * Checks smaller package helpers directly, without the main window: the date picker dialog and its
 * date parser, the level filter of the file logger, and the verifier that lists the classes of the
 * jar it is loaded from. Swing work goes through the static SwingDriver helpers, and log checks
 * read today's log file in the working directory.
 */
package sw.fam.UIModel.TheGCODECreator.Utility;

import static org.junit.jupiter.api.Assertions.*;
import static sw.fam.UIModel.TheGCODECreator.Utility.SwingDriver.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class GCODEPackageHelpersTest
{
	private static String log() throws Exception
	{
		// The name carries today's date as yyyyMMdd. A missing file yields "", so contains-checks
		// fail instead of throwing.
		File logFile = new File("GCODECreator." + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log");
		return logFile.exists() ? Files.readString(logFile.toPath()) : "";
	}
	
	@Test
	void datePickerListsAndOkWriteTheDate() throws Exception
	{
		JTextField output = new JTextField();
		GCODEDatePicker picker = onEdt(() -> new GCODEDatePicker(null, "Pick your date", false, output));
		@SuppressWarnings("rawtypes")
		List<JComboBox> boxes = all(picker.getContentPane(), JComboBox.class);
		JComboBox<?> years = boxes.get(0), months = boxes.get(1), days = boxes.get(2);
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		// Years run from this year down to 100 years back, newest first, and months run from 12
		// down to 1.
		assertEquals(101, years.getItemCount());
		assertEquals(thisYear, years.getItemAt(0));
		assertEquals(thisYear - 100, years.getItemAt(100));
		assertEquals(12, months.getItemAt(0));
		assertEquals(1, months.getItemAt(11));
		assertEquals(31, days.getItemCount());
		
		// 2024 is a leap year, so February offers 29 days, and OK writes the date as yyyy/MM/dd.
		run(() -> { years.setSelectedItem(2024); months.setSelectedItem(2); });
		assertEquals(29, days.getItemCount());
		run(() -> button(picker.getContentPane(), "OK").doClick());
		assertEquals("2024/02/29", output.getText());
		
		// Day 30 survives the switch to April, which has 30 days. Switching to February 2024
		// reduces the selection to 29.
		run(() -> { months.setSelectedItem(1); days.setSelectedItem(30); months.setSelectedItem(4); });
		assertEquals(30, days.getSelectedItem());
		run(() -> months.setSelectedItem(2));
		assertEquals(29, days.getSelectedItem());
		run(() -> picker.dispose());
	}
	
	@Test
	void dateFormatCheckerTakesThreePatterns() throws Exception
	{
		SimpleDateFormat ymd = new SimpleDateFormat("yyyy/MM/dd");
		// Three patterns are accepted: yyyy/MM/dd, MM/dd/yyyy with surrounding spaces ignored, and
		// dd/MM/yyyy. A one-digit month such as 2024/2/29 matches none of them and yields null.
		assertEquals("2024/02/29", ymd.format(GCODEDatePicker.dateFormatChecker("2024/02/29")));
		assertEquals("2024/12/31", ymd.format(GCODEDatePicker.dateFormatChecker(" 12/31/2024 ")));
		assertEquals("2024/12/31", ymd.format(GCODEDatePicker.dateFormatChecker("31/12/2024")));
		assertNull(GCODEDatePicker.dateFormatChecker("2024/2/29"));
		assertNull(GCODEDatePicker.dateFormatChecker("not a date"));
		// Formats the current date with the given pattern.
		assertEquals(new SimpleDateFormat("yyyy").format(new Date()), GCODEDatePicker.getDateStringFormat("yyyy"));
	}
	
	@Test
	void loggerWritesLinesAtOrUnderItsLevel() throws Exception
	{
		// At the starting level the line and the printError header are not written, but the
		// exception's stack trace is.
		GCODELogger.println(GCODEConstants.ERROR, "before-level-marker");
		GCODELogger.printError("hidden-header-marker", new Exception("trace-before-level"));
		assertFalse(log().contains("before-level-marker"));
		assertFalse(log().contains("hidden-header-marker"));
		assertTrue(log().contains("java.lang.Exception: trace-before-level"));
		
		// At INFO, DEBUG is dropped while WARN and INFO pass. println fills %d from its arguments
		// and writes a timestamp, [LEVEL] and a trailing \n.
		GCODELogger.setLoglevel(GCODEConstants.INFO);
		GCODELogger.println(GCODEConstants.DEBUG, "debug-marker");
		GCODELogger.println(GCODEConstants.WARN, "warn-marker %d", 7);
		GCODELogger.print(GCODEConstants.INFO, "print-marker");
		assertFalse(log().contains("debug-marker"));
		assertTrue(log().matches("(?s).*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\[WARN\\]: warn-marker 7\n.*"));
		assertTrue(log().contains("print-marker"));
	}
	
	@Test
	void verifierListsTheJarItIsLoadedFrom() throws Exception
	{
		Path classes = Path.of(GCODEUtility.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File jar = new File("verifier dir/GCODEUtility.jar").getAbsoluteFile();
		jar.getParentFile().mkdirs();
		// Every compiled class is copied into a jar; entry names use '/' because jar entries
		// require it on every platform.
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar)); Stream<Path> files = Files.walk(classes)) {
			for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				out.putNextEntry(new JarEntry(classes.relativize(p).toString().replace(File.separatorChar, '/')));
				out.write(Files.readAllBytes(p));
			}
		}
		
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		Hashtable<String, Object> table = new Hashtable<String, Object>();
		// Parenting to the platform loader makes the package classes load from the jar rather than
		// the test classpath, so the verifier finds the jar as its own code source.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, ClassLoader.getPlatformClassLoader())) {
			// The jar's GCODELogger is a different class from the test's copy, so its level is set
			// by reflection.
			Method setLoglevel = loader.loadClass(GCODELogger.class.getName()).getDeclaredMethod("setLoglevel", int.class);
			setLoglevel.setAccessible(true);
			setLoglevel.invoke(null, GCODEConstants.INFO);
			Class<?> verifier = loader.loadClass(GCODECreatorVerifier.class.getName());
			Method read = verifier.getDeclaredMethod("readEjarGCODEProfileCreator", Hashtable.class);
			read.setAccessible(true);
			System.setOut(new PrintStream(printed, true));
			read.invoke(verifier.getDeclaredConstructor().newInstance(), table);
		}
		finally {
			// Restored in finally so later tests print normally even if the invocation throws.
			System.setOut(stdout);
		}
		
		String utility = "sw/fam/UIModel/TheGCODECreator/Utility/GCODEUtility.class";
		try (JarFile jarFile = new JarFile(jar)) {
			// The table holds every jar entry except the verifier class itself.
			assertEquals(jarFile.size() - 1, table.size());
			assertFalse(table.containsKey(GCODECreatorVerifier.class.getName().replace('.', '/') + ".class"));
			Field size = table.get(utility).getClass().getDeclaredField("size");
			size.setAccessible(true);
			// The stored object's size field equals the entry's uncompressed size in the jar.
			assertEquals(jarFile.getEntry(utility).getSize(), size.getLong(table.get(utility)));
		}
		// The printed line reports the jar's byte length and its CRC.
		assertTrue(printed.toString().contains(String.format("File len = %d; File CRC: 0x", jar.length())));
		assertTrue(log().contains("hTable.put(\"" + utility + "\", GCODEClazzProvider.createGCODEClazzInfo("));
	}
}
