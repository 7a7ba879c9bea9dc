package prinedor.hcg.gui.screens;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.User;
import prinedor.hcg.gui.GUI;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.BoldLabel;
import prinedor.hcg.gui.components.GenericGameScreen;
import prinedor.hcg.gui.components.PasswordInputField;
import prinedor.hcg.gui.components.SoundButton;
import prinedor.hcg.gui.components.TextFieldFilter;
import prinedor.hcg.gui.components.TextInputField;
import prinedor.hcg.gui.components.TextPane;
import prinedor.hcg.gui.dialogs.UsefulDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The title screen, where the player logs in, registers a new account or asks
 * for a new password.  It stays at the bottom of the GUI's stack.
 */
public class LoginScreen extends GenericGameScreen {

	private static final long serialVersionUID = -2169537232245406281L;

	private GUI gui;
	private TextInputField nameField;
	private PasswordInputField passwordField;

	/**
	 * @param gui		the GUI that shows this screen.
	 * @param commOK	whether the server could be reached; if not, the screen
	 * 					says so and nothing can be done on it.
	 */
	public LoginScreen(GUI gui, boolean commOK) {
		this.gui = gui;

		setLayout(new MigLayout("insets 0 0 0 0, center, aligny center, wrap"));
		add(new JLabel(Resources.getResources().getImageIcon("algoraphBanner")), "center, gapbottom 20");

		JPanel logInPanel = new JPanel(new MigLayout(""));
		logInPanel.setBorder(Resources.getTitledBorder("Log In"));

		ActionListener logInAction = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				logIn(nameField.getText(), new String(passwordField.getPassword()));
			}
		};

		logInPanel.add(new BoldLabel("Username"), "align left");
		nameField = new TextInputField(TextFieldFilter.ALPHA_NUMERIC + "_ -", 20);
		nameField.addActionListener(logInAction);
		logInPanel.add(nameField, "wrap");

		logInPanel.add(new BoldLabel("Password"), "align left");
		passwordField = new PasswordInputField(TextFieldFilter.ALPHA_NUMERIC_SPECIAL, 20);
		passwordField.addActionListener(logInAction);
		logInPanel.add(passwordField, "wrap");

		SoundButton logInButton = new SoundButton("Log In");
		logInButton.addActionListener(logInAction);
		logInPanel.add(logInButton, "span, center, gaptop 10, wrap");

		SoundButton registerButton = new SoundButton("Register");
		registerButton.setToolTipText("Create a new account");
		registerButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				gui.switchScreen(new AccountInformationScreen(gui));
			}
		});
		logInPanel.add(registerButton, "span, split 2, center, gaptop 10");

		SoundButton forgotButton = new SoundButton("Forgot Password?");
		forgotButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UsefulDialogs.resetPassword(gui);
			}
		});
		logInPanel.add(forgotButton, "gaptop 10");

		add(logInPanel, "center");

		if (!commOK) {
			nameField.setEnabled(false);
			passwordField.setEnabled(false);
			logInButton.setEnabled(false);
			registerButton.setEnabled(false);
			forgotButton.setEnabled(false);
			add(new TextPane("There was a problem connecting to the server, so you cannot log in.  Please try again later."),
					"center, w 300!");
		}
	}

	/**
	 * Logs in and goes to the main menu, or tells the player it failed.
	 */
	public void logIn(String username, String password) {
		User user = DataSource.getDS().logInUser(username, password);
		if (user == null) {
			Resources.getResources().playSoundFX("logInFailedSound");
			passwordField.setText("");
			UsefulDialogs.showError(gui, "Could not log in.  Please check your username and password.");
		} else {
			Resources.getResources().playSoundFX("logInSound");
			nameField.setText(username);
			gui.switchScreen(new MainMenuScreen(gui));
			gui.updateMusic();
		}
	}

	/**
	 * Shown again (after logging out, registering, ...), the screen forgets
	 * the password.
	 */
	@Override
	public void start() {
		super.start();
		passwordField.setText("");
		nameField.requestFocusInWindow();
	}
}
