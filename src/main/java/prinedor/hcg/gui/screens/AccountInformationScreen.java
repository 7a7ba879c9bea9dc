/*
 * A Swing screen that either registers a new account or edits an existing one, depending on
 * whether a User is passed to the constructor. Construction stores gui, currentUser and admin,
 * then initComponents builds the required and optional field panels and arranges buttons, the
 * agreement text and edit-only panels differently for each mode. The Register/Update, Change
 * Password and Delete actions read the widgets, validate, and call the DataSource singleton, then
 * navigate through gui. userFromForm turns the widgets into a User; both the save action and the
 * back button use it, the latter to detect unsaved edits against currentUser.
 */
package prinedor.hcg.gui.screens;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.User;
import prinedor.hcg.gui.GUI;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.StackedScreen;
import prinedor.hcg.gui.components.BoldLabel;
import prinedor.hcg.gui.components.GenericGameScreen;
import prinedor.hcg.gui.components.PasswordInputField;
import prinedor.hcg.gui.components.ScrollPane;
import prinedor.hcg.gui.components.ScrollablePanel;
import prinedor.hcg.gui.components.SoundButton;
import prinedor.hcg.gui.components.TextFieldFilter;
import prinedor.hcg.gui.components.TextInputField;
import prinedor.hcg.gui.dialogs.UsefulDialogs;
import prinedor.hcg.util.My;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Most fields below are created inside the place* helpers during initComponents, so they are only
 * usable after construction finishes.
 */
public class AccountInformationScreen extends GenericGameScreen {

    private static final long serialVersionUID = 3602401828476460472L;
    
    /**
     * Within this class only MAX_USERNAME_LENGTH and MIN_PASSWORD_LENGTH are read, in
     * checkUserName and checkPassword; the remaining limits are public for other code.
     */
    public static final int MAX_USERNAME_LENGTH = 20;
    public static final int MIN_PASSWORD_LENGTH = 5;
    public static final int MAX_PASSWORD_LENGTH = 20;
    public static final int MAX_EMAIL_LENGTH = 40;
    public static final int MAX_SECURITY_ANSWER_LENGTH = 20;
    public static final int MAX_OCCUPATION_LENGTH = 40;
    public static final int MAX_FIRST_NAME_LENGTH = 20;
    public static final int MAX_LAST_NAME_LENGTH = 30;
    public static final int MAX_COUNTRY_LENGTH = 45;
    /**
     * Only the answer is stored on the User; the question itself is this fixed text, shown as a
     * plain label.
     */
    public static final String SECURITY_QUESTION = "Name of your favorite childhood friend?";
    // Text fields for user information
    private TextInputField firstNameField, lastNameField, nameField, emailField, securityAnswer, occupationField;
    /**
     * Created by placePasswordFieds for a new user or by placeChangePasswordPanel when editing, so
     * both are set after construction in either mode.
     */
    private PasswordInputField passwordField, retypeField;
    /**
     * userFromForm maps these to the e-mail preference number: allMail 2, occasionalMail 1,
     * necesarryMail 0, and -1 when none is selected.
     */
    private JRadioButton allMail, occasionalMail, necesarryMail;
    /**
     * Checked by the save action in both modes; in edit mode it is never added to the layout, so
     * initComponents pre-selects it.
     */
    private JCheckBox agreeToTerms;
    // Combo boxes
    private JComboBox countryBox, genderBox, dobBox, computerSkills, education;
    // The game that contains this panel
    private StackedScreen gui;
    // Non-null if we are editing a user, not creating a new one
    private User currentUser;
    /**
     * On its own this flag grants nothing; every use also requires the logged-in user's type to be
     * "admin".
     */
    private boolean admin;
    /**
     * Only created by placeAdminPanel; it stays null otherwise, and userFromForm reads it only
     * under the same admin condition.
     */
    private JComboBox userTypes;

    /**
     * Creates a registration screen for a new user
     */
    public AccountInformationScreen(StackedScreen gui) {
        // A null currentUser selects registration mode throughout the class.
        this.gui = gui;
        this.currentUser = null;
        admin = false;
        // Must run after currentUser and admin are assigned, because layout and field population
        // branch on them.
        initComponents();
    }

    /**
     * Creates a screen for editing an existing user
     */
    public AccountInformationScreen(StackedScreen gui, User user) {
        // Non-admin edit mode: the access level selector is never shown and the password length
        // minimum applies.
        this.gui = gui;
        this.currentUser = user;
        admin = false;
        initComponents();
    }

    /**
     * With admin true and an admin logged in, the access level combo appears, the minimum password
     * length is waived and any account may be updated.
     */
    public AccountInformationScreen(StackedScreen gui, User user, boolean admin) {
        this.gui = gui;
        this.currentUser = user;
        this.admin = admin;
        initComponents();
    }

