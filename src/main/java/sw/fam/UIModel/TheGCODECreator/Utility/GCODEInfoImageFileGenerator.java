/*
 * Builds one text file from a folder of paired info and image files that share a base name, and
 * shows the progress in a Swing dialog. The Create action lists the chosen folder and keeps each
 * base name that has both an info file and an image file of the selected extensions. It then hands
 * those names to the build step. The build first scans every pair to choose the ASCII or the UTF-8
 * length range. It then writes each accepted info line tagged with its image name and copies the
 * image beside the output file. Messages go to the result area, and pressing the output path field
 * opens that folder.
 */
package sw.fam.UIModel.TheGCODECreator.Utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * The dialog is its own listener: button action commands are routed through actionPerformed, and
 * presses on the output path field through mousePressed.
 */
public class GCODEInfoImageFileGenerator extends JDialog implements ActionListener, MouseListener{
	private static final long serialVersionUID = 6234813131237451587L;
	
	/**
	 * Result of the encoding scan, used only to choose which of the two configured length ranges
	 * applies.
	 */
	enum UNIType {
		ASCII,
		UTF8
	};

	private JPanel mainPanel = null;
	private JComboBox infoFileTypeComboBox = null;
	private JComboBox imgFileTypeComboBox = null;
	private JTextField folderTextField = null;
	private JTextArea resultTextArea = null;
	private TitledBorder resultTitledBorder = null;
	private JButton browseButton = null;
	private JButton createButton = null;
	private JButton closeButton = null;
	private JTextField outputFolderTextField = null;
	/**
	 * Substrings that every meaningful info line must contain; when null, any non-blank,
	 * non-comment line passes the pattern check.
	 */
	private ArrayList<String> keyPatternList = null;
	private String[] fileExtensionList = null;
	/**
	 * The two range arrays are read as [min, max], inclusive, and compared against the UTF-8 byte
	 * count of the info line.
	 */
	private int[] minMaxAsciiTextLen = null;
	private int[] minMaxUtf8BytesTextLen = null;
	/**
	 * Readable form of the patterns shown in the information label; it stays null when no patterns
	 * are given, which hides the requirement text.
	 */
	private String keyPatternText = null;
	private String keyWord = "";
	
