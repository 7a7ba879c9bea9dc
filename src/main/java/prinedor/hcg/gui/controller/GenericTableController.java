package prinedor.hcg.gui.controller;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.Problem;
import prinedor.hcg.database.TableRow;
import prinedor.hcg.gui.GUI;
import prinedor.hcg.gui.view.tables.TableView;

/**
 * A table controller for one game, named by the game (problem) it shows rows of.
 */
public abstract class GenericTableController<T extends TableRow> extends TableController<T> {

	private static final long serialVersionUID = -8460150702474893263L;

	/** The game's problem, or null when the name is no game (such as "All"). */
	protected Problem problem;

	private String gameName;

	/**
	 * For controllers made by name; {@link #init(GUI, String, TableView)} must follow.
	 */
	public GenericTableController() {}

	public GenericTableController(GUI g, String gameName, TableView<T> view) {
		init(g, gameName, view);
	}

	public void init(GUI g, String gameName, TableView<T> view) {
		this.gameName = gameName;
		problem = DataSource.getDS().getProblems().getProblem(gameName);
		init(g, view);
	}

	/**
	 * Retitles the border around the middle panel.
	 */
	public void updateBorder(String title) {
		border.setTitle(title);
		repaint();
	}

	/**
	 * @return the game name this controller was made for
	 */
	@Override
	public String getName() {
		return gameName;
	}
}
