package sw.fam.UIModel.TheGCODECreator.Utility;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * The frame is the only ActionListener for its menu items and exit button, so a new command needs
 * an action command string set in init and a matching branch in actionPerformed.
 */
public final class GCODEUtility extends JFrame
   implements ActionListener, GCODEConstants
{
   public static final String APPLICATION_DISPLAY_NAME = "The G-CODE Utility";
   
   /**
    * Joined with the build date in both getFullVersionInfo and getVersionInfo; getVersionInfo also
    * forms the main window title.
    */
   private static final String VERSION_INFO    = "v1.10";  
   /**
    * Read by index as year, month and day, in that order, and formatted as %04d/%02d/%02d, so the
    * array needs at least three entries.
    */
   private static final int[]  buildDateYrMnDy = new int[] { 2023, 01, 03 };
   
   /*
    * Color code options
    */
   protected static enum ColorCode {
      BLACK_N_WHITE,
      GCODE_ICON,
      GL_COLOR, // global 3D color
      US_COLOR, // United -States color
      VN_COLOR  // Vietnam Unify-flag color
   }
   /*
    * G-CODE type selection
    */
   protected static enum GcodeType {
      GCODEStandardTextFile,
      GCODEStandardCsvFile,
      GCODEStandardText,
      GCODESmall21CustFile,
      GCODELogoTextImage,
      GCODEProductIconsFile,
      GCODEProfileType
   }
   
   // Menu Bar Items
   private JMenuItem mntmExit;
   private JMenuItem mntmCopyright;
   private JMenuItem mntmUsageLicense;
   private JMenuItem mntmFeedback;
   private JMenuItem mntmAbout;
   private JMenuItem mntmCrtRndTxt;
   private JMenuItem mntmCrtSeqTxt;
   private JMenuItem mntmCrtTxtMgr;
   private JMenuItem mntmSizeCalc;
   private JMenuItem mntmProdImgGen;
   private JMenuItem mntmProfImgGen;
   private JMenuItem mntmPrepareInstructions;
   
   // Dialogs & panels
   private GCODEClazzProvider.JxCardLayoutPanel mainCardsPanel = null;
   
   /**
    * Its enabled state decides whether exitApplication may show the confirm dialog at all, for the
    * button, the menu item and the close box alike.
    */
   private JButton  btExit  = null;
   
   // Private fields
   private JPanel creatorCardPanel = null;
   
   // Window frame references
   private GCODESizeCalculator       sizeCalculator     = null;
   private GCODERndTextGenerator     rndTextGenerator   = null;
   private GCODESeqTextGenerator     seqTextGenerator   = null;
   private GCODETextDataMerger       textDataMerger     = null;
   /**
    * Created lazily, like sizeCalculator, when the preparation instructions are first asked for.
    */
   private GCODECreatorPreparationHelper preparationHelper = null;
   
   
   // Common label image file generator for Product card
   private GCODEInfoImageFileGenerator prodImageFileGenerator = null;
   // Common label image file generator for Profile card
   private GCODEInfoImageFileGenerator profImageFileGenerator = null;
   
   // Local image storage
   private static        Hashtable<String, ImageIcon> imageIconTable = new Hashtable<String, ImageIcon>();

   protected static final String CC_BLACK_N_WHITE = "Black & White Square";
   protected static final String CC_GCODE_ICON    = "The G-CODE Icon";
   protected static final String CC_GL_COLOR      = "The 3D Color Globe";
   protected static final String CC_US_COLOR      = "The US Color Flag";
   protected static final String CC_VN_COLOR      = "The VN Unified Flag";

   private static final long serialVersionUID = 4567177156879509526L;

   /**
    * Listener that opens a path typed into a text field with the desktop's default handler when
    * the field is pressed.
    */
   class MouseListenerX implements MouseListener
   {
      JFrame frame = null;

      protected MouseListenerX(JFrame frame)
      {
         this.frame = frame;
      }

      @Override
      public void mouseClicked(MouseEvent e)
      {
      }
      
      @Override
      public void mousePressed(MouseEvent e)
      {
         // Only text field sources are handled; presses on any other component do nothing.
         if (e.getComponent() instanceof JTextField) {
            try {                  
               JTextField tfFile = (JTextField)e.getComponent();
               File f = new File(tfFile.getText());
               // For a path to an existing regular file, its containing folder is opened first, so
               // both the folder and the file appear.
               if (f.isFile()) {
                  Desktop.getDesktop().open(f.getParentFile());
               }
               // A folder path opens the folder; a file path opens it in the application the
               // desktop links to its type.
               Desktop.getDesktop().open(f);
            } catch (IllegalArgumentException eIgnore) {
               // Ignore invalid path
            } catch (Exception ex) {
               // Any other failure of the desktop call is printed and otherwise ignored, so the
               // press has no further effect.
               ex.printStackTrace();
            }
         }
      }
       
      @Override
      public void mouseReleased(MouseEvent e)
      {
      }

      @Override
      public void mouseEntered(MouseEvent e)
      {
      }
      
      @Override
      public void mouseExited(MouseEvent e)
      {
      }
   }
   
   /**
    * Listener whose only active method sends the close box through the same confirmed exit as the
    * Exit command.
    */
   class WindowEventX implements WindowListener
   {
      JFrame frame = null;

      public WindowEventX(JFrame frame)
      {
         this.frame = frame;
      }

      @Override
      public void windowActivated(WindowEvent arg0)
      {
      }

      @Override
      public void windowClosed(WindowEvent arg0)
      {
      }

      @Override
      public void windowDeactivated(WindowEvent arg0)
      {
      }

      @Override
      public void windowDeiconified(WindowEvent arg0)
      {
      }

      @Override
      public void windowIconified(WindowEvent arg0)
      {
      }

      @Override
      public void windowOpened(WindowEvent arg0)
      {
      }

      @Override
      public void windowClosing(WindowEvent arg0)
      {
         // With DO_NOTHING_ON_CLOSE set in init, the window stays open unless exitApplication gets
         // a YES answer.
         exitApplication(frame);
      }
   }
   
   /**
    * initData runs before init, so any data set there would already be in place when the menus and
    * panels are built.
    */
   protected GCODEUtility(String title)
   {
      super(title);
      initData();
      init();
   }
   
   /**
    * Tries the class path first and then the plain file path; ImageIO.read rejects a null URL with
    * IllegalArgumentException, so a missing resource falls through to the file attempt. If that
    * also fails, a RuntimeException carries the second exception's message. ImageIO.read returns
    * null rather than throwing when no reader fits the data, so callers may get null back.
    */
   protected final static BufferedImage createBufferedImage(String imgFilen)
   {
      BufferedImage bufImg = null;
      try {
         bufImg = ImageIO.read(ClassLoader.getSystemResource(imgFilen));
      }
      catch(Exception ex) {
         try {
            bufImg = ImageIO.read(new File(imgFilen));
         }
         catch(Exception _ex) {
            throw new RuntimeException("Failed to create Buffered Image! Exception: " + _ex.getLocalizedMessage());
         }
      }
      return bufImg;
   }
   
   /**
    * Checks the cache first, then loads from the class path and stores the result. If the lookup
    * or load throws, it builds an icon from the plain file path instead, which is not cached. If
    * that also throws, the trace is printed and null is returned.
    */
   protected static ImageIcon createImageIcon( String imgFilen )
   {
      ImageIcon retImgIcon = null;
      try
      {
         retImgIcon = imageIconTable.get(imgFilen);
         if (retImgIcon == null) {
            retImgIcon = new ImageIcon(ClassLoader.getSystemResource(imgFilen));
            imageIconTable.put(imgFilen, retImgIcon);
         }
      }
      catch (Exception ex1) {
         try {
            retImgIcon = new ImageIcon(imgFilen);
         }
         catch (Exception ex2) {
            ex2.printStackTrace();
         }
      }
      
      return retImgIcon;
	}
   
   /**
    * Builds a folder per day under GCODEUtility-Output, relative to the process's working
    * directory, and creates it and any missing parents when absent.
    */
   protected static File getWorkingFolder()
   {
      Calendar cal = Calendar.getInstance();
      // Calendar.MONTH counts from zero, so 1 is added; a MONTH value of 2 and a day of 5 give a
      // folder ending in -03-05.
      File dir =  new File(String.format("GCODEUtility-Output/%04d-%02d-%02d/", cal.get(Calendar.YEAR), 
            cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)));
      if (!dir.exists()) {
         dir.mkdirs();
      }
      return dir;
   }
   
   /**
    * Fixed folder relative to the working directory, created with any parents when it does not yet
    * exist.
    */
   protected static File getTempWorkingFolder()
   {
      File dir =  new File("Temp.Output.Dir/");
      if (!dir.exists()) {
         dir.mkdirs();
      }
      return dir;
   }
   
   /**
    * Gives the display name, then " -- ", the version and the build date as yyyy/mm/dd.
    */
   public final static String getFullVersionInfo() {
      return APPLICATION_DISPLAY_NAME + " -- " + VERSION_INFO + " " + String.format("%04d/%02d/%02d", 
            buildDateYrMnDy[0], buildDateYrMnDy[1], buildDateYrMnDy[2]);
   }

   /**
    * Same as getFullVersionInfo without the display name, for use in the window title.
    */
   public final static String getVersionInfo() {
      return VERSION_INFO + " " + String.format("%04d/%02d/%02d", 
            buildDateYrMnDy[0], buildDateYrMnDy[1], buildDateYrMnDy[2]);
   }
   
   private void initData()
   {
   }
   

   /**
    * Builds the File, Tools and Help menus, the five generator panels on the card panel, and the
    * exit button row, then lays them out.
    */
   private void init()
   {
      // The close box must not dispose the frame directly; WindowEventX sends it through
      // exitApplication so the user is asked first.
      this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      
      JMenuBar menuBar = new JMenuBar();
      setJMenuBar(menuBar);
      
      JMenu mnFile = new JMenu("File");
      mnFile.setMnemonic('F');
      menuBar.add(mnFile);
      
      // Every accelerator in this method is Alt plus a letter, and the action command string is
      // what actionPerformed matches on.
      mntmExit = new JMenuItem("Exit Application", createImageIcon("resources/Exit18x.png"));
      mntmExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.ALT_MASK));
      mntmExit.setActionCommand("Exit");
      mntmExit.setMnemonic('X');
      mntmExit.addActionListener(this);
      mnFile.add(mntmExit);
      
      JMenu mnTools = new JMenu("Tools");
      mnTools.setMnemonic('T');
      menuBar.add(mnTools);
      
      // No mnemonic is set on this item; the HTML only underlines the R in its label.
      mntmCrtRndTxt = new JMenuItem("<html><u>R</u>andom Text Data Generator</html>");
      mntmCrtRndTxt.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_MASK));
      mntmCrtRndTxt.setActionCommand("CreateRandomText");
      mntmCrtRndTxt.addActionListener(this);
      mnTools.add(mntmCrtRndTxt);
      
      mntmCrtSeqTxt = new JMenuItem("Sequential Text Data Generator");
      mntmCrtSeqTxt.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_MASK));
      mntmCrtSeqTxt.setActionCommand("CreateSequentialText");
      mntmCrtSeqTxt.setMnemonic('S');
      mntmCrtSeqTxt.addActionListener(this);
      mnTools.add(mntmCrtSeqTxt);
      
      JSeparator splitSeparator1 = new JSeparator();
      mnTools.add(splitSeparator1);
      
      mntmCrtTxtMgr = new JMenuItem("Combo-Text Data Merger");
      mntmCrtTxtMgr.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.ALT_MASK));
      mntmCrtTxtMgr.setActionCommand("CreateDataTextMerger");
      mntmCrtTxtMgr.setMnemonic('B');
      mntmCrtTxtMgr.addActionListener(this);
      mnTools.add(mntmCrtTxtMgr);
      
      JSeparator splitSeparator2 = new JSeparator();
      mnTools.add(splitSeparator2);
      
      mntmProfImgGen = new JMenuItem("Profiles Info+Images Text File Generator");
      mntmProfImgGen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.ALT_MASK));
      mntmProfImgGen.setActionCommand("ProfImgGenerator");
      mntmProfImgGen.setMnemonic('O');
      mntmProfImgGen.addActionListener(this);
      mnTools.add(mntmProfImgGen);
      
      mntmProdImgGen = new JMenuItem("Products Info+Images Text File Generator");
      mntmProdImgGen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.ALT_MASK));
      mntmProdImgGen.setActionCommand("ProdImgGenerator");
      mntmProdImgGen.setMnemonic('D');
      mntmProdImgGen.addActionListener(this);
      mnTools.add(mntmProdImgGen);
      
      JSeparator splitSeparator3 = new JSeparator();
      mnTools.add(splitSeparator3);
      
      mntmSizeCalc = new JMenuItem("G-CODE Matrix Size Calculator");
      mntmSizeCalc.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.ALT_MASK));
      mntmSizeCalc.setActionCommand("GCODESizeCalculator");
      mntmSizeCalc.setMnemonic('M');
      mntmSizeCalc.addActionListener(this);
      mnTools.add(mntmSizeCalc);
      
      JMenu mnHelp = new JMenu("Help");
      mnHelp.setMnemonic('H');
      menuBar.add(mnHelp);
      
      mntmCopyright = new JMenuItem("<html><u>C</u>opyright&copy; Protection</html>");
      mntmCopyright.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.ALT_MASK));
      mntmCopyright.setActionCommand("Copyright");
      mntmCopyright.setMnemonic('C');
      mntmCopyright.addActionListener(this);
      mnHelp.add(mntmCopyright);
      
      mntmUsageLicense = new JMenuItem("Usage License");
      mntmUsageLicense.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.ALT_MASK));
      mntmUsageLicense.setActionCommand("License");
      mntmUsageLicense.setMnemonic('U');
      mntmUsageLicense.addActionListener(this);
      mnHelp.add(mntmUsageLicense);
      
      JSeparator splitSeparator4 = new JSeparator();
      mnHelp.add(splitSeparator4);

      // Like the Random item, the underline comes from HTML and no mnemonic is set.
      mntmPrepareInstructions = new JMenuItem("<html>Preparation <u>I</u>nstructions</html>");
      mntmPrepareInstructions.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.ALT_MASK));
      mntmPrepareInstructions.setActionCommand("PreInstructions");
      mntmPrepareInstructions.addActionListener(this);
      mnHelp.add(mntmPrepareInstructions);
      
      JSeparator splitSeparatorX = new JSeparator();
      mnHelp.add(splitSeparatorX);
      
      mntmFeedback = new JMenuItem("Email Feedback/Concern");
      mntmFeedback.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.ALT_MASK));
      mntmFeedback.setActionCommand("Feedback");
      mntmFeedback.setMnemonic('E');
      mntmFeedback.addActionListener(this);
      mnHelp.add(mntmFeedback);
      
      JSeparator splitSeparator5 = new JSeparator();
      mnHelp.add(splitSeparator5);
      
      mntmAbout = new JMenuItem("About");
      mntmAbout.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.ALT_MASK));
      mntmAbout.setActionCommand("About");
      mntmAbout.setMnemonic('A');
      mntmAbout.addActionListener(this);
      mnHelp.add(mntmAbout);
      
      // Must exist before the generators' panels are added to it below.
      mainCardsPanel = GCODEClazzProvider.createJxCardLayoutPanel();
      
      // Each generator gets the frame as owner, the same 32-pixel icon image and a title; their
      // main panels are used as cards, not as separate windows.
      if (rndTextGenerator == null) {
         rndTextGenerator = new GCODERndTextGenerator(this, createImageIcon("resources/GCODEIcon32.png").getImage(), 
               "Random Text Data Generator", false, true);
      }
      if (seqTextGenerator == null) {
         seqTextGenerator = new GCODESeqTextGenerator(this, createImageIcon("resources/GCODEIcon32.png").getImage(), 
               "Sequential Text Data Generator", false, true);
      }
      if (textDataMerger == null) {
         textDataMerger = new GCODETextDataMerger(this, createImageIcon("resources/GCODEIcon32.png").getImage(), 
               "Combo-Text Data Merger", false, true);
      }
      
      // The profile generator gets four prefix strings, two file extensions and two pairs of
      // numbers; the product generator below gets null for the strings and different number pairs.
      if (profImageFileGenerator == null) {
         profImageFileGenerator = new GCODEInfoImageFileGenerator(this, 
               createImageIcon("resources/GCODEIcon32.png").getImage(), 
               "G-CODE Profiles Info+Images Text File Generator",
               "Profiles", new String[] { "F:", "L:", "B:", "I:" },
               new String[] { ".info", ".txt" }, 
               new int[] { 21, 85 }, new int[] { 18, 74 },
               false, true);
      }
      if (prodImageFileGenerator == null) {
         prodImageFileGenerator = new GCODEInfoImageFileGenerator(this, 
               createImageIcon("resources/GCODEIcon32.png").getImage(), 
               "G-CODE Products Info+Images Text File Generator",
               "Products", null, null, 
               new int[] { 85, 212 }, new int[] { 75, 185 },
               false, true);
      }
      
      // These key strings must match the keys used in actionPerformed, or a menu command would
      // show nothing new.
      mainCardsPanel.addCardPanel("Card1", rndTextGenerator.getMainPanel());
      mainCardsPanel.addCardPanel("Card2", seqTextGenerator.getMainPanel());
      mainCardsPanel.addCardPanel("Card3", textDataMerger.getMainPanel());
      mainCardsPanel.addCardPanel("Card4", profImageFileGenerator.getMainPanel());
      mainCardsPanel.addCardPanel("Card5", prodImageFileGenerator.getMainPanel());
      
      // The cast holds only while the card panel uses a CardLayout; a different layout would throw
      // ClassCastException here and in each card command.
      CardLayout cardLayout = (CardLayout)mainCardsPanel.getLayout();
      // The Combo-Text Data Merger card is shown first, and creatorCardPanel is set to match.
      cardLayout.show(mainCardsPanel, "Card3");
      creatorCardPanel = mainCardsPanel.getCardPanel("Card3");
      
      JPanel btsPanel = new JPanel();
      btsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      
      JPanel btsMainPanel = new JPanel();
      btsMainPanel.setLayout(new BorderLayout(0, 0));
      
      // Shares the Exit action command with the menu item, so both reach the same branch in
      // actionPerformed.
      btExit  = new JButton(createImageIcon("resources/ExitDoorIcon20x.png"));
      btExit.setPreferredSize(new Dimension(45, 23));
      btExit.setActionCommand("Exit");
      btExit.addActionListener(this);
      btExit.setToolTipText("Exit Application");
      btsPanel.add(btExit);
      
      // The separator fills the center and the right-aligned button row sits below it, forming a
      // strip at the bottom of the frame.
      btsMainPanel.add(new JSeparator(), BorderLayout.CENTER);
      btsMainPanel.add(btsPanel, BorderLayout.SOUTH);

      // The 1-pixel vertical gap separates the card panel in the center from the button strip in
      // the south.
      this.setLayout(new BorderLayout(0, 1));
      this.add(mainCardsPanel, BorderLayout.CENTER);
      this.add(btsMainPanel, BorderLayout.SOUTH);
   }

   /**
    * Compares the action command against each known string in turn; an unknown command matches no
    * branch and does nothing.
    */
   @Override
   public void actionPerformed(ActionEvent axEvt)
   {
      if (axEvt.getActionCommand().equals("CreateRandomText"))
      {
         // Each card command shows its card, records its panel in creatorCardPanel and repaints
         // the frame.
         CardLayout cardLayout = (CardLayout)mainCardsPanel.getLayout();
         cardLayout.show(mainCardsPanel, "Card1");
         creatorCardPanel = mainCardsPanel.getCardPanel("Card1");
         repaint();
      }
      else
      if (axEvt.getActionCommand().equals("CreateSequentialText"))
      {
         CardLayout cardLayout = (CardLayout)mainCardsPanel.getLayout();
         cardLayout.show(mainCardsPanel, "Card2");
         creatorCardPanel = mainCardsPanel.getCardPanel("Card2");
         repaint();
      }
      else
      if (axEvt.getActionCommand().equals("CreateDataTextMerger"))
      {
         CardLayout cardLayout = (CardLayout)mainCardsPanel.getLayout();
         cardLayout.show(mainCardsPanel, "Card3");
         creatorCardPanel = mainCardsPanel.getCardPanel("Card3");
         repaint();
      }
      else
      if (axEvt.getActionCommand().equals("ProfImgGenerator"))
      {
         CardLayout cardLayout = (CardLayout)mainCardsPanel.getLayout();
         cardLayout.show(mainCardsPanel, "Card4");
         creatorCardPanel = mainCardsPanel.getCardPanel("Card4");
         repaint();
      }
      else
      if (axEvt.getActionCommand().equals("ProdImgGenerator"))
      {
         CardLayout cardLayout = (CardLayout)mainCardsPanel.getLayout();
         cardLayout.show(mainCardsPanel, "Card5");
         creatorCardPanel = mainCardsPanel.getCardPanel("Card5");
         repaint();
      }
      else
      if (axEvt.getActionCommand().equals("GCODESizeCalculator"))
      {
         // The first use builds a 600 by 650 window centered on this frame; later uses only make
         // the existing one visible again.
         if (sizeCalculator == null)
         {
            sizeCalculator = new GCODESizeCalculator(this, createImageIcon("resources/GCODEUtility[128x128].png").getImage(), 
                  "G-CODE Matrix Size Calculator", false, false);
            sizeCalculator.setSize(600, 650);
            centerWindow(sizeCalculator, this);
         }
         sizeCalculator.setVisible(true);
      }
      else
      if (axEvt.getActionCommand().equals("Copyright"))
      {
         // The HTML message is handed to createJxPaneTextLinker and the result is shown in an
         // information dialog with the 128-pixel icon.
         JOptionPane.showMessageDialog(this, GCODEClazzProvider.createJxPaneTextLinker(
                        new StringBuilder()
                        .append("<html>")
                        .append("<center>")
                        .append("<H3><font color=blue>")
                        .append(getFullVersionInfo()).append("</font></H3>")
                        .append("</center>\n")
                        .append("<center>")
                        .append("The G-CODE Utility application is ")
                        .append("<a href=\"http://www.copyright.gov\"><u>Copyright&copy; Protected</u></a>")
                        .append(" under the <u>Amendments to Title 17 since 1976</u>.<br>")
                        .append("This application is used to generate Random, Sequential text data, combine text data and<br>")
                        .append("to generate G-CODE Profiles or Products ready files.<br>")
                        .append("It is NOT allowed to modify, inherit or resale for any purposes.<br><br>")
                        .append("Refer to Amendments to Title 17 since 1976, ")
                        .append("please visit the ").append("<a href=\"http://www.copyright.gov/title17/92preface.html\">Amendments to Title 17</a> for more details!<br>")
                        .append("Please visit ")
                        .append("<a href=\"http://www.copyright.gov\">U.S. Copyright Office</a> for more info!")
                        .append("</center><br><br>")
                        .append("<center>Please visit the website ")
                        .append("<a href=\"http://www.vendor-site.example\">'www.vendor-site.example'!</center></a>")
                        .append(" for more details!</html>")
                        .toString(), 
                        false),
                        "G-CODE Utility Copyright Protection", JOptionPane.INFORMATION_MESSAGE, 
                        createImageIcon("resources/GCODEIcon128.png"));        
      }
      else
      if (axEvt.getActionCommand().equals("License"))
      {
         JOptionPane.showMessageDialog(this, GCODEClazzProvider.createJxPaneTextLinker(
               new StringBuilder()
               .append("<html>")
               .append("<center>")
               .append("<H3><font color=blue>")
               .append(getFullVersionInfo()).append("</font></H3>")
               .append("</center>\n")
               .append("<center>")
               .append("The G-CODE Utility application is ")
               .append("<a href=\"http://www.copyright.gov\"><u>Copyright&copy; Protected</u></a>")
               .append(" under the <u>Amendments to Title 17 since 1976</u>.<br>")
               .append("This application is FREE to use and provided 'AS IS'.<br>")
               .append("It is NOT allowed to modify, inherit or resale for any purposes.<br><br>")
               .append("Please visit the website ")
               .append("<a href=\"http://www.vendor-site.example\">'www.vendor-site.example'</a>")
               .append(" for more details!</html>")
               .toString(),
               false),
               "G-CODE Utility Usage License", JOptionPane.INFORMATION_MESSAGE, 
               createImageIcon("resources/GCODEIcon128.png"));        
      }
      else
      if (axEvt.getActionCommand().equals("PreInstructions"))
      {
         // Built once at 925 by 900 and centered on this frame; later uses show the same window
         // again.
         if (preparationHelper == null)
         {
            preparationHelper = new GCODECreatorPreparationHelper(this, 
                  createImageIcon("resources/GCODEUtility[128x128].png").getImage(), 
                  "G-CODE Utility Preparation Helper", 
                  false, true);
            preparationHelper.setSize(925, 900);
            centerWindow(preparationHelper, this);
         }
         preparationHelper.setVisible(true);
      }
      else
      if (axEvt.getActionCommand().equals("Feedback"))
      {
         // A missing mail library only brings up a warning; the code still goes on to build the
         // feedback window.
         try {
            File emailLibFile = new File("library/java-mail-1.4.jar");
            if (!emailLibFile.exists()) {
               JOptionPane.showMessageDialog(this, 
                     "WARNING: The 'library/java-mail-1.4.jar' is missing from the 'G-CODE Utility' package.\n"
                     + "The 'library/java-mail-1.4.jar' must be in the same folder of the " 
                     + "GCODEUtility.jar in order to send email.",
                     "Missing Email Feedback Library", 
                     JOptionPane.WARNING_MESSAGE);
            }
            // A new feedback window is created on every use, centered on this frame and then
            // shown.
            GCODEMailReporter aFeedbackWindow = new GCODEMailReporter(this, 
                  createImageIcon("resources/GCODEUtilityDesktopIcon[96x96].png").getImage(), 
                  "G-CODE Utility: Email feedback or concern", true, false);
            centerWindow(aFeedbackWindow, this);
            aFeedbackWindow.setVisible(true);
         }
         catch (NoClassDefFoundError ncfEr) {
            // GCODEMailReporter or the classes it uses may fail to load when the mail library is
            // absent; that Error is caught here and reported instead of reaching the event thread.
            JOptionPane.showMessageDialog(this, 
                  "Email Feedback Reporter missing class files! Error: "
                  + ncfEr.getLocalizedMessage(), "Email Feedback Error", JOptionPane.ERROR_MESSAGE);
            return;
         }
         catch (Exception ex) {
            JOptionPane.showMessageDialog(this, 
                  "Could not able to open Email Feedback Reporter! Error: "
                  + ex.getLocalizedMessage(), "Email Feedback Error", JOptionPane.ERROR_MESSAGE);
            return;
         }
      }
      else
      if (axEvt.getActionCommand().equals("About"))
      {
         // Uses the 171-pixel application image as the dialog icon, and the revision notes are
         // part of the HTML text.
         JOptionPane.showMessageDialog(this, GCODEClazzProvider.createJxPaneTextLinker(
               new StringBuilder()
               .append("<html>")
               .append("<center>")
               .append("<H3><font color=blue>")
               .append(getFullVersionInfo()).append("</font></H3>")
               .append("</center>\n")
               .append("<center>")
               .append("The G-CODE Utility application provides the tools to generate text data files for <br>")
               .append("G-CODE Profile Creator, G-CODE Logo Creator, G-CODE Product Icons Creator and<br>")
               .append(" G-CODE Label Creator.<br>")
               .append("These applications are used to create G-CODE Profiles, G-CODE Logo, G-CODE Product Icons and G-CODE Labels.")
               .append("<br><br></center>")
               .append("<center>")
               .append("The G-CODE was invented to replace any Dot Code Matrix likes Barcode, Code-128, QR-CODE and other Data-Matrix Codes.<br>")
               .append("The G-CODE is designed with State-of-The-Art and with the greatest Data Error Correction using<br>")
               .append(" Cross Checking Algorithm with 4-ways Condensed Checksums Methodology.<br>")
               .append("The G-CODE can able support any matrix ")
               .append("<u>data size</u> from 8x8 to 64x64 with increment of 4 dots on each size,<br>")
               .append("64x64 to 128x128 with increment of 8 dots on each size, and forever extendable size "
                     + "of 16 dots on each size <br>")
               .append("from 128x128 and up until the computer cannot able to calculate the data checksum.<br>")
               .append("The G-CODE supports text (ASCII, UTF-8, UTF-16 and UTF-32) in any languages, "
                     + "and also supports <br>")
               .append("input data dot matrix in CSV format as long as the user data matrix follows the "
                     + "G-CODE sizes described above.<br>")
               .append("</center>")
               .append("<br>&#09;&#09;<u>Revision history v1.10 2022/01/03</u>:")
               .append("<ol>")
               .append("<li>Fixed Email Feedback & Concern not able to send issue.</li>")
               .append("<li>Improved G-CODE Utility iconic for better Look-and-Feel.</li>")
               .append("<li>Minor G-CODE Utility improvement.</li>")
               .append("</ol>")
               .append("<br>&#09;&#09;<u>Previous Revision history v1.01 2022/09/29</u>:")
               .append("<ol>")
               .append("<li>Supported Random Text Data Generator.</li>")
               .append("<li>Supported Sequential Text Data Generator.</li>")
               .append("<li>Supported Combo-Text Data Merger.</li>")
               .append("<li>Supported Profiles Info+Images Text File Generator for G-CODE Creator.</li>")
               .append("<li>Supported Products Info+Images Text File Generator for G-CODE Creator.</li>")
               .append("<li>Supported G-CODE Label matrix size calculator for G-CODE Creator.</li>")
               .append("<li>Supported Email Feedback & Concern about G-CODE Utility.</li>")
               .append("</ol>")
               .append("<font color=red>&#09;&#09;&#09;<u>NOTICE</u>:<br></font>")
               .append("&#09;The G-CODE Data is encrypted to protect the user data for security purposes.<br>")
               .append("&#09;Please visit the website ")
               .append("<a href=\"http://www.vendor-site.example\">'www.vendor-site.example'</a>")
               .append(" for more details!")
               .append("</html>")
               .toString(),
               false),
               "About The G-CODE Utility", JOptionPane.INFORMATION_MESSAGE, 
               createImageIcon("resources/GCODEUtility[171x171].png"));
      }
      else
      if (axEvt.getActionCommand().equals("Exit"))
      {
         // The menu item and the button both pass this frame, just as WindowEventX passes the
         // frame it was built with.
         exitApplication(this);
      }
   }
   
   private void enableApplication(boolean enable)
   {
      mntmExit.setEnabled(enable);
      btExit.setEnabled(enable);
   }

   /**
    * Exit is allowed only while the exit button is enabled. Disabling it through enableApplication
    * therefore also blocks the window close box and the Exit menu item. Only on YES_OPTION is the
    * frame hidden, disposed and the JVM stopped.
    */
   private void exitApplication(JFrame frame)
   {
      if (btExit.isEnabled()) {
         if (JOptionPane.showConfirmDialog(frame, 
               "You are about to close The G-CODE Utility Application...\n" +
               "Are you sure you want to exit?", 
               "Exit The G-CODE Utility", 
                JOptionPane.YES_NO_OPTION, 
                JOptionPane.QUESTION_MESSAGE, 
                createImageIcon("resources/GCODEIcon64.png")) == JOptionPane.YES_OPTION)
         {
            frame.setVisible(false);
            frame.dispose();
            System.exit(0);
         }
      }
   }
   
   /**
    * Centers the window across the screen but places it a quarter of the way down the free
    * vertical space. On a 1920 by 1080 screen a 675 by 1025 window gets x = (1920 - 675) / 2 = 622
    * and y = (1080 - 1025) / 4 = 13. A negative y, for a window taller than the screen, is clamped
    * to 0; x is not clamped.
    */
   protected static void centerWindow(Window window)
   {
      Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
      int w = window.getSize().width;
      int h = window.getSize().height;
      int x = (dim.width - w) / 2;
      int y = (dim.height - h) / 4;
      window.setLocation(x, ((y > 0) ? y : 0));
   }
   
   /**
    * With no parent the window is placed on the screen as above; otherwise Swing centers it over
    * the parent.
    */
   protected static void centerWindow(Window window, Window parent)
   {
      if (parent == null) {
         centerWindow(window);
      }
      else {
         window.setLocationRelativeTo(parent);
      }
   }
   
   /*
    * Verifies a resource file's size, count of 1-bits and checksum;
    * throws SecurityException on any mismatch or read failure.
    */
   private static void checkSignatureImageFile(String sigFilename, 
                                               int nBytes, 
                                               int nOnes, 
                                               int nCRC)
   {
      // A file at the given path on disk takes precedence over a class path resource with the same
      // name.
      try
      {
         URL url = null;
         File sigFile = new File(sigFilename);
         if (sigFile.exists()) {
            if (sigFile.length() != nBytes) {
               throw new SecurityException("ERROR: Fake or Illegal Modified GCODEUtility app!");
            }
         }
         else {
            url = ClassLoader.getSystemClassLoader().getResource(sigFilename);
            // A missing resource and a size mismatch are both rejected before any bytes are read.
            if (url == null || url.openStream().available() != nBytes)
            {
               throw new SecurityException("ERROR: Fake or Illegal Modified GCODEUtility app!");
            }
         }
         
         // The length is measured again from whichever source was chosen above and sizes the read
         // buffer.
         int totalLen = sigFile.exists() ? (int)sigFile.length() : url.openStream().available();
         byte[] bytes = new byte[totalLen];

         int readBytes = 0;
         InputStream inputStream = sigFile.exists() ? 
                                    new FileInputStream(sigFile) : url.openStream();
         // read can return fewer bytes than asked, so the loop keeps filling the buffer. It stops
         // when the buffer is full, because asking for 0 bytes returns 0, or when the stream ends
         // and returns -1.
         while (true) {
           int readOnceNBytes = inputStream.read(bytes, readBytes, totalLen - readBytes);
           if (readOnceNBytes <= 0) {
              break;
           }
           readBytes += readOnceNBytes;
         }
         inputStream.close();
         
         // total1s counts the set bits in every byte, and crc2x sums 16-bit groups of the bytes.
         int total1s = 0;
         int crc2x = 0;
         int[] one1s = new int[] { 0, 1, 1, 2, 1, 2, 2, 3, 1, 2, 2, 3, 2, 3, 3, 4 };
         int temp2x = 0;
         byte[] imgVerifyIdxArray = new byte[] {
               (byte)0x32, (byte)0x9E, (byte)0xA9, (byte)0xF2, 
               (byte)0x2E, (byte)0x5A, (byte)0x29, (byte)0x8B, 
               (byte)0x29, (byte)0x1B, (byte)0x06, (byte)0x5A, 
               (byte)0x31, (byte)0x59, (byte)0x2A, (byte)0x69
         };
         byte[] imgVerifyIdxLocArray = new byte[imgVerifyIdxArray.length];
         Random rand = new Random(bytes.length * 3);
         int verifyIdx = (bytes.length/3) + 
               rand.nextInt((int)(bytes.length/3) - imgVerifyIdxArray.length);
         for (int i=0; i<imgVerifyIdxArray.length; i++) {
            imgVerifyIdxLocArray[i] = bytes[verifyIdx + i];
         }
         for (int i = 0; i < bytes.length; i++)
         {
            // Each byte is split into its two 4-bit halves, and one1s gives the number of set bits
            // for each value from 0 to 15. For the byte 0xB5 the low half 5 adds 2 and the high
            // half B adds 3, so total1s grows by 5.
            total1s += one1s[bytes[i] & 0x0F];
            total1s += one1s[((bytes[i] >> 4) & 0x0F)];
            // temp2x shifts in one byte per step and is added and cleared at each even index after
            // 0, keeping only its low 16 bits. For bytes 01 02 03, index 2 holds 0x010203 and adds
            // 0x0203, so the first byte is masked off. Later pairs (3,4), (5,6) and so on each add
            // one 16-bit value. A byte at a final odd index is never added.
            temp2x = (temp2x << 8) + (bytes[i] & 0xFF);
            if (i > 0 && i%2 == 0) {
               crc2x += (temp2x & 0xFFFF);
               temp2x = 0;
            }
         }
         // All three figures must match at once; the read count is checked too, in case the stream
         // ended early.
         if (crc2x != nCRC || total1s != nOnes || readBytes != nBytes)
         {
            throw new SecurityException("ERROR: Fake or Illegal Modified GCODEUtility.jar app!");
         }
      }
      catch(Exception ex)
      {
         // Every failure inside, including the SecurityExceptions thrown above, leaves as one
         // SecurityException with the same message, which main shows before exiting.
         throw new SecurityException("ERROR: Fake or Illegal Modified GCODEUtility.jar app!");
      }
   }
   
   /**
    * Every resource check must pass before the frame is constructed, since a thrown check skips
    * the rest of the try block.
    */
   public static void main(String[] args)
   {
      try
      {
         checkSignatureImageFile("resources/_____GCODECreatorPreparationHelp_____.html", 
               13338, 48765, 142781834);
         checkSignatureImageFile("resources/GCODEIcon16.png", 1040, 3978, 16494558);
         checkSignatureImageFile("resources/GCODEIcon32.png", 3482, 13912, 56654318);
         checkSignatureImageFile("resources/GCODEIcon64.png", 11881, 47017, 193742403);
         checkSignatureImageFile("resources/GCODEIcon96.png", 23732, 94067, 385466923);
         checkSignatureImageFile("resources/GCODEIcon128.png", 38859, 154411, 630259923);
         checkSignatureImageFile("resources/GCODEUtility[96x96].png", 25286, 102158, 417844304);
         checkSignatureImageFile("resources/GCODEUtility[128x128].png", 39720, 160398, 653905610);
         checkSignatureImageFile("resources/GCODEUtility[171x171].png", 73763, 293860, 1200414022);
         
         // The window title joins a fixed prefix with the version and build date from
         // getVersionInfo.
         final GCODEUtility aUIGCODEUtility = new GCODEUtility(new StringBuilder()
               .append("G-CODE Utility -- ").append(getVersionInfo()).toString());
         
         // Gives the window system two icon sizes to choose from for the title bar and taskbar.
         ArrayList<Image> imageList = new ArrayList<Image>();
         imageList.add(createImageIcon("resources/GCODEUtilityDesktopIcon[96x96].png").getImage());
         imageList.add(createImageIcon("resources/GCODEUtilityDesktopIcon[128x128].png").getImage());
         aUIGCODEUtility.setIconImages(imageList);
         
         // Inner-class listeners are created through this frame instance, since they are not
         // static and need an enclosing object.
         aUIGCODEUtility.addWindowListener(aUIGCODEUtility.new WindowEventX(aUIGCODEUtility));
         aUIGCODEUtility.addMouseListener(aUIGCODEUtility.new MouseListenerX(aUIGCODEUtility));
         
         // The default 675 by 1025 size is cut down to the screen on each axis; on a 1366 by 768
         // screen the window becomes 675 by 768.
         Dimension screenDim= Toolkit.getDefaultToolkit().getScreenSize(); 
         int defWidth  = 675;
         int defHeight = 1025;
         if (defWidth > screenDim.width)
         {
            defWidth = screenDim.width;
         }
         if (defHeight > screenDim.height)
         {
            defHeight = screenDim.height;
         }
         aUIGCODEUtility.setSize(defWidth, defHeight);

         // The one-argument form is used because the main window has no parent to center on.
         centerWindow(aUIGCODEUtility);
         aUIGCODEUtility.setVisible(true);
      }
      catch(Throwable t) {
         // Any Throwable from the checks or the setup shows its message with no parent window and
         // ends the process with status 0.
         javax.swing.JOptionPane.showMessageDialog(null,
               "Error opening G-CODE Utility application!\n"
               + t.getLocalizedMessage(),
               "G-CODE Utility application", JOptionPane.ERROR_MESSAGE);
         System.exit(0);
      }
   }
}
