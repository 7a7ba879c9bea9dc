package prinedor.hcg.gui.view;

import prinedor.hcg.gui.NewTheme;
import prinedor.hcg.model.PuzzleInstance;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A fixed-size thumbnail of a puzzle's current state, drawn with its game's theme and scaled to
 * fit. Shows nothing while no puzzle is set.
 */
public class Preview extends JPanel {

	private static final long serialVersionUID = 3093504858452880146L;

	private static final int MARGIN = 4;

	private PuzzleInstance puzzle;
	private NewTheme<PuzzleInstance> theme;

	public Preview(int width, int height) {
		Dimension size = new Dimension(width, height);
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
		setBorder(BorderFactory.createEtchedBorder());
	}

	/**
	 * @param puzzle the puzzle to show, or null for none
	 */
	@SuppressWarnings("unchecked")
	public void setPuzzle(PuzzleInstance puzzle) {
		// A theme is made only when the game changes.
		if (puzzle != null && (theme == null || this.puzzle == null
				|| !this.puzzle.getThemeClassName().equals(puzzle.getThemeClassName()))) {
			theme = (NewTheme<PuzzleInstance>) NewTheme.getTheme(puzzle.getThemeClassName());
		}
		this.puzzle = puzzle;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (puzzle == null || theme == null || puzzle.getNumberOfVertices() == 0) {
			return;
		}
		int w = getWidth() - 2 * MARGIN;
		int h = getHeight() - 2 * MARGIN;
		// The graph's extent plus one vertex image is fitted into the panel, never enlarged.
		int graphWidth = puzzle.getMaximumXCoordinate() - puzzle.getMinimumXCoordinate() + theme.getBoundingWidth();
		int graphHeight = puzzle.getMaximumYCoordinate() - puzzle.getMinimumYCoordinate() + theme.getBoundingHeight();
		double scale = Math.min(1.0, Math.min((double) w / graphWidth, (double) h / graphHeight));
		// Moves the graph's upper-left vertex image to the margin, centring what is left over.
		int tx = (int) (MARGIN + (w - graphWidth * scale) / 2
				+ (theme.getVertexCenter().x - puzzle.getMinimumXCoordinate()) * scale);
		int ty = (int) (MARGIN + (h - graphHeight * scale) / 2
				+ (theme.getVertexCenter().y - puzzle.getMinimumYCoordinate()) * scale);
		Graphics2D g2 = (Graphics2D) g.create(MARGIN, MARGIN, w, h);
		g2.translate(tx - MARGIN, ty - MARGIN);
		// The background is drawn from the translated origin, so it is made large enough to cover
		// the panel from there.
		theme.draw(g2, puzzle, w + Math.abs(tx), h + Math.abs(ty), scale);
		g2.dispose();
	}
}
