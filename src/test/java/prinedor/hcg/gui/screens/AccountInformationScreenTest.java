/*
 * Tests the account screen that a freshly registered user opens from the main menu. Each test
 * edits one part of the form, presses its button and answers the dialog that follows. It then
 * checks the result through the data source itself, by logging in again or by finding no user. The
 * setup leaves the open screen's component in form, so every test starts from the same account
 * screen.
 */
package prinedor.hcg.gui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.gui.ScreenDriver;
import prinedor.hcg.gui.components.PasswordInputField;
import prinedor.hcg.gui.components.TextInputField;

import javax.swing.JComponent;

import org.junit.Before;
import org.junit.Test;

/**
 * A player's own account, from the main menu: edit it, change the password, delete it.
 */
public class AccountInformationScreenTest extends ScreenDriver {

	private String name;
	private JComponent form;

	@Before
	public void openTheAccount() throws Exception {
		// openAsNewUser returns the new account's name, and the tests log in again with that name
		// and the password secret1.
		name = openAsNewUser();
		press(top(gui).getComponent(), "Account Settings");
		assertTrue(top(gui) instanceof AccountInformationScreen);
		form = top(gui).getComponent();
	}

	@Test
	public void editTheAccount() throws Exception {
		// Text field 1 holds the e-mail, and field 0 holds the user name, as the registration test
		// on the title screen shows.
		find(form, TextInputField.class, 1).setText("new@mail.example");
		press(form, "Update");
		assertTrue(answer("OK").contains("Update sucessful"));
		assertTrue(top(gui) instanceof MainMenuScreen);
		// Logging out first makes the check below a fresh log-in that reads the e-mail back from
		// the stored account.
		DataSource.getDS().logOutUser();
		assertEquals("new@mail.example", DataSource.getDS().logInUser(name, "secret1").getEmail());
	}

	@Test
	public void changeThePassword() throws Exception {
		find(form, PasswordInputField.class, 0).setText("secret9");
		find(form, PasswordInputField.class, 1).setText("secret9");
		press(form, "Change Password");
		assertTrue(answer("OK").contains("Password sucessfully changed"));
		DataSource.getDS().logOutUser();
		assertNull(DataSource.getDS().logInUser(name, "secret1"));
		assertNotNull(DataSource.getDS().logInUser(name, "secret9"));
	}

	@Test
	public void deleteTheAccount() throws Exception {
		press(form, "Delete Account");
		// Deletion asks for confirmation twice, and only then shows its final OK message.
		answer("Yes");
		answer("Yes");
		assertTrue(answer("OK").contains("Your account has been deleted"));
		assertTrue(top(gui) instanceof LoginScreen);
		assertNull(DataSource.getDS().getUser());
		assertNull(DataSource.getDS().logInUser(name, "secret1"));
	}
}
