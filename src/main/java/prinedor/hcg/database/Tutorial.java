package prinedor.hcg.database;

/**
 * The tutorial of a puzzle: an event string with comments, played back step by step.
 */
public class Tutorial extends TableRow {

	private static final long serialVersionUID = -5092274409839262517L;

	@DBField
	protected int puzzle_id;

	@DBField
	protected String tutorial_data;

	/**
	 * Default constructor.
	 */
	public Tutorial() {}

	public Tutorial(int puzzleId, String tutorialData) {
		this.puzzle_id = puzzleId;
		this.tutorial_data = tutorialData;
	}

	public int getPuzzleId() {
		return puzzle_id;
	}

	public void setPuzzleId(int puzzleId) {
		this.puzzle_id = puzzleId;
	}

	public String getTutorialData() {
		return tutorial_data;
	}

	public void setTutorialData(String tutorialData) {
		this.tutorial_data = tutorialData;
	}
}
