/*
 * Merges two text files line by line inside a Swing dialog. Each left line and its paired right
 * line are wrapped in strings chosen by the user and joined by a separator. The constructor builds
 * the form through init, and every button then routes to actionPerformed by its action command.
 * Create examines both files and asks for confirmation on uneven line lengths or line counts, then
 * queues the merge on the event thread, which fills the read-only text area. During that merge it
 * records the line lengths and count that Save As later uses to name the output file.
 */
package sw.fam.UIModel.TheGCODECreator.Utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.DefaultComboBoxModel;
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
 * The dialog is its own ActionListener, so all five buttons share one handler and are told apart
 * only by their action command strings.
 */
public class GCODETextDataMerger extends JDialog
implements ActionListener {
	
	private static final long serialVersionUID = 6234813131237451587L;
	
	private JPanel mainPanel = null;
	/**
	 * Each bracket list ends with an empty entry, so a bracket can be left out; the selected
	 * string is inserted into each output line exactly as shown.
	 */
	private JComboBox cbxLeft1Div = null;
	private JComboBox cbxLeft2Div = null;
	private JComboBox cbxCentrDiv = null; 
	private JComboBox cbxRight1Div = null;
	private JComboBox cbxRight2Div = null;
	private JTextField txtLeftDatFile = null;
	private JTextField txtRightDatFile = null;
	/**
	 * Holds the merged output and is the only source Save As writes from.
	 */
	private JTextArea txtDocFm = null;
	/**
	 * Kept as a field so the merge can rewrite the title with the number of merged lines.
	 */
	private TitledBorder ttlbdrTxtDocFm = null;
	private JButton btnLeftFileChooser = null;
	private JButton btnRightFileChooser = null;
	private JButton btnCreate = null;
	private JButton btnSave = null;
	private JButton btnClose = null;
	/**
	 * Overwritten for every merged pair, so after a merge it holds the length of the last left
	 * line; together with the next two fields it is read only to build the default save file name.
	 */
	private int leftAvgChars = 0;
	private int rightAvgChars = 0;
	private int totalLineCount = 0;
	
	/**
	 * Because parent is declared as GCODEUtility, the instanceof test fails only for a null
	 * parent, and then a RuntimeException is thrown after the superclass has already been
	 * constructed.
	 */
	protected GCODETextDataMerger (GCODEUtility parent,  Image iconImage, String title, boolean isModal, boolean isResizable){
		super(parent, title, isModal);
		
		if( parent instanceof GCODEUtility ){
			init();
			setIconImage(iconImage);
			setResizable(isResizable);
		}else
			throw new RuntimeException("ERROR: Illegal Access Exception!");
    }//constructor()
	
	/**
	 * Creates every component that actionPerformed later uses, so it must finish before any button
	 * can fire.
	 */
	private void init(){
		setLayout( new BorderLayout());
		mainPanel = new JPanel( new BorderLayout() );
		mainPanel.setBorder( new TitledBorder( UIManager.getBorder("TitledBorder.border"), "Combo-Text Data Merger", TitledBorder.LEFT, TitledBorder.TOP, null, Color.BLUE ));
		
		JPanel filesPanel = new JPanel();
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[5];
		gbl_contentPanel.rowHeights = new int[10];
		// Column 2 has the only nonzero column weight, so the path text fields take up any extra
		// width; components sit only in columns 1 to 3 of rows 1 and 2.
		gbl_contentPanel.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		// Rows 4 and 5 hold no components but carry weight, so they absorb spare vertical space
		// below the two file rows.
		gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, 1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		filesPanel.setLayout(gbl_contentPanel);

		JLabel lbLeftLabel = new JLabel("<html>Select Text Data File [<font color=blue>Left</font>]:</html>");
		GridBagConstraints gbc_lbConstraints = new GridBagConstraints();
		gbc_lbConstraints.anchor = GridBagConstraints.EAST;
		gbc_lbConstraints.insets = new Insets(0, 0, 1, 2);
		gbc_lbConstraints.gridx = 1;
		gbc_lbConstraints.gridy = 1;
		filesPanel.add(lbLeftLabel, gbc_lbConstraints);

		txtLeftDatFile = new JTextField(25);
		GridBagConstraints gbc_tfLeftConstraints = new GridBagConstraints();
		gbc_tfLeftConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbc_tfLeftConstraints.insets = new Insets(0, 0, 1, 2);
		gbc_tfLeftConstraints.anchor = GridBagConstraints.WEST;
		gbc_tfLeftConstraints.gridx = 2;
		gbc_tfLeftConstraints.gridy = 1;
		filesPanel.add(txtLeftDatFile, gbc_tfLeftConstraints);
		txtLeftDatFile.setColumns(25);

		btnLeftFileChooser = new JButton("Browse");
		// Fixes the height at 23 pixels and keeps the width the look and feel computed; the other
		// buttons repeat this.
		btnLeftFileChooser.setPreferredSize( new Dimension(btnLeftFileChooser.getPreferredSize().width, 23));
		btnLeftFileChooser.setActionCommand( "LeftFile" );
		btnLeftFileChooser.addActionListener( this );
		GridBagConstraints gbc_btLeftConstraints = new GridBagConstraints();
		gbc_btLeftConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbc_btLeftConstraints.insets = new Insets(0, 0, 1, 0);
		gbc_btLeftConstraints.gridx = 3;
		gbc_btLeftConstraints.gridy = 1;
		filesPanel.add(btnLeftFileChooser, gbc_btLeftConstraints);
		
		JLabel lbRightLabel = new JLabel("<html>Select Text Data File [<font color=green>Right</font>]:</html>");
		GridBagConstraints gbc_lbRightConstraints = new GridBagConstraints();
		gbc_lbRightConstraints.anchor = GridBagConstraints.EAST;
		gbc_lbRightConstraints.insets = new Insets(0, 0, 1, 2);
		gbc_lbRightConstraints.gridx = 1;
		gbc_lbRightConstraints.gridy = 2;
		filesPanel.add(lbRightLabel, gbc_lbRightConstraints);
		
		txtRightDatFile = new JTextField(25);
		txtRightDatFile.setHorizontalAlignment(SwingConstants.LEFT);
		GridBagConstraints gbc_tfRightConstraints = new GridBagConstraints();
		gbc_tfRightConstraints.insets = new Insets(0, 0, 1, 2);
		gbc_tfRightConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbc_tfRightConstraints.gridx = 2;
		gbc_tfRightConstraints.gridy = 2;
		filesPanel.add(txtRightDatFile, gbc_tfRightConstraints);
		txtRightDatFile.setColumns(25);
		
		btnRightFileChooser = new JButton("Browse");
		btnRightFileChooser.setPreferredSize( new Dimension(btnRightFileChooser.getPreferredSize().width, 23));
		btnRightFileChooser.setActionCommand( "RightFile" );
		btnRightFileChooser.addActionListener( this );
		GridBagConstraints gbc_btRightConstraints = new GridBagConstraints();
		gbc_btRightConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbc_btRightConstraints.insets = new Insets(0, 0, 1, 0);
		gbc_btRightConstraints.gridx = 3;
		gbc_btRightConstraints.gridy = 2;
		filesPanel.add(btnRightFileChooser, gbc_btRightConstraints);
		
		JPanel pOptionPanel = new JPanel( new FlowLayout( FlowLayout.CENTER, 2, 0));
		
		// Lists for the opening brackets, closing brackets and centre separator; for example,
		// choosing "[", "]", ":", "{", "}" makes each merged line look like [left]:{right}.
		cbxLeft1Div = GCODEClazzProvider.createJxComboBox(new DefaultComboBoxModel<String>(new String[]{ "[", "{", "(", "<", "" }));
		cbxLeft1Div.setBackground( new Color( 0xECECB2 ) );
		cbxLeft2Div = GCODEClazzProvider.createJxComboBox(new DefaultComboBoxModel<String>(new String[]{ "]", "}", ")", ">", "" }));
		cbxLeft2Div.setBackground( new Color( 0xECECB2 ) );
		cbxCentrDiv = GCODEClazzProvider.createJxComboBox(new DefaultComboBoxModel<String>(new String[]{ ":", ";", "!", "@", "#", "$", "%", "^", "&", "*", "-", "+", "=", "|", ",", ".", "/", "\\", "" }));
		cbxCentrDiv.setBackground( new Color( 0xECECB2 ) );
		cbxRight1Div = GCODEClazzProvider.createJxComboBox(new DefaultComboBoxModel<String>(new String[]{ "[", "{", "(", "<", "" }));
		cbxRight1Div.setBackground( new Color( 0xECECB2 ) );
		cbxRight2Div = GCODEClazzProvider.createJxComboBox(new DefaultComboBoxModel<String>(new String[]{ "]", "}", ")", ">", "" }));
		cbxRight2Div.setBackground( new Color( 0xECECB2 ) );
		
		// The combo boxes are added in the same order the merge concatenates them, so this row
		// previews the layout of each output line.
		pOptionPanel.add(cbxLeft1Div);
		pOptionPanel.add(new JLabel("<html><u>Your <font color=blue>Left</font> Text Data</u></html>"));
		pOptionPanel.add(cbxLeft2Div);
		pOptionPanel.add(cbxCentrDiv);
		pOptionPanel.add(cbxRight1Div);
		pOptionPanel.add(new JLabel("<html><u>Your <font color=green>Right</font> Text Data</u></html>"));
		pOptionPanel.add(cbxRight2Div);
		
		JLabel lbDescLabel = new JLabel( "<html>[<u>Your Combination Text Data Format will look like below within the open and close brackets</u>]</html>");
		lbDescLabel.setHorizontalAlignment( SwingConstants.CENTER );
		JPanel pMainOptionPanel = new JPanel( new BorderLayout( 3, 3));
		pMainOptionPanel.add( lbDescLabel, BorderLayout.CENTER);
		pMainOptionPanel.add( pOptionPanel, BorderLayout.SOUTH);
		
		JPanel topPanel1 = new JPanel(new BorderLayout( 0, 5 ));
		topPanel1.add( filesPanel, BorderLayout.CENTER );
		topPanel1.add( pMainOptionPanel, BorderLayout.SOUTH );
		
		btnCreate = new JButton( "Create" );
		btnCreate.setPreferredSize( new Dimension(btnCreate.getPreferredSize().width, 23));
		btnCreate.setActionCommand( "Create" );
		btnCreate.addActionListener( this );
		
		JPanel	btPanel = new JPanel( new FlowLayout( FlowLayout.CENTER, 2, 3));
		btPanel.add( btnCreate );
		
		JPanel maintBtPanel = new JPanel( new BorderLayout() );
		maintBtPanel.add( new JSeparator(), BorderLayout.NORTH );
		maintBtPanel.add( btPanel, BorderLayout.CENTER );
		
		JLabel infoLabel = new JLabel( "<html><center><font color=green>"
					+ "This UI Form will allow you to combine text data from"
					+ "Left & Right text data files in form of group separators."
					+ "<br>This combination text data can be used to create G-CODE labels for"
					+ "<br> WiFi SSID and Password in one G-CODE Label." 
					+ "<br><font color=red><u>NOTICE</u>:</font>"
					+ "<br> This feature is a preparation for WiFi[+]Secured routers (Press+Scan to get WiFi Access)."
		+"</font></center></html>" );
		JPanel infoPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ));
		infoPanel.setBorder( new TitledBorder( UIManager.getBorder("TitledBorder.border"), "INFORMATION:", TitledBorder.LEFT, TitledBorder.TOP, null, new Color( 0, 70, 213 ) ));
		infoPanel.add( infoLabel );
		
		JPanel topPanel = new JPanel( new BorderLayout( 5, 5 ));
		topPanel.setBorder( new TitledBorder( UIManager.getBorder("TitledBorder.border"), "CHOOSE OPTIONS:", TitledBorder.LEFT, TitledBorder.TOP, null, new Color( 0, 70, 213 ) ));
		topPanel.add( topPanel1, BorderLayout.CENTER );
		topPanel.add( maintBtPanel, BorderLayout.SOUTH );
		
		JPanel mainTopPanel = new JPanel( new BorderLayout() );
		mainTopPanel.add( infoPanel, BorderLayout.NORTH );
		mainTopPanel.add( topPanel, BorderLayout.CENTER );

		// Not editable, so its text comes only from the merge; the monospaced font keeps
		// fixed-width lines aligned.
		txtDocFm = new JTextArea();
		txtDocFm.setEditable(false);
		txtDocFm.setBackground( new Color( 0xF7F1D2 ));
		txtDocFm.setLineWrap( true );
		txtDocFm.setColumns( 80 );
		txtDocFm.setRows( 5 );
		txtDocFm.setFont( new Font( "Monospaced", Font.PLAIN, 15 ) );
		txtDocFm.setBorder( new BevelBorder( BevelBorder.LOWERED ));

		JScrollPane jsTextPane = new JScrollPane( txtDocFm );
		
		btnSave = new JButton("Save As");
		btnSave.setPreferredSize(new Dimension( btnSave.getPreferredSize().width, 23 ));
		btnSave.addActionListener(this);
		btnSave.setActionCommand("SaveAs");
		
		JPanel btSaveAsPanel = new JPanel( new FlowLayout( FlowLayout.CENTER, 2, 1 ));
		btSaveAsPanel.add( btnSave );
		
		JPanel centerPanel = new JPanel( new BorderLayout() );
		ttlbdrTxtDocFm = new TitledBorder( UIManager.getBorder("TitledBorder.border"), "Text Data Display", TitledBorder.LEFT, TitledBorder.TOP, null, new Color( 0, 70, 213 ) );
		centerPanel.setBorder( ttlbdrTxtDocFm );
		centerPanel.add( jsTextPane, BorderLayout.CENTER);
		centerPanel.add( btSaveAsPanel, BorderLayout.SOUTH );
		
		mainPanel.add( mainTopPanel, BorderLayout.NORTH );
		mainPanel.add( centerPanel, BorderLayout.CENTER );
		
		btnClose = new JButton( "Close" );
		btnClose.setActionCommand("Close");
		btnClose.addActionListener( this );
		
		JPanel jpBts = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		jpBts.add( btnClose );
		
		add( mainPanel, BorderLayout.CENTER );
		add( jpBts, BorderLayout.SOUTH );
	}//End of init method...
	
	/**
	 * Used by the merge's finally block to repaint the content after the buttons are re-enabled.
	 */
	protected JPanel getMainPanel(){
		return mainPanel;
	}
	
	/**
	 * Recursive search for the first character that occurs again later in text, starting at
	 * checkedIndex. Each call compares one position with everything after it, then moves one
	 * position on. It returns that character as an int, or -1 when fewer than two characters
	 * remain. For "ab:c:" from index 0, 'a' and 'b' find no match, and ':' at index 2 matches
	 * index 4, so ':' is returned. checkedIndex must be non-negative, and each position adds one
	 * stack frame.
	 */
	protected int checkDuplicateChar( String text, int checkedIndex ){
		if( checkedIndex + 1 >= text.length())
			 return -1;//default no duplicate data field separator...
		
		for( int i=checkedIndex+1; i < text.length(); i++ ){
			if( text.charAt(checkedIndex) == text.charAt(i) )
				return text.charAt(i);
		}//ENd of for loop...
		return checkDuplicateChar( text, checkedIndex + 1 );
	}//End of checkDuplicateChar method...
	
	/**
	 * Reports presence only: it returns cVal itself as an int when it occurs anywhere in text,
	 * otherwise -1, and never a position.
	 */
	protected int findCharValFromText( String text, char cVal ){
		int retVal = -1;
		
		for( int i=0; i < text.length(); i++ ){
			if( cVal == text.charAt(i) )
				return cVal;
		}//ENd of for loop...
		return retVal;
	}//End of findCharValFromText method...
	
	@Override
	public void actionPerformed( ActionEvent evt ){
		// Create checks the inputs synchronously, and any No or error returns before the text area
		// is touched; only then is the actual merge queued.
		if( evt.getActionCommand().equals( "Create" )){
			String leftFilen = txtLeftDatFile.getText().trim();
			
			// Paths are trimmed first, so a field holding only spaces counts as empty.
			if( leftFilen.length() <= 0 ){
				JOptionPane.showMessageDialog( this, 
						"ERROR! There is no Left input file!\n"
						+"Please select your Left input file!", 
						"Error on Combo-Text Data Merger", JOptionPane.ERROR_MESSAGE );
				return;
			}//End of if( input )
			
			String rightFilen = txtRightDatFile.getText().trim();
			
			if( rightFilen.length() <= 0 ){
				JOptionPane.showMessageDialog( this, 
						"ERROR! There is no Right input file!\n"
						+"Please select your Right intput file!", 
						"Error on Combo-Text Data Merger", JOptionPane.ERROR_MESSAGE );
				return;
			}//End of if( input )
			
			try{
				GCODEClazzProvider.GCODEFileInfo ltGCODEFileInfo = GCODEClazzProvider.createGCODEFileInfo( 
						new File( leftFilen ), 
						FileType.TEXT,
						null );
				
				// The file is examined before its minimum and maximum line lengths and its line
				// count are read from the info object.
				ltGCODEFileInfo.examGCODETextDataFile();
				
				// Different minimum and maximum lengths mean the lines are not all the same width;
				// this is only a warning and the user may go on.
				if( ltGCODEFileInfo.getTextLineMinNrChars() != ltGCODEFileInfo.getTextLineMaxNrChars() ){
					int confirm = JOptionPane.showConfirmDialog( this, 
							"WARNING! The Left input file has different number of characters per line!\n"
							+ String.format( "Text lines with mininum %d characters and maximum %d characters.", ltGCODEFileInfo.getTextLineMinNrChars(), ltGCODEFileInfo.getTextLineMaxNrChars())
							+ "\nAre you sure you want to proceed!", "Combo-Text Data Merger", JOptionPane.YES_NO_OPTION );
					// Only an explicit No aborts here.
					if( confirm == JOptionPane.NO_OPTION )
						return;
				}//End of if( ltGCODEFileInfo...
				
				GCODEClazzProvider.GCODEFileInfo rtGCODEFileInfo = GCODEClazzProvider.createGCODEFileInfo( 
						new File( rightFilen ), 
						FileType.TEXT,
						null );
				
				rtGCODEFileInfo.examGCODETextDataFile();
				
				if( rtGCODEFileInfo.getTextLineMinNrChars() != rtGCODEFileInfo.getTextLineMaxNrChars() ){
					int confirm = JOptionPane.showConfirmDialog( this, 
							"WARNING! The Right input file has different number of characters per line!\n"
							+ String.format( "Text lines with mininum %d characters and maximum %d characters.", rtGCODEFileInfo.getTextLineMinNrChars(), rtGCODEFileInfo.getTextLineMaxNrChars())
							+ "\nAre you sure you want to proceed!", "Combo-Text Data Merger", JOptionPane.YES_NO_OPTION );
					if( confirm == JOptionPane.NO_OPTION )
						return;
				}//End of if( rtGCODEFileInfo...
				
				// When the counts differ, the merge loop stops at the end of the shorter file, so
				// files of 10 and 7 lines give 7 merged lines.
				if( ltGCODEFileInfo.getTotalInLines() != rtGCODEFileInfo.getTotalInLines() ){
					int confirm = JOptionPane.showConfirmDialog( this, 
							"WARNING! The Left and Right input files do not have the same number of lines!\n"
							+ String.format( "The Left file has %d lines, and the Right file has %d lines.", ltGCODEFileInfo.getTotalInLines(), rtGCODEFileInfo.getTotalInLines() )
							+ "\nThe Combo-Text Data Merger will use the minimal text lines to process."
							+ "\nAre you sure you want to proceed!", "Combo-Text Data Merger", JOptionPane.YES_NO_OPTION );
					if( confirm == JOptionPane.NO_OPTION )
						return;
				}//End of if( ltGCODEFileInfo.getTotalInLines()...
				
			}catch( Exception ex ){
				// Any exception from creating or examining either file info is reported here, and
				// the handler returns before the text area is cleared.
				JOptionPane.showMessageDialog( this, "ERROR! Unexpected error!"
						+ " Exception: " + ex.getLocalizedMessage(), "Error on Combo-Text Data Merger", JOptionPane.ERROR_MESSAGE );
				return;
			}//End of try-catch...

			
			// Cleared because the merge only appends; without this a second Create would add to
			// the previous result.
			txtDocFm.setText("");
			
			// Both buttons stay disabled until the queued merge finishes, so another Create or a
			// Save of partial text cannot start in between.
			btnCreate.setEnabled( false );
			btnSave.setEnabled( false );
			
			// The merge runs later on the event dispatch thread after this handler returns, and
			// the file reading happens on that same thread.
			SwingUtilities.invokeLater( new Runnable(){
				@Override
				public void run() {
					
					BufferedReader ltBufReader = null;
					BufferedReader rtBufReader = null;
					
					try{
						// Paths are read again from the fields at run time instead of reusing the
						// validated values.
						String 	ltFilen = txtLeftDatFile.getText().trim();
						String	rtFilen = txtRightDatFile.getText().trim();
						ltBufReader = new BufferedReader( new FileReader( ltFilen ));
						rtBufReader = new BufferedReader( new FileReader( rtFilen ));
						int totalLines = 0;
						String ltTextLine = "";
						String rtTextLine = "";
						
						String lt1Div = cbxLeft1Div.getSelectedItem().toString();
						String lt2Div = cbxLeft2Div.getSelectedItem().toString();
						String ctxDiv = cbxCentrDiv.getSelectedItem().toString();
						String rt1Div = cbxRight1Div.getSelectedItem().toString();
						String rt2Div = cbxRight2Div.getSelectedItem().toString();
						
						// Reads one left line, then one right line; the loop ends when either file
						// runs out, so extra lines in the longer file are ignored.
						while(( ltTextLine = ltBufReader.readLine()) != null ){
							if(( rtTextLine = rtBufReader.readLine()) != null ){
								// Only the current pair's lengths are kept, so after the loop
								// these are the lengths of the last merged pair.
								leftAvgChars = ltTextLine.length();
								rightAvgChars = rtTextLine.length();
								// With left "abc", right "123" and the choices "[", "]", ":", "{",
								// "}", this appends "[abc]:{123}" followed by a newline.
								txtDocFm.append( lt1Div + ltTextLine + lt2Div + ctxDiv + rt1Div + rtTextLine + rt2Div + "\n" );
								totalLines++;
							}else
								break;
						}//End of while loop...
						
						// Stored for the default save file name and shown in the display border's
						// title.
						totalLineCount = totalLines;
						// A TitledBorder is not a component, so the changed title shows only after
						// the repaint calls in the finally block.
						ttlbdrTxtDocFm.setTitle( String.format( "Text Data Display: [Total %d lines]", totalLines ));
						
					}catch( Exception ex ){
						// The return in this catch still runs the finally block, so the buttons
						// come back even after a failure.
						JOptionPane.showMessageDialog( GCODETextDataMerger.this, 
								"Failed to create Text Data. Error: " + ex.getLocalizedMessage(), 
								"Error Creating Text Data",
								JOptionPane.ERROR_MESSAGE );
						return;
					}finally{
						// Each reader is closed in its own try, so a failure closing the first
						// does not stop the second from closing; any exception from closing is
						// ignored.
						try{ ltBufReader.close(); }catch( Exception ex ){}
						try{ rtBufReader.close(); }catch( Exception ex ){}
						
						// Re-enabled in finally, so the buttons return whether the merge succeeded
						// or failed.
						btnCreate.setEnabled( true );
						btnSave.setEnabled( true );

						getMainPanel().repaint();
						GCODETextDataMerger.this.repaint();
					}//End of try-catch-finally...
					
				}//End of Runnable run method...
				
			});
			
		}else if ( evt.getActionCommand().equals( "Close" )){
			setVisible( false );
			dispose();
			
		}else if( evt.getActionCommand().equals("LeftFile") ){
			// The chooser opens in the working directory; on cancel the path field keeps its
			// previous text.
			JFileChooser fChooser = new JFileChooser(".");
			if( fChooser.showDialog( this, "Select File" ) != JFileChooser.APPROVE_OPTION )
				return;
			File f = fChooser.getSelectedFile();
			
			if( f != null )
				txtLeftDatFile.setText( f.getAbsolutePath());
			
		}else if( evt.getActionCommand().equals("RightFile") ){
			JFileChooser fChooser = new JFileChooser(".");
			if( fChooser.showDialog( this, "Select File" ) != JFileChooser.APPROVE_OPTION )
				return;
			File f = fChooser.getSelectedFile();
			
			if( f != null )
				txtRightDatFile.setText( f.getAbsolutePath());
			
		}else if( evt.getActionCommand().equals("SaveAs") ){
			// Whitespace-only content counts as empty, so nothing is saved until a merge has
			// produced text.
			if( txtDocFm.getText().trim().length() <= 0 ){
				JOptionPane.showMessageDialog( this, 
						"ERROR! There is no text data to save!\n"
						+"Please select your option and generate text data!", 
						"Error Saving Text Data", JOptionPane.ERROR_MESSAGE );
				return;
			}//End of if( txtDocFm )

			JFileChooser fChooser = new JFileChooser(".");
			// Suggested name from the last merge; for example, lengths 12 and 8 over 100 lines
			// give Combo-TextLineData-[12x8]x100.txt, and before any merge all three numbers are
			// 0.
			fChooser.setSelectedFile( new File( String.format( "Combo-TextLineData-[%dx%d]x%d.txt", leftAvgChars, rightAvgChars, totalLineCount )));
			if( fChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION )
				return;
			
			File f = fChooser.getSelectedFile();

			if( f != null ){
				BufferedWriter bufWriter = null;
				try{
					// When this returns false, the handler returns before the file is opened, so
					// nothing is written.
					if( !GCODEClazzProvider.checkConfirmExistingFile( this, f ))
						return;
					
					// FileWriter replaces any existing contents and writes the text area exactly,
					// including the newline after each merged line.
					bufWriter = new BufferedWriter( new FileWriter( f ));
					bufWriter.write( txtDocFm.getText());
					bufWriter.flush();
					
				}catch( Exception ex ){
					JOptionPane.showMessageDialog( this, 
							"ERROR! Failed to save data. Exception: "+ex.getLocalizedMessage(), 
							"Error on Combo-Text Data Merger", JOptionPane.ERROR_MESSAGE );
				}finally{
					// Closing in finally releases the file even when writing fails; any exception
					// from close is ignored.
					try{ bufWriter.close(); }catch( Exception ex ){}
				}//End of try-catch-finally...
			}//End of if( f != null )
			
		}//End of if...
		
	}//End of actionPerformed method...
	
}//End of GCODETextDataMerger Class...
