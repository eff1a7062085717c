package sw.fam.UIModel.TheGCODECreator.Utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.charset.Charset;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * Dialog that estimates G-CODE matrix size from either a typed byte count or the UTF-8 length of
 * typed text. Both paths use the same two size functions.
 */
public class GCODESizeCalculator extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 6234813131237451587L;

	private JTextField    nrCalcOutField   = null;
	private JTextField    textCalcOutField = null;
	private JTextField    lineNumberField  = null;
	private JTextArea     docTextArea      = null;
	private TitledBorder  docTextBorder    = null;
	private JButton       numberCalcButton = null;
	private JButton       textCalcButton   = null;
	private JButton       closeButton      = null;

	/**
	 * Components are built by init() before the icon and resizability are applied to the dialog.
	 */
	protected GCODESizeCalculator(Frame owner, Image icon, String title, boolean modal, boolean resizable)
	{
		super(owner, title, modal);

		this.init();

		this.setIconImage(icon);
		this.setResizable(resizable);
	}

	private void init()
	{
		// Layout this Dialog...
		this.setLayout(new BorderLayout());
		JPanel mainPanel = new JPanel(new BorderLayout());

		mainPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "G-CODE Matrix Size Calculation", TitledBorder.LEFT, TitledBorder.TOP, null, Color.BLUE));

		// on top panel, for number of bytes calculation
		// create the number of bytes input textfield
		lineNumberField = new JTextField(10);
		// Calculate button for Number of Bytes calculation
		numberCalcButton = new JButton("Calculate");
		// Only the height is fixed at 23, so all three buttons line up while keeping their natural
		// widths.
		numberCalcButton.setPreferredSize(new Dimension(numberCalcButton.getPreferredSize().width, 23));
		// This command string must match the one tested in actionPerformed, or the button does
		// nothing.
		numberCalcButton.setActionCommand("NumbCalculate");
		numberCalcButton.addActionListener(this);
		// create panel for number calculation input/output components
		JPanel pNrInPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 3));
		pNrInPanel.add(new JLabel("Enter Number of Bytes: "));
		pNrInPanel.add(lineNumberField);
		pNrInPanel.add(numberCalcButton);

		// add calculator for number of bytes
		// field for outputting the number of Bytes G-CODE Matrix size
		nrCalcOutField = new JTextField("G-CODE Matrix Size Result Here...", 25);
		nrCalcOutField.setEditable(false); // disable user edit
		nrCalcOutField.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
		nrCalcOutField.setHorizontalAlignment(SwingConstants.CENTER);
		nrCalcOutField.setForeground(Color.blue);
		nrCalcOutField.setBackground(new Color(0xF7F1D2));
		// panel for result outputting
		JPanel pNrCalcPanel = new JPanel(new BorderLayout());
		pNrCalcPanel.add(pNrInPanel, BorderLayout.CENTER);
		pNrCalcPanel.add(nrCalcOutField, BorderLayout.SOUTH);

		// Panel for calculation information
		JPanel lbInfoPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 3));
		lbInfoPanel.add(new JLabel("<html><center><font color=#FF8000><u>NOTE: G-CODE Data Padding with ETX [0x03] in Big Endian</u>.</font></center></html>"));

		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "[OPTION-1]: Calculate by Number of Bytes", TitledBorder.LEFT, TitledBorder.TOP, null, new Color(0x0046D5)));		
		topPanel.add(lbInfoPanel, BorderLayout.NORTH);
		topPanel.add(pNrCalcPanel, BorderLayout.CENTER);

		// on center panel, for text calculation
		docTextArea = new JTextArea();
		docTextArea.setLineWrap(true);
		docTextArea.setColumns(80);
		docTextArea.setRows(5);
		docTextArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 15));
		docTextArea.setBorder(new BevelBorder(BevelBorder.LOWERED));
		JScrollPane jsTextPane = new JScrollPane(docTextArea);
		//Add Calculate button
		textCalcButton = new JButton("Calculate");
		textCalcButton.setPreferredSize(new Dimension(textCalcButton.getPreferredSize().width, 23));
		textCalcButton.setActionCommand("TextCalculate");
		textCalcButton.addActionListener(this);
		JPanel btTextCalcPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 3));
		btTextCalcPanel.add(textCalcButton);
		JPanel textCalcResultPanel = new JPanel(new BorderLayout());
		textCalcResultPanel.add(btTextCalcPanel, BorderLayout.CENTER);
		// field for outputting the G-CODE Matrix size
		textCalcOutField = new JTextField("G-CODE Matrix Size Result Here...", 25);
		textCalcOutField.setEditable(false); // disable user edit
		textCalcOutField.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
		textCalcOutField.setHorizontalAlignment(SwingConstants.CENTER);
		textCalcOutField.setForeground(Color.blue);
		textCalcOutField.setBackground(new Color(0xF7F1D2));
		textCalcResultPanel.add(textCalcOutField, BorderLayout.SOUTH);

		JPanel centerPanel = new JPanel(new BorderLayout());
		docTextBorder = new TitledBorder(UIManager.getBorder("TitledBorder.border"), "[OPTION-2]: Calculate by Input Text", TitledBorder.LEFT, TitledBorder.TOP, null, new Color(0x0046D5));
		centerPanel.setBorder(docTextBorder);
		centerPanel.add(jsTextPane, BorderLayout.CENTER);
		centerPanel.add(textCalcResultPanel, BorderLayout.SOUTH);

		//Build Main Panel
		mainPanel.add(topPanel, BorderLayout.NORTH);
		mainPanel.add(centerPanel, BorderLayout.CENTER);

		// Panel for control buttons
		closeButton = new JButton("Close");
		closeButton.setPreferredSize(new Dimension(closeButton.getPreferredSize().width, 23));
		closeButton.setActionCommand("Close");
		closeButton.addActionListener(this);
		JPanel jpBts = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jpBts.add(closeButton);

		// Main Dialog
		this.add(mainPanel, BorderLayout.CENTER);
		this.add(jpBts, BorderLayout.SOUTH);
	}

	/**
	 * Returns the code of the first character, at or after checkedIndex, that occurs again later
	 * in the text, or -1 if none repeats. E.g. "abcb" from 0 returns 'b' (98).
	 */
	protected int checkDuplicateChar(String text, int checkedIndex)
	{
		// no characters left after the checked index
		if( (checkedIndex + 1) >= text.length() )
		{
			return -1;
		}

		for (int i = (checkedIndex + 1); i < text.length(); i++)
		{
			if( text.charAt(checkedIndex) == text.charAt(i) )
			{
				return text.charAt(i);
			}
		}	

		// check the next index
		return checkDuplicateChar(text, (checkedIndex + 1));
	}

	/**
	 * Returns cVal as an int if it occurs anywhere in text, else -1. A char is never negative, so
	 * -1 cannot be mistaken for a found value.
	 */
	protected int findCharValFromText(String text, char cVal)
	{
		int retVal = -1;

		for (int i = 0; i < text.length(); i++)
		{
			if( cVal == text.charAt(i) )
			{
				return cVal;
			}
		}	

		return retVal;
	}

	// calculate number of bytes to max. possible G-CODE Matrix data size
	private static final int getGcodeMatrixDataSize(int mxDataBytes)
	{
		// Side of the smallest square holding all data bits, e.g. 10 bytes gives 80 bits, sqrt
		// 8.94, side 9. Zero gives 0, and a negative product, or one past the int range, makes
		// sqrt NaN, which casts to 0, so both return 0 below.
		int mxActSize   = (int)Math.ceil(Math.sqrt((mxDataBytes * 8L > Integer.MAX_VALUE) ? -1 : mxDataBytes * 8));

		if(mxActSize <= 0)
		{
			return 0;
		}
		
		// G-CODE Matrix data size steps by 4 up to 64, by 8 up to 128 and by 16 above
		int mxGCODESize = 0;
		
		// Every result is rounded up to the next step boundary: 8, then multiples of 4 up to 64,
		// of 8 up to 128, then of 16.
		if(mxActSize <= 8)      // check actual Matrix size to min. allowed size
		{
			mxGCODESize = 8;
		}
		else if(mxActSize <= 64) {
			// E.g. 100 bytes gives side 29, so 8 + 20 + 4 = 32.
			mxGCODESize = 8 + ((mxActSize - 8) / 4) * 4 + (((mxActSize - 8) % 4) > 0 ? 4 : 0);
		}
		else if(mxActSize <= 128) {
			// E.g. 600 bytes gives side 70, so 64 + 0 + 8 = 72.
			mxGCODESize = 64 + ((mxActSize - 64) / 8) * 8 + (((mxActSize - 64) % 8) > 0 ? 8 : 0);
		}
		else {
			// E.g. 3000 bytes gives side 155, so 128 + 16 + 16 = 160.
			mxGCODESize = 128 + ((mxActSize - 128) / 16) * 16 + (((mxActSize - 128) % 16) > 0 ? 16 : 0);
		}

		return mxGCODESize;
	}

	// calculate the max G-CODE Matrix size with input length of data size with a full combination
	// of error correction code and border lines
	private static final int getGcodeMaxMatrixSize(int usrDatLen, byte aMxBorderLines)
	{
		// The sizes accepted below are exactly those getGcodeMatrixDataSize can return, so its
		// results never stay -1. Any other value returns -1 with no border added.
		int retMxLen = -1;
		
		// unsupported data sizes keep -1
		if( (usrDatLen == 8) || (usrDatLen == 12) || (usrDatLen == 16) )  {
			retMxLen = usrDatLen + 10;
		}
		else if( (usrDatLen == 20) || (usrDatLen == 24) || (usrDatLen == 28) || (usrDatLen == 32) ) {
			retMxLen = usrDatLen + 12;
		}
		else if( (usrDatLen == 36) || (usrDatLen == 40) || (usrDatLen == 44) || (usrDatLen == 48) ) {
			retMxLen = usrDatLen + 14;
		}
		else if( (usrDatLen == 52) || (usrDatLen == 56) || (usrDatLen == 60) ) {
			retMxLen = usrDatLen + 16;
		}
		else if( (usrDatLen >= 64) && (usrDatLen <= 128) && ((usrDatLen % 8) == 0) ) {
			int n64sShifts = 0;
			long dupVal    = 64;    // start multiplication with 64, example pow: 2^(0), 2^(1), 2^(2), ...
			while((((usrDatLen - 8) / (dupVal << n64sShifts++)) > 0));
			retMxLen = usrDatLen + 16 + 2*(n64sShifts - 1);
		}
		else if( (usrDatLen > 128) && ((usrDatLen % 16) == 0) ) {
			int n64sShifts = 0;
			long dupVal    = 128;   // start multiplication with 128, example pow: 2^(0), 2^(1), 2^(2), ...
			while((((usrDatLen - 16) / (dupVal << n64sShifts++)) > 0));
			retMxLen = usrDatLen + 16 + 2*(n64sShifts - 1);
		}
		
		// Each border line adds two to the side length, e.g. 3 lines on 22 give 28.
		if(aMxBorderLines > 0 && retMxLen > 0)
		{
			retMxLen = retMxLen + (2*aMxBorderLines);
		}
		
		return retMxLen;
	}

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		if( evt.getActionCommand().equals("NumbCalculate") )   // calculate by number of bytes
		{
			// get input text
			String  inTextNumber = lineNumberField.getText().trim();

			// Check if the input is valid number of bytes
			if(inTextNumber.length() <= 0)
			{
				JOptionPane.showMessageDialog(this, "ERROR! There is no input Number of Bytes.\n" +
						"Please enter Number of Bytes to calculate!",
						"Error on Input Number of Bytes Calculation",
						JOptionPane.ERROR_MESSAGE );

				return;
			}
			else
			{
				try {
					// parse the input to number
					int nBytes     = Integer.parseInt(inTextNumber);
					int mxDataSize = getGcodeMatrixDataSize(nBytes);
					
					// Zero or negative byte counts arrive here as 0 from getGcodeMatrixDataSize.
					if( mxDataSize < 8 )   // check G-CODE Matrix size value, it must be at least 8
					{
						// Thrown as NumberFormatException so the catch below reports it with the
						// same dialog as a parse failure.
						throw new NumberFormatException("Input Number is too small or too big!");
					}
					
					// A fixed 3 border lines adds 6 to the side, e.g. data 12 gives 22, then 28.
					int mxGCODESize = getGcodeMaxMatrixSize(mxDataSize, (byte)3);
					
					// print out the Matrix size to Matrix size display field
					nrCalcOutField.setText(String.format("G-CODE Matrix Size := Data:[%dx%d] ~ W/ECC+Border:[%dx%d]", mxDataSize, mxDataSize, mxGCODESize, mxGCODESize));
				}
				catch(NumberFormatException nfEx)   // catch the Number format exception
				{
					JOptionPane.showMessageDialog(this, "ERROR! Unexpected input error.\n" +
							"Exception: " + nfEx.getLocalizedMessage() + "\n" +
							"Please correct your input Number of Bytes to calculate!",
							"Error on Input Number of Bytes Calculation",
							JOptionPane.ERROR_MESSAGE );

					return;
				}
				catch(Exception except)   // catch the generic Exception
				{
					JOptionPane.showMessageDialog(this, "ERROR! Unexpected input error.\n" +
							"Exception: " + except.getLocalizedMessage() + "\n" +
							"Please correct your input Number of Bytes to calculate!",
							"Error on Input Number of Bytes Calculation",
							JOptionPane.ERROR_MESSAGE );

					return;
				}
			}

		}  // end of calculate by number of bytes
		else if( evt.getActionCommand().equals("TextCalculate") )   // calculate document text to bytes
		{
			// get input text
			String  inTextChars = docTextArea.getText().trim();

			// Check the input text
			if(inTextChars.length() <= 0)
			{
				JOptionPane.showMessageDialog(this, "ERROR! There is no input Text.\n" +
						"Please select input Text to calculate!",
						"Error on input Text Calculation",
						JOptionPane.ERROR_MESSAGE );

				return;
			}
			else
			{
				try {
					// calculate from the UTF-8 byte length of the input text
					int mxDataSize = getGcodeMatrixDataSize(inTextChars.getBytes(Charset.forName("UTF-8")).length);
					
					if( mxDataSize < 8 )   // check G-CODE Matrix size value, it must be at least 8
					{
						throw new NumberFormatException("Input Text is too small or too big!");
					}
					
					int mxGCODESize = getGcodeMaxMatrixSize(mxDataSize, (byte)3);
					
					// print out the Matrix size to Matrix size display field
					textCalcOutField.setText(String.format("G-CODE Matrix Size := Data:[%dx%d] ~ W/ECC+Border:[%dx%d]", mxDataSize, mxDataSize, mxGCODESize, mxGCODESize));
				}
				catch(NumberFormatException nfEx)   // catch the Number format exception
				{
					JOptionPane.showMessageDialog(this, "ERROR! Unexpected input error.\n" +
							"Exception: " + nfEx.getLocalizedMessage() + "\n" +
							"Please correct your input Text to calculate!",
							"Error on Input Text Calculation",
							JOptionPane.ERROR_MESSAGE );

					return;
				}
				catch(Exception except)   // catch the generic Exception
				{
					JOptionPane.showMessageDialog(this, "ERROR! Unexpected input error.\n" +
							"Exception: " + except.getLocalizedMessage() + "\n" +
							"Please correct your input Text to calculate!",
							"Error on input Text Calculation",
							JOptionPane.ERROR_MESSAGE );

					return;
				}
			}
		}  // end of calculate document text to bytes
		else if( evt.getActionCommand().equals("Close") )   // close and dispose this Dialog
		{
			this.setVisible(false);
			// Hides the dialog first, then dispose() releases its native window resources.
			this.dispose();
		}
	}
}
