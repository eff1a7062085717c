/*
 * Builds a Swing dialog that generates a run of sequential text lines from a begin text the user
 * types, where an optional fixed prefix is kept out of the incrementing. Create checks the inputs,
 * then queues a task on the event dispatch thread that hands the non-fixed part, the wanted line
 * count, the case and number options and the result area to a GCODEClazzProvider.TextIncrementer.
 * After a successful run it stores the characters per line and generated line count, which Save As
 * later uses in the default file name. Save As writes the result area's text to a chosen file, and
 * Close hides and disposes the dialog.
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
import java.util.regex.Pattern;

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
 * The Sequential Text Generator dialog.<br>
 */
public class GCODESeqTextGenerator extends JDialog implements ActionListener 
{   
	private static final long serialVersionUID = 6234813131237451587L;
	
	private JPanel mainPanel = null;
	private JRadioButton lowerCaseRadio =null;
	private JRadioButton upperCaseRadio =null;
	private JRadioButton bothCaseRadio =null;
	private JCheckBox numbersCheckBox =null;
	private JTextField totalLinesField = null;
	private JTextField beginTextField = null;
	private JTextField fixedTextField = null;
	private JTextArea resultArea = null;
	private TitledBorder resultBorder = null;
	private JButton createButton = null;
	private JButton saveButton = null;
	private JButton closeButton = null;
	/**
	 * Set by each successful Create to the length of the whole begin text, fixed prefix included,
	 * and read only when building the default save file name.
	 */
	private int totalCharsPerLine = 0;
	/**
	 * Line count reported by the incrementer after a successful Create; like totalCharsPerLine it
	 * only feeds the default save file name.
	 */
	private int totalLines = 0;
	
	protected GCODESeqTextGenerator(GCODEUtility owner,Image icon,String title,boolean modal,boolean resizable)
	{
		super(owner,title,modal);
		// Because owner is declared as GCODEUtility, this test fails only for a null owner, which
		// then ends construction with a RuntimeException after super has already run.
		if (!(owner instanceof GCODEUtility))
		{
			throw new RuntimeException("ERROR: Illegal Access Exception!");
		}
		init();
		setIconImage(icon);
		setResizable(resizable);
	}
	
