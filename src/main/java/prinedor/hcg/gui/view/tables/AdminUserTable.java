/*
 * Configures the administrators' user table over User rows. setUpFilters, rerun by the base on
 * each model or column change, removes the profile and security fields and renames the account
 * columns. It then narrows the id column, and no columns are moved, so the model's order stands.
 */
package prinedor.hcg.gui.view.tables;

import prinedor.hcg.database.User;

/**
 * The administrators' list of user accounts.
 */
public class AdminUserTable extends TableView<User> {

	private static final long serialVersionUID = 8826125766003530702L;

	public AdminUserTable() {
		super("Users");
	}

	@Override
	public void setUpFilters() {
		String[] toRemove = new String[] { "security_answer", "email_preference", "year_of_birth", "gender",
				"occupation_major", "computer_experience", "education", "music_choice" };
		for (String field : toRemove) {
			removeColumnByFieldName(field);
		}
		setHeaderNameByFieldName("user_id", "ID");
		setHeaderNameByFieldName("username", "User");
		setHeaderNameByFieldName("email", "Email");
		setHeaderNameByFieldName("first_name", "First");
		setHeaderNameByFieldName("last_name", "Last");
		setHeaderNameByFieldName("country", "Country");
		setHeaderNameByFieldName("user_type", "Type");
		// Only user_id gets a width; the rest keep the JTable default.
		getTableColumnByFieldName("user_id").setPreferredWidth(35);
	}
}
