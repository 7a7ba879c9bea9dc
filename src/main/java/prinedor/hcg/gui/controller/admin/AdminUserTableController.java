/*
 * Shows an administrator a table of every user, and opens the selected user in
 * AccountInformationScreen, with the flag argument set to true, when Edit User is pressed.
 * loadUpdatedData rebuilds the rows from DataSource.getAllUsers each time. processRowSelected
 * enables the button only while a row is selected.
 */
package prinedor.hcg.gui.controller.admin;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.User;
import prinedor.hcg.gui.GUI;
import prinedor.hcg.gui.components.SoundButton;
import prinedor.hcg.gui.controller.TableController;
import prinedor.hcg.gui.screens.AccountInformationScreen;
import prinedor.hcg.gui.view.GenericHelpPanel;
import prinedor.hcg.gui.view.tables.TableView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;

public class AdminUserTableController extends TableController<User> {

	private static final long serialVersionUID = -5348334652256871249L;

	private SoundButton editUserButton;

	public AdminUserTableController(GUI g, TableView<User> view) {
		super(g, view);
	}

	@Override
	protected void populateLowerPanel(JPanel lower) {

	}

	@Override
	protected void addToNavigationPanel(JPanel nav) {

	}

	@Override
	protected void populateMiddlePanel(JPanel middle) {
		// Disabled until processRowSelected sees a selected row, so editUser always has a row to
		// open.
		editUserButton = new SoundButton("Edit User");
		editUserButton.setEnabled(false);
		editUserButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				editUser();
			}
		});
		middle.add(editUserButton, "align center, gaptop 10, wrap");

	}

	public void editUser() {
		gui.switchScreen(new AccountInformationScreen(gui, this.getCurrentSelectedRow(), true));
	}

	@Override
	public void processRowSelected() {
		User currentSelectedRow = getCurrentSelectedRow();
		// The button follows the selection: enabled with a selected row, disabled without one.
		if (currentSelectedRow != null) {
			currentSelectedRow.isLoggedIn();
			setButtonsEnabled(true);
		} else {
			setButtonsEnabled(false);
		}
	}

	@Override
	public void processRowsSelected() {

	}

	@Override
	protected void loadUpdatedData() {
		// A fresh list is made on each load, so a null result from getAllUsers leaves an empty
		// table rather than stale rows.
		data = new ArrayList<User>();
		ArrayList<User> users = DataSource.getDS().getAllUsers();
		if (users != null) {
			data.addAll(users);
		}
	}

	protected void setButtonsEnabled(boolean b) {
		editUserButton.setEnabled(b);
	}

	@Override
	protected void initializeButtonsAndLabels() {
		editUserButton.setEnabled(false);
	}

	@Override
	public Class<User> getParameterClass() {
		return User.class;
	}

	@Override
	protected void refreshSpecificsOnReload() {

	}

	/**
	 * A fixed name, unlike the replay controller whose name follows a combo selection.
	 */
	@Override
	public String getName() {
		return "Users";
	}

	@Override
	public GenericHelpPanel getHelpPanel() {
		return null;
	}

	@Override
	public String getControllerTitle() {
		return "Users";
	}

}
