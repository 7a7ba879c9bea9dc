package prinedor.hcg.gui;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.Problems;
import prinedor.hcg.gui.components.TextPane;
import prinedor.hcg.util.My;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * <p>The main class for running the entire program.  Overall this class 
 * creates a GUI to display in a JFrame (for desktop executables only, not the
 * web-based applets).</p> 
 * 
 */
@SuppressWarnings("deprecation")
public class TheApplication extends JFrame {

	@SuppressWarnings("unused")
	private static final long serialVersionUID = 7809734629910441517L;

	/**
	 * The GUI associated with all the screens that display (which is all that 
	 * is in this JFrame) for this application. 
	 */
	private GUI gui;
	
	/** The glass pane for drawing the alpha label. */
	private Component glassPane;
	

	/**
	 * Creates the TheApplication GUI for an entire app within a JFrame to keep 
	 * things nice and tight.  It also has capabilities to auto-login a user 
	 * when passed the correct arguments from the command line. 
	 * 
	 * @param args						If there were arguments from the command
	 * 									line, the first should be a String 
	 * 									denoting if it is an alpha version or 
	 * 									not.  With three or five arguments, the
	 * 									second and third are the username and
	 * 									password to log in with, and with five
	 * 									the fourth and fifth are the width and
	 * 									height of the window.
	 */
	public static void main(String[] args) {
		TheApplication ap = new TheApplication();
		
		// With no args, default to a non-alpha version
		int width = 1000;
		// These 1000 x 750 defaults apply unless exactly five arguments give usable values.
		int height = 750;
		if (args == null) {
			ap.initStuffForApplication("false", null, null, width, height);
		}

		// Three arguments are the flag, username and password, and five add width and height. Any
		// other nonzero count uses only the first, as the alpha flag.
		switch (args.length) {
		case 0:
			ap.initStuffForApplication("false", null, null, width, height);
			break;
		case 3:
			ap.initStuffForApplication(args[0], args[1], args[2], width, height);
			break;
		case 5:
			try {
				// If only the width parses, it is kept and the height stays at its default, so
				// "1200 abc" gives 1200 x 750.
				width = Integer.parseInt(args[3]);
				height = Integer.parseInt(args[4]);
			} catch (Exception e) {
				System.out.println("Invalid 4th and 5th arguments, should be <width> <height>");
			}
			ap.initStuffForApplication(args[0], args[1], args[2], width, height);
			break;
		default:
			ap.initStuffForApplication(args[0], null, null, width, height);
			break;
		}
	}

