package prinedor.hcg.database;

import java.sql.Timestamp;

/**
 * A news item: a title and a message, with its date.
 */
public class News extends TableRow {

	private static final long serialVersionUID = -1786062305405536347L;

	@DBField
	protected int news_id;

	@DBField
	protected String title;

	@DBField
	protected String message;

	@DBField
	protected Timestamp date;

	public News(int newsID, String title, String message, Timestamp date) {
		this.news_id = newsID;
		this.title = title;
		this.message = message;
		this.date = date;
	}
}
