package prinedor.hcg.gui.screens;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.TableRow;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.GameScreen;
import prinedor.hcg.gui.components.ScrollPane;
import prinedor.hcg.gui.controller.TableController;
import prinedor.hcg.gui.view.tables.TableView;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**
 * A table screen: the rows on the left, under the table's title, and the controller acting on the
 * selected row on the right.
 */
public class TableSplitScreen<T extends TableRow> extends JSplitPane implements GameScreen {

	private static final long serialVersionUID = -3503356409316286373L;

	private TableController<T> controller;

	public TableSplitScreen(TableView<T> view, TableController<T> controller) {
		super(HORIZONTAL_SPLIT);
		this.controller = controller;
		ScrollPane tableScroll = new ScrollPane(view);
		tableScroll.setBorder(Resources.getTitledBorder(view.getTitle()));
		setLeftComponent(tableScroll);
		setRightComponent(controller);
		setContinuousLayout(true);
		setOneTouchExpandable(true);
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

	/**
	 * The family of the controller's game, so the screen takes on its look; null for no game.
	 */
	@Override
	public String getFamilyName() {
		String name = controller.getName();
		if (name == null) {
			return null;
		}
		return DataSource.getDS().getProblems().getProblemFamilyNameFromGameName(name);
	}

	@Override
	public void start() {
		controller.start();
	}

	@Override
	public void stop() {
		controller.stop();
	}

	@Override
	public void cleanup() {
		controller.cleanup();
	}
}
