/*
 * Builds a dialog that makes lines of random text from the character classes the user picks, shows
 * them in a read-only area and can write them to a text file. initComponents lays out the form and
 * routes all three buttons to actionPerformed by their action command strings. Create first checks
 * the inputs, then queues the generation on the Swing event thread. Generation fills textArrList
 * in blocks of 1000 lines, copies every line into the display area and records totalLines and
 * totalCharsPerLine. Save As later uses those two totals to name the default file. Close hides and
 * disposes the dialog.
 */
package sw.fam.UIModel.TheGCODECreator.Utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * Acts as the single ActionListener for its own Create, Save As and Close buttons and tells them
 * apart by action command.
 */
public class GCODERndTextGenerator extends JDialog implements ActionListener {

	private static final long serialVersionUID = 6218344011378451587L;

	
	private JPanel mainPanel = null;
	
	private JRadioButton loCaseCharsRadio =  null;
	private JRadioButton upCaseCharsRadio =  null;
	private JRadioButton bothCaseCharsRadio =  null;
	private JCheckBox numbersCheckBox =  null;
	private JCheckBox eliminateDuplicateCheckBox =  null;
	private JTextField nrOfCharsField = null;
	private JTextField nrOfTextLinesField = null;
	private JTextField specialCharsField = null;
	private JTextField beginFixedCharsField = null;
	private JTextArea docResultArea = null;
	private TitledBorder docResultTitledBorder = null;
	
	private JButton createButton = null;
	private JButton saveButton = null;
	private JButton closeButton = null;
	
	/**
	 * Set only after a run completes without error, and used only to build the default file name;
	 * both stay 0 until then.
	 */
	private int totalLines = 0;
	private int totalCharsPerLine = 0;
	
