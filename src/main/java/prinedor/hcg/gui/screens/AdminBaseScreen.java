/*
 * Builds the administration menu: a back button and banner on top, and below them a titled column
 * of buttons. The logged-in user's admin flag is read once, at construction. It decides whether
 * the Users and Broadcast Message buttons exist; Add News is always added, between them. Each
 * button's work happens only when clicked: Users opens a table screen, and the other two ask for
 * text in a dialog and send it through the data source.
 */
package prinedor.hcg.gui.screens;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.gui.GUI;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.GenericGameScreen;
import prinedor.hcg.gui.components.SoundButton;
import prinedor.hcg.gui.controller.admin.AdminUserTableController;
import prinedor.hcg.gui.dialogs.UsefulDialogs;
import prinedor.hcg.gui.view.tables.AdminUserTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The administration menu: a news item, for moderators and administrators; the user accounts and a
 * message to every player logged in, for administrators only (the server serves them no one else).
 */
public class AdminBaseScreen extends GenericGameScreen {

	private static final long serialVersionUID = -7757216271300318312L;

	public AdminBaseScreen(final GUI gui) {
		// There are two columns: the first for the back button, the second growing and centring
		// its content. Of the two rows, the second takes the extra height, so the button panel
		// sits under the banner.
		setLayout(new MigLayout("insets 0 0 0 0, fill", "[][grow, center]", "[][grow]"));

		SoundButton backButton = new SoundButton(Resources.getResources().getImageIcon("previousButtonIcon"));
		backButton.setToolTipText("Previous Screen");
		backButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				gui.displayPrevious();
			}
		});
		add(backButton, "aligny top");
		add(new JLabel(Resources.getResources().getImageIcon("algoraphBanner")), "wrap");

		JPanel buttons = new JPanel(new MigLayout("insets 0 0 0 0", "[grow, fill]"));
		buttons.setBorder(Resources.getTitledBorder("Administration"));
		// This is read only here, so a role change after the screen is built does not add or
		// remove buttons.
		boolean admin = DataSource.getDS().getUser().isAdmin();

		if (admin) {
			SoundButton usersButton = new SoundButton("Users");
			usersButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Each click builds a fresh view and a controller bound to that same view.
					AdminUserTable view = new AdminUserTable();
					gui.switchScreen(new TableSplitScreen<>(view, new AdminUserTableController(gui, view)));
				}
			});
			buttons.add(usersButton, "wrap");
		}

		SoundButton newsButton = new SoundButton("Add News");
		newsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A null result adds nothing; otherwise the first and second entries go to addNews
				// in that order.
				String[] news = UsefulDialogs.getNewsItem(gui);
				if (news != null) {
					DataSource.getDS().addNews(news[0], news[1]);
				}
			}
		});
		buttons.add(newsButton, "wrap");

		if (admin) {
			SoundButton broadcastButton = new SoundButton("Broadcast Message");
			broadcastButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String message = UsefulDialogs.getLongResponse(gui, "Broadcast",
							"This message is shown to every player who is logged in, when a menu shows.");
					// A null response sends nothing.
					if (message != null) {
						DataSource.getDS().broadcastMessage(message);
					}
				}
			});
			buttons.add(broadcastButton, "wrap");
		}

		// skip leaves the cell under the back button empty; the panel is fixed at 300 pixels wide.
		add(buttons, "skip, w 300!, aligny top");
	}
}
