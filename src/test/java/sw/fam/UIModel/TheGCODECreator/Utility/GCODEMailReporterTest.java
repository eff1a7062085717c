/*
 * Sends feedback through the reporter dialog to an in-process GreenMail SMTP server and checks
 * what arrives, then checks the empty-message and unreachable-server errors. Before each test the
 * JavaMail host and port properties point at the server's port, which the dialog reads when Send
 * is pressed.
 */
package sw.fam.UIModel.TheGCODECreator.Utility;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;

import javax.swing.JDialog;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

/**
 * GreenMail stands in for the vendor's SMTP server, on loopback.
 */
class GCODEMailReporterTest extends SwingDriver
{
	@RegisterExtension
	static GreenMailExtension greenMail = new GreenMailExtension(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
	
	@BeforeEach
	void pointAtGreenMail()
	{
		// Set again before every test because the error test overwrites the port.
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
	}
	
	/** Opens the reporter from the Help menu, past the missing-library warning of this folder. */
	private JDialog openReporter(String from, String subject, String message) throws Exception
	{
		clickLater(menuItem(frame, "Feedback"));
		assertTrue(answer("Missing Email Feedback Library", "OK").contains("library/java-mail-1.4.jar"));
		JDialog reporter = awaitDialog("G-CODE Utility: Email feedback or concern");
		// Text is set through run, on the Swing thread, before Send is clicked.
		run(() -> {
			field(reporter.getContentPane(), "Your Email Address").setText(from);
			field(reporter.getContentPane(), "Subject").setText(subject);
			all(reporter.getContentPane(), JTextArea.class).get(0).setText(message);
		});
		return reporter;
	}
	
	@Test
	void sendsTheFeedbackThroughTheSmtpServer() throws Exception
	{
		JDialog reporter = openReporter("user@example.org", "Merger idea", "First line\nSecond line");
		clickLater(button(reporter.getContentPane(), "Send"));
		answer("Email Sent", "OK");
		flush();
		
		assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(1, received.length);
		assertEquals("user@example.org", received[0].getFrom()[0].toString());
		assertEquals("feedback@vendor-site.example", received[0].getAllRecipients()[0].toString());
		assertEquals("Merger idea", received[0].getSubject());
		// The body's \n arrives as \r\n because SMTP carries line ends as CRLF; trim drops the
		// trailing line end.
		assertEquals("First line\r\nSecond line", received[0].getContent().toString().trim());
		// A successful send hides the dialog.
		assertFalse(reporter.isShowing());
	}
	
	@Test
	void emptyMessageOrNoServerShowsTheError() throws Exception
	{
		// Two spaces trim to an empty message, so the error appears before any connection is
		// tried.
		JDialog reporter = openReporter("user@example.org", "Subject", "  ");
		clickLater(button(reporter.getContentPane(), "Send"));
		assertTrue(answer("Error Sending Email", "OK").contains("There is no email address or message"));
		
		// Opening and closing a socket on port 0 yields a port with nothing listening, so the
		// connection is refused.
		try (ServerSocket free = new ServerSocket(0)) {
			System.setProperty("mail.smtp.port", String.valueOf(free.getLocalPort()));
		}
		run(() -> all(reporter.getContentPane(), JTextArea.class).get(0).setText("Hello"));
		clickLater(button(reporter.getContentPane(), "Send"));
		assertTrue(answer("Error Sending Email", "OK").contains("Could not connect to SMTP host"));
		// After the transport error the dialog stays open, the text is kept and no message reached
		// the server.
		assertTrue(reporter.isShowing());
		assertEquals("Hello", all(reporter.getContentPane(), JTextArea.class).get(0).getText());
		assertEquals(0, greenMail.getReceivedMessages().length);
		run(() -> button(reporter.getContentPane(), "Close").doClick());
	}
}
