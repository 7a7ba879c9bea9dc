/*
 * Builds a small help element: a titled, fixed-width panel holding a looping ContinualReplayView
 * of a puzzle built from graph and puzzle strings, an optional image, and a text description. All
 * constructors chain into the full one, which registers with an optional parent ControllablePanel,
 * stops the puzzle's own timer, adds the components, and calls stop() last.
 */
package prinedor.hcg.gui.view;

import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.ControllablePanel;
import prinedor.hcg.gui.components.TextPane;
import prinedor.hcg.model.PuzzleInstance;
import prinedor.hcg.model.PuzzleInstanceFactory;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

/** Little informative elements to show replays of movement for the help menu. */
public class DemoPanel extends ControllablePanel {
	private static final long serialVersionUID = 5317925469868468717L;
	ContinualReplayView replayView;
	/**
	 * Defaults to the empty string, so getSolutionData returns "" when no solution data is given.
	 */
	String solutionData = "";
	private PuzzleInstance thePuzzle;

	public String getSolutionData() {
		return solutionData;
	}

	public DemoPanel(ControllablePanel myPanel, boolean bigTitle, int width,
			String title, String details, String adjList, String vertexCoords,
			String puzzleData, String solData, int speed) {
		this(myPanel, bigTitle, width, title, details, adjList, vertexCoords,
				puzzleData, solData, speed, null);
	}

	public DemoPanel(ControllablePanel myPanel, boolean bigTitle, int width,
			String title, String details, String adjList, String vertexCoords,
			String puzzleData, String solData, int speed, String imageName) {
		if (solData != null)
			solutionData = solData;

		if (myPanel != null)
			myPanel.addControllableElement(this);

		// The column is pinned to the given width: width 300 gives "[300!]", a fixed 300-pixel
		// column.
		setLayout(new MigLayout("fill, insets 0 0 0 0", "[" + width + "!]", ""));
		if (title != null) {
			if (bigTitle)
				setBorder(Resources.getTitledBorder(title));
			else
				setBorder(Resources.getSubTitledBorder(title));
		}
		thePuzzle = PuzzleInstanceFactory.createPuzzleInstance(adjList,
				vertexCoords, puzzleData);
		// Stops the puzzle's own timer, since the panel only replays recorded moves.
		thePuzzle.stopTimer();
		// The replay view registers itself with this panel as a controllable element and uses the
		// tighter small-border layout.
		replayView = new ContinualReplayView(this, thePuzzle, solData, speed, true);

		add(replayView, "align center, span, wrap");

		if (imageName != null) {
			ImageIcon ii = Resources.getResources().getImageIcon(imageName);
			// "split 2" places the image and the text pane side by side in one row.
			add(new JLabel(ii), "grow, split 2");
		}
		TextPane detailPane = new TextPane(details);
		add(detailPane, "grow, wrap");
		// Runs last, once the replay view has registered as a controllable element of this panel.
		stop();
	}

	public PuzzleInstance getThePuzzle() {
		return thePuzzle;
	}

	public DemoPanel(boolean bigTitle, int width, String title, String details,
			String adjList, String vertexCoords, String puzzleData,
			String solData, int speed) {
		this(bigTitle, width, title, details, adjList, vertexCoords, puzzleData,
				solData, speed, null);
	}

	public DemoPanel(boolean bigTitle, int width, String title, String details,
			String adjList, String vertexCoords, String puzzleData,
			String solData, int speed, String imageName) {
		// Passing null leaves this panel unregistered with any parent controller.
		this(null, bigTitle, width, title, details, adjList, vertexCoords,
				puzzleData, solData, speed, imageName);
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

}
