package prinedor.hcg.gui;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.User;
import prinedor.hcg.gui.screens.LoginScreen;
import prinedor.hcg.gui.view.AchievementPanel;
import prinedor.hcg.util.My;

import javax.sound.sampled.Clip;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

/**
 * <p>All the screens of the program, shown one at a time in the window of the
 * application (or applet).  It starts on the title screen, where the player
 * logs in, and goes back to it on logging out.</p>
 * 
 * <p>It also plays the player's music, and remembers when sound cannot be
 * played on this machine.</p>
 */
public class GUI extends StackedScreen {

	private static final long serialVersionUID = -4301446212917306683L;

	/** The title (log-in) screen, always at the bottom of the stack. */
	private LoginScreen titleScreen;

	/** Set once a sound could not be loaded or played, so no more are tried. */
	private boolean soundProblems = false;

	/** The music track playing, if any. */
	private Clip music;

	/**
	 * Creates the GUI, before the DataSource and the Resources exist, so it
	 * uses neither here.
	 * 
	 * @param isAlpha		whether this runs against the alpha server (the
	 * 						DataSource and the window mark that themselves).
	 * @param container		the window (or applet) that will hold this GUI.
	 */
	public GUI(boolean isAlpha, RootPaneContainer container) {
		super();
	}

	/**
	 * Sets the look, once the Resources exist.
	 * 
	 * @param commOK		whether the server could be reached.
	 */
	public void init(boolean commOK) {
		// Resources.updateLook sets the colours by Nimbus' keys.
		try {
			UIManager.setLookAndFeel(new NimbusLookAndFeel());
		} catch (UnsupportedLookAndFeelException e) {
			My.handleException(e);
		}
		Resources.getResources().updateLook(null);
		SwingUtilities.updateComponentTreeUI(this);
	}

	/**
	 * Shows the title screen, where the player logs in.
	 * 
	 * @param commOK		whether the server could be reached; if not, the
	 * 						title screen says so and offers no log-in.
	 */
	public void showTitleScreen(boolean commOK) {
		titleScreen = new LoginScreen(this, commOK);
		switchScreen(titleScreen);
	}

	/**
	 * Logs in as if the player had typed the name and password on the title
	 * screen.
	 */
	public void autoLogin(String username, String password) {
		titleScreen.logIn(username, password);
	}

	/**
	 * Logs the player out, closes their windows and stops their music, and goes
	 * back to the title screen.
	 */
	public void logOut() {
		DataSource.getDS().logOutUser();
		AchievementPanel.disposeAchievements();
		updateMusic();
		while (backTrackStack.size() > 1) {
			removePrevious();
		}
		displayTop();
	}

	/**
	 * Plays the music the logged-in player chose, if they want music, and
	 * stops any other.
	 */
	public void updateMusic() {
		if (music != null) {
			music.stop();
			music = null;
		}
		User u = DataSource.getDS().getUser();
		if ((u != null) && u.isMusicOn() && (u.getMusicChoice() != null)) {
			music = Resources.getResources().getMusicTrack(u.getMusicChoice());
			if (music != null) {
				music.setFramePosition(0);
				music.loop(Clip.LOOP_CONTINUOUSLY);
			}
		}
	}

	@Override
	protected void displayTop() {
		super.displayTop();
		// The new screen may have changed the look.
		AchievementPanel.updateScheme();
	}

	public boolean areThereSoundProblems() {
		return soundProblems;
	}

	public void soundProblemsOccured() {
		soundProblems = true;
	}

	/**
	 * @return	the web site that serves the music tracks: the game server's.
	 */
	public String getSiteURL() {
		return DataSource.serverName;
	}
}
