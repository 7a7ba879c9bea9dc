/*
 * Shows all players' global scores as a ranked table in a modal dialog with a Close button. The
 * static method loads the scores first and stops with an error message if they are missing. Only
 * then does it build the panel, which is private and so made nowhere else. The table is given the
 * logged-in player's username.
 */
package prinedor.hcg.gui.view;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.GlobalScore;
import prinedor.hcg.gui.GUI;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.ScrollPane;
import prinedor.hcg.gui.components.SoundButton;
import prinedor.hcg.gui.dialogs.UsefulDialogs;
import prinedor.hcg.gui.view.tables.GlobalScoreTable;
import prinedor.hcg.model.BetterTableModel;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The ranking of all players by global points, the logged-in player's line in
 * green.
 */
public class GlobalScorePanel extends JPanel {

	private static final long serialVersionUID = 2987612019651563840L;

	/**
	 * The list given here has already been checked to be non-null.
	 */
	private GlobalScorePanel(ArrayList<GlobalScore> scores) {
		super(new MigLayout("insets 0 0 0 0"));
		GlobalScoreTable table = new GlobalScoreTable(DataSource.getDS().getUser().getUsername());
		BetterTableModel<GlobalScore> model = new BetterTableModel<GlobalScore>(scores, GlobalScore.class);
		// The model also shows each row's rank.
		model.setShowRank(true);
		table.setModel(model);
		ScrollPane jsp = new ScrollPane(table);
		jsp.setBorder(Resources.getTitledBorder("Global Scores"));
		add(jsp, "w 400!, h 400!, wrap");
	}

	/**
	 * Shows the ranking in a dialog, over the GUI.
	 */
	public static void showGlobalScorePanel(GUI gui) {
		ArrayList<GlobalScore> scores = DataSource.getDS().getAllGlobalHighScores();
		// A null list means loading failed, so no dialog opens.
		if (scores == null) {
			UsefulDialogs.showError(gui, "The global scores could not be loaded.  Please try again later.");
			return;
		}
		Frame f = gui.getParentFrame();
		final JDialog dialog = new JDialog(f, "Global Scores", true);
		GlobalScorePanel panel = new GlobalScorePanel(scores);
		SoundButton closeButton = new SoundButton("Close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		// The scroll pane ends its row, so the button goes on a new row beneath it.
		panel.add(closeButton, "center, gaptop 10");
		dialog.setContentPane(panel);
		dialog.pack();
		dialog.setResizable(false);
		dialog.setLocationRelativeTo(f);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// The dialog is modal, so this call returns only after it is closed.
		dialog.setVisible(true);
	}
}
