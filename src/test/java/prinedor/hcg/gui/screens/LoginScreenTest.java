/*
 * Drives the title screen through its ways in: logging in with the seeded player account, a
 * refused password, registering through the account form, and a forgotten-password reset. Each
 * test starts from the opened title screen. Success is judged by which screen is on top afterwards
 * and by the data source's current user.
 */
package prinedor.hcg.gui.screens;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.gui.ScreenDriver;
import prinedor.hcg.gui.components.PasswordInputField;
import prinedor.hcg.gui.components.TextInputField;

import java.awt.Dialog;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

import org.junit.Before;
import org.junit.Test;

/**
 * The title screen: log in and out, register, forgot password.
 */
public class LoginScreenTest extends ScreenDriver {

	@Before
	public void startOnTheTitleScreen() throws Exception {
		open();
	}

	/**
	 * Fills the first text field and the first password field of the screen on top, then presses
	 * Log In; the caller checks which screen follows.
	 */
	private void logIn(String name, String password) throws Exception {
		JComponent screen = top(gui).getComponent();
		find(screen, TextInputField.class, 0).setText(name);
		find(screen, PasswordInputField.class, 0).setText(password);
		press(screen, "Log In");
	}

	@Test
	public void logInAndLogOut() throws Exception {
		logIn("player", "player");
		assertTrue(top(gui) instanceof MainMenuScreen);
		press(top(gui).getComponent(), "Log Out");
		// Logging out asks for confirmation before the title screen returns.
		answer("Yes");
		assertTrue(top(gui) instanceof LoginScreen);
		assertNull(DataSource.getDS().getUser());
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		logIn("player", "wrong");
		assertTrue(answer("OK").contains("Could not log in"));
		assertTrue(top(gui) instanceof LoginScreen);
		assertNull(DataSource.getDS().getUser());
	}

	@Test
	public void registerANewAccount() throws Exception {
		press(top(gui).getComponent(), "Register");
		JComponent form = top(gui).getComponent();
		assertTrue(top(gui) instanceof AccountInformationScreen);
		String name = unique("r");
		find(form, TextInputField.class, 1).setText(name + "@mail.example");
		find(form, TextInputField.class, 2).setText("blue");
		find(form, PasswordInputField.class, 0).setText("secret1");
		find(form, PasswordInputField.class, 1).setText("secret2");
		find(form, JRadioButton.class, 0).setSelected(true);
		find(form, JCheckBox.class, 0).setSelected(true);

		// The form is submitted three times on purpose. The first try has no user name and the
		// second has the mismatched passwords secret1 and secret2. Only the third, with both set
		// to secret2, succeeds. Each refusal leaves the form open, so the next try only fills in
		// what was missing.
		press(form, "Register");
		assertTrue(answer("OK").contains("Please enter a user name"));
		find(form, TextInputField.class, 0).setText(name);
		press(form, "Register");
		assertTrue(answer("OK").contains("do not match"));
		find(form, PasswordInputField.class, 0).setText("secret2");
		find(form, PasswordInputField.class, 1).setText("secret2");
		press(form, "Register");
		assertTrue(answer("OK").contains("Registration sucessful"));

		assertTrue(top(gui) instanceof LoginScreen);
		// The new account logs in with the corrected password secret2, not the first one typed.
		logIn(name, "secret2");
		assertTrue(top(gui) instanceof MainMenuScreen);
	}

	@Test
	public void forgotPassword() throws Exception {
		// The account from newUser is reset here with the answer blue. The first try with red is
		// refused with an ERROR message, and the dialog stays open for a second try.
		String name = newUser();
		press(top(gui).getComponent(), "Forgot Password?");
		Dialog reset = dialog("Forgot Password?");
		find(reset, TextInputField.class, 0).setText(name);
		find(reset, TextInputField.class, 1).setText("red");
		press(reset, "Reset Password");
		assertTrue(answer("OK").contains("ERROR"));
		find(reset, TextInputField.class, 1).setText("blue");
		press(reset, "Reset Password");
		assertTrue(answer("OK").contains("new password has been sent"));
		assertNull("the old password is gone", DataSource.getDS().logInUser(name, "secret1"));
	}
}
