package prinedor.hcg.gui.screens;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.games.graph.graph.ChooseGraphController;
import prinedor.hcg.gui.GUI;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.ControllablePanel;
import prinedor.hcg.gui.components.GameScreen;
import prinedor.hcg.gui.components.ProgressPanel;
import prinedor.hcg.gui.components.ScrollPane;
import prinedor.hcg.gui.components.SoundButton;
import prinedor.hcg.gui.controller.admin.AdminGenericReplayTableController;
import prinedor.hcg.gui.dialogs.AlgorithmInfoChooserScreen;
import prinedor.hcg.gui.dialogs.MainAlgorithmChooserScreen;
import prinedor.hcg.gui.dialogs.SoundOptionsDialog;
import prinedor.hcg.gui.dialogs.UsefulDialogs;
import prinedor.hcg.gui.view.AchievementPanel;
import prinedor.hcg.gui.view.GlobalScorePanel;
import prinedor.hcg.gui.view.tables.AdminGraphTable;
import prinedor.hcg.gui.view.tables.AdminReplayTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * This class is the base class for all of the main puzzle game screens
 * It provides the common layout and assumes that
 * out of all of the screens, there will be a common set of buttons that need
 * to be displayed (for example, progress bars, feedback/bug report buttons,
 * global scores and achievement panels
 *
 * The class stores references to each JPanel that these buttons are added to
 * so that it's easy to add more buttons and everything will be in uniform
 * positions
 *
 * The main elements that need to be implemented by any class
 * that extends this class are
 *
 * (1) Implement initializeParams method to store and use the params
 *     Typically this is a ProblemFamily, but this doesn't necessarily need to be true.
 * (2) Return the name of the graphic that needs to be display in the banner.
 * (3) Implement the addGameButtons method to add the buttons the relevant games
 *      This is left to the specific implementation to allow for additional information
 *      to be displayed (Such as number of levels left to play in a level, number of
 *      points earned in the puzzle, etc) about every game.
 * (4) Implement backButtonLogsOut(); returning true turns the back button
 * into a log out button.
 */
public abstract class GenericMenuScreen extends ControllablePanel implements GameScreen {

    private static final long serialVersionUID = 5364043361077464423L;
    protected String displayedGame;
    protected ScrollPane scrollpane;
    protected GUI gui;
    protected JPanel gamesAndStuffPanel;
    protected JPanel userRelatedPanel;
    protected JPanel feedbackPanel;
    private JPanel displayPanel;
    /**
     * This maps a name to its display panel. It is filled by addToDisplayPanel, which subclasses
     * call from addGameButtons during construction.
     */
    protected HashMap<String, ControllablePanel> panels = new HashMap<String, ControllablePanel>();
    protected ControllablePanel currentPanel;
    private JPanel bottomPanel;
    protected ProgressPanel progressPanel;
    protected JPanel userPanel;


    /**
     * These are static, so all menu screens share one instance of each dialog. It is created on
     * the first click and re-shown afterwards.
     */
    private static MainAlgorithmChooserScreen algScreen;
    private static AlgorithmInfoChooserScreen userAlgScreen;

    /**
     * Sets up any params needed for building the particular GenericMenuScreen
     * and then builds the components
     * @param g the GUI this screen belongs to
     * @param subclassParams params specific to the subclass
     */
    public GenericMenuScreen (GUI g, Object subclassParams) {
        // Params are stored before building, because initComponents calls getBannerName and
        // addGameButtons, which depend on them. Both run before any subclass constructor body.
        gui = g;
        initializeParams(subclassParams);
        initComponents();
    }

    public abstract void initializeParams(Object params);

    /**
     * Get the banner for this class
     * @return a name in the Resources class that can be used to uniquely identify
     *         the banner for this menu screen
     */
    public abstract String getBannerName();

    /**
     * Creates the Title Label, just an Image label with the contents of the banner
     */
    public JComponent createTitle() {
        return new JLabel(new ImageIcon(Resources.getResources().getBufferedImage(getBannerName())));
    }


    /**
     * Adds the buttons for the relevant games to the given panel
     * @param panel
     */
    public abstract void addGameButtons(JComponent panel) ;


    public void initComponents() {

        // displayPanel must exist before addGameButtons runs, because subclasses register and show
        // panels there.
        displayPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));

        // Three columns: the outer two grow and the middle one shrinks first. The bottom panel
        // later spans all three.
        setLayout(new MigLayout("insets 0 0 0 0","[right, grow 100][shrink 100][left, grow 100]",""));

        JPanel top = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
        //create the log out button
        SoundButton logOutButton = new SoundButton(Resources.getResources().getImageIcon("previousButtonIcon"));
        if (backButtonLogsOut()) {
            logOutButton.setIcon(Resources.getResources().getImageIcon("logOffIcon"));
            logOutButton.setToolTipText("Log Out");
        }
        else {
            logOutButton.setIcon(Resources.getResources().getImageIcon("previousButtonIcon"));
            logOutButton.setToolTipText("Previous Screen");
        }
        logOutButton.setAlignmentX(.5f);
        logOutButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                logOutButtonActionPerformed();
            }
        });
        top.add(logOutButton, "aligny top");

        //create the Banner
        top.add(this.createTitle(), "alignx center");

        //add this to ensure centering of the title
        top.add(new JPanel(), "w 40!");
        this.add(top, "center, north");

        //Create the left hand panel containing the various games that you can play
        gamesAndStuffPanel = new JPanel(new MigLayout("aligny top"));
        // Game buttons are added before "Other Stuff", so they appear above it in the left column.
        addGameButtons(gamesAndStuffPanel);
        addGraphandAlgorithmsButtons(gamesAndStuffPanel);

        userRelatedPanel = new JPanel(new MigLayout("aligny top"));
        // userRelatedPanel must exist before addUserButtons adds the player panel to it.
        addUserButtons();

        feedbackPanel = new JPanel(new MigLayout("aligny top"));
        addFeedbackButtons();

        bottomPanel = new JPanel(new MigLayout("flowy"));
        addBottomPanel();

        // The add order fills columns left, middle and right. The right panel's wrap ends the row,
        // so the bottom panel starts a new one.
        this.add(gamesAndStuffPanel, "growy");
        JPanel midPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
        midPanel.add(displayPanel, "growy, shrinky");
        this.add(midPanel,"growy");

        JPanel rightPanel =new JPanel(new MigLayout("fill, insets 0 0 0 0"));
        rightPanel.add(userRelatedPanel, "wrap");
        rightPanel.add(feedbackPanel, "wrap");
        this.add(rightPanel, "growy, shrink, wrap");

        this.add(bottomPanel, "align center, span 3");
        // The screen is shown through this scroll pane; getComponent returns it rather than this
        // panel.
        scrollpane = new ScrollPane(this);

        this.validate();


    }

  public void addToDisplayPanel(ControllablePanel panel, String name) {
      // A repeated name replaces the map entry but does not change currentPanel.
      panels.put(name, panel);
      // Only the first registered panel is displayed automatically. Later ones wait for
      // displayPanel.
      if (currentPanel == null) {
          this.displayPanel(name);
      }
  }

  public void displayPanel(String name) {
      ControllablePanel cp = panels.get(name);
      // Unknown names are ignored, and re-selecting the current panel neither stops nor restarts
      // it.
      if (cp != null && cp != currentPanel) {
          displayPanel.removeAll();
          displayPanel.add(cp, "aligny top, grow");
          validate();
          repaint();
          // The old panel is stopped before the new one starts, so at most one panel is running.
          if (currentPanel != null) currentPanel.stop();
          cp.start();
          currentPanel = cp;
      }
  }


  /*
   * Fills the bottom panel; currently it stays empty.
   */
    private void addBottomPanel() {
    }

    private void addGraphandAlgorithmsButtons(JComponent panel) {
      JPanel graphPanel = new JPanel(new MigLayout("insets 0 0 0 0"));
      graphPanel.setBorder(Resources.getSubTitledBorder("Other Stuff"));

      // Graph and Replay are offered to moderators and admins only.
      if (DataSource.getDS().getUser().isModOrAdmin()) {
          SoundButton graphButton = new SoundButton("Graphs");
          graphButton.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                  //create the admin graph viewer
                  AdminGraphTable view = new AdminGraphTable(DataSource.getDS().getUser().getUsername());
                  ChooseGraphController controller = new ChooseGraphController(gui, view);
                  gui.switchScreen(new TableSplitScreen<>(view, controller));
            }
          });
          graphPanel.add(graphButton,"");

          SoundButton replayButton = new SoundButton("Replay");
          replayButton.setAlignmentX(.5f);
          replayButton.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                  AdminReplayTable view = new AdminReplayTable();
                  // "All" is passed as the name for the replay table controller.
                  String name = "All";
                  AdminGenericReplayTableController controller = new AdminGenericReplayTableController(gui, name, view);
                  gui.switchScreen(new TableSplitScreen<>(view, controller));
            }
          });
          graphPanel.add(replayButton,"wrap");
      }
      SoundButton userAlgsButton = new SoundButton("Algorithm Info");
      userAlgsButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
              // The first click only constructs the dialog; later clicks make the same instance
              // visible again (one disposed with the program's window is made anew).
              if (userAlgScreen == null || !userAlgScreen.isDisplayable()) userAlgScreen = new AlgorithmInfoChooserScreen(gui);
              else userAlgScreen.setVisible(true);
          }
      });

      SoundButton algButton = new SoundButton("Algorithms");
      algButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (algScreen == null || !algScreen.isDisplayable()) algScreen = new MainAlgorithmChooserScreen(gui);
            else algScreen.setVisible(true);
        }
    });
      // Although created later, Algorithms is added before Algorithm Info, so it appears first.
      graphPanel.add(algButton,"");
      graphPanel.add(userAlgsButton,"");
      panel.add(graphPanel, "align right, wrap");
  }

    private void addUserButtons() {
        userPanel = new JPanel(new MigLayout("insets 0 0 0 0"));
        userRelatedPanel.add(userPanel, "grow, align right, wrap");

        userPanel.setBorder(Resources.getSubTitledBorder("Player"));

        //add user name
        String name = DataSource.getDS().getUser().getUsername().toString();
        JLabel userName = new JLabel(name);
        userName.setFont(Resources.SUBTITLE_FONT);
        userPanel.add(userName, "center, wrap");



        //add progress panel
       progressPanel = new ProgressPanel();
       // The fixed width keeps the progress bar the same size whatever the name length.
       userPanel.add(progressPanel, "center, wrap, w 120!");

        //add global score button & achievements
       SoundButton globalScoreButton = new SoundButton(Resources.getResources().getImageIcon("globalScoresIcon"));
       globalScoreButton.setToolTipText("Global Scores/Ranking");
       globalScoreButton.setAlignmentX(.5f);
       globalScoreButton.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
            globalScoreButtonActionPerformed();
        }
       });
       userPanel.add(globalScoreButton, "split, center");
       SoundButton achievementsButton = new SoundButton(Resources.getResources().getImageIcon("achievementsIcon"));
       achievementsButton.setToolTipText("Achievements");
       achievementsButton.setAlignmentX(.5f);
       achievementsButton.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
            achievementsButtonActionPerformed();
        }
       });
       userPanel.add(achievementsButton, "center, wrap");

       //add account settings & sound options buttons
       SoundButton accountButton = new SoundButton(Resources.getResources().getImageIcon("accountIcon"));
       accountButton.setToolTipText("Account Settings");
       accountButton.setAlignmentX(.5f);
       accountButton.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
            accountButtonActionPerformed();
        }
       });
       userPanel.add(accountButton, "split, center");
       SoundButton soundButton = new SoundButton(Resources.getResources().getImageIcon("soundIcon"));
       soundButton.setToolTipText("Sound Settings");
       soundButton.setAlignmentX(.5f);
       soundButton.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
            soundOptionsButtonActionPerformed();
        }
       });
       userPanel.add(soundButton, "center, wrap");

       //Add the invisible spacer label holding the user name
       JLabel nameForSpacing = new JLabel(name);
       nameForSpacing.setVisible(false);
       userPanel.add(nameForSpacing, "wrap, h 0!");
    }

    private void addFeedbackButtons() {
        feedbackPanel.setBorder(Resources.getSubTitledBorder("Misc"));

        //add bug/feedback buttons to the menu panel
        SoundButton feedbackButton = new SoundButton(Resources.getResources().getImageIcon("feedbackIcon"));
        feedbackButton.setToolTipText("Send Feedback");
        feedbackButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getFeedback();
            }
        });
        feedbackPanel.add(feedbackButton, "align center");
        SoundButton bugButton = new SoundButton(Resources.getResources().getImageIcon("bugReportIcon"));
        bugButton.setToolTipText("Send Bug Report");
        bugButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getBugReport();
            }
        });

        feedbackPanel.add(bugButton, "align center, wrap");

        //add credits button and admin button
        SoundButton creditsButton = new SoundButton(Resources.getResources().getImageIcon("creditsIcon"));
        creditsButton.setToolTipText("Credits");
        creditsButton.setAlignmentX(.5f);
        creditsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            creditsButtonActionPerformed();
        }
        });
        feedbackPanel.add(creditsButton, "align left");


        //add the admin button if user is an admin or moderator
        SoundButton adminButton = new SoundButton(Resources.getResources().getImageIcon("adminIcon"));
        adminButton.setToolTipText("Administration Menu");
        String userType = DataSource.getDS().getUser().getUserType();
        // This is an exact, case-sensitive comparison of the user type string, separate from
        // isModOrAdmin used for other buttons.
        if (userType.equals("admin") || userType.equals("moderator")) {
            adminButton.setAlignmentX(.5f);
            adminButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                adminButtonActionPerformed();
            }
            });
            feedbackPanel.add(adminButton, "align left, wrap");
        }
    }

    public void start() {
        // There must already be a current panel; if no panel was registered, this throws.
        currentPanel.start();
        progressPanel.update();
        this.revalidate();
        // Messages the administrators broadcast since the player last saw a menu, once the menu
        // shows.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (String message = DataSource.getDS().anyMessages(); message != null; message = DataSource.getDS().anyMessages()) {
                    UsefulDialogs.showServerMessage(gui, message);
                }
            }
        });
    }

    public JComponent getComponent() {
        return scrollpane;
    }

    public void achievementsButtonActionPerformed() {
        AchievementPanel.showAchievementsFrame(gui, "General");
    }

    public void soundOptionsButtonActionPerformed() {
      SoundOptionsDialog.showSoundOptionsDialog(gui);
  }

    public void globalScoreButtonActionPerformed() {
        GlobalScorePanel.showGlobalScorePanel(gui);
    }

    public void adminButtonActionPerformed() {
      gui.switchScreen(new AdminBaseScreen(gui));
  }

    public void accountButtonActionPerformed() {
        gui.switchScreen(new AccountInformationScreen(gui,DataSource.getDS().getUser()));
    }

    private void getBugReport() {
       String message = UsefulDialogs.getLongResponse(gui, "Got Bugs?", "Please describe what " +
                "happened in as much detail as possible.  If possible, include the " +
                "time/date the problem happened, the screen you were on, what you " +
                "did, what happened, etc.");
      // A null response skips sending.
      if (message != null) {
          DataSource.getDS().sendReport("Bug report from " + DataSource.getDS().getUser().getUsername(),
                  message + "\n\n-----\nPlayer's e-mail address: "+ DataSource.getDS().getUser().getEmail());
      }
  }

    public void getFeedback() {
       String message = UsefulDialogs.getLongResponse(gui, "Feedback?", "Please include your suggestions below.");
      if (message != null) {
          DataSource.getDS().sendReport("Feedback from " + DataSource.getDS().getUser().getUsername(),
                  message + "\n\n-----\nPlayer's e-mail address: "+ DataSource.getDS().getUser().getEmail());
      }
      
  }

    public void creditsButtonActionPerformed() {
        gui.switchScreen(new CreditsScreen(gui));
    }

    public void logOutButtonActionPerformed() {
        // Only the log-out path asks for confirmation; the back path returns to the previous
        // screen at once.
        if (this.backButtonLogsOut()) {
            boolean logout = UsefulDialogs.confirmThis(gui, "Are you sure you want to log out");
            if (logout) {
                gui.logOut();
            }
        }
        else {
            gui.displayPrevious();
        }
    }

    /**
     * If false, the back button displays as "Previous Screen" and reverts to the previous screen using the GUI;
     * if true, the back button is labeled "Log Out" and logs the user out after confirmation
     */
    public abstract boolean backButtonLogsOut();

    @Override
    public void cleanup() {
        super.cleanup();
    }


}