	/**
	 * Initialize the GUI using your super cool logic. 
	 * 
	 * @param isAlpha		Runs this as an alpha application.
	 * @param username		Auto logs in.
	 * @param password		Auto logs in.
	 * @param width			The initial width of the window.
	 * @param height		The initial height of the window.
	 */
	public void initStuffForApplication(final String isAlpha, final String username, final String password, final int width, final int height) {		
		// make the JFrame close when you close it
		addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent we){
				destroy();
				// destroy runs before exit so the logout happens before the JVM ends.
				System.exit(0);
			}
		});
		
		// create the GUI and show it
		try {
			// Builds the GUI on the event dispatch thread and blocks main until the frame is
			// shown. An interrupt, or an exception thrown inside run, is only printed.
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					createAndSetupGUI(isAlpha, username, password, width, height);
					setVisible(true);
				}
			});
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create all the GUI associated with this application, and show the title 
	 * screen, pending the DataSource connecting successfully.
	 */
	private void createAndSetupGUI(String isAlpha, String login, String password, int width, int height) {
		String version = System.getProperty("java.version");
		// The version check applies only when the second character is '.', as in "1.6.0_20". A
		// version such as "11.0.2" skips straight to the setup below.
		if (version.charAt(1) == '.') {
			char major = version.charAt(2);
			char minor = version.charAt(4);
			char release = version.charAt(6);
			if ((major < '6') || ((major == '6') && (minor == '0') && (release <= '0'))) {
				// make it a text saying it's an incorrect version
				TextPane tp = new TextPane("You hava Java <b>" + version + "</b>, but Version <b>1.6.0_10</b> or later is needed" +
						"to run Pebble It.  We asked your web browser if you had" + 
						" a recent version, and it apparenlty lied to us.  " +
						"Please see the FAQ page for instructions on installing an updated version of Java.");
				setLayout(new MigLayout("insets 0 0 0 0, center, aligny center"));
				add(tp, "w 300!, h 100:200:");
				// The frame keeps only the notice, and gui stays null, so destroy will not try to
				// log out.
				return;
			}
		}
		
		setResizable(true);
		setMinimumSize(new Dimension(800,600));
		// Window.setSize enlarges values below the minimum, so a requested 640 x 480 becomes 800 x
		// 600.
		setSize(width, height);

		// figure which DataSource to use
		boolean alpha = (isAlpha != null) && isAlpha.equals("true");

		// create the GUI and the DataSource, show the title screen
		gui = new GUI(alpha, this);
		DataSource ds = DataSource.createDS(alpha);
		Resources.createResources(gui);
		
		if (ds != null) {
			Problems probs = ds.getProblems();
			probs.loadDemoPanels();
		}

		// When 4.12 is not reported as recent, only a banner and a notice are shown. gui has been
		// constructed, but it is never initialised or added to the frame.
		if ((ds != null) && !ds.isRecentClientVersion(4.12)) {
			setLayout(new MigLayout("insets 0 0 0 0, center, aligny center"));

			// show image banner too
			ImageIcon titleIcon = new ImageIcon(Resources.getResources().getBufferedImage("algoraphBanner"));
			JLabel titleLabel = new JLabel(titleIcon);
			add(titleLabel, "center, north");

			TextPane tp = new TextPane("You have an old version of <b>Algoraph</b>.  Please go to " +
					"http://updates.example to download the latest version.");
			add(tp, "w 300!, h 100!, center");
			return;
		}

		boolean commOK = true;
		if (ds == null) {
			commOK = false;
		}
		gui.init(commOK);

		// add the GUI to this application's frame
		setLayout(new MigLayout("insets 0 0 0 0, fill"));
		add(gui, "grow");
		
		// add a glasspane to note Alpha-ness
		glassPane = new MyGlassPane();
		this.setGlassPane(glassPane);
		// Goes through showGlassPane so the alpha mark can also be toggled later.
		showGlassPane(alpha);

		// focusability
		this.setFocusable(true);
		gui.setFocusable(true);

		gui.showTitleScreen(commOK);
		if (commOK && (login != null) && (password != null)) {
			gui.autoLogin(login, password);
		}
		
		setTitle("Algoraph");
		
		List<Image> icons = new ArrayList<Image>();
		icons.add(Resources.getResources().getBufferedImage("GiraffeHead"));
		setIconImages(icons);

		gui.setVisible(true);
	}
	
	public void showGlassPane(boolean showIt) {
		// glassPane is null until createAndSetupGUI reaches the glass pane step, so calling this
		// earlier, or after either early return, throws NullPointerException.
		glassPane.setVisible(showIt);
	}

	/**
	 * Clean up, logging out the user.
	 */
	public void destroy(){
		// Logs out only when a GUI exists, a DataSource exists and a user is logged in; otherwise
		// it only prints a message.
		if ((gui != null) && (DataSource.getDS() != null) && (DataSource.getDS().getUser() != null)) {
			gui.logOut();
			My.printAndStuff("Logged Out.  Quitting now.");
		} else {
			My.printAndStuff("Quitting without logging out, probably because of communication error");
		}
	}
	
	/**
	 * Draws a small amount of text to indicate it is an alpha version.
	 */
	class MyGlassPane extends JComponent {

		@SuppressWarnings("unused")
		private static final long serialVersionUID = -2734382455939661476L;

		@Override
		public void paintComponent(Graphics g) {
			g.setColor(Resources.RED);
			g.setFont(Resources.ALPHA_FONT);
			g.drawString("DB: Alpha", 10, getHeight() - 5);
		}
	}
}
