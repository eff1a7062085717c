/*
 * Shows a dialog where the user types a sender address, a subject and a message, and sends them as
 * one plain-text email to a fixed feedback address. The constructor builds the layout through
 * init, which stores the input components and the two buttons in fields; actionPerformed reads
 * those fields when Send or Close fires. Each Send press builds a new JavaMail session from the
 * JVM system properties, so the SMTP host and port must be set before Send is pressed, and a
 * change between presses applies to the next press. A successful send hides and disposes the
 * dialog, while a validation or transport error leaves it open with the typed input unchanged.
 */
package sw.fam.UIModel.TheGCODECreator.Utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * The Email Feedback/Concern dialog. It sends through the SMTP server that the standard
 * mail.smtp.host and mail.smtp.port system properties name (JavaMail's default: localhost:25).
 */
public class GCODEMailReporter extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 6234813131237459021L;
	
	/**
	 * Sole recipient of every message, also written into the information label, so changing it
	 * changes both.
	 */
	protected static final String FEEDBACK_EMAIL_ADDRESS = "feedback@vendor-site.example";
	
	/**
	 * Assigned in init, which the constructor calls before the dialog can be shown, so
	 * actionPerformed reads these fields without null checks.
	 */
	private JTextField fromEmailField = null;
	private JTextField subjectField = null;
	private JTextArea messageArea = null;
	private JButton sendButton = null;
	private JButton closeButton = null;
	
	/**
	 * Builds the components first, then sets the icon, the resizability and a 600 by 500 pixel
	 * starting size; modal decides whether showing the dialog blocks its caller.
	 */
	protected GCODEMailReporter(Frame owner, Image icon, String title, boolean modal, boolean resizable)
	{
		super(owner, title, modal);
		init();
		setIconImage(icon);
		setResizable(resizable);
		setSize(600, 500);
	}
	
	/**
	 * The dialog's center holds the titled main panel: information text and the From/Subject rows
	 * on top, with the scrollable message area and Send button below. Its south edge holds the
	 * right-aligned Close button.
	 */
	private void init()
	{
		setLayout(new BorderLayout());
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Email Feedback/Concern", TitledBorder.LEFT, TitledBorder.TOP, null, Color.blue));
		
		// HTML lets the label center its text and break it over two lines with br.
		JLabel infoLabel = new JLabel("<html><center><font color=green>This UI Form will allow you to send your feedback or concern"
				+ "<br>about The G-CODE Utility to " + FEEDBACK_EMAIL_ADDRESS + ".</font></center></html>");
		JPanel infoPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		infoPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "INFORMATION:", TitledBorder.LEFT, TitledBorder.TOP, null, new Color(0, 70, 213)));
		infoPanel.add(infoLabel);
		
		fromEmailField = new JTextField(30);
		JPanel fromPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 1));
		fromPanel.add(new JLabel("Your Email Address: "));
		fromPanel.add(fromEmailField);
		
		subjectField = new JTextField(30);
		JPanel subjectPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 1));
		subjectPanel.add(new JLabel("Subject: "));
		subjectPanel.add(subjectField);
		
		// A 2-by-1 grid gives the address row and the subject row equal height.
		JPanel topPanel = new JPanel(new GridLayout(2, 1, 0, 0));
		topPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "FROM:", TitledBorder.LEFT, TitledBorder.TOP, null, new Color(0, 70, 213)));
		topPanel.add(fromPanel);
		topPanel.add(subjectPanel);
		
		JPanel mainTopPanel = new JPanel(new BorderLayout());
		mainTopPanel.add(infoPanel, BorderLayout.NORTH);
		mainTopPanel.add(topPanel, BorderLayout.CENTER);
		
		messageArea = new JTextArea();
		messageArea.setBackground(new Color(0xF7F1D2));
		// Wrapping keeps long lines inside the visible width; five rows only sets the preferred
		// height, and the area still grows with the dialog.
		messageArea.setLineWrap(true);
		messageArea.setRows(5);
		messageArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 15));
		messageArea.setBorder(new BevelBorder(BevelBorder.LOWERED));
		
		sendButton = new JButton("Send");
		// Keeps the button's natural width but fixes its height at 23 pixels.
		sendButton.setPreferredSize(new Dimension(sendButton.getPreferredSize().width, 23));
		// actionPerformed switches on this command string, not on the label, so the two must stay
		// equal; the same holds for Close.
		sendButton.setActionCommand("Send");
		sendButton.addActionListener(this);
		JPanel btSendPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 1));
		btSendPanel.add(sendButton);
		
		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Your Feedback or Concern", TitledBorder.LEFT, TitledBorder.TOP, null, new Color(0, 70, 213)));
		centerPanel.add(new JScrollPane(messageArea), BorderLayout.CENTER);
		centerPanel.add(btSendPanel, BorderLayout.SOUTH);
		
		mainPanel.add(mainTopPanel, BorderLayout.NORTH);
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		
		closeButton = new JButton("Close");
		closeButton.setActionCommand("Close");
		closeButton.addActionListener(this);
		JPanel jpBts = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jpBts.add(closeButton);
		
		add(mainPanel, BorderLayout.CENTER);
		add(jpBts, BorderLayout.SOUTH);
	}
	
	@Override
	public void actionPerformed(ActionEvent event)
	{
		if (event.getActionCommand().equals("Send")) {
			// Input is trimmed first, so a message of only spaces, such as "  ", counts as empty
			// and gets the error below without contacting a server. The subject is not checked and
			// may be empty.
			String fromEmail = fromEmailField.getText().trim();
			String messageText = messageArea.getText().trim();
			if (fromEmail.length() <= 0 || messageText.length() <= 0) {
				JOptionPane.showMessageDialog(this, "ERROR! There is no email address or message!\n"
						+ "Please enter your email address and your feedback or concern!", "Error Sending Email", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			try {
				// The session reads mail.smtp.host and mail.smtp.port from the system properties
				// at the moment Send is pressed.
				MimeMessage message = new MimeMessage(Session.getInstance(System.getProperties()));
				// InternetAddress parses the typed text; a malformed address throws an
				// AddressException that reaches the catch below.
				message.setFrom(new InternetAddress(fromEmail));
				message.setRecipient(Message.RecipientType.TO, new InternetAddress(FEEDBACK_EMAIL_ADDRESS));
				message.setSubject(subjectField.getText().trim());
				message.setText(messageText);
				// Any failure here, such as an unreachable host, is thrown past the success
				// message, so the thank-you dialog appears only after the transport call returns.
				Transport.send(message);
				
				JOptionPane.showMessageDialog(this, "Thank you! Your feedback or concern has been sent.", 
						"Email Sent", JOptionPane.INFORMATION_MESSAGE);
				setVisible(false);
				dispose();
			}
			catch (Exception ex) {
				// The dialog stays open with the fields untouched so the user can retry; the
				// exception's localized message is appended to the text.
				JOptionPane.showMessageDialog(this, "ERROR! Failed to send email. Exception: " + ex.getLocalizedMessage(), 
						"Error Sending Email", JOptionPane.ERROR_MESSAGE);
			}
		}
		else if (event.getActionCommand().equals("Close")) {
			// Closing discards the typed input without sending anything.
			setVisible(false);
			dispose();
		}
	}
}