    /**
     * Builds the components of this screen
     */
    private void initComponents() {

        // Use Mig layouts
        this.setLayout(new MigLayout("center, fillx, insets 0 0 0 0"));

        // Back button
        SoundButton backButton = new SoundButton(Resources.getResources().getImageIcon("previousButtonIcon"));
        backButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                backButtonActionPerformed(e);
            }
        });
        // Same handler as the Cancel button: it asks for confirmation before returning to the
        // previous screen.
        this.add(backButton, "aligny top, gapright 20");

        // Main panel
        ScrollablePanel mainPanel = new ScrollablePanel(new MigLayout("insets 0 0 0 0, fill"));
        // Everything except the back button lives in mainPanel, so long forms scroll while the
        // back button stays fixed.
        ScrollPane screenScrollPane = new ScrollPane(mainPanel,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        screenScrollPane.setBorder(BorderFactory.createEmptyBorder());
        add(screenScrollPane, "grow,center");

        // Required fields panel
        JPanel reqPanel = new JPanel(new MigLayout("insets 0 0 0 0"));
        reqPanel.setBorder(Resources.getSubTitledBorder("Required Fields"));
        // Creates nameField, emailField, securityAnswer, dobBox and the mail buttons;
        // populateFields below depends on these existing.
        placeRequiredFields(reqPanel);

        // Optional fields panel
        JPanel opPanel = new JPanel(new MigLayout("insets 0 0 0 0"));
        opPanel.setBorder(Resources.getSubTitledBorder("Optional Fields"));
        // Creates the name, country, gender, skill, education and occupation widgets, which
        // populateFields also fills.
        placeOptionalFields(opPanel);

        // Agree button
        agreeToTerms = new JCheckBox("I have read and agree to the User Agreement below.");
        agreeToTerms.setFont(Resources.ITALIC_FONT);

        // Main box
        JPanel aPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));

        String registerText;
        String title;

        // If editing an existing user, fill in the current values
        if (currentUser != null) {

            // Must come after both place* calls above, otherwise the widgets it writes to would
            // still be null.
            populateFields();
            // The checkbox is hidden in edit mode, yet the save action still rejects the form
            // unless it is selected.
            agreeToTerms.setSelected(true);

            registerText = "Update";
            title = "Edit Account for " + currentUser.getUsername();
            // In edit mode the box is not stretched horizontally, unlike the registration layout.
            mainPanel.add(aPanel, "wrap");

        } else {

            registerText = "Register";
            title = "Registration";
            mainPanel.add(aPanel, "growx, wrap");

        }

        // Setup the main panel border
        TitledBorder border = Resources.getTitledBorder(title);
        aPanel.setBorder(border);

        // Add panels
        aPanel.add(reqPanel, "split, aligny top");
        JPanel stuff = new JPanel(new MigLayout("insets 0 0 0 0"));
        stuff.add(opPanel, "aligny top, wrap");
        // Registration only: the agreement checkbox and Register/Cancel buttons sit under the
        // optional fields.
        if (currentUser == null) {

            stuff.add(agreeToTerms, "gaptop 10, aligny top, wrap");

            // Creating new user, so add register/cancel buttons
            placeButtons(stuff, registerText);
        }
        aPanel.add(stuff, "aligny top, wrap push");

        // If creating,add user agreement
        if (currentUser == null) {
            // New users see the agreement inside the titled box; editors see it at the bottom of
            // mainPanel instead.
            placeUserAgreement(aPanel);
        }

        // If allowed, add access level selector
        placeAdminPanel(aPanel);

        // Updating existing user, so add password fields and delete function
        if (currentUser != null) {
            // Edit mode order: Update button in the box, then the separate change-password and
            // delete panels, then the agreement.
            placeButtons(aPanel, registerText);
            placeChangePasswordPanel(mainPanel);
            placeDeleteButton(mainPanel);
            placeUserAgreement(mainPanel);
        }

    }

    /**
     * Builds the Delete Account panel shown only when editing; the handler uses currentUser, which
     * is non-null in that mode.
     */
    private void placeDeleteButton(JPanel aPanel) {

        JButton deleteButton = new JButton("Delete Account");
        deleteButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Index 0 of each array is wording for deleting one's own account, index 1 for
                // deleting someone else's.
                String[] message1 = {"delete your account", "delete account " + currentUser.getUsername()};
                String[] message2 = {"Are you POSITIVE you want to delete your account?  We just want to make sure you didn't hit 'delete' accidentally.",
                    "Are you POSITIVE you want to delete account " + currentUser.getUsername() + "?  " + "They will be very angry with you if this is a mistake!"};

                // Compares the edited account's ID with the logged-in user's ID from DataSource.
                boolean deletingMyself = (currentUser.getUserID() == DataSource.getDS().getUser().getUserID());

                // Two confirmations are needed; because of the short-circuit the second dialog
                // only appears if the first is accepted.
                if (UsefulDialogs.reallyDoThis(gui, message1[deletingMyself ? 0 : 1])
                        && UsefulDialogs.confirmThis(gui, message2[deletingMyself ? 0 : 1])) {

                    try {
                        // A false result and an exception lead to the same error message; only the
                        // exception is also passed to My.handleException.
                        if (DataSource.getDS().deleteUser(currentUser)) {
                            UsefulDialogs.showMessage(gui, "Delete Success!", "Your account has been deleted.");
                            // Deleting one's own account logs out when the host is a GUI; deleting
                            // another account just returns to the previous screen.
                            if (deletingMyself) {
                                if (gui instanceof GUI) {
                                    ((GUI) gui).logOut();
                                }
                            } else {
                                gui.displayPrevious();
                            }
                        } else {
                            UsefulDialogs.showError(gui, "Your account could not be deleted.  I am not sure why. Please send a message from the e-mail registered on your account to accounts@research-lab.example specify the username you are trying to delete and we will delete your account and fix whatever problem we are having.");
                        }
                    } catch (Exception exc) {
                        My.handleException(exc);
                        UsefulDialogs.showError(gui, "Your account could not be deleted.  I am not sure why. Please send a message from the e-mail registered on your account to accounts@research-lab.example specify the username you are trying to delete and we will delete your account and fix whatever problem we are having.");
                    }

                }
            }
        });

        JPanel deletePanel = new JPanel(new MigLayout("insets 0 0 0 0"));
        deletePanel.setBorder(Resources.getSubTitledBorder("Delete Account"));
        deletePanel.add(deleteButton, "align left, wrap");

        // Added to mainPanel in edit mode, indented by 30 pixels.
        aPanel.add(deletePanel, "span, split, gapleft 30, wrap");
    }

    /**
     * Adds the save button labelled registerText; its handler covers both registering and
     * updating.
     */
    private void placeButtons(JPanel aPanel, String registerText) {

        // Setup the (un)register buttons
        JButton registerButton = new JButton(registerText);
        registerButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                registerButtonActionPerformed(e);
            }
        });
        aPanel.add(registerButton, "align left, gapright 5, wrap");

        // "Register" also gets a Cancel button wired to the same back handler; "Update" gets the
        // save button alone.
        if (registerText.equals("Register")) {
            aPanel.add(registerButton, "align left, span 2, split 2");
            SoundButton backButton = new SoundButton("Cancel");
            backButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    backButtonActionPerformed(e);
                }
            });
            aPanel.add(backButton, "gapleft 20, wrap");
        } else {
            aPanel.add(registerButton, "align left, wrap");
        }

    }

    /**
     * The selector appears only when all three hold: the admin constructor flag, a logged-in
     * admin, and an existing account being edited.
     */
    private void placeAdminPanel(JPanel aPanel) {

        if (admin
                && DataSource.getDS().getUser().getUserType().equals("admin")
                && currentUser != null) {

            BoldLabel userTypeLabel = new BoldLabel("Access Level");
            aPanel.add(userTypeLabel, "span, split, align left");

            // The combo holds User.UserType constants, so its selection is later turned into a
            // string via toString in userFromForm.
            userTypes = new JComboBox(User.UserType.values());
            String type = currentUser.getUserType();
            // The stored type is a string, mapped to the matching enum constant; an unrecognised
            // type leaves the combo on its first item.
            if (type.equals("regular")) {
                userTypes.setSelectedItem(User.UserType.regular);
            } else if (type.equals("moderator")) {
                userTypes.setSelectedItem(User.UserType.moderator);
            } else if (type.equals("admin")) {
                userTypes.setSelectedItem(User.UserType.admin);
            }

            userTypes.setEnabled(true);
            aPanel.add(userTypes, "align left, wrap");

        }

    }

    /**
     * Copies currentUser into the widgets; combo values are matched by equals, so a stored value
     * that is not in a list leaves that combo's selection unchanged.
     */
    private void populateFields() {
        nameField.setText(currentUser.getUsername());
        emailField.setText(currentUser.getEmail());
        securityAnswer.setText(currentUser.getSecurityAnswer());
        occupationField.setText(currentUser.getOccupationMajor());
        // A gender saved as " " by userFromForm matches neither "M" nor "F", so the gender box
        // stays with no selection.
        genderBox.setSelectedItem(currentUser.getGender());
        dobBox.setSelectedItem(currentUser.getYearOfBirth());
        // Selection is by the toAString text, which matches the strings placeOptionalFields builds
        // for this combo.
        computerSkills.setSelectedItem(currentUser.getComputerExperience().toAString());
        education.setSelectedItem(currentUser.getEducation().toAString());
        firstNameField.setText(currentUser.getFirstName());
        lastNameField.setText(currentUser.getLastName());
        countryBox.setSelectedItem(currentUser.getCountry());

    }

    private void placeUserAgreement(JPanel aPanel) {
        // Returning true makes the pane wrap its HTML to the viewport width instead of growing
        // sideways.
        JEditorPane userAgreementPane = new JEditorPane() {

            private static final long serialVersionUID = -438304525648417157L;

            @Override
            public boolean getScrollableTracksViewportWidth() {
                return true;
            }
        };

        // The text is built as HTML, so the list items and italics render as formatted content.
        userAgreementPane.setContentType("text/html");
        userAgreementPane.setEditable(false);

        StringBuffer userAgreement = new StringBuffer("By creating this account, I agree to all of the following");
        userAgreement.append("<ul>");

        userAgreement.append("<li>I understand that by playing the games on this site I may be helping researchers solve real problems.</li>");

        userAgreement.append("<li>I understand that the researchers are trying to create more efficient algorithms to solve problems based on strategies employed by players.</li>");

        userAgreement.append("<li>I understand that some of the actions I make while playing the game, including in-game chat (if present), may be recorded for research purposes.</li>");

        userAgreement.append("<li>I understand that posts to the forums and/or feedback system (if present) may be viewable by the public and may also be used for research purposes.</li>");

        userAgreement.append("<li>I understand that any of the aforementioned data may be used:</li>");
        userAgreement.append("<ul>");
        userAgreement.append("<li>to make improvements to the game mechanics and interface,</li>");
        userAgreement.append("<li>to make improvements to algorithms to solve the problems the games are based on,</li>");
        userAgreement.append("<li>in ways the researchers may not have anticipated, and</li>");
        userAgreement.append("<li>may be published on the game website, in journals, and/or presented at academic conferences.</li>");
        userAgreement.append("</ul>");

        userAgreement.append("<li>I understand that my login name may appear on the website and in the game on high score and other lists, and that my solutions to games may appear for others to see if I so chose.</li>");

        userAgreement.append("<li>I understand that it is recommended that I do not use my real name or hometown as part of my username.</li>");

        userAgreement.append("<li>I understand that if the data related to my game playing provides insights to researchers and/or assists in solving a real problem, every effort will be made to give credit to my contribution, and that researchers may contact me to discuss the research and/or obtain permission to credit me by name.  If I do not respond to communication within two weeks of being contacted, my contribution may be acknowledged anonymously."
                + "<i>I also understand that a notarized consent form may be necessary to verify my identity, and that a notarized parental consent form will be necessary if I am a minor.</i>"
                + "</li>");

        userAgreement.append("<li>I understand that aside from the ways already described, the data associated with my account will be available only to researchers unless my explicit permission is given.  I also understand that data related to my account is stored on a server which is only accessible by researchers, and all reasonable attempts have been made to ensure that the data is not accessible in any unauthorized manner.</li>");

        userAgreement.append("<li>I understand that this site is accessed by people of all ages, so I agree to use appropriate language throughout the game and website.  I understand that my account is subject to deletion if I do not cooperate with researchers on this issue.</li>");

        userAgreement.append("<li>I agree that I will not abuse my account, the website, or games in any way, including spamming of any form, attempting to reverse-engineer any part of the game, creation of scripts or bots to attack and/or exploit the server in any way, etc.</li>");

        userAgreement.append("<li>I understand that none of the personal data associated with my account, including e-mail address, will be sold or given to anyone outside of the research group, and will only be used in relation to this research project.</li>");

        userAgreement.append("<li>I understand that I can delete my account at any time, and if any of the data collected from my account is used for research purposes after my account has been deleted, it will be acknowledged anonymously.</li>");

        userAgreement.append("<li>I understand that I am playing these games at my own risk, and the game creators are not responsible for any damages that occur to my machine, whether they are related to software or hardware.</li>");

        userAgreement.append("</ul>");
        userAgreement.append("This project has been reviewed and approved by the Example College Human Subjects Review Board. Should you have any questions or concerns, you may contact the principle investigator (Dr. Jane Doe, investigator@research-lab.example, phone 555-0100) or the HSRB chair at Example College (review-board@research-lab.example).");
        userAgreementPane.setText(userAgreement.toString());
        // Moves the caret to the start so the pane opens scrolled to the top of the text.
        userAgreementPane.setCaretPosition(0);
        // Preferred height 200 is below the fixed 225 pixel row it is added to, leaving room for
        // the titled border.
        userAgreementPane.setPreferredSize(new Dimension(800, 200));
        userAgreementPane.setMaximumSize(new Dimension(800, 500));

        ScrollPane jsp = new ScrollPane(userAgreementPane, 22, 31);
        jsp.setBorder(Resources.getSubTitledBorder("User Agreement"));

        // h 225! fixes the row height so the long text scrolls inside the pane rather than
        // stretching the form.
        aPanel.add(jsp, "span, h 225!, growx, wrap");

        aPanel.add(new JLabel(), "");

    }

    /**
     * Fills the Required Fields panel with label/widget pairs, two columns per row, each row ended
     * by wrap.
     */
    private void placeRequiredFields(JPanel aPanel) {

        // Add information fields:
        // username
        // email
        // (two) passwords
        // security question and answer
        // year of birth
        // e-mail preferences

        // Username and email fields
        placeUsernameAndEmail(aPanel);

        // Password fields
        // Only needed if creating a new user
        if (currentUser == null) {
            // Editing changes the password through its own panel, so the form's password fields
            // only exist here for new users.
            placePasswordFieds(aPanel);
        }

        // Security questions
        aPanel.add(new BoldLabel("Security Question"), "align left");
        aPanel.add(new JLabel(SECURITY_QUESTION), "align left, wrap");

        aPanel.add(new BoldLabel("Security Answer"), "align left");
        // Assigned here and read by populateFields and userFromForm through the field.
        securityAnswer = new TextInputField(TextFieldFilter.ALPHA_NUMERIC_SPECIAL, 20);
        aPanel.add(securityAnswer, "align left, wrap");

        // Year of birth
        aPanel.add(new BoldLabel("Year of Birth"), "align left");
        // 101 slots for the years 2010 down to 1910: index = 2010 - year, so index 0 holds 2010
        // and index 100 holds 1910.
        Integer[] years = new Integer[101];
        for (int i = 2010; i >= 1910; i--) {
            years[Math.abs(i - 2010)] = i;
        }
        dobBox = new JComboBox(years);
        // Index 40 selects 2010 - 40 = 1970 as the default year; populateFields overrides it when
        // editing.
        dobBox.setSelectedIndex(40);
        aPanel.add(dobBox, "align left, wrap");

        // Email subscription interests
        aPanel.add(new BoldLabel("E-mail Preferences"), "align left, span 2, wrap");

        allMail = new JRadioButton("<HTML>I like e-mail—send me messages about anything.</HTML>");
        occasionalMail = new JRadioButton("<HTML>Send me occasional e-mail updates about this and other games related to this research project.</HTML>");
        occasionalMail = new JRadioButton("<HTML>Send me occasional e-mail updates.</HTML>");
        necesarryMail = new JRadioButton("<HTML>Please only e-mail me if it is absolutely necessary.</HTML>");
        // The group makes the three choices exclusive; a new user starts with none selected, which
        // userFromForm reports as -1.
        ButtonGroup mailButtonsGroup = new ButtonGroup();
        mailButtonsGroup.add(allMail);
        mailButtonsGroup.add(occasionalMail);
        mailButtonsGroup.add(necesarryMail);

        if (currentUser != null) {
            int emailPref = currentUser.getEmailPreference();
            // Reverse of the userFromForm mapping; any stored value other than 0, 1 or 2 shows as
            // the "only when necessary" option.
            switch (emailPref) {
                case 0:
                    necesarryMail.setSelected(true);
                    break;
                case 1:
                    occasionalMail.setSelected(true);
                    break;
                case 2:
                    allMail.setSelected(true);
                    break;
                default:
                    necesarryMail.setSelected(true);
            }
        }

        aPanel.add(allMail, "align left, gapleft 15, w 350!, span 2, wrap");
        aPanel.add(occasionalMail, "align left, gapleft 15, span 2, growy, w 350!, wrap");
        aPanel.add(necesarryMail, "align left, gapleft 15, w 350!, span 2, wrap");
    }

    /**
     * Fills the Optional Fields panel; unset combos start at index -1 and userFromForm supplies
     * defaults for them.
     */
    private void placeOptionalFields(JPanel aPanel) {

        // Add information fields:
        // first name
        // last name
        // country
        // gender
        // occupation/major
        // computer skills
        // highest education

        // First name
        aPanel.add(new BoldLabel("First Name"), "align left");
        firstNameField = new TextInputField(TextFieldFilter.ALPHA + " ", 20);
        aPanel.add(firstNameField, "align left, wrap");

        // Last name
        aPanel.add(new BoldLabel("Last Name"), "align left");
        lastNameField = new TextInputField(TextFieldFilter.ALPHA + " ", 30);
        aPanel.add(lastNameField, "align left, wrap");

        // Country
        aPanel.add(new BoldLabel("Country"), "align left");
        // The country list comes from DataSource; when it returns null a single message item is
        // shown instead.
        String[] countries = DataSource.getDS().getCountryNames();
        if (countries == null) {

            String[] oops = {"Could not load countries.  Try again later."};
            countryBox = new JComboBox(oops);
        } else {

            countryBox = new JComboBox(countries);
        }
        // Selects the first entry, so a country value is always present for userFromForm.
        countryBox.setSelectedIndex(0);
        aPanel.add(countryBox, "align left, wrap");

        // Gender
        aPanel.add(new BoldLabel("Gender"), "align left");
        String[] genders = {"M", "F"};
        genderBox = new JComboBox(genders);
        // Index -1 means no selection; userFromForm then reads null and stores " " as the gender.
        genderBox.setSelectedIndex(-1);
        aPanel.add(genderBox, "align left, wrap");

        // Computer skills
        aPanel.add(new BoldLabel("Computer Experience"), "align left");
        User.ComputerExperience[] comp = User.ComputerExperience.values();
        String[] compString = new String[comp.length];
        for (int i = 0; i < comp.length; i++) {
            // The strings follow values() order, so a selected index maps straight back to the
            // enum constant in userFromForm.
            compString[i] = comp[i].toAString();
        }
        computerSkills = new JComboBox(compString);
        computerSkills.setSelectedIndex(-1);
        aPanel.add(computerSkills, "align left, wrap");

        // Education level
        aPanel.add(new BoldLabel("Highest Education"), "align left");
        User.Education[] eds = User.Education.values();
        String[] edString = new String[eds.length];
        for (int i = 0; i < eds.length; i++) {
            edString[i] = eds[i].toAString();
        }
        education = new JComboBox(edString);
        // Left unselected; userFromForm treats index -1 as index 0, the first Education constant.
        education.setSelectedIndex(-1);
        aPanel.add(education, "align left, wrap");

        // Occupation/major
        aPanel.add(new BoldLabel("Occupation/Major"), "align left");
        occupationField = new TextInputField(TextFieldFilter.ALPHA + " ", 40);
        aPanel.add(occupationField, "align left, wrap");
    }

    private void placeUsernameAndEmail(JPanel aPanel) {
        // Main information panel
        // Name field
        aPanel.add(new BoldLabel( "Username"), "align left");
        // The username filter is alphanumerics plus underscore, space and hyphen appended to the
        // base set.
        nameField = new TextInputField(TextFieldFilter.ALPHA_NUMERIC + "_ -", 20);
        aPanel.add(nameField, "align left, wrap");

        // Email field
        aPanel.add(new BoldLabel( "Email"), "align left");
        // Spaces are removed from the special-character set, so the e-mail field uses the same
        // filter minus space.
        emailField = new TextInputField(TextFieldFilter.ALPHA_NUMERIC_SPECIAL.replace(" ", ""), 40);
        aPanel.add(emailField, "align left, wrap");
    }

    private void placePasswordFieds(JPanel aPanel) {
        // Password fields
        // Password
        aPanel.add(new BoldLabel("Password"), "align left");
        passwordField = new PasswordInputField(TextFieldFilter.ALPHA_NUMERIC_SPECIAL, 20);
        aPanel.add(passwordField, "align left, wrap");

        // Retype password
        aPanel.add(new BoldLabel("Confirm Password"), "align left");
        retypeField = new PasswordInputField(TextFieldFilter.ALPHA_NUMERIC_SPECIAL, 20);
        aPanel.add(retypeField, "align left, wrap");
    }

    /**
     * Edit-mode password panel; it reassigns passwordField and retypeField, which checkPassword
     * and the button handler then use.
     */
    private void placeChangePasswordPanel(JPanel aPanel) {
        JPanel pwPan = new JPanel(new MigLayout("insets 0 0 0 0"));
        pwPan.setBorder(Resources.getSubTitledBorder("Change Password"));

        // Password fields
        // Password
        pwPan.add(new BoldLabel("Password"), "span, split, w 120!, align left");
        passwordField = new PasswordInputField(TextFieldFilter.ALPHA_NUMERIC_SPECIAL, 20);
        pwPan.add(passwordField, "align left, wrap");

        // Retype password
        pwPan.add(new BoldLabel("Confirm Password"), "span, split, w 120!, align left");
        retypeField = new PasswordInputField(TextFieldFilter.ALPHA_NUMERIC_SPECIAL, 20);
        pwPan.add(retypeField, "align left, wrap");

        JButton passwordButton = new JButton("Change Password");
        passwordButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                passwordButtonActionPerformed(e);
            }
        });
        pwPan.add(passwordButton, "center, span 2, wrap");
        // Placed in mainPanel between the account box and the delete panel.
        aPanel.add(pwPan, "split, gaptop 10, gapbottom 10");
    }

    /**
     * Make sure the password is >= 5 chars long (unless admin) and the two
     * passwords are the same @ param password Password to check @ param
     * checkPassword 2nd instance of password
     *
     * @return true if passwords match
     */
    private boolean checkPassword(String password, String checkPassword) {

        // Admins skip the minimum: with admin true, "abc" and "abc" pass, while a regular user
        // gets this error. Both fields are cleared on any failure.
        if (password.length() < MIN_PASSWORD_LENGTH && !admin) {

            UsefulDialogs.showError(gui, "Please choose a password that is at least 5 characters long.");
            passwordField.setText("");
            retypeField.setText("");
            return false;
        }

        // check if passwords match, clear fields if they don't
        if (!password.equals(checkPassword)) {

            UsefulDialogs.showError(gui, "Your passwords do not match. Please retype them and try again.");
            passwordField.setText("");
            retypeField.setText("");
            return false;
        }

        return true;

    }

    /**
     * check to make sure data under the username field is valid and unique @
     * param userName username @ return true if valid, false otherwise
     */
    private boolean checkUserName(String userName) {

        // Checks run in order: unchanged name, empty, too long, then uniqueness on the server; the
        // first failure shows its own dialog and returns false.
        try {
            // If editing, this name will be valid (it's already in database)
            if (currentUser != null && userName.equals(currentUser.getUsername())) {
                return true;
            }

            // make sure there is some user name
            if (userName.length() < 1) {

                UsefulDialogs.showError(gui, "Please enter a user name");
                return false;
            }
            // check that the user name meets the length restrictions
            if (userName.length() > MAX_USERNAME_LENGTH) {

                UsefulDialogs.showError(gui, "User name must be " + MAX_USERNAME_LENGTH + " or fewer characters");
                return false;
            }

            // check that the user name is unique
            if (!DataSource.getDS().isUniqueUserName(userName)) {

                UsefulDialogs.showError(gui, userName + " is already registered. Please select a different name.");
                // Only the username field is cleared after a duplicate; length failures keep the
                // typed text.
                nameField.setText("");
                return false;
            }

        } catch (Exception e) {

            UsefulDialogs.showError(gui, "Cannot contact server. Please try again later.");
            My.handleException(e);
            return false;
        }

        return true;

    }

    /**
     * check to make sure data under the email field is valid @ param email
     * email @ return true if valid, false otherwise
     */
    private boolean checkEmail(String email) {

        // check something was actually entered
        if (email.equals("")) {

            UsefulDialogs.showError(gui, "Please enter an email address.");
            return false;
        }

        // check that an email was entered (stupidly)
        if (!email.contains("@") || !email.contains(".")) {

            UsefulDialogs.showError(gui, "Please enter a valid email address.");
            return false;
        }

        return true;

    }

    /**
     * check to make sure the security question was answered
     *
     * @return true is it was answered
     */
    private boolean checkSecurityQuestion(String answer) {

        // security question
        if (answer.equals("")) {

            UsefulDialogs.showError(gui, "Please enter a security question answer.");
            return false;
        }

        return true;
    }

    /**
     * checks made sure a reasonable age was entered
     */
    private boolean checkAge(int birthYear) {

        // Accepts 1901 to 2019 inclusive; every year offered by dobBox (1910 to 2010) lies inside
        // that range.
        if (birthYear <= 1900 || birthYear >= 2020) {

            UsefulDialogs.showError(gui, "Please enter a year of birth");
            return false;
        }

        return true;

    }

    /**
     * Register or Update pushed
     *
     * @param evt Action event
     */
    private void registerButtonActionPerformed(java.awt.event.ActionEvent evt) {

        // Checks run in this order: agreement, e-mail preference, username, password (new users
        // only), e-mail, security answer and year, then the save.
        if (!agreeToTerms.isSelected()) {
            UsefulDialogs.showError(gui, "You must agree to the terms.");
            return;
        }

        // Field object from user-entered data
        User user = userFromForm();

        // -1 is the value userFromForm uses when no mail option is selected.
        if (user.getEmailPreference() == -1) {
            UsefulDialogs.showError(gui, "Please enter Your E-Mail Preference");
            return;
        }

        // Passwords
        String password = new String(passwordField.getPassword());
        String checkPassword = new String(retypeField.getPassword());

        try {

            if (!checkUserName(user.getUsername())) {
                return;
            }

            // If editing, the password is changed separately
            if (currentUser == null && !checkPassword(password, checkPassword)) {

                return;
            }
            if (!checkEmail(user.getEmail())
                    || !checkSecurityQuestion(user.getSecurityAnswer())
                    || !checkAge(user.getYearOfBirth())) {

                return;
            }

            if (user.getEmailPreference() == -1) {

                UsefulDialogs.showError(gui, "Please enter Your E-Mail Preference");
                return;
            }

            if (!agreeToTerms.isSelected()) {

                UsefulDialogs.showError(gui, "You must agree to the terms.");
                return;
            }

            // If creating new user
            if (currentUser == null) {

                // Any failure here is expected as an exception, which the catch below turns into
                // the server error message.
                DataSource.getDS().insertUser(user, password);

                UsefulDialogs.showMessage(gui, "Success!", "Registration sucessful. Returning to log in screen");
                // Go back to login screen
                gui.displayPrevious();

                // If editing existing user
            } else {

                User me = DataSource.getDS().getUser();
                boolean success = false;

                // Admins may update any account, everyone else only their own
                if ((admin && me.getUserType().equals("admin")) || user.getUserID() == me.getUserID()) {

                    success = DataSource.getDS().updateUser(user);

                }

                if (success) {
                    UsefulDialogs.showMessage(gui, "Success!", "Update sucessful.");

                    // Copy new data to currentUser instance

                    currentUser.setComputerExperience(user.getComputerExperience());
                    currentUser.setEducation(user.getEducation());
                    currentUser.setEmail(user.getEmail());
                    currentUser.setEmailPreference(user.getEmailPreference());
                    currentUser.setUsername(user.getUsername());
                    currentUser.setYearOfBirth(user.getYearOfBirth());
                    currentUser.setGender(user.getGender());
                    currentUser.setOccupationMajor(user.getOccupationMajor());
                    currentUser.setFirstName(user.getFirstName());
                    currentUser.setLastName(user.getLastName());
                    currentUser.setCountry(user.getCountry());
                    currentUser.setUserType(user.getUserType());
                    currentUser.setSecurityAnswer(user.getSecurityAnswer());

                    // Go back to the previous screen
                    gui.displayPrevious();

                } else {
                    UsefulDialogs.showError(gui, "Could not update account.");
                }
            }

        } catch (Exception e) {

            UsefulDialogs.showError(gui, "A problem occurred. The server may be down.  Please try again later.");
            My.handleException(e);
        }

    }

    /**
     * Builds a User from the widgets without validating; in edit mode it also carries over the ID,
     * music and sound settings and the user type.
     */
    public User userFromForm() {

        String userName = nameField.getText();
        String email = emailField.getText();
        String answer = securityAnswer.getText();
        // dobBox always has a selection because it is set to index 40 at creation.
        String yearOfBirth = dobBox.getSelectedItem().toString();

        // Stays -1 when no mail button is selected, which the save action rejects.
        int emailPriority = -1;

        if (allMail.isSelected()) {
            emailPriority = 2;
        } else if (occasionalMail.isSelected()) {
            emailPriority = 1;
        } else if (necesarryMail.isSelected()) {
            emailPriority = 0;
        }

        int comp = computerSkills.getSelectedIndex();
        // Index -1 (nothing chosen) falls back to the first ComputerExperience constant so the
        // values() lookup below stays in range.
        if (comp < 0) {
            comp = 0;
        }

        int ed = education.getSelectedIndex();
        if (ed < 0) {
            ed = 0;
        }

        User user = new User(userName, email, emailPriority,
                answer, Integer.parseInt(yearOfBirth), (String) genderBox.getSelectedItem(),
                occupationField.getText(), User.ComputerExperience.values()[comp], User.Education.values()[ed],
                firstNameField.getText(), lastNameField.getText(), (String) countryBox.getSelectedItem());

        // An unselected gender box yields null, replaced by a single space.
        if (user.getGender() == null) {
            user.setGender(" ");
        }
        // An empty occupation is stored as null rather than an empty string.
        if (user.getOccupationMajor() != null && user.getOccupationMajor().equals("")) {
            user.setOccupationMajor(null);
        }

        // Load current UID and other settings
        if (currentUser != null) {

            // Settings the form does not show are taken from currentUser so an update does not
            // reset them.
            user.setUserID(currentUser.getUserID());
            user.setMusicChoice(currentUser.getMusicChoice());
            user.setMusicOn(currentUser.isMusicOn());
            user.setSoundFXOn(currentUser.areSoundFXOn());

            // Same condition under which placeAdminPanel created userTypes, and currentUser is
            // non-null here, so the combo exists when read.
            if (admin && DataSource.getDS().getUser().getUserType().equals("admin")) {
                user.setUserType(userTypes.getSelectedItem().toString());
            } else {
                // Non-admins keep the existing type, so the form cannot change access level.
                user.setUserType(currentUser.getUserType());
            }
        }

        return user;
    }

    /**
     * Edit-mode only: validates with checkPassword, then changes the password by currentUser's ID
     * and returns to the previous screen on success.
     */
    private void passwordButtonActionPerformed(ActionEvent e) {
        String password = new String(passwordField.getPassword());
        String check = new String(retypeField.getPassword());
        if (checkPassword(password, check)) {
            if (DataSource.getDS().changePassword(password, currentUser.getUserID())) {
                UsefulDialogs.showMessage(gui, "Password Changed", "Password sucessfully changed for "
                        + currentUser.getUsername());
                gui.displayPrevious();
            } else {
                UsefulDialogs.showError(gui, "Could not change password for user " + currentUser.getUsername());
            }
        }
    }

    /**
     * If canceled, ask for confirmation and go back to the previous screen
     *
     * @param evt Action event
     */
    private void backButtonActionPerformed(java.awt.event.ActionEvent evt) {

        // Registration always asks before leaving; editing asks only when the form differs from
        // currentUser.
        boolean goBack = false;

        if (currentUser == null) {
            goBack = UsefulDialogs.confirmThis(gui, "You are not registered yet.  Are you sure you want to cancel?");
        } else { // Look for any changes

            // Rebuilt from the widgets so it can be compared with the stored account through
            // User.equals.
            User newUser = userFromForm();

            if (!newUser.equals(currentUser)) {

                goBack = UsefulDialogs.confirmThis(gui, "You have unsaved changes.  Are you sure you want to cancel?");

            } else {
                // Nothing changed, so the screen closes without a dialog.
                goBack = true;
            }

        }

        if (goBack) {
            gui.displayPrevious();
        }
    }
}