	/**
	 * Replaced on each Create, and holds the generated lines in blocks that start when the
	 * accepted-line count is 0 or a multiple of 1000.
	 */
	private ArrayList<ArrayList<String>> textArrList = null;
	
	
	/**
	 * The parameter is already typed GCODEUtility, so the instanceof test fails only for a null
	 * owner, and the dialog then throws right after the superclass constructor runs.
	 */
	protected GCODERndTextGenerator(GCODEUtility owner, Image icon, String title, boolean modal, boolean resizable) {
		super(owner, title, modal); 
		
		if ( owner instanceof GCODEUtility == false ) 
			throw new RuntimeException("ERROR: Illegal Access Exception!");
			
		initComponents();
		
		setIconImage(icon);
		
		setResizable(resizable);
	}
	
	
	/**
	 * Must run before the dialog is used, because every field that actionPerformed reads is first
	 * created here.
	 */
	private void initComponents(){
		
		setLayout( new BorderLayout() );
	   
	    //Add a bounding border for the layout of main screen ...
		mainPanel = new JPanel(new BorderLayout());
	    mainPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Random Text Data Generator", TitledBorder.LEFT, TitledBorder.TOP, null, Color.blue));
	   
		
	    beginFixedCharsField = new JTextField( 10 );
	    JPanel dataStartPanel = new JPanel( new FlowLayout(FlowLayout.CENTER, 2, 1) );
	    dataStartPanel.add(new JLabel("Begin Fixed Chars: "));
	    dataStartPanel.add( beginFixedCharsField );
	    
		//Add radio buttons for lower case, upper case or both cases ...
		upCaseCharsRadio  = new JRadioButton("Uppercase");
		loCaseCharsRadio  = new JRadioButton("Lowercase");
		bothCaseCharsRadio  = new JRadioButton("Both Cases");
		
	    final ButtonGroup buttonGroup1 = new ButtonGroup();
	    buttonGroup1.add(upCaseCharsRadio);
	    buttonGroup1.add(loCaseCharsRadio);
	    buttonGroup1.add(bothCaseCharsRadio);
	    
	    numbersCheckBox  = new JCheckBox("Numbers");
	    // Uppercase and Numbers start selected, so a Create with untouched options draws from 36
	    // characters.
	    upCaseCharsRadio.setSelected(true);
	    numbersCheckBox.setSelected(true);
	    
		// Defaults give 100 lines of 20 random characters each, plus any fixed prefix.
		nrOfCharsField = new JTextField( "20", 5 );
		nrOfTextLinesField = new JTextField("100", 10);
		eliminateDuplicateCheckBox = new JCheckBox("Eliminate Duplicated Text");
		
		
	    JPanel nrOfCharsPanel = new JPanel( new FlowLayout(FlowLayout.CENTER, 2, 1) );
	    nrOfCharsPanel.add(new JLabel("Enter Random Characters per Line: "));
	    nrOfCharsPanel.add(nrOfCharsField);
	    nrOfCharsPanel.add( eliminateDuplicateCheckBox );
	    
	    JPanel nrOfLinesPanel = new JPanel( new FlowLayout(FlowLayout.CENTER, 2, 1) );
	    nrOfLinesPanel.add(new JLabel("Total Generate Text Lines: "));
	    nrOfLinesPanel.add(nrOfTextLinesField);
	    

	    specialCharsField = new JTextField(8);
	    
	    JPanel lettersPanel = new JPanel( new FlowLayout(FlowLayout.CENTER, 2, 1) );
	    lettersPanel.add(upCaseCharsRadio);
	    lettersPanel.add(loCaseCharsRadio);
	    lettersPanel.add(bothCaseCharsRadio);
	    lettersPanel.add(numbersCheckBox);
	    lettersPanel.add(new JLabel(" + Special Chars:"));
	    lettersPanel.add(specialCharsField);
	    
	    createButton = new JButton("Create");
	    // Keeps the button's natural width but fixes its height at 23 pixels; Save As gets the
	    // same treatment below.
	    createButton.setPreferredSize(new Dimension(createButton.getPreferredSize().width, 23));
	    createButton.setActionCommand("Create");
	    createButton.addActionListener(this);
	    
	    JPanel btPanel = new JPanel( new FlowLayout(FlowLayout.CENTER, 2, 1) );
	    btPanel.add(createButton);
	    
	    JPanel maintBtPanel = new JPanel( new BorderLayout() );
	    maintBtPanel.add(new JSeparator(), BorderLayout.NORTH);
	    maintBtPanel.add(btPanel, BorderLayout.CENTER);
	    
	    JLabel infoLabel = new JLabel("<html><center><font color=green>This UI Form will allow you to generate random text data with"+ 
	                                  "<br> Uppercase, Lowercase or Both cases with Number plus list of optional Special Characters.<br>" +
	                                  "This random text data can be used to create G-CODE labels for your product or labels for any items.<br></font></center></html>");
	     
	    JPanel infoPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	    infoPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "INFORMATION:", TitledBorder.LEFT, TitledBorder.TOP, 
	    									null, new Color(0,70,213)));
	    infoPanel.add(infoLabel);
	   
	    // Five rows, one for each of the five option panels added just below.
	    JPanel topPanel = new JPanel( new GridLayout(5,1, 0,0) ); 
	    topPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "CHOOSE OPTIONS:", TitledBorder.LEFT, TitledBorder.TOP, 
							null, new Color(0,70,213)));
		topPanel.add(dataStartPanel);
	    topPanel.add(nrOfCharsPanel);
	    topPanel.add(nrOfLinesPanel);
	    topPanel.add(lettersPanel);
	    topPanel.add(maintBtPanel);
	    
	    JPanel mainTopPanel = new JPanel( new BorderLayout() );
	    mainTopPanel.add(infoPanel, BorderLayout.NORTH);
	    mainTopPanel.add(topPanel,  BorderLayout.CENTER);
	    
	    docResultArea = new JTextArea();
	    // The area is filled only by code, and line wrap keeps long generated lines visible
	    // without sideways scrolling.
	    docResultArea.setEditable(false);
	    docResultArea.setBackground(new Color(0xF7F1D2));
	    docResultArea.setLineWrap(true); 
	    docResultArea.setColumns(80);
	    docResultArea.setRows(5);
	    docResultArea.setFont(new Font("Monospaced", Font.PLAIN, 15));
	    docResultArea.setBorder(new BevelBorder(BevelBorder.LOWERED));
	    
	    JScrollPane jsTextPane = new JScrollPane( docResultArea );
	   
	    saveButton = new JButton("Save As");
	    saveButton.setPreferredSize(new Dimension(saveButton.getPreferredSize().width, 23));
	    saveButton.addActionListener( this );
	    saveButton.setActionCommand("SaveAs");
	
	    JPanel btSaveAsPanel = new JPanel( new FlowLayout(FlowLayout.CENTER, 2, 1) );
	    btSaveAsPanel.add(saveButton);
	    
	    JPanel centerPanel = new JPanel( new BorderLayout() );
	    docResultTitledBorder = new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Text Data Display", TitledBorder.LEFT, TitledBorder.TOP, 
								null, new Color(0,70,213));
	    centerPanel.setBorder( docResultTitledBorder );
	    centerPanel.add(jsTextPane, BorderLayout.CENTER);
	    centerPanel.add( btSaveAsPanel, BorderLayout.SOUTH);
	    
	    mainPanel.add(mainTopPanel, BorderLayout.NORTH);
	    mainPanel.add(centerPanel, BorderLayout.CENTER);
	    
	    closeButton = new JButton("Close");
	    closeButton.setActionCommand("Close");
	    closeButton.addActionListener( this );
	   
	    JPanel jpBts =  new JPanel( new FlowLayout(FlowLayout.RIGHT) );
	    jpBts.add( closeButton );
	    
	    add(mainPanel, BorderLayout.CENTER);
	    add(jpBts, BorderLayout.SOUTH);
	   
	}
	
	
	protected JPanel getMainPanel() { return mainPanel; }
	
	
	/**
	 * Method to check duplicate char in String, returns the duplicated char value or -1 ...
	 */
	private int checkDuplicateChar(String text, int checkedIndex ) {
		// Compares the character at checkedIndex with every later one, then recurses one index
		// further, so the first repeated character is returned as its code. For "#@#", index 0
		// matches index 2 and the result is 35; with no repeat it returns -1 once the index
		// reaches the last character.
		if ( ( checkedIndex+1 ) >= text.length() )
			return -1;
		
		for (int i = checkedIndex+1; i < text.length(); i++) {
			if ( text.charAt(checkedIndex) == text.charAt(i) )
				return text.charAt(i);
		}
		return checkDuplicateChar(text, checkedIndex+1 );
	}
	
	/**
	 * Method to find a char from String object, returns the char value or -1 ...
	 */
	private int findCharValFromText(String s, char cVal) {
		int retVal = -1;
		for (int i = 0; i < s.length(); i++) {
			if ( cVal == s.charAt( i ) )
				return cVal;
		}
		return retVal;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		
		// Checks run in order: spaces, repeated characters, the provider's pattern test, then
		// number parsing. Any failure shows an error and returns before the display is cleared.
		if ( event.getActionCommand().equals("Create") ) {
			
			final String specialCharText = specialCharsField.getText().trim();
			
			// The text is already trimmed, so only spaces between characters reach this check.
			if ( specialCharText.length() > 0 && specialCharText.contains(" ") ) {
				JOptionPane.showMessageDialog(this, "ERROR! Input Special Characters"
						+ " do not allow space!\nPlease enter valid special characters to include in your text data!", "Error Creating Text Data", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			if ( specialCharText.length() > 0 && checkDuplicateChar(specialCharText, 0)  > 0 ) {
				JOptionPane.showMessageDialog(this, "ERROR! Input Special Characters"
						+ " do not allow duplicate!\nPlease enter valid special characters to include in your text data!", "Error Creating Text Data", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// Reads and trims the field again, which gives the same text as specialCharText;
			// generation goes ahead only when the provider's test returns true.
			if ( GCODEClazzProvider.matchesSpecialCharsText( specialCharsField.getText().trim() ) == false ) {
				
				System.out.println( specialCharsField.getText().trim() );
				
				JOptionPane.showMessageDialog(this,
						new StringBuilder("ERROR! Special Characters: ").append( specialCharText ).append(" are not valid!\n")
							.append("Please enter valid special characters to include in your text data!").toString(),
								"Error Creating Text Data", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			
			final int totalTextLines, lettersMax;
			try {
				// Integer.parseInt does not trim, so surrounding spaces in either field raise
				// NumberFormatException. Zero or negative values pass this point: no lines are
				// made for a line count of 0 or less, and a character count of 0 or less gives
				// lines that hold only the fixed prefix.
				totalTextLines = Integer.parseInt( nrOfTextLinesField.getText() );
				lettersMax = Integer.parseInt( nrOfCharsField.getText() );
			}
			catch (NumberFormatException nfEx) {
				JOptionPane.showMessageDialog(this, "ERROR! Invalid number: " + nfEx.getLocalizedMessage()
						+ "\nPlease enter whole numbers of characters and text lines!", "Error Creating Text Data", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// With duplicates eliminated, no more lines can be made than the chosen characters
			// give distinct texts; asking for more would never end.
			if ( eliminateDuplicateCheckBox.isSelected() && totalTextLines > Math.pow( (numbersCheckBox.isSelected() ? 10 : 0)
					+ (bothCaseCharsRadio.isSelected() ? 52 : 26) + specialCharText.length(), lettersMax ) ) {
				JOptionPane.showMessageDialog(this, "ERROR! The chosen characters cannot make " + totalTextLines + " distinct text lines!\n"
						+ "Please enter fewer text lines, more characters per line or more character options!", "Error Creating Text Data", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// Clears the old output and disables Create and Save As so no second run or save
			// starts before the queued job ends; the job's finally block turns them back on.
			docResultArea.setText("");
			createButton.setEnabled(false);
			saveButton.setEnabled(false);
			
			// invokeLater only defers the work. It still runs on the event thread, so the dialog
			// does not respond until generation finishes.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					try 
					{
						
					int textLinesCount = 0;
					// Seeded from the clock, so each Create yields a different sequence.
					Random rnd = new Random( System.currentTimeMillis() );
					
					StringBuffer strBuf = null;
					textArrList = new ArrayList<ArrayList<String>>();
					ArrayList<String> textList  = new ArrayList<String>();
					
					//Generate lines until the requested total is reached ...
					while ( textLinesCount < totalTextLines ) {
						
						//Add each 1,000 text lines to one array ...
						int lettersCount = 0;
						
						// textLinesCount counts only accepted lines, so this test decides which
						// block receives the next line.
						if ( textLinesCount <= 0 || ( textLinesCount % 1000 == 0 ) ) {
							textList  = new ArrayList<String>();
							textArrList.add( textList );
						} 
							
						strBuf = new StringBuffer();
						// The prefix is read from the field for each line and does not count
						// toward lettersMax.
						strBuf.append( beginFixedCharsField.getText().trim() );
						
						//repeating letter times ...
						//nested until ready all conditions for looping ...
						while ( lettersCount < lettersMax ) {
							
							// Uses rejection sampling: a random code is drawn and kept only if it
							// belongs to a selected class, otherwise the inner loop draws again.
							// With special characters the range is 33 to 126 (94 values); without
							// them it is 48 to 122 (75 values), which covers digits and both
							// letter ranges.
							int rndCharVal = 0;
							
							//Printable ascii 33-126 when special chars are given, otherwise ascii 48-122 ...
							if ( specialCharText.length() > 0 )
								rndCharVal = rnd.nextInt(94) + 33;
							else 
								rndCharVal = (rnd.nextInt( 75 ) + 48);
							
						    //Is real numbers (ascii 48-57) ...
						    //if real numbers and user choose to include number, then add
						    if ( ( (numbersCheckBox.isSelected() && (rndCharVal >= 48 && rndCharVal <= 57) ) 
						    //Is uppercase letters string (ascii 65-90) ...	
						    	|| ( ( bothCaseCharsRadio.isSelected() || upCaseCharsRadio.isSelected() ) && (rndCharVal >= 65 && rndCharVal <= 90) )
						   
						    //Is lower case letters string (ascii 97-122) ...
						    	|| ( ( bothCaseCharsRadio.isSelected() || loCaseCharsRadio.isSelected() ) && (rndCharVal >= 97 && rndCharVal <= 122)))) 
							{
						    				
								// Example: nextInt(75) returning 17 gives 65, 'A', which is kept
								// when Uppercase or Both Cases is selected.
								lettersCount++;
								strBuf.append( (char)rndCharVal );
								
							}
							else {
								//Check for special characters in the given text ...
								if ( specialCharText.length() > 0 && findCharValFromText( specialCharText, (char)rndCharVal )  > 0 ) {
									lettersCount++;
									strBuf.append( (char)rndCharVal );
								}
								
							}
							
						}
						
						String text = strBuf.toString();
						boolean isDuplicated = false;
						
						// Each check looks through every line accepted so far in every block, so
						// each new line costs more as the output grows.
						if ( eliminateDuplicateCheckBox.isSelected() ) {
							//Search for existing in all lists before adding into lists ...
							for (int i = 0; isDuplicated == false && i < textArrList.size() ; i++) {
								ArrayList<String> aTextList = textArrList.get( i );
								
								for (int z = 0; isDuplicated == false && z < aTextList.size() ; z++) {
									if ( aTextList.contains( text ) ) 
										isDuplicated = true;
								} //End for list iteration ...
							} //End for large list iteration ....
						} //End duplicate check ... 
						
						// A repeated text is dropped without counting, so the outer loop keeps
						// drawing until enough distinct lines exist. The capacity check before the
						// job is what lets this loop finish.
						if ( isDuplicated == false ) {
							textLinesCount++;
							textList.add( text );
						}
						
					} // End while lines
					
					// Lines are copied to the area only after generation, in block order, so the
					// display matches generation order.
					for (int i = 0; i < textArrList.size() ; i++) {
						ArrayList<String> aTextList = textArrList.get( i );
						
						for (int z = 0; z < aTextList.size() ; z++) {
							docResultArea.append( aTextList.get( z ) + "\n" );
						}
					} //End for list iteration ....
					
					totalLines = textLinesCount;
					// Example: prefix "AB" with 20 random characters gives 22; with 100 lines the
					// default file name becomes RND-TextLineData-22x100.txt.
					totalCharsPerLine = beginFixedCharsField.getText().trim().length() + lettersMax;
					
					// The new border title shows once the repaints in the finally block run.
					docResultTitledBorder.setTitle( String.format("Text Data Display: [Total %d lines]", textLinesCount) );
					
					} 
					catch (Exception ex) {
						// Any exception thrown during the run is reported here instead of escaping
						// the event thread; the totals and title are then left as they were.
						JOptionPane.showMessageDialog(GCODERndTextGenerator.this, "Failed to create Text Data. Error: "+ ex.getLocalizedMessage(), 
								"Error Creating Text Data", JOptionPane.ERROR_MESSAGE);
					}
					finally {
						
						createButton.setEnabled(true);
						saveButton.setEnabled(true);
						getMainPanel().repaint();
						GCODERndTextGenerator.this.repaint();
					}
					
				}
				
			});

			
			
		}
		else if ( event.getActionCommand().equals("Close") ) {
		    // Hiding first, then dispose releases the dialog's native window resources.
		    setVisible(false);
		    dispose();	
		} 
		else if ( event.getActionCommand().equals("SaveAs") ) {
			
		    //Save generated data to a file ....
		    if ( docResultArea.getText().trim().length() <= 0 ) {
		    	JOptionPane.showMessageDialog(this, "ERROR! There is no text data to save!\n"
		    			+ "Please select your option and generate text data!", "Error Saving Text Data", JOptionPane.ERROR_MESSAGE);
		    	return;
		    }
		    
		    // The chooser opens in the process's working directory.
		    JFileChooser fChooser = new JFileChooser(".");
			  
			//Add default file name with .txt extension ... 
			fChooser.setSelectedFile(new File( String.format("RND-TextLineData-%dx%d.txt", totalCharsPerLine, totalLines) ));
			
			if ( fChooser.showSaveDialog( this ) != JFileChooser.APPROVE_OPTION ) return; 
			
			File f = fChooser.getSelectedFile();
			if ( f != null ) {
					
				BufferedWriter bufWriter = null;
				
				try
				{
					// Writes only when the provider's confirmation returns true. FileWriter
					// replaces the file's contents and uses the platform's default charset.
					if ( GCODEClazzProvider.checkConfirmExistingFile( this, f ) ) {
						bufWriter = new BufferedWriter( new FileWriter( f ) );
						bufWriter.write( docResultArea.getText() );
						bufWriter.flush();
						
					}
					
				}
				catch (Exception ex)
				{
					JOptionPane.showMessageDialog(this, "ERROR! Failed to save data. Exception: "+ ex.getLocalizedMessage(), "Error on Random Text Generator", JOptionPane.ERROR_MESSAGE );
				}
				finally 
				{
					// bufWriter stays null when nothing was opened, so close then throws
					// NullPointerException, which this empty catch swallows along with any close
					// error.
					try { bufWriter.close(); }catch(Exception fEx ) {}			
				}
				
			
			}
		}
		
		
	}

}
