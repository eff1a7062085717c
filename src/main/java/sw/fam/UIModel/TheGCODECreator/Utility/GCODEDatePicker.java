/*
 * Lets the user pick a year, month and day from three combo boxes, and on OK writes the choice as
 * yyyy/MM/dd into an optional text field. Every list runs in descending order, so index 0 holds
 * the newest year, December and the month's last day. rebuildDaysList relies on that order when it
 * trims or extends the days after a year or month change. The getters read fields that stay 0
 * until the first rebuild, day choice or OK. Static helpers format today's date and validate typed
 * dates against three patterns.
 */
package sw.fam.UIModel.TheGCODECreator.Utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public final class GCODEDatePicker extends JDialog implements ActionListener
{
	private static final long serialVersionUID = -4201171202797749198L;

	private JComboBox cbYears = null;
	private JComboBox cbMonths = null;
	private JComboBox cbDays = null;
	private JButton btOkay = null;
	private JButton btCancel = null;
	private Vector<Integer> daysList = new Vector<Integer>();
	private JTextField tfOutput2Text = null;
	private int selectedYear = 0;
	private int selectedMonth = 0;
	private int selectedDay = 0;
	
	protected GCODEDatePicker(Frame parentFrame, String dialogTitle,
			boolean bModal, JTextField output2TextField)
	{
		super(parentFrame, dialogTitle, bModal);
		init();
		// init runs before this field is stored, but only OK reads it, so it is set before any
		// user action.
		tfOutput2Text = output2TextField;
	}
	
	protected int getSelectedYear()
	{
		return selectedYear;
	}
	
	protected int getSelectedMonth()
	{
		return selectedMonth;
	}
	
	protected int getSelectedDay()
	{
		return selectedDay;
	}
	
	private void init()
	{
		int defaultSelectedYearOffset = 0;
		Calendar cal = Calendar.getInstance();
		int currYear = cal.get(Calendar.YEAR);
		
		Vector<Integer> yearsList = new Vector<Integer>();
		// Covers the current year and the 100 before it, 101 entries, newest first.
		for(int y = cal.get(Calendar.YEAR); y >= cal.get(Calendar.YEAR)-100; y--)
			yearsList.add(y);
		
		Vector<Integer> monthsList = new Vector<Integer>();
		for(int m = 12; m >= 1; m--)
			monthsList.add(m);
		
		// Seeds the days for December of the current year, 31 down to 1, to match the default
		// month and day selections below.
		cal.set(currYear - defaultSelectedYearOffset, Calendar.DECEMBER, 1);
		for(int d = cal.getActualMaximum(Calendar.DAY_OF_MONTH); d >= 1; d--)
			daysList.add(d);
		
		JPanel mainPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		mainPanel.setBorder(
				new TitledBorder(UIManager.getBorder("TitledBorder.border"),
				"Pick your date",
				TitledBorder.LEADING, TitledBorder.TOP, null, Color.BLUE));
		
		mainPanel.add(new JLabel("Year:"));
		cbYears = new JComboBox(yearsList);
		// Listeners are attached before the initial selections; any event fired while cbMonths or
		// cbDays is still null is ignored by the null check in rebuildDaysList.
		cbYears.addActionListener(this);
		cbYears.setSelectedIndex(defaultSelectedYearOffset); // currYear
		mainPanel.add(cbYears);
		
		mainPanel.add(new JLabel("Month:"));
		cbMonths = new JComboBox(monthsList);
		cbMonths.addActionListener(this);
		cbMonths.setSelectedIndex(0); // December
		mainPanel.add(cbMonths);
		
		mainPanel.add(new JLabel("Day:"));
		cbDays = new JComboBox(daysList);
		cbDays.addActionListener(this);
		cbDays.setSelectedIndex(0); // Last day of the month
		mainPanel.add(cbDays);
		
		JPanel btPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		btCancel = new JButton("Cancel");
		btCancel.addActionListener(this);
		btPanel.add(btCancel);
		btOkay = new JButton("OK");
		btOkay.addActionListener(this);
		btPanel.add(btOkay);
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(btPanel, BorderLayout.SOUTH);
		
		setSize(400, 150);
		setIconImage(GCODEUtility.createImageIcon("resources/"+"CalendarIcon.png").getImage());
		setResizable(false);
	}
	
	private void rebuildDaysList()
	{
		if(cbYears != null && cbMonths != null && cbDays != null)
		{
			Calendar cal = Calendar.getInstance();
			// Day 1 keeps the set from rolling into the next month when today's day exceeds the
			// target month's length; the combo month is 1-based, Calendar's is 0-based.
			cal.set((int)cbYears.getSelectedItem(), (int)cbMonths.getSelectedItem()-1, 1);
			
			Integer currSelectedDay = (Integer)cbDays.getSelectedItem();
			// Because the list is descending, removing at index 0 drops the highest day and
			// inserting at index 0 adds the next higher one. Example: December (31) to February
			// 2024 (29) removes 31 and 30; going back to a 31-day month reinserts 30 and 31.
			while(cbDays.getItemCount() != cal.getActualMaximum(Calendar.DAY_OF_MONTH))
			{
				if(cbDays.getItemCount() > cal.getActualMaximum(Calendar.DAY_OF_MONTH))
					cbDays.removeItemAt(0);
				
				else if(cbDays.getItemCount() < cal.getActualMaximum(Calendar.DAY_OF_MONTH))
				{
					Integer maxDay = (Integer) cbDays.getItemAt(0);
					cbDays.insertItemAt(maxDay+1, 0);
				}
			}
			
			boolean found = false;
			for(int d = 1; d <= cbDays.getItemCount(); d++)
				if(((Integer)cbDays.getItemAt(d-1)).equals(currSelectedDay))
					found = true;
			
			// The previous day survives when it still exists; otherwise the selection falls to
			// index 0, the new last day, so 30 becomes 29 in that February.
			if(found == true)
				cbDays.setSelectedItem(currSelectedDay);
			else
				cbDays.setSelectedIndex(0);
			
			selectedYear = (int) cbYears.getSelectedItem();
			selectedMonth = (int) cbMonths.getSelectedItem();
			selectedDay = (int) cbDays.getSelectedItem();
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource().equals(cbYears))
		{
			rebuildDaysList();
		}
		else if(e.getSource().equals(cbMonths))
		{
			rebuildDaysList();
		}
		else if(e.getSource().equals(cbDays))
		{
			selectedDay = (Integer) cbDays.getSelectedItem();
		}
		else if(e.getSource().equals(btOkay))
		{
			selectedYear = (int) cbYears.getSelectedItem();
			selectedMonth = (int) cbMonths.getSelectedItem();
			selectedDay = (int) cbDays.getSelectedItem();
			if(tfOutput2Text != null)
				tfOutput2Text.setText(String.format("%04d/%02d/%02d", selectedYear, selectedMonth, selectedDay));
			setVisible(false);
		}
		else if(e.getSource().equals(btCancel))
		{
			setVisible(false);
		}
	}
	
	protected static String getDateStringFormat(String dateFormat)
	{
		SimpleDateFormat dateFormt = new SimpleDateFormat(dateFormat);
		return dateFormt.format(new Date());
	}
	
	protected static Date dateFormatChecker(String fmtTextDate)
	{
		Date date = null;
		try
		{
			SimpleDateFormat dateFormt = new SimpleDateFormat("yyyy/MM/dd");
			date = dateFormt.parse(fmtTextDate.trim());
			// A pattern counts only if formatting the parsed date gives back the trimmed text
			// exactly, since lenient parsing also accepts rolled-over values. Example:
			// "03/04/2024" fails the first pattern and matches MM/dd/yyyy as 4 March 2024.
			// Day-first is reached only when month-first fails, e.g. "25/12/2024".
			if(!dateFormt.format(date).equals(fmtTextDate.trim()))
			{
				dateFormt.applyPattern("MM/dd/yyyy");
				date = dateFormt.parse(fmtTextDate.trim());
				
				if(!dateFormt.format(date).equals(fmtTextDate.trim()))
				{
					dateFormt.applyPattern("dd/MM/yyyy");
					date = dateFormt.parse(fmtTextDate.trim());
				}
			}
			
			// Also rejects input that parsed under the last pattern tried but does not round-trip,
			// such as the unpadded "2024/3/4"; a parse error or null input yields null through the
			// catch.
			if(!dateFormt.format(date).equals(fmtTextDate.trim()))
				date = null;
		}
		catch(Exception ex)
		{
			date = null;
		}
		return date;
	}

}