	protected GCODEInfoImageFileGenerator(GCODEUtility owner, Image icon,
			String title, String titleKeyWord, 
			String[] infoKeyPatternList, String[] infoFileExtensionList, int[] minMaxASCIITextLen, int[] minMaxUTF8BytesTextLen,
			boolean modal, boolean resizable) {
		super(owner, title, modal);
		
		// A null owner fails this test, so construction throws after the superclass constructor
		// has already run.
		if (owner instanceof GCODEUtility) {
		} else {
			throw new RuntimeException("ERROR: Illegal Access Exception!");
		}
		
		// A null keyword becomes "" so that the labels and the output file name never contain the
		// text "null".
		this.keyWord = (titleKeyWord != null) ? titleKeyWord.trim() : "";
		
		if (infoKeyPatternList != null && infoKeyPatternList.length > 0) {
			this.keyPatternText = "";
			this.keyPatternList = new ArrayList<String>();
			
			for(int i = 0; i < infoKeyPatternList.length; i++ ) {
				this.keyPatternList.add(infoKeyPatternList[i]);
				// Only these four keys add a description; any other pattern is still enforced but
				// not described. For example, {"F:", "L:"} gives "F: [FirstName] L: [LastName]".
				if (infoKeyPatternList[i].equals("F:")) {
					this.keyPatternText += "F: [FirstName] ";
				}
				if (infoKeyPatternList[i].equals("L:")) {
					this.keyPatternText += "L: [LastName] ";
				}
				if (infoKeyPatternList[i].equals("B:")) {
					this.keyPatternText += "B: [BirthDate:[yyyy/MM/dd]] ";
				}
				if (infoKeyPatternList[i].equals("I:")) {
					this.keyPatternText += "I: [ID-AlphaNumeric:Len:=[5-15]] ";
				}
			}			
			this.keyPatternText = this.keyPatternText.trim();
		}
		
		this.fileExtensionList = infoFileExtensionList;
		
		this.minMaxAsciiTextLen = minMaxASCIITextLen;
		this.minMaxUtf8BytesTextLen = minMaxUTF8BytesTextLen;
		
		// init reads keyWord, fileExtensionList and keyPatternText, so it must run after those
		// fields are set.
		init();
		
		this.setIconImage(icon);
		this.setResizable(resizable);
	}
	
	
	private void init() {
		this.setLayout(new BorderLayout());
		
		this.mainPanel = new JPanel(new BorderLayout());
		
		this.mainPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), this.keyWord + " Info+Images Text File Generation", TitledBorder.LEFT, TitledBorder.TOP, null, Color.blue));
		
		JPanel pFolderChooserPanel = new JPanel();
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[]{0, 0, 0, 0, 0};
		gbl_contentPanel.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		// Only column 2 has weight, so the folder text field stretches while the label and Browse
		// button keep their preferred size.
		gbl_contentPanel.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, 1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		pFolderChooserPanel.setLayout(gbl_contentPanel);		

		JLabel lbLeftLabel = new JLabel("Select Working Folder:");
		GridBagConstraints gbc_lbConstraints = new GridBagConstraints();
		gbc_lbConstraints.anchor = GridBagConstraints.EAST;
		gbc_lbConstraints.insets = new Insets(0, 0, 1, 2);
		gbc_lbConstraints.gridx = 1;
		gbc_lbConstraints.gridy = 1;
		pFolderChooserPanel.add(lbLeftLabel, gbc_lbConstraints);
		this.folderTextField = new JTextField(25);
		GridBagConstraints gbc_tfLeftConstraints = new GridBagConstraints();
		gbc_tfLeftConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbc_tfLeftConstraints.insets = new Insets(0, 0, 1, 2);
		gbc_tfLeftConstraints.anchor = GridBagConstraints.WEST;
		gbc_tfLeftConstraints.gridx = 2;
		gbc_tfLeftConstraints.gridy = 1;
		pFolderChooserPanel.add(folderTextField, gbc_tfLeftConstraints);
		folderTextField.setColumns(25);
		browseButton = new JButton("Browse");
		browseButton.setPreferredSize(new Dimension(browseButton.getPreferredSize().width, 23));
		browseButton.setActionCommand("FolderChooser");
		browseButton.addActionListener(this);
		GridBagConstraints gbc_btLeftConstraints = new GridBagConstraints();
		gbc_btLeftConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbc_btLeftConstraints.insets = new Insets(0, 0, 1, 0);
		gbc_btLeftConstraints.gridx = 3;
		gbc_btLeftConstraints.gridy = 1;
		pFolderChooserPanel.add(browseButton, gbc_btLeftConstraints);
		
		
		JPanel pInputFilesTypePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
		// When no extension list is passed, three default info extensions are offered.
		this.infoFileTypeComboBox = new JComboBox((this.fileExtensionList != null) ? this.fileExtensionList : (new String[] {".url", ".info", ".txt"}));
		// Both combo boxes are editable, so any extension can be typed in; actionPerformed later
		// rejects values that do not start with a dot.
		this.infoFileTypeComboBox.setEditable(true);
		this.imgFileTypeComboBox = new JComboBox(new String[] {".jpg", ".jpeg", ".png", ".gif", ".svg", ".blob"});
		this.imgFileTypeComboBox.setEditable(true);
		pInputFilesTypePanel.add(new JLabel(this.keyWord + " Info File Type:"));
		pInputFilesTypePanel.add(this.infoFileTypeComboBox);
		pInputFilesTypePanel.add(new JLabel(this.keyWord + " Image File Type:"));
		pInputFilesTypePanel.add(this.imgFileTypeComboBox);
		
		
		JLabel infoLabel = new  JLabel("<html><center><font color=green>This UI Form will allow you to build a file in G-CODE " + this.keyWord + " Format from an input Folder.<br>"
										+ "This input Folder contains a list of Filenames with a pair of Info Text and Image Icon associated with<br>"
										+ " the Filename in different File Extension.<br></font>"
										+ ((this.keyPatternText != null) ? ("<font color=#0080FF>The Info Text file must have the 1st valid line with the requirement " + this.keyWord + " info.") : "")
										+ ((this.keyPatternText != null) ? ("<br><u>Requirement-Info-Format:</u><br>" + this.keyPatternText + "</font>") : "")
										+ "</center></html>");
		JPanel infoPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		infoPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "INFORMATION:", TitledBorder.LEFT, TitledBorder.TOP, null, new Color(0, 70, 213)));
		infoPanel.add(infoLabel);

		
		JLabel lbDescLabel = new  JLabel("<html>[<u><font color=green>NOTE: Make sure the Filename on both sides must be the same.</font></u>]</html>");
		lbDescLabel.setHorizontalAlignment(SwingConstants.CENTER);	
		JPanel pMainOptionPanel = new JPanel(new BorderLayout(3, 3));
		pMainOptionPanel.add(lbDescLabel, BorderLayout.CENTER);
		pMainOptionPanel.add(pInputFilesTypePanel, BorderLayout.SOUTH);

		JPanel topPanel1 = new JPanel(new BorderLayout(0, 5));
		topPanel1.add(pFolderChooserPanel, BorderLayout.CENTER);
		topPanel1.add(pMainOptionPanel, BorderLayout.SOUTH);
		
		createButton = new JButton("Create");
		createButton.setPreferredSize(new Dimension(createButton.getPreferredSize().width, 23));
		createButton.setActionCommand("Create");
		createButton.addActionListener(this);
		JPanel btPanel = new JPanel( new FlowLayout(FlowLayout.CENTER, 2, 3) );
		btPanel.add(createButton);
		JPanel btsPanel = new JPanel(new BorderLayout());
		btsPanel.add(new JSeparator(), BorderLayout.CENTER);
		btsPanel.add(btPanel, BorderLayout.SOUTH);

		JPanel topPanel = new JPanel(new BorderLayout(5, 5));
		topPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "INPUT FOLDER: contains Info File and Images File Types", TitledBorder.LEFT, TitledBorder.TOP, null, new Color(0, 70, 213)));
		topPanel.add(topPanel1, BorderLayout.CENTER);
		topPanel.add(btsPanel, BorderLayout.SOUTH);

		JPanel mainTopPanel = new JPanel(new BorderLayout(5, 5));
		mainTopPanel.add(infoPanel, BorderLayout.NORTH);
		mainTopPanel.add(topPanel, BorderLayout.CENTER);

		this.resultTextArea = new JTextArea();
		this.resultTextArea.setEditable(false);
		this.resultTextArea.setBackground(new Color(0xf7f1d2));
		this.resultTextArea.setLineWrap(true);
		this.resultTextArea.setColumns(80);
		this.resultTextArea.setRows(5);
		this.resultTextArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 15));
		this.resultTextArea.setBorder(new BevelBorder(BevelBorder.LOWERED));
		JScrollPane jsTextPane = new JScrollPane(this.resultTextArea);
		this.outputFolderTextField = new JTextField("Your Output G-CODE Format Folder will be displayed here!", 60);
		this.outputFolderTextField.setEditable(false);
		this.outputFolderTextField.setHorizontalAlignment(SwingConstants.CENTER);
		this.outputFolderTextField.setForeground(Color.BLACK);
		this.outputFolderTextField.setBackground(Color.GREEN);
		this.outputFolderTextField.setToolTipText("Click to open your output G-CODE Label file!");
		// This listener lets a press on the path field open the output folder once a build has put
		// a real path there.
		this.outputFolderTextField.addMouseListener(this);

		JPanel centerPanel = new JPanel(new BorderLayout());
		this.resultTitledBorder = new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Text Result Display", TitledBorder.LEFT, TitledBorder.TOP, null, new Color(0, 70, 213));
		centerPanel.setBorder(this.resultTitledBorder);
		centerPanel.add(jsTextPane, BorderLayout.CENTER);
		centerPanel.add(this.outputFolderTextField, BorderLayout.SOUTH);

		
		this.mainPanel.add(mainTopPanel, BorderLayout.NORTH);
		this.mainPanel.add(centerPanel, BorderLayout.CENTER);
		
		
		closeButton = new JButton("Close");
		closeButton.setActionCommand("Close");
		closeButton.addActionListener(this);
		JPanel jpBts = new JPanel( new FlowLayout(FlowLayout.RIGHT) );
		jpBts.add(closeButton);
		
		
		this.add(this.mainPanel, BorderLayout.CENTER);
		this.add(jpBts, BorderLayout.SOUTH);
	}
	
	
	protected JPanel getMainPanel() {
		return this.mainPanel;
	}
	
	
	/**
	 * Turns the input controls and the Create/Close buttons off before a build and back on in its
	 * finally block.
	 */
	private void enableApplication(boolean enable) {
		this.folderTextField.setEnabled(enable);
		this.infoFileTypeComboBox.setEnabled(enable);
		this.imgFileTypeComboBox.setEnabled(enable);
		this.createButton.setEnabled(enable);
		this.closeButton.setEnabled(enable);
	}

	
	// Returns the first character that occurs more than once, or -1 if none.
	protected int checkDuplicateChar(String text, int checkedIndex) {
		// Ends the recursion: once checkedIndex is the last character, no later character is left
		// to compare.
		if (((checkedIndex + 1) >= text.length()))
			return -1;
		
		// Returns the character's code, not its position. For "abca" at index 0, 'a' matches at
		// index 3 and 97 is returned; for "abcb", index 0 finds nothing and the call recurses to
		// index 1, which returns 98.
		for(int i = checkedIndex + 1; i < text.length(); i++)
			if (text.charAt(checkedIndex) == text.charAt(i))
				return text.charAt(i);
		
		return checkDuplicateChar(text, checkedIndex + 1);
	}	
	

	/**
	 * Returns cVal itself as an int when it occurs in text, and -1 otherwise. For example, ("abc",
	 * 'b') gives 98.
	 */
	protected int findCharValFromText(String text, char cVal) {
		int retVal = -1;
		for(int i = 0; i < text.length(); i++) {
			if (cVal == text.charAt(i)) {
				retVal = cVal;
				break;
			}
		}
		
		return retVal;
	}
	
	// Reports UTF8 as soon as any file's first info line is valid and holds non-ASCII characters.
	private UNIType checkFileUNIType(final File inFolder, final ArrayList<String> fFileList, final String inInfoFileType, final String inImgFileType) {
		// Stays ASCII for an empty list or when no file yields a qualifying line. The loop does
		// not stop early, so later files are still read.
		UNIType retUNIType = UNIType.ASCII;
		BufferedReader bufReader = null;
		try {
			for(int i = 0; i < fFileList.size(); i++) {
				try {
					File infoFile = new File(inFolder.getAbsolutePath(), fFileList.get(i) + inInfoFileType);
					bufReader = new BufferedReader(new FileReader(infoFile));
					boolean readCompleted = false;
					int patternIndex = 0;
					
					
					// Only the first line that is neither blank nor starting with '#' is examined;
					// readCompleted ends the loop after that single line.
					while( ! readCompleted ) {
						String infoTextLine = bufReader.readLine();
						// A file with no meaningful line is ended by this exception, which the
						// catch below swallows so the file simply counts as ASCII.
						if (null == infoTextLine)
							throw new EOFException("End of File without Info Text.");
						
						infoTextLine = infoTextLine.trim();
						if (infoTextLine.startsWith("#") || infoTextLine.length() <= 0)
							continue;
						
						boolean validLine = true;
						// Every pattern must occur somewhere in the line as a plain substring; the
						// first missing one marks the line invalid.
						for( patternIndex = 0; ((this.keyPatternList != null) && (patternIndex < this.keyPatternList.size())); patternIndex++) {
							if( ! infoTextLine.contains(this.keyPatternList.get(patternIndex))) {
								validLine = false;
								break;
							}
						}
													
						// Character count and UTF-8 byte count differ only when non-ASCII
						// characters are present. For example, "Zoë" has 3 characters but 4 bytes.
						if (validLine && (infoTextLine.length() != infoTextLine.getBytes(Charset.forName("UTF-8")).length)) {
							retUNIType = UNIType.UTF8;
						}
						readCompleted = true;
					}
					
				} catch (EOFException eofExp) {
				} catch (Exception exp) {
					exp.printStackTrace();
				} finally {
					try {
						bufReader.close();
					} catch (Exception exp) {
					}
				}
			} 
			
		} catch (Exception exp) { }
		
		return retUNIType;
	}
	
	private void buildInfoImagesGCODEFormatFile(final File inFolder, final ArrayList<String> fFileList, final String inInfoFileType, final String inImgFileType) {

		enableApplication(false);		
		// The build runs on the event-dispatch thread after the current event returns, so the
		// controls are disabled before it is queued.
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				BufferedReader bufReader = null;
				BufferedWriter bufWriter = null;
				File outputFolder = null, outputFile = null;
				int nLinesWritten = 0;
				// Starts with the ASCII range; a single UTF8 file switches the whole run to the
				// UTF-8 byte range.
				int[] mMinMaxBytesLen = minMaxAsciiTextLen;
				UNIType uniType = null;
				
				try {
					uniType = checkFileUNIType(inFolder, fFileList, inInfoFileType, inImgFileType);
					
					if (uniType == UNIType.UTF8) {
						mMinMaxBytesLen = minMaxUtf8BytesTextLen;
					}
					
					// Output goes into a subfolder of the utility's working folder named after the
					// input folder, and is created if missing.
					outputFolder = new File(GCODEUtility.getWorkingFolder(), inFolder.getName());
					if (! outputFolder.exists()) {
						outputFolder.mkdirs();
					}
					
					// The name includes the keyword, so a keyword of "X" gives
					// "GCODEXInfoImages-TextFormat.txt". An existing file of that name is
					// overwritten.
					outputFile = new File(outputFolder, "GCODE" + keyWord + "InfoImages-TextFormat.txt");
					bufWriter = new BufferedWriter(new FileWriter(outputFile));
					
					
					for(int i = 0; i < fFileList.size(); i++) {
						try {
							File infoFile = new File(inFolder.getAbsolutePath(), fFileList.get(i) + inInfoFileType);
							resultTextArea.append("Build Files: " + fFileList.get(i) + inInfoFileType + " + " + fFileList.get(i) + inImgFileType + "\n");
							bufReader = new BufferedReader(new FileReader(infoFile));
							boolean readCompleted = false;
							int patternIndex = 0;
							
							// As in the scan, only one meaningful line per info file is used; the
							// rest of the file is ignored.
							while( ! readCompleted ) {
								String infoTextLine = bufReader.readLine();
								if (null == infoTextLine)
									throw new EOFException("End of File without Info Text.");
								
								infoTextLine = infoTextLine.trim();
								if (infoTextLine.startsWith("#") || infoTextLine.length() <= 0)
									continue;
								
								boolean validLine = true;
								for( patternIndex = 0; ((keyPatternList != null) && (patternIndex < keyPatternList.size())); patternIndex++) {
									if( ! infoTextLine.contains(keyPatternList.get(patternIndex))) {
										// Reports only the first missing pattern, then skips this
										// file without writing anything.
										resultTextArea.append("\tERROR:: Invalid Text. Info Text File must contains this pattern in the square brackets[]: [" + keyPatternList.get(patternIndex) + "]\n");
										resultTextArea.append("\tTEXT::: " + infoTextLine + "\n");
										validLine = false;
										break;
									}
								}
								
								// Counted in UTF-8, as in checkFileUNIType, whatever the platform
								// default charset is.
								byte[] infoTextLineByteArr = infoTextLine.getBytes(Charset.forName("UTF-8"));
								// Both bounds are inclusive. With a range of [10, 60], a 10-byte
								// line is accepted and a 61-byte line is rejected.
								if ( validLine && (infoTextLineByteArr.length >= mMinMaxBytesLen[0]) && (infoTextLineByteArr.length <= mMinMaxBytesLen[1]) ) {
									// Each output line is the info text, then ";@Img[" plus the
									// image file name and "]", ending with CRLF, e.g. "F: Ann L:
									// Lee;@Img[ann.jpg]".
									bufWriter.write(infoTextLine + ";@Img[" + fFileList.get(i) + inImgFileType + "]\r\n");
									
									File inImgFile = new File(inFolder, fFileList.get(i) + inImgFileType);
									File cpImgFile = new File(outputFolder, fFileList.get(i) + inImgFileType);
									// The image is copied under the same name into the output
									// folder, so the reference written above resolves relative to
									// the output file.
									copyFile(inImgFile, cpImgFile);
									
									// Counts only accepted pairs; the summary below treats every
									// other listed pair as invalid.
									nLinesWritten ++;
								} else if (validLine) {
									resultTextArea.append("\tERROR:: Invalid Text Length " + infoTextLineByteArr.length + " - [Min:" + mMinMaxBytesLen[0] + " - Max:" + mMinMaxBytesLen[1] + "]: \n");
									resultTextArea.append("\tTEXT::: " + infoTextLine + "\n");
								}
								
								readCompleted = true;
							}
							
						} catch (EOFException eofExp) {
						} catch (Exception exp) {
							// Failures for one pair are reported and the loop moves on to the next
							// pair.
							exp.printStackTrace();
							resultTextArea.append("\tERROR:: Unexpected Exception: " + exp.getLocalizedMessage() + "\n");
						} finally {
							try {
								bufReader.close();
							} catch (Exception exp) {
							}
						}
					}
								
				} catch(Exception exp) {
					// Reached only when the scan, folder creation or opening the writer fails, so
					// no pair loop results are lost here.
					JOptionPane.showMessageDialog(GCODEInfoImageFileGenerator.this, "Failed to create Text Data. Error: " + exp.getLocalizedMessage(), "Error Creating Text Data", JOptionPane.ERROR_MESSAGE);
				} finally {
					enableApplication(true);
					
					try {
						bufWriter.close();
					} catch (Exception exp) { }
					
					// When the output file was never created, no summary is shown; the error
					// dialog above is the only message.
					if (outputFile != null) {
						if (nLinesWritten > 0) {
							String sumText = "";
							// Skipped count = listed pairs minus written lines. For example, 10
							// pairs with 7 written reports 3 skipped.
							if ((fFileList.size() - nLinesWritten) > 0)
								sumText += String.format("Total %d invalid Info+Image Pair Files! These files are skipped!\n", (fFileList.size() - nLinesWritten));
								
							sumText += String.format("Total %d/%d valid format Info+Image Pair Files are collected for G-CODE %s Text ready file.\n", nLinesWritten, fFileList.size(), keyWord);
							resultTextArea.append(sumText);
							resultTextArea.append("OUTPUT File: " + outputFile);
							resultTextArea.append("\n===================================================================\n");
							
							outputFolderTextField.setText(outputFolder.getAbsolutePath());
							
							JOptionPane.showMessageDialog(GCODEInfoImageFileGenerator.this, sumText, "Complete Reading and Checking File Types", JOptionPane.INFORMATION_MESSAGE);
							repaint();
						} else {
							// An output with no accepted lines is removed, so no empty result file
							// is left behind.
							outputFile.delete();
							resultTextArea.append("\n===================================================================\n");
							JOptionPane.showMessageDialog(GCODEInfoImageFileGenerator.this, "ERROR! There is no matching " + keyWord + " info and images file type.\nPlease check your folder and try again!", "Error Reading and Checking File Types", JOptionPane.ERROR_MESSAGE);
							repaint();
						}
					}
				}
			}
		});
		
	}
	
	
	@Override
	public void actionPerformed(ActionEvent event) {
		// The action commands set in init pick the branch: "Create", "Close" or "FolderChooser".
		if (event.getActionCommand().equals("Create")) {
			final String inFolderStr = this.folderTextField.getText().trim();
			final File inFolder = new File(inFolderStr);
			// A blank field or a path that does not exist stops the action before any listing is
			// done.
			if ((inFolderStr.length() <= 0) || (! inFolder.exists())) {
				JOptionPane.showMessageDialog(this, "ERROR! There is no " + this.keyWord + " and Images folder.\nPlease select your working folder!", "Error Selecting Folder", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			Object selObj = this.infoFileTypeComboBox.getSelectedItem();
			final String inInfoFileType = (null != selObj) ? selObj.toString().trim() : "";
			// The extension must start with a dot because it is matched with endsWith and stripped
			// to get the base name.
			if ((inInfoFileType.length() <= 0) || (! inInfoFileType.startsWith("."))) {
				JOptionPane.showMessageDialog(this, "ERROR! There is no correct " + this.keyWord + " info file type.\nPlease select your info File Type!", "Error Selecting Info File Type", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			selObj = this.imgFileTypeComboBox.getSelectedItem();
			final String inImgFileType = (null != selObj) ? selObj.toString().trim() : "";
			if ((inImgFileType.length() <= 0) || (! inImgFileType.startsWith("."))) {
				JOptionPane.showMessageDialog(this, "ERROR! There is no correct " + this.keyWord + " images file type.\nPlease select your images File Type!", "Error Selecting Images File Type", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			ArrayList<String> infoFileList = new ArrayList<String>();
			ArrayList<String> imgFileList = new ArrayList<String>();
			
			try {
				File[] fList = inFolder.listFiles();
				for(int i = 0; i < fList.length; i++) {
					if (fList[i].isFile()) {
						// Info extensions are tested first, so a name that ends with both
						// extensions is counted only as an info file.
						if (fList[i].getName().endsWith(inInfoFileType)) {
							String fname = fList[i].getName();
							// Strips the extension with lastIndexOf, so "a.b.txt" with ".txt"
							// gives the base name "a.b".
							fname = fname.substring(0, fname.lastIndexOf(inInfoFileType));
							infoFileList.add(fname);
						} else if (fList[i].getName().endsWith(inImgFileType)) {
							String fname = fList[i].getName();
							fname = fname.substring(0, fname.lastIndexOf(inImgFileType));
							imgFileList.add(fname);
						}
					}
				}
				
				ArrayList<String> eliminatedList = new ArrayList<String>();
				for(int i = 0; i < infoFileList.size(); i++) {
					// Info files with no image of the same base name are dropped. Images with no
					// info file are never listed, so they are ignored too.
					if(! imgFileList.contains(infoFileList.get(i))) {
						eliminatedList.add(infoFileList.get(i));
					}
				}
				
				// Removal happens after the scan so that infoFileList is not changed while it is
				// being iterated.
				while(! eliminatedList.isEmpty()) {
					infoFileList.remove(eliminatedList.remove(0));
				}
				
				if (infoFileList.isEmpty()) {
					JOptionPane.showMessageDialog(this, "ERROR! There is no matching pair of " + this.keyWord + " Info [*" + inInfoFileType + "] and Images [*" + inImgFileType + "] Filenames.\nPlease select a correct Folder and try again!", "Error Checking File Types", JOptionPane.ERROR_MESSAGE);
					return;
				}
				
			} catch (Exception exp) {
				JOptionPane.showMessageDialog(this, "ERROR! There is no matching " + this.keyWord + " info and images file type.\nPlease select your folder and try again!", "Error Checking File Types", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			
			// infoFileList now holds only base names that have both files, and these become the
			// pairs to build.
			this.buildInfoImagesGCODEFormatFile(inFolder, infoFileList, inInfoFileType, inImgFileType);

		} else if (event.getActionCommand().equals("Close")) {
			this.setVisible(false);
			this.dispose();
		} else if (event.getActionCommand().equals("FolderChooser")) {
			// The chooser starts in the process's current directory and accepts folders only.
			JFileChooser fChooser = new JFileChooser(".");
			fChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (fChooser.showDialog(this, "Select Folder") != JFileChooser.APPROVE_OPTION) return;
			File f = fChooser.getSelectedFile();
			if (f != null) {
				this.folderTextField.setText(f.getAbsolutePath());
			}
		}
	}


	/**
	 * Of the mouse callbacks, only mousePressed does anything; the others are empty.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		
	}


	@Override
	public void mousePressed(MouseEvent e) {
		if (e.getComponent() instanceof JTextField) {
			try {
				JTextField tfFile = (JTextField) e.getComponent();
				File f = new File(tfFile.getText());
				// For a file, its containing folder is opened first and then the file itself; a
				// folder path is opened directly.
				if (f.isFile()) {
					Desktop.getDesktop().open(f.getParentFile());
				}
				// The placeholder text is not an existing path, so Desktop.open throws
				// IllegalArgumentException, which is ignored below.
				Desktop.getDesktop().open(f);
			} catch(IllegalArgumentException iae) {
				// Skip
			} catch(Exception exp) {
				exp.printStackTrace();
			}
		}
	}


	@Override
	public void mouseReleased(MouseEvent e) {
		
	}


	@Override
	public void mouseEntered(MouseEvent e) {
		
	}


	@Override
	public void mouseExited(MouseEvent e) {
		
	}
	
	/**
	 * Copies in chunks through FileChannel, then copies the source's modification time to the
	 * destination if the lengths match.
	 */
	protected static void copyFile(File srcFile, File destFile) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		FileChannel inChannel = null;
		FileChannel ouChannel = null;

		try {
			fis = new FileInputStream(srcFile);
			fos = new FileOutputStream(destFile);
			inChannel = fis.getChannel();
			ouChannel = fos.getChannel();
			
			long totalBytesCopied = 0;
			long totalBytes = inChannel.size();
			while (totalBytesCopied < totalBytes) {
				long remainBytes = totalBytes - totalBytesCopied;
				// Chunks are at most 1024 bytes, starting at the bytes copied so far. A 2500-byte
				// file copies 1024, 1024 and then 452 bytes.
				long bytesCopied = ouChannel.transferFrom(inChannel, totalBytesCopied, remainBytes > 1024 ? 1024 : remainBytes);
				// A transfer of zero bytes ends the loop, so a stalled copy cannot spin forever.
				if (bytesCopied <= 0)
					break;
				
				totalBytesCopied += bytesCopied;
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			try { ouChannel.close(); } catch (Exception exp1) { }
			try { inChannel.close(); } catch (Exception exp1) { }
			try { fos.close(); } catch (Exception exp1) { }
			try { fis.close(); } catch (Exception exp1) { }
			
			try {
				// A length mismatch is only printed, and the modification time is not copied; the
				// caller is not told.
				if (srcFile.length() != destFile.length()) {
					throw new Exception("ERROR: Final file length check failed.");
				}
				destFile.setLastModified(srcFile.lastModified());
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
	}
}
