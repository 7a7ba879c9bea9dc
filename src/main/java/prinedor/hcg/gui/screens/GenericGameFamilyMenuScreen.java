package prinedor.hcg.gui.screens;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.FamilyDetails;
import prinedor.hcg.database.PlayablePuzzle;
import prinedor.hcg.database.Problem;
import prinedor.hcg.database.ProblemFamily;
import prinedor.hcg.gui.GUI;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.SoundButton;
import prinedor.hcg.gui.controller.admin.AdminGenericPuzzleTableController;
import prinedor.hcg.gui.view.DemoPanel;
import prinedor.hcg.gui.view.tables.AdminGenericPuzzleTableView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A menu screen for a single problem family.
 * Provided you pass in a problem family (and the problems and demos are setup
 * correctly), this class will provide a menu screen that essentially
 * functions like the puzzle chooser screen for that problem family
 *
 */
public class GenericGameFamilyMenuScreen extends GenericMenuScreen {

    private static final long serialVersionUID = 4755030606944684489L;
    /** The panel that contains the game buttons and the button panel of the currently displayed game */
    private JPanel puzzleButtons;
    /** The name of the problem family this screen is for */
    private String familyName;
    /** The problem family object this screen is for */
    private ProblemFamily family;
    /** The problems in this family */
    private ArrayList<Problem> probs;
    /** The array of DemoPanels, one for each problem in this family*/
    private ArrayList<DemoPanel> demos;
    /** The map from the names of the games and the corresponding panel holding the game elements:
     * Play button and Edit button */
    private HashMap<String,JPanel> gameButtonMap;
    /** The list of soundbuttons with the names of the games, one for each game
     * When clicked and the game is displayed, the code toggles the formatting of the button
     * so as to differentiate the selected game from the unselected games */
    private ArrayList<SoundButton> gameButtonList;

    /**
     * The superclass constructor calls initializeParams and then addGameButtons before this
     * constructor's body runs. Fields set there must therefore have no initializers, or the
     * initializer would reset them once super returns.
     */
    public GenericGameFamilyMenuScreen(GUI g, ProblemFamily family) {
        super(g, family);
    }

    @Override
    public String getFamilyName() {
        return familyName;
    }

    @Override
    public boolean backButtonLogsOut() {
        return false;
    }

    @Override
    public void addGameButtons(JComponent panel) {
        //create our DataStructures and panels
        probs = DataSource.getDS().getProblems().getProblemsFromFamily(familyName);
        // The screen is built once, so these are created fresh here rather than at declaration.
        // Declaring them with initializers would also run too late, after this method has used
        // them.
        demos = new ArrayList<DemoPanel>();
        gameButtonMap = new HashMap<String,JPanel>();
        gameButtonList = new ArrayList<SoundButton>();
        puzzleButtons = new JPanel(new MigLayout("insets 0 0 0 0"));
        puzzleButtons.setBorder(Resources.getSubTitledBorder("Games"));
        panel.add(puzzleButtons,"wrap");
        //iterate over problems and get the family details for this problem
        for (Problem p:probs) {
            // A problem whose family has no FamilyDetails gets no demo panel and no button.
            FamilyDetails fd = DataSource.getDS().getProblems().getFamilyDetails(p.getProblem_family_name());
            if (fd != null) { //ensures that I actually have DemoPanel for puzzle
                DemoPanel dp = fd.getDemoPanelForPuzzle(this, p.getName());
                addControllableElement(dp);
                addGame(dp,p,fd);
                demos.add(dp);
                // The first panel registered becomes the displayed, started one. displayGame below
                // switches to the chosen game.
                this.addToDisplayPanel(dp, p.getName());
            }
        }
        // The family must have at least one problem, or get(0) throws. If the first problem was
        // skipped above, displayPanel finds no panel for it and leaves the display unchanged.
        displayGame(probs.get(0).getName());
    }

