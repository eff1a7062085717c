package sw.fam.UIModel.TheGCODECreator.Utility;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.HyperlinkEvent;

/**
 * Shared UI parts and text helpers used by the G-CODE Utility dialogs.
 */
public final class GCODEClazzProvider
{
	private GCODEClazzProvider()
	{}
	
	/**
	 * A panel laid out by a CardLayout, which keeps its cards by name.
	 */
	protected static class JxCardLayoutPanel extends JPanel
	{
		private static final long serialVersionUID = 2754309181325671940L;
		
		private Hashtable<String, JPanel> cardPanels = new Hashtable<String, JPanel>();
		
		protected JxCardLayoutPanel()
		{
			super(new CardLayout());
		}
		
		protected void addCardPanel(String name, JPanel panel)
		{
			cardPanels.put(name, panel);
			add(panel, name);
		}
		
		protected JPanel getCardPanel(String name)
		{
			return cardPanels.get(name);
		}
	}
	
	protected static JxCardLayoutPanel createJxCardLayoutPanel()
	{
		return new JxCardLayoutPanel();
	}
	
	/**
	 * An HTML pane whose links open in the desktop browser; a failure there is only printed.
	 */
	protected static JEditorPane createJxPaneTextLinker(String htmlText, boolean editable)
	{
		JEditorPane textLinker = new JEditorPane("text/html", htmlText);
		textLinker.setEditable(editable);
		textLinker.setOpaque(false);
		textLinker.addHyperlinkListener(e -> {
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				try {
					Desktop.getDesktop().browse(e.getURL().toURI());
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		return textLinker;
	}
	
	protected static JComboBox<String> createJxComboBox(DefaultComboBoxModel<String> model)
	{
		return new JComboBox<String>(model);
	}
	
	/**
	 * True when the file does not exist yet, or when the user agrees to replace it.
	 */
	protected static boolean checkConfirmExistingFile(Component parent, File file)
	{
		if (!file.exists())
			return true;
		
		return JOptionPane.showConfirmDialog(parent, 
				"The file '" + file.getAbsolutePath() + "' already exists!\nDo you want to replace it?", 
				"Confirm Replace File", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
	}
	
	/**
	 * True when every character is a printable ASCII special character (33-126, neither digit nor
	 * letter); empty text is true.
	 */
	protected static boolean matchesSpecialCharsText(String text)
	{
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < 33 || c > 126 || Character.isLetterOrDigit(c))
				return false;
		}
		return true;
	}
	
	/**
	 * Size, hash code, CRC and time of one jar entry.
	 */
	protected static class GCODEClazzInfo
	{
		protected final long size;
		protected final int hashCode;
		protected final long crc;
		protected final long time;
		
		protected GCODEClazzInfo(long size, int hashCode, long crc, long time)
		{
			this.size = size;
			this.hashCode = hashCode;
			this.crc = crc;
			this.time = time;
		}
	}
	
	protected static GCODEClazzInfo createGCODEClazzInfo(long size, int hashCode, long crc, long time)
	{
		return new GCODEClazzInfo(size, hashCode, crc, time);
	}
	
	/**
	 * Counts text up from a begin text, one line per step, over the chosen characters in the order
	 * digits, uppercase, lowercase, with a carry to the left as a counter does.
	 */
	protected static class TextIncrementer
	{
		private final String deltaText;
		private final int textLinesCount;
		private final int totalTextLines;
		private final String fixedTextData;
		private final JTextArea resultArea;
		private int totalGeneratedLines = 0;
		
		protected TextIncrementer(String deltaText, int textLinesCount, int totalTextLines, String fixedTextData, JTextArea resultArea)
		{
			this.deltaText = deltaText;
			this.textLinesCount = textLinesCount;
			this.totalTextLines = totalTextLines;
			this.fixedTextData = fixedTextData;
			this.resultArea = resultArea;
		}
		
		/**
		 * Appends the lines; stops early when the leftmost character would carry out, e.g. after
		 * "99" with numbers only.
		 */
		protected void textIncrement(boolean numbers, boolean upperCase, boolean lowerCase) throws Exception
		{
			String chars = (numbers ? "0123456789" : "") 
					+ (upperCase ? "ABCDEFGHIJKLMNOPQRSTUVWXYZ" : "") 
					+ (lowerCase ? "abcdefghijklmnopqrstuvwxyz" : "");
			
			char[] text = deltaText.toCharArray();
			for (char c : text) {
				if (chars.indexOf(c) < 0)
					throw new Exception("ERROR! Begin Text Data character '" + c 
							+ "' is not among the chosen options!\nPlease choose the options that hold all its characters!");
			}
			
			StringBuilder lines = new StringBuilder();
			for (int count = textLinesCount; count < totalTextLines; count++) {
				lines.append(fixedTextData).append(text).append('\n');
				totalGeneratedLines++;
				
				int pos = text.length - 1;
				while (pos >= 0 && text[pos] == chars.charAt(chars.length() - 1)) {
					text[pos] = chars.charAt(0);
					pos--;
				}
				if (pos < 0)
					break;
				
				text[pos] = chars.charAt(chars.indexOf(text[pos]) + 1);
			}
			resultArea.append(lines.toString());
		}
		
		protected int getTotalGeneratedLines()
		{
			return totalGeneratedLines;
		}
	}
	
	protected static TextIncrementer createTextIncrement(String deltaText, int textLinesCount, int totalTextLines, String fixedTextData, JTextArea resultArea)
	{
		return new TextIncrementer(deltaText, textLinesCount, totalTextLines, fixedTextData, resultArea);
	}
	
	/**
	 * Examines a text file: its number of lines and the fewest and most characters on a line.
	 */
	protected static class GCODEFileInfo
	{
		private final File file;
		private final EncodingType encoding;
		private int totalInLines = 0;
		private int textLineMinNrChars = 0;
		private int textLineMaxNrChars = 0;
		
		protected GCODEFileInfo(File file, EncodingType encoding)
		{
			this.file = file;
			this.encoding = encoding;
		}
		
		protected void examGCODETextDataFile() throws Exception
		{
			Charset charset = (encoding == EncodingType.ASCII) ? StandardCharsets.US_ASCII
					: (encoding == EncodingType.UTF8) ? StandardCharsets.UTF_8 : Charset.defaultCharset();
			
			try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset))) {
				String textLine = null;
				while ((textLine = bufReader.readLine()) != null) {
					if (totalInLines == 0 || textLine.length() < textLineMinNrChars)
						textLineMinNrChars = textLine.length();
					if (textLine.length() > textLineMaxNrChars)
						textLineMaxNrChars = textLine.length();
					totalInLines++;
				}
			}
		}
		
		protected int getTotalInLines()
		{
			return totalInLines;
		}
		
		protected int getTextLineMinNrChars()
		{
			return textLineMinNrChars;
		}
		
		protected int getTextLineMaxNrChars()
		{
			return textLineMaxNrChars;
		}
	}
	
	protected static GCODEFileInfo createGCODEFileInfo(File file, FileType fileType, EncodingType encoding)
	{
		return new GCODEFileInfo(file, encoding);
	}
}
