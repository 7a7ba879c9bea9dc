package prinedor.hcg.gui;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.gui.components.TextPane;
import prinedor.hcg.util.My;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * <p>Creates the applet version of the application by creating a GUI in a JFrame
 * (as needed for web-based applets only, not desktop-based applications)
 * within the JApplet.</p>
 * 
 */
@Deprecated
public class TheApplet extends JApplet {

	@SuppressWarnings("unused")
	private static final long serialVersionUID = -6577268801848432090L;

	/**
	 * The GUI associated with this applet.
	 */
	private GUI gui;

	/** The glass pane for drawing the alpha label. */
	private Component glassPane;

	/**
	 * Creates a frame to house the GUI and the applet within the frame. 
	 * 
	 * @param args						If there were arguments from the command
	 * 									line, the first should be a String 
	 * 									denoting if it is an alpha version or 
	 * 									not.  With exactly three arguments, the
	 * 									second and third are the username and
	 * 									password to log in with.
	 */
	public static void main(String[] args) {
		TheApplet ap = new TheApplet();
		
		// With no args, default to a non-alpha version
		if (args == null) {
			ap.initStuffForApplication("false", null, null);
		}

		// With three arguments they are the alpha flag, username and password. Any other nonzero
		// count uses only the first, as the alpha flag, and ignores the rest.
		switch (args.length) {
		case 0:
			ap.initStuffForApplication("false", null, null);
			break;
		case 3:
			ap.initStuffForApplication(args[0], args[1], args[2]);
			break;
		default:
			ap.initStuffForApplication(args[0], null, null);
			break;
		}
	}

	/**
	 * Initialize the GUI using your super cool logic. 
	 * 
	 * @param isAlpha		Runs this as an alpha application.
	 * @param username		Auto logs in.
	 * @param password		Auto logs in.
	 */
	public void initStuffForApplication(String isAlpha, String username, String password) {
		// The applet is placed inside its own JFrame so it can run without a browser.
		Frame f = new JFrame();
		
		f.add(this);

		// clean up when the frame is closed
		f.addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent we){
				// Closing the window logs the user out through destroy, then ends the program.
				destroy();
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
					createAndSetupGUI(f, isAlpha, username, password);
					f.setVisible(true);
				}
			});
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Get the arguments required to run as an Applet and start the application.
	 */
	@Override
	public void init() {
		// check args for auto-login and alpha-ness
		String isAlpha = this.getParameter("isAlpha"); 
		String login = this.getParameter("username");
		String password = this.getParameter("password");

		// Climbs to the topmost ancestor. The GUI is created only when that ancestor is a Frame;
		// otherwise init does nothing.
		Component parent = getParent();
		while(parent.getParent() != null){
			parent = parent.getParent();
		}
		if (parent instanceof Frame) {
			Frame p = (Frame) parent;
			createAndSetupGUI(p, isAlpha, login, password);
		}
	}

	/**
	 * Create all the GUI associated with this applet, and show the title 
	 * screen, pending the DataSource connecting successfully.
	 */
	private void createAndSetupGUI(Frame frame, String isAlpha, String login, String password) {
		String version = System.getProperty("java.version");
		// Reads single characters at fixed positions of a "1.x.y_z" version and compares them by
		// character code. "1.6.0_20" gives '6', '0', '2' and passes; "1.5.0_22" fails because '5'
		// < '6'. A version such as "17.0.2" is recent, so it is not read this way.
		boolean oldJava = false;
		if (version.startsWith("1.")) {
			char major = version.charAt(2);
			char minor = version.charAt(4);
			char release = version.charAt(6);
			oldJava = (major < '6') || ((major == '6') && (minor == '0') && (release <= '0'));
		}
		if (oldJava) {
			// make it a text saying it's an incorrect version
			TextPane tp = new TextPane("You hava Java <b>" + version + "</b>, but Version <b>1.6.0_10</b> or later is needed" +
					"to run Pebble It.  We asked your web browser if you had" + 
					" a recent version, and it apparenlty lied to us.  " +
					"Please see the FAQ page for instructions on installing an updated version of Java.");
			// On this path only the notice is shown; no GUI or DataSource is created, and gui
			// stays null.
			setLayout(new MigLayout("insets 0 0 0 0, center, aligny center"));
			add(tp, "w 300!");
		} else {
			frame.setResizable(true);
			frame.setMinimumSize(new Dimension(1000, 700));
			
			// figure which DataSource to use
			boolean alpha = (isAlpha != null) && isAlpha.equals("true");

			// create the GUI and the DataSource, show the title screen
			gui = new GUI(alpha, this);
			DataSource ds = DataSource.createDS(alpha);
			// Resources are created before gui.init and before the getResources calls further
			// down.
			Resources.createResources(gui);
			boolean commOK = true;
			// A null DataSource makes commOK false, which is passed to init and showTitleScreen
			// and also blocks auto-login.
			if (ds == null) {
				commOK = false;
			}
			
			gui.init(commOK);
			
			// add the GUI to this applet
			setLayout(new MigLayout("insets 0 0 0 0, fill"));
			add(gui, "grow");
			
			// add a glasspane to note Alpha-ness
			glassPane = new MyGlassPane();
			this.setGlassPane(glassPane);
			// The "DB: Alpha" mark is visible only when isAlpha was exactly "true".
			glassPane.setVisible(alpha);

			// focusability
			this.setFocusable(true);
			gui.setFocusable(true);
			
			gui.showTitleScreen(commOK);
			// Auto-login needs a working connection and both a username and a password.
			if (commOK && (login != null) && (password != null)) {
				gui.autoLogin(login, password);
			}
			
			
			frame.setTitle("Algoraph");
			
			List<Image> icons = new ArrayList<Image>();
			icons.add(Resources.getResources().getBufferedImage("GiraffeHead"));
			frame.setIconImages(icons);
			
			gui.setVisible(true);
		}
	}

	/**
	 * Clean up, logging out the user.
	 */
	@Override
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
		private static final long serialVersionUID = 3741784523525634682L;

		@Override
		public void paintComponent(Graphics g) {
			g.setColor(Resources.RED);
			g.setFont(Resources.ALPHA_FONT);
			// The text is drawn 10 px from the left, with its baseline 5 px above the bottom edge.
			g.drawString("DB: Alpha", 10, getHeight() - 5);
		}
	}
}
