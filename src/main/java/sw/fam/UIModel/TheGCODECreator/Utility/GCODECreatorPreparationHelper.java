/*
 * Shows a help page as read-only HTML inside a dialog with a single Close button. The constructor
 * builds the layout and then loads the page from a relative path, trying the disk first (relative
 * to the working directory) and then the classpath. It neither sizes nor shows the dialog, so the
 * caller must do both. Close disposes the dialog.
 */
package sw.fam.UIModel.TheGCODECreator.Utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class GCODECreatorPreparationHelper extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 429921231542161288L;
	
	private JEditorPane htmlViewer = null;
	private JButton closeButton = null;
	
	public GCODECreatorPreparationHelper(Frame parent, Image dialogIconImge,
			String dialogTitle, boolean bModal, boolean bResizable)
	{
		super(parent, dialogTitle, bModal);
		
		setTitle(dialogTitle);
		setIconImage(dialogIconImge);
		setResizable(bResizable);
		
		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
				"[How to prepare for G-CODE Profiles/Logo/Products/Labels Creator]",
				TitledBorder.CENTER, TitledBorder.TOP, null, new Color(0, 0, 255)));
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		mainPanel.setLayout(new BorderLayout(0, 0));
		
		htmlViewer = new JEditorPane();
		htmlViewer.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		htmlViewer.setBackground(new Color(255, 250, 205));
		htmlViewer.setContentType("text/html;charset=UTF-8");
		htmlViewer.setEditable(false);
		htmlViewer.setAutoscrolls(true);
		htmlViewer.addHyperlinkListener(null);
		
		JScrollPane scrollPane = new JScrollPane(htmlViewer);
		mainPanel.add(scrollPane, BorderLayout.CENTER);
		
		JPanel actionPanel = new JPanel();
		FlowLayout flowLayout = (FlowLayout) actionPanel.getLayout();
		flowLayout.setAlignment(FlowLayout.CENTER);
		getContentPane().add(actionPanel, BorderLayout.SOUTH);
		
		closeButton = new JButton("Close");
		closeButton.setActionCommand("CloseCmd");
		closeButton.addActionListener(this);
		actionPanel.add(closeButton);
		
		// The path is relative, so the disk copy is used only when the program runs from a
		// directory holding a resources folder with that file; otherwise the packaged copy is
		// loaded.
		initTipsTricksPage("resources/"+"_____GCODECreatorPreparationHelp_____.html");
	}
	
	private void initTipsTricksPage(String readmeFile)
	{
		try
		{
			// Prefer a file on disk, otherwise load it from the classpath.
			if(new File(readmeFile).exists() == true)
			{
				htmlViewer.setPage(new File(readmeFile).toURI().toURL());
			}
			else
			{
				// If the resource is missing too, getResource yields null, setPage rejects it with
				// an IOException, and the catch below leaves the pane empty.
				htmlViewer.setPage(this.getClass().getClassLoader().getResource(readmeFile));
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent axEvt)
	{
		// The dialog closes only for the CloseCmd command that the Close button carries; dispose
		// releases the dialog's native window resources.
		if(axEvt.getActionCommand().equals("CloseCmd"))
			dispose();
	}
}