    private void addGame(DemoPanel dp, Problem p, FamilyDetails fd) {
        // Hidden problems get no button for ordinary users. The caller has still registered their
        // demo panel under the same name.
        if (!p.isVisible() && !DataSource.getDS().getUser().isModOrAdmin()) {
            return;
        }
        final String name = p.getName();
        //create game button for scroll panel
        SoundButton gameButton = new SoundButton(name);
        gameButton.setAlignmentX(0.5f);
        // The action command keeps the plain name, because displayGame replaces the button text
        // with HTML and rebuilds the text from this command.
        gameButton.setActionCommand(name);

        gameButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                displayGame(e.getActionCommand());
            }
        });
        // The fixed width matches the constraint used when displayGame re-adds the button.
        puzzleButtons.add(gameButton,"align center, wrap, w 160!");
        //create the button panel (Play, Edit)
        JPanel gameButtons = getButtonPanel(p,fd);
        //Actually add everything to the display structures
        gameButtonMap.put(name, gameButtons);
        gameButtonList.add(gameButton);
    }

    private void displayGame(String name) {
        //clear game list
        puzzleButtons.removeAll();
        //and re-add everything
        for (SoundButton sb:gameButtonList) {
            //add the game button itself
            puzzleButtons.add(sb,"align center, wrap, w 160!");
            //Some formatting and then add the button panel
            if (sb.getActionCommand().equals(name)) {
                sb.setText("<html><b><font size=+1>" + sb.getActionCommand() + "</font></b></html>");
                // Every listed button has a map entry, since addGame adds both together.
                puzzleButtons.add(gameButtonMap.get(name), "right, wrap");
            }
            else {
                sb.setText(sb.getActionCommand());
            }
        }
        this.displayPanel(name);
        displayedGame = name;
        //makes everything update correctly
        this.validate();
        this.repaint();
    }

    private JPanel getButtonPanel(Problem p, FamilyDetails fd) {
        JPanel panel = new JPanel(new MigLayout("insets 0 0 0 0"));
        final String name = p.getName();
        //only add game buttons if this problem is visible or the current user is a mod or admin
        if (p.isVisible() || DataSource.getDS().getUser().isModOrAdmin() ) {
            //check that the problem can be played & add play button
            try {
                // The class is only loaded to check that a play controller exists. If it is
                // missing, no Play button is added. Loading also runs its static initializers.
                @SuppressWarnings("unused")
                Class<?> cl = Class.forName(p.getPlayControllerName());

                SoundButton gameButton = new SoundButton("Play");
                gameButton.setAlignmentX(.5f);
                gameButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        goToPuzzle(name);
                    }
                });
                panel.add(gameButton, "right, wrap");
            } catch (ClassNotFoundException e1) {
                // This problem cannot be played -> don't add button
            }
            //check if this player is an admin and we can edit -> add edit button
            if (DataSource.getDS().getUser().isModOrAdmin()) {
                SoundButton gameButton = new SoundButton("Edit");
                gameButton.setAlignmentX(.5f);
                gameButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // A new view and controller are built on each click for the current user.
                        AdminGenericPuzzleTableView view = new AdminGenericPuzzleTableView(DataSource.getDS().getUser().getUsername());
                        AdminGenericPuzzleTableController<?> controller = new AdminGenericPuzzleTableController<>(gui, name, view);
                        gui.switchScreen(new TableSplitScreen<>(view, controller));
                    }
                });
                panel.add(gameButton, "right, wrap");
            }
        }
        return panel;
    }

    /**
     * Create the puzzle scroll screen, and switch to it.  
     */
    private void goToPuzzle(String problemName) {
        TableSplitScreen<PlayablePuzzle> ss = PuzzleScreenFactory.createPuzzleChooserScreen(gui, problemName);
        gui.switchScreen(ss);
        // This is applied after switchScreen, so the divider is set on the screen that is already
        // shown. 0.33 puts it about a third of the way along.
        ss.setDividerLocation(0.33);
    }

    @Override
    public String getBannerName() {
       // This is called while the superclass builds the title. It needs family to be set, which
       // happens only when the params were a ProblemFamily.
       return family.getBannerName();
    }

    @Override
    public void initializeParams(Object params) {
        // Other parameter types are ignored, leaving family and familyName null.
        if (params instanceof ProblemFamily) {
            this.family = (ProblemFamily)params;
            familyName = family.getName();
        }
    }
}
