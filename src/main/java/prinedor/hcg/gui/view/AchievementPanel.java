/*
 * Shows the current user's achievements: a sidebar of "General", family and per-problem buttons
 * picks a category, and a fixed-size scrolling list shows that category's achievements, earned
 * ones first with image and date, then unearned ones with a lock icon. One shared panel is kept in
 * a static field and rebuilt only when the logged-in username changes. Each fetch reloads both
 * achievement lists from the DataSource. The two selection strings drive which of three update
 * methods fills the list, after which the sidebar is rebuilt and the selected button bolded.
 * showAchievementsFrame keeps a single non-modal dialog around the panel.
 */
package prinedor.hcg.gui.view;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.Achievement;
import prinedor.hcg.database.Problem;
import prinedor.hcg.database.ProblemFamily;
import prinedor.hcg.database.Problems;
import prinedor.hcg.database.UserAchievement;
import prinedor.hcg.gui.GUI;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.ScrollPane;
import prinedor.hcg.gui.components.SoundButton;
import prinedor.hcg.gui.components.TextPane;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class AchievementPanel extends JPanel {
	private static final long serialVersionUID = -4307970460200880206L;
	protected GUI gui;

	/** a list of achievements */
	protected ArrayList<Achievement> achievements;
	/** a list of user achievements */
	protected ArrayList<UserAchievement> userAchievements;

	// default after loading stuff
	private String selectedSidebarFamilyButton = "General";
	/**
	 * Name of the selected problem, or "None" when General or a family is shown;
	 * updateAllAchievements uses "None" to choose between a family-level list and a problem list.
	 */
	private String selectedSidebarProblemsButton;

	/**
	 * Shared instance, replaced in getAchievementPanel when another user is logged in and cleared
	 * by disposeAchievements.
	 */
	private static AchievementPanel achievementPanel;
	private String username;

	/**
	 * Rebuilds the panel when none exists or its stored username differs from the DataSource's
	 * current user; in every case both lists are reloaded and the current selection redrawn before
	 * returning.
	 */
	public static AchievementPanel getAchievementPanel(GUI g) {
		if (achievementPanel == null
				|| !DataSource.getDS().getUser().getUsername()
						.equals(achievementPanel.username))
			achievementPanel = new AchievementPanel(g);
		achievementPanel.updateAllAchievements();
		return achievementPanel;

	}

	/**
	 * Single achievements dialog; while it is non-null, showAchievementsFrame only brings it
	 * forward instead of building another.
	 */
	private static JDialog frame;

	// sidebar buttons
	private JPanel subButtonPanel, buttonPanel;

	private JPanel achievementsPanel;
	private ScrollPane achievementsScrollpane;

	// family of problems
	private ArrayList<ProblemFamily> pf = DataSource.getDS().getProblems()
			.getProblemFamilies();
	/**
	 * pf and problems are read once when the panel is built and never reloaded, so the sidebar
	 * buttons reflect the families and problems known at construction.
	 */
	private Problems problems = DataSource.getDS().getProblems();
	// hashmap with key family name and value buttons
	private HashMap<String, SoundButton> familyButtons = new HashMap<String, SoundButton>();
	// hashmap with key puzzle name and value buttons
	private HashMap<String, SoundButton> problemButtons = new HashMap<String, SoundButton>();
	private DataSource ds;
	private JPanel sidebarPanel;

	/**
	 * Order matters: all panels must exist before createButtonMaps and setupAchievementsPanel, and
	 * setupAchievementsPanel creates the scroll pane whose border every update method sets, so
	 * updateAchievements must come last.
	 */
	private AchievementPanel(GUI g) {
		gui = g;
		// Empty lists let the first draw inside setupAchievementsPanel loop over nothing before
		// updateAchievements loads the real data.
		achievements = new ArrayList<Achievement>();
		userAchievements = new ArrayList<UserAchievement>();
		ds = DataSource.getDS();
		username = ds.getUser().getUsername();
		setLayout(new MigLayout("insets 0 0 0 0"));
		buttonPanel = new JPanel(new MigLayout("insets 0 0 0 0"));
		subButtonPanel = new JPanel(new MigLayout("insets 0 0 0 0"));
		sidebarPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
		sidebarPanel.setBorder(Resources.getTitledBorder("Games"));
		achievementsPanel = new JPanel(new MigLayout("insets 0 0 0 0",
				"[fill, grow]"));
		createButtonMaps();
		setupAchievementsPanel();
		updateAchievements();
	}

	/**
	 * Reloads both lists and resets the view to General with no problem selected, then rebuilds
	 * sidebar and list.
	 */
	public void updateAchievements() {
		achievements = ds.getAllAchievements();
		userAchievements = ds.getAllUserAchievements();
		selectedSidebarFamilyButton = "General";
		selectedSidebarProblemsButton = "None";
		setupSidebar();
		updateGeneralAchievements();
	}

	/**
	 * adds a not yet earned achievement: a lock image as a label on the image part of the panel, the description
	 * (and name) in the middle of the panel
	 */
	private void addAchievement(Achievement a) {
		Resources r = prinedor.hcg.gui.Resources.getResources();
		JPanel achievementIconPanel = new JPanel(new MigLayout(
				"insets 0 0 0 0", "[]10[fill, grow]"));
		achievementIconPanel.setBorder(prinedor.hcg.gui.Resources
				.getTitledBorder(""));

		achievementIconPanel
				.add(new JLabel(r.getImageIcon("lockIcon")));
		String dateAchieved = "You have not earned this achievement yet.";
		TextPane tp;
		// Achievements with isVisible 0 show only their name in italics; the description stays
		// hidden until earned.
		if (a.getIsVisible() == 0)
			tp = new TextPane("<center><i><b>" + a.getName() + "</b><br>"
					+ dateAchieved + "</i></center>");
		else
			tp = new TextPane("<center><b>" + a.getName() + "</b> <br> "
					+ a.getDescription() + "<br>" + dateAchieved + "</center>");
		tp.setEnabled(false);
		achievementIconPanel.add(tp);
		achievementsPanel.add(achievementIconPanel, "wrap, w max(80%)");
		achievementsPanel.validate();
	}

	private void addUserAchievement(UserAchievement ua) {
		Resources r = prinedor.hcg.gui.Resources.getResources();
		JPanel achievementIconPanel = new JPanel(new MigLayout(
				"insets 0 0 0 0", "[]10[fill, grow]"));
		achievementIconPanel.setBorder(prinedor.hcg.gui.Resources
				.getTitledBorder(""));
		// get the ACHIEVEMENT from USERACHIEVEMENT
		Achievement correspondingAchievement = null;
		// Linear search by id; if no achievement matches, the user achievement adds nothing to the
		// list.
		for (Achievement a : achievements) {
			if (ua.getAchievement_id() == a.getAchievementID())
				correspondingAchievement = a;
		}
		if (correspondingAchievement != null) {
			achievementIconPanel.add(new JLabel(r
					.getImageIcon(correspondingAchievement.getImageName())));
			// For example "Achievement earned by " + username + " on " + the stored date, shown
			// under the name and description.
			String dateAchieved = "Achievement earned by " + username + " on "
					+ ua.getDate();
			TextPane tp = new TextPane("<center><b>"
					+ correspondingAchievement.getName() + "</b> <br> "
					+ correspondingAchievement.getDescription() + "<br>"
					+ dateAchieved + "</center>");
			achievementIconPanel.add(tp);
			achievementsPanel.add(achievementIconPanel, "wrap, w max(80%)");
			achievementsPanel.validate();
		}
	}

	/**
	 * Sets up the achievement part of the panel with a scrollpane around it.
	 */
	private void setupAchievementsPanel() {
		achievementsScrollpane = new ScrollPane(achievementsPanel);
		achievementsScrollpane.setBorder(Resources
				.getTitledBorder("General Achievements"));
		achievementsScrollpane
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// The "!" sizes fix the scroll pane at 535 by 400 pixels whatever the content, so a long
		// list only grows the vertical scroll range.
		add(achievementsScrollpane, "align center, growx, w 535!, h 400!");
		updateGeneralAchievements();
		repaint();
	}

	private void updateGeneralAchievements() {
		achievementsPanel.removeAll();
		achievementsScrollpane.setBorder(Resources
				.getTitledBorder(selectedSidebarFamilyButton + " Achievements"));
		// Each achievement appears once, either with its image as earned or locked.
		ArrayList<UserAchievement> ufa = getUserGeneralAchievements();
		// Earned entries are drawn first; notYetAchieved then checks each general achievement
		// against this filtered earned list, so each one appears exactly once.
		for (UserAchievement ua : ufa) {
			addUserAchievement(ua);
		}
		for (Achievement a : getGeneralAchievements()) {
			if (notYetAchieved(ufa, a.getAchievementID()))
				addAchievement(a);
		}
		// Scrolling to the top is deferred to the event queue so it runs after the components just
		// added have been laid out.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				achievementsScrollpane.getViewport().setViewPosition(
						new Point(0, 0));
			}
		});
		achievementsScrollpane.repaint();
	}

	private void updateFamilyAchievements() {
		achievementsPanel.removeAll();
		// If no family name matches the selection, famID stays 0 and the user list falls back to
		// entries with family 0 and problem 0, the general ones.
		int famID = 0;
		for (ProblemFamily p : pf)
			if (p.getName().equals(selectedSidebarFamilyButton))
				famID = p.getProblem_family_id();
		achievementsScrollpane.setBorder(Resources
				.getTitledBorder(selectedSidebarFamilyButton + " Achievements"));
		ArrayList<UserAchievement> ufa = getUserFamilyAchievements(famID);
		for (UserAchievement ua : ufa) {
			addUserAchievement(ua);
		}
		// getFamilyAchievements also returns achievements with family id -1, which are listed
		// under every family.
		for (Achievement a : getFamilyAchievements(famID)) {
			if (notYetAchieved(ufa, a.getAchievementID()))
				addAchievement(a);
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				achievementsScrollpane.getViewport().setViewPosition(
						new Point(0, 0));
			}
		});
		achievementsScrollpane.repaint();

	}

	private void updateProblemAchievements() {
		achievementsPanel.removeAll();
		achievementsScrollpane.setBorder(Resources
				.getTitledBorder(selectedSidebarProblemsButton
						+ " Achievements"));
		// With "None" the list stays empty and the border reads "None Achievements".
		if (!selectedSidebarProblemsButton.equals("None")) {
			int probID = problems.getProblem(selectedSidebarProblemsButton)
					.getProblem_id();
			int famID = problems.getProblem(selectedSidebarProblemsButton)
					.getProblem_family_id();
			ArrayList<UserAchievement> ufa = getUserProblemAchievements(probID);
			for (UserAchievement ua : ufa) {
				addUserAchievement(ua);
			}
			for (Achievement a : getProblemAchievements(probID, famID)) {
				if (notYetAchieved(ufa, a.getAchievementID()))
					addAchievement(a);
			}
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				achievementsScrollpane.getViewport().setViewPosition(
						new Point(0, 0));
			}
		});
		achievementsScrollpane.repaint();

	}

	// maps the family names to the buttons
	public void createButtonMaps() {
		// Builds every sidebar button once; each listener calls the three-argument
		// updateAchievements. Family buttons pass their own label as the family name, so label and
		// map key must match. Problem buttons are keyed by problem name, so two problems with the
		// same name leave only the later button in the map.
		SoundButton sb = new SoundButton("General");
		sb.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				updateAchievements("General", "None", true);
			}
		});
		familyButtons.put("General", sb);
		for (ProblemFamily p : pf) {
			// create a new button with name of problem family
			SoundButton s = new SoundButton(p.getName());
			// add action listener with that name
			s.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// pass new action command - is the family name (same as
					// family section button)
					updateAchievements(((SoundButton) e.getSource()).getText(),
							"None", true);
				}
			});
			familyButtons.put(p.getName(), s);
		}
		// preparing problem puzzle subbuttons
		for (ProblemFamily p : pf) {
			ArrayList<Problem> pbs = problems.getProblemsFromFamily(p.getName());
			for (Problem r : pbs) {
				SoundButton sndbtn = new SoundButton(r.getName());
				sndbtn.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						Problem problem = problems
								.getProblem(((SoundButton) e.getSource())
										.getText());
						// The problem's family id is mapped back to a family name so that family
						// stays expanded; if no family matches, "General" is used, and false makes
						// the problem list be drawn.
						int probFamID = problem.getProblem_family_id();
						// get problem family name for this problem so the
						// parent family stays selected
						String parentButtonName = "General";
						for (ProblemFamily pfy : pf) {
							if (pfy.getProblem_family_id() == probFamID) {
								parentButtonName = pfy.getName();
							}
						}
						updateAchievements(parentButtonName,
								((SoundButton) e.getSource()).getText(), false);
					}
				});
				problemButtons.put(r.getName(), sndbtn);
			}
		}
	}

	/**
	 * Reloads data and redraws the current selection: true when no problem is selected keeps the
	 * General or family view, otherwise the problem list is rebuilt.
	 */
	private void updateAllAchievements() {
		achievements = ds.getAllAchievements();
		userAchievements = ds.getAllUserAchievements();
		updateAchievements(selectedSidebarFamilyButton,
				selectedSidebarProblemsButton,
				selectedSidebarProblemsButton.equals("None"));
	}

	/**
	 * updateSubbuttons true draws the General or family list; false draws the list for the problem
	 * named by game.
	 */
	public void updateAchievements(String family, String game,
			boolean updateSubbuttons) {
		selectedSidebarFamilyButton = family;
		selectedSidebarProblemsButton = game;
		// top level or second highest
		if (updateSubbuttons) {
			if (family == "General")
				updateGeneralAchievements();
			else
				updateFamilyAchievements();
		} else
			updateProblemAchievements();
		setupSidebar();
	}

	// need to update buttons when family section pressed or when sub
	// buttons pressed
	// get problemfamilies and create subbuttons according to what button
	// was pressed
	public void setupSidebar() {
		// cleanup for the update
		buttonPanel.removeAll();
		// Rebuilt from scratch on each call: General first, then every family in pf order, with
		// the selected family's problem buttons nested directly under its button.
		subButtonPanel.removeAll();
		sidebarPanel.removeAll();
		buttonPanel.add(familyButtons.get("General"), "wrap, w 125!");
		for (ProblemFamily p : pf) {
			if (familyButtons.containsKey(p.getName())) {
				SoundButton sh = familyButtons.get(p.getName());
				buttonPanel.add(sh, "wrap, w 125!");
				if (p.getName().equals(selectedSidebarFamilyButton)) {
					ArrayList<Problem> probs = problems
							.getProblemsFromFamily(p.getName());
					for (Problem ps : probs) {
						SoundButton pb = problemButtons.get(ps.getName());
						subButtonPanel.add(pb, "align right, w 115!, wrap");
					}
					buttonPanel.add(subButtonPanel, "wrap, align right");
				}
			}
		}
		// add buttonpanel to sidebarpanel (sidebar masquerading as a regular
		// component/panel)
		sidebarPanel.add(buttonPanel, "growy, wrap");
		// Re-adding sidebarPanel does not duplicate it, since Container.add first removes a
		// component from its current parent.
		add(sidebarPanel, "west, wrap");
		// Runs after the buttons are placed, so the bold font applies to the buttons now shown.
		highlightSelectedButton();
		validate();
		repaint();
	}

	// USERACHIEVEMENTS************
	// get all user achievements for SPECIFIC problem family
	private ArrayList<UserAchievement> getUserFamilyAchievements(int famID) {
		// Only family-level entries count: matching family id and problem id 0; a null list yields
		// an empty result.
		ArrayList<UserAchievement> toReturn = new ArrayList<UserAchievement>();
		// user achievements may not be loaded yet
		if (userAchievements != null) {
			for (UserAchievement ua : userAchievements) {
				// is actually family achievement (has family id but no
				// problem id)
				if (ua.getProblemFamilyID() == famID && ua.getProblemID() == 0)
					toReturn.add(ua);
			}
			return toReturn;
		} else
			return toReturn;
	}

	private ArrayList<UserAchievement> getUserGeneralAchievements() {
		ArrayList<UserAchievement> toReturn = new ArrayList<UserAchievement>();
		for (UserAchievement ua : userAchievements) {
			// is actually general achievement (no family id and no
			// problem id)
			if (ua.getProblemFamilyID() == 0 && ua.getProblemID() == 0)
				toReturn.add(ua);
		}
		return toReturn;
	}

	// SPECIFIC PROBLEM GETTING...
	private ArrayList<UserAchievement> getUserProblemAchievements(int probID) {
		ArrayList<UserAchievement> toReturn = new ArrayList<UserAchievement>();
		// Matches on problem id alone, whatever family id the entry has.
		for (UserAchievement ua : userAchievements) {
			if (ua.getProblemID() == probID)
				toReturn.add(ua);
		}
		return toReturn;
	}

	// get all achievements for SPECIFIC problem family
	private ArrayList<Achievement> getFamilyAchievements(int famID) {
		ArrayList<Achievement> toReturn = new ArrayList<Achievement>();
		// For famID 3: (family 3, problem 0) and (3, -1) are included, (3, 5) is excluded, and
		// (-1, anything) is included as an achievement for any family.
		for (Achievement a : achievements)
			if ((a.getProblemFamilyID() == famID && a.getProblemID() <= 0)
					|| a.getProblemFamilyID() == -1)
				toReturn.add(a);
		return toReturn;
	}

	// get all achievements for SPECIFIC problem
	private ArrayList<Achievement> getProblemAchievements(int probID, int famID) {
		ArrayList<Achievement> toReturn = new ArrayList<Achievement>();
		// For problem 5 in family 3 the three tests accept (3, 5) for this problem, (3, -1) for
		// any problem of family 3, and (0, -1) for any problem at all.
		for (Achievement a : achievements) {
			if (a.getProblemID() == probID && a.getProblemFamilyID() == famID)
				toReturn.add(a);
			if (a.getProblemFamilyID() == famID && a.getProblemID() == -1)
				toReturn.add(a);
			if (a.getProblemFamilyID() == 0 && a.getProblemID() == -1)
				toReturn.add(a);
		}
		return toReturn;
	}

	// get all general achievements (family id and problem id 0)
	private ArrayList<Achievement> getGeneralAchievements() {
		ArrayList<Achievement> toReturn = new ArrayList<Achievement>();
		// general achievements
		for (Achievement a : achievements) {
			if (a.getProblemFamilyID() == 0 && a.getProblemID() == 0)
				toReturn.add(a);
		}
		return toReturn;
	}

	/**
	 * True when no entry in uas has this achievement id; an empty list gives true.
	 */
	private boolean notYetAchieved(ArrayList<UserAchievement> uas, int achieveID) {
		for (UserAchievement ua : uas) {
			if (ua.getAchievement_id() == achieveID)
				return false;
		}
		return true;
	}

	/**
	 * Every button is reset to the normal font, then one is bolded: a selected problem wins, and
	 * since "None" is never a problem key, the family button is bolded otherwise.
	 */
	private void highlightSelectedButton() {
		// change to normal font
		ArrayList<SoundButton> buttons = new ArrayList<SoundButton>();
		buttons.addAll(familyButtons.values());
		buttons.addAll(problemButtons.values());
		for (SoundButton sb : buttons)
			sb.setFont(Resources.DIALOG_FONT);
		// highlights bold font for current achievement button
		if (problemButtons.containsKey(selectedSidebarProblemsButton))
			problemButtons.get(selectedSidebarProblemsButton).setFont(
					Resources.DIALOG_FONT_BOLD);
		else if (familyButtons.containsKey(selectedSidebarFamilyButton))
			familyButtons.get(selectedSidebarFamilyButton).setFont(
					Resources.DIALOG_FONT_BOLD);
	}

	/**
	 * Builds the dialog only on the first call; getAchievementPanel sets the static
	 * achievementPanel that is added below.
	 */
	public static void showAchievementsFrame(GUI gui, String name) {
		if (frame != null) {
			bringToFront();
			return;
		}
		getAchievementPanel(gui);
		Frame f = gui.getParentFrame();
		// A null Dialog owner with false gives an ownerless, non-modal dialog, centred later over
		// the game's parent frame.
		frame = new JDialog((Dialog) null, "Achievements", false);
		frame.setLayout(new MigLayout("fill, insets 0 0 0 0"));
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent we) {
				// Closing leaves frame non-null, so a later showAchievementsFrame takes the
				// bringToFront path and shows the same dialog with refreshed data.
				frame.setVisible(false);
			}
		});
		frame.add(achievementPanel, "");
		frame.pack();
		frame.setResizable(false);
		frame.setLocationRelativeTo(f);
		frame.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		frame.setVisible(true);
	}

	/**
	 * Besides reshowing and focusing the dialog, reloads and redraws the achievements so newly
	 * earned ones appear.
	 */
	private static void bringToFront() {
		if (frame != null) {
			frame.setVisible(true);
			frame.requestFocus();
			achievementPanel.updateAllAchievements();
		}
	}

	/** Dispose/close an open Achievements frame. */
	public static void disposeAchievements() {
		// Clearing both statics makes the next showAchievementsFrame build a new dialog and a new
		// panel.
		if (frame != null) {
			frame.dispose();
			frame = null;
			achievementPanel = null;
		}
	}

	public static void updateScheme() {
		// Repaints only when a dialog exists.
		if (frame != null) {
			frame.repaint();
		}
	}

}