	/**
	 * To initialize the UI Form for Sequential Text Generator
	 */
	private void init()
	{
		setLayout(new BorderLayout());
		mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Sequential Text Data Generator", TitledBorder.LEFT,TitledBorder.TOP, null, Color.blue));
		
		// Enter Begin Text Data Panel 
		beginTextField = new JTextField(25);
		JPanel beginTextDataPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,2,1));
		beginTextDataPanel.add(new JLabel("Enter Begin Text Data: "));
		beginTextDataPanel.add(beginTextField);  
		
		// Enter Fixed Begin Data Panel
		fixedTextField = new JTextField(10);
		JPanel fixedDataPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,2,1));
		fixedDataPanel.add(new JLabel("Keep Begin Fixed Data: "));
		fixedDataPanel.add(fixedTextField); 
		fixedDataPanel.add(new JLabel("(Fixed Text not being counted)")); 
		
		
		// Radio Buttons for Cases and Number Type	
		upperCaseRadio = new JRadioButton("Uppercase");
		lowerCaseRadio = new JRadioButton("Lowercase");
		bothCaseRadio = new JRadioButton("Both Cases");
		// The group makes the three case radios mutually exclusive; Create turns Both Cases into
		// true for both the upper and lower flags.
		ButtonGroup bgrp = new ButtonGroup();
		bgrp.add(upperCaseRadio);
		bgrp.add(lowerCaseRadio);
		bgrp.add(bothCaseRadio);
		numbersCheckBox = new JCheckBox("Numbers");
		
		// Default selections
		upperCaseRadio.setSelected(true);
		numbersCheckBox.setSelected(true);
						
		// Text Field for number of text and characters
		totalLinesField = new JTextField("100",5);
		JPanel pNrOfCharsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,2,1));
		pNrOfCharsPanel.add(new JLabel("Total Generate Text Lines: "));
		pNrOfCharsPanel.add(totalLinesField);
		
		JPanel lettersPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,2,1));
		lettersPanel.add(upperCaseRadio);
		lettersPanel.add(lowerCaseRadio);
		lettersPanel.add(bothCaseRadio);
		lettersPanel.add(numbersCheckBox);
		
		// Create Generate Text Button
		createButton = new JButton("Create");
		// Keeps the natural width but fixes the height at 23 pixels, matching the Save As button.
		createButton.setPreferredSize(new Dimension(createButton.getPreferredSize().width, 23));
		createButton.setActionCommand("Create");
		createButton.addActionListener(this);
		JPanel btPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,2,1));
		btPanel.add(createButton);
		JPanel maintBtPanel = new JPanel(new BorderLayout());	
		maintBtPanel.add(new JSeparator(),BorderLayout.NORTH);
		maintBtPanel.add(btPanel,BorderLayout.CENTER);
		
		// This portion for INFORMATION PANEL
		JLabel infoLabel = new JLabel("<html><center><font color=green>"
		+"This UI Form will allow you to generate sequential text data with<br> Uppercase, Lowercase or Both cases with Number."
		+"<br>This sequential text data can be used to create G-CODE labels for your product or labels for any items."+"<br>"+"</font></center></html>");	
		
		JPanel infoPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		infoPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "INFORMATION:", TitledBorder.LEFT,TitledBorder.TOP, null, new Color(0,70,213)));
		infoPanel.add(infoLabel);
		
		// This portion for CHOOSE OPTION PANEL 
		JPanel topPanel = new JPanel(new GridLayout(5,1,0,0));
		topPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "CHOOSE OPTIONS: ", TitledBorder.LEFT,TitledBorder.TOP, null, new Color(0,70,213)));
		topPanel.add(beginTextDataPanel);
		topPanel.add(fixedDataPanel);
		topPanel.add(pNrOfCharsPanel);	
		topPanel.add(lettersPanel);
		topPanel.add(maintBtPanel);
			
		JPanel mainTopPanel = new JPanel(new BorderLayout());
		mainTopPanel.add(infoPanel,BorderLayout.NORTH);
		mainTopPanel.add(topPanel,BorderLayout.CENTER);
				
		/** This Portion for Text Display Result **/	
		resultArea = new JTextArea();
		resultArea.setEditable(false); 
		resultArea.setBackground(new Color(0xF7F1D2));
		resultArea.setLineWrap(true);
		resultArea.setColumns(80);
		resultArea.setRows(5);
		resultArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 15));
		resultArea.setBorder(new BevelBorder(BevelBorder.LOWERED));
		JScrollPane jsTextPane = new JScrollPane(resultArea);
		
		saveButton = new JButton("Save As");
		saveButton.setPreferredSize(new Dimension(saveButton.getPreferredSize().width, 23));
		saveButton.addActionListener(this);
		saveButton.setActionCommand("SaveAs");
		JPanel btSaveAsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,2,1));
		btSaveAsPanel.add(saveButton);
			
		JPanel centerPanel = new JPanel(new BorderLayout());
		// Held in a field so Create can retitle it with the generated line count.
		resultBorder = new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Text Data Display", TitledBorder.LEFT,TitledBorder.TOP, null,  new Color(0,70,213));
		centerPanel.setBorder(resultBorder);
		centerPanel.add(jsTextPane,BorderLayout.CENTER);
		centerPanel.add(btSaveAsPanel,BorderLayout.SOUTH);
		
		mainPanel.add(mainTopPanel,BorderLayout.NORTH);
		mainPanel.add(centerPanel,BorderLayout.CENTER);
					
		// Close Button Panel
		closeButton = new JButton("Close");
		closeButton.setActionCommand("Close");
		closeButton.addActionListener(this);
		JPanel jpBts = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jpBts.add(closeButton);
		add(mainPanel,BorderLayout.CENTER);
		add(jpBts,BorderLayout.SOUTH);
	}
	
	protected JPanel getMainPanel()
	{
		return mainPanel;
	}
	
	/**
	 * Returns the first character (from checkedIndex on) that appears again later in the text, or -1 if none.
	 */
	protected int checkDuplicateChar(String text,int checkedIndex)
	{		
		// Base case: with no character after checkedIndex there is nothing to compare, so an empty
		// or one-character text gives -1.
		if ((checkedIndex+1)>=text.length())
		{
			return -1;
		}
		// Compares the character at checkedIndex with every later one and returns the code of the
		// first match; e.g. "ABCB" finds no match for 'A' at index 0, then recurses and matches
		// 'B' at index 3, returning 66.
		for (int i=checkedIndex+1;i<text.length();i++)
		{
			if (text.charAt(checkedIndex) ==text.charAt(i))
			{
				return text.charAt(i);
			}  
		}
		// One recursion level per index, so stack depth grows with the text length.
		return checkDuplicateChar(text,checkedIndex+1); 
	}	
	
	/**
	 * Returns the code of ch if it occurs anywhere in text, else -1; e.g. ("XYZ",'Y') gives 89,
	 * and an empty text always gives -1.
	 */
	protected int findCharValFromText(String text,char ch)
	{
		int retVal = -1;
		for (int i=0;i<text.length();i++)
		{
			if (ch ==text.charAt(i))
			{
				return ch;
			}  
		}
		return retVal; 
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) 
	{				
		if (evt.getActionCommand().equals("Create"))
		{
			// Trimmed, so a begin text of only spaces counts as empty and is rejected.
			final String beginTextData = beginTextField.getText().trim();
			if (beginTextData.length()<=0)
			{
				JOptionPane.showMessageDialog(GCODESeqTextGenerator.this, 
						"ERROR! There is no Begin Text Data to start with!\nPlease enter your Begin Text Data!", 
						"Error Creating Text Data", JOptionPane.ERROR_MESSAGE);
				return;
			}
			final String fixedTextData = fixedTextField.getText().trim();
			if (fixedTextData.length()>0)
			{
				// The fixed text must be a prefix of the begin text so that it can be stripped off
				// in one step before incrementing.
				if (!beginTextData.startsWith(fixedTextData))
				{
					JOptionPane.showMessageDialog(GCODESeqTextGenerator.this, 
							"ERROR! Begin Fixed Data must be start of the Begin Text Data!\nPlease enter correct Begin Fixed Data!", 
							"Error Creating Text Data", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			
			/********************************
			 * Beginning of Process Creating <br>
			 * TEXT FILE SEQUENTIAL without typing<br>
			 ********************************/			
			resultArea.setText(""); // initialize all the text data.

			// Both buttons stay disabled until the finally block of the queued task re-enables
			// them, whether generation succeeded or failed.
			createButton.setEnabled(false);
			saveButton.setEnabled(false);
			
			// Queues the generation as a later event on the event dispatch thread instead of
			// running it inside this handler.
			SwingUtilities.invokeLater(new Runnable()
			{

				@Override
				public void run() 
				{
					
					try
					{
						// Pattern.quote makes the fixed text match literally, and since it was
						// checked to be a prefix, the first occurrence removed is the prefix; e.g.
						// begin "LBL-A09" with fixed "LBL-" leaves "A09" to increment.
						String deltaText = beginTextData.replaceFirst(Pattern.quote(fixedTextData),"");
						int totalTextLines = Integer.parseInt(totalLinesField.getText());
						int textLinesCount = 0;
						// The incrementer receives the result area together with the fixed text,
						// starting from a line count of zero.
						GCODEClazzProvider.TextIncrementer aTextIncrement = GCODEClazzProvider.createTextIncrement(deltaText,textLinesCount,totalTextLines,fixedTextData, resultArea);
						
						aTextIncrement.textIncrement(numbersCheckBox.isSelected(), (upperCaseRadio.isSelected()||bothCaseRadio.isSelected()), 
								(lowerCaseRadio.isSelected()||bothCaseRadio.isSelected()));
						
						// Uses the full begin text, so "LBL-A09" gives 7 characters per line even
						// though only "A09" is incremented.
						totalCharsPerLine = beginTextData.length();
						totalLines = aTextIncrement.getTotalGeneratedLines();
						resultBorder.setTitle(String.format("Text Data Display: [Total %d lines]",aTextIncrement.getTotalGeneratedLines()));
					}
					catch (Exception ex)
					{
						JOptionPane.showMessageDialog(GCODESeqTextGenerator.this, 
								ex.getLocalizedMessage(), 
								"Error Creating Text Data", JOptionPane.ERROR_MESSAGE);
						// The finally block still runs after this return, so the buttons are
						// re-enabled.
						return;
					}
					finally
					{
						createButton.setEnabled(true);
						saveButton.setEnabled(true);
						getMainPanel().repaint();
						repaint();
					}
				}
			});
		}
		else if (evt.getActionCommand().equals("Close"))
		{
			setVisible(false);
			dispose();
		}
		else if (evt.getActionCommand().equals("SaveAs"))
		{
			// Refuses to save when the result area holds only whitespace, for example before any
			// Create.
			if (resultArea.getText().trim().length()<=0)
			{
				JOptionPane.showMessageDialog(GCODESeqTextGenerator.this, 
						"ERROR! There is no text data to save!\nPlease select your option and generate text data!", 
						"Error Saving Text Data", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// Export Data to File Path.
			JFileChooser fChooser = new JFileChooser(".");
			// Default name from the last successful Create, e.g. 7 characters and 100 lines give
			// "SEQ-TextLineData-7x100.txt".
			fChooser.setSelectedFile(new File(String.format("SEQ-TextLineData-%dx%d.txt",totalCharsPerLine, totalLines)));
			int exportRetVal = fChooser.showSaveDialog(GCODESeqTextGenerator.this);
			if (exportRetVal==JFileChooser.APPROVE_OPTION)
			{
				File f = fChooser.getSelectedFile();
				if (f==null)
				{
					return;
				}
				// To verified valid file chosen.
				BufferedWriter bufWriter = null;
				try
				{
					// Writing happens only when GCODEClazzProvider.checkConfirmExistingFile
					// returns true; otherwise nothing is written and no message is shown.
					if (GCODEClazzProvider.checkConfirmExistingFile(GCODESeqTextGenerator.this,f))
					{
						// FileWriter replaces any existing content and uses the platform default
						// character encoding.
						bufWriter = new BufferedWriter(new FileWriter(f));
						bufWriter.write(resultArea.getText());
						bufWriter.flush();
					}
				}
				catch (Exception ex)
				{
					JOptionPane.showMessageDialog(GCODESeqTextGenerator.this, 
							new StringBuilder("ERROR! Failed to save data. Exception: ").append(ex.getLocalizedMessage()).toString(),"Error on Sequential Text Generator",JOptionPane.ERROR_MESSAGE);
				}
				finally
				{
					// When no writer was opened, bufWriter is null and the NullPointerException
					// from close is absorbed by the empty catch.
					try {bufWriter.close();}
					catch (Exception ex){}
				}
			}
		}
	}	
}
