/*
 * Builds the credits screen: a back button and banner, then a scrollable, titled text pane. The
 * text is HTML markup assembled once, at construction, from the data source's problem families.
 * Each family is one list item with its problems' names, followed by a fixed paragraph about the
 * research project.
 */
package prinedor.hcg.gui.screens;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.Problem;
import prinedor.hcg.database.ProblemFamily;
import prinedor.hcg.gui.GUI;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.GenericGameScreen;
import prinedor.hcg.gui.components.ScrollPane;
import prinedor.hcg.gui.components.SoundButton;
import prinedor.hcg.gui.components.TextPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

/**
 * The credits: the games, and the research project behind them.
 */
public class CreditsScreen extends GenericGameScreen {

    private static final long serialVersionUID = 2514436470592394612L;

    public CreditsScreen(final GUI gui) {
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

        // The markup is collected in a buffer and handed to the text pane as one string.
        StringBuffer credits = new StringBuffer("<h3>The games</h3><ul>");
        for (ProblemFamily pf : DataSource.getDS().getProblems().getProblemFamilies()) {
            credits.append("<li><b>").append(pf.getName()).append("</b>: ");
            // The separator is empty before the first name and ", " after it, so problems A, B and
            // C give "A, B, C". A family with no problems gives just its bold name and a colon.
            String separator = "";
            // Problems are looked up again by the family's name, not taken from the family object.
            for (Problem p : DataSource.getDS().getProblems().getProblemsFromFamily(pf.getName())) {
                credits.append(separator).append(p.getName());
                separator = ", ";
            }
            credits.append("</li>");
        }
        credits.append("</ul>");
        credits.append("<h3>The research project</h3>");
        credits.append("The researchers behind these games are creating more efficient algorithms for the "
                + "problems they are based on, from the strategies players use.  Principal investigator: "
                + "Dr. Jane Doe (investigator@research-lab.example).");

        TextPane creditsPane = new TextPane(credits.toString());
        // Horizontal scrolling is off, so the text must fit the 500-pixel width; only vertical
        // scrolling appears, when needed.
        ScrollPane jsp = new ScrollPane(creditsPane, ScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jsp.setBorder(Resources.getTitledBorder("Credits"));
        // skip leaves the back button's column empty in this row; the pane grows in height only.
        add(jsp, "skip, w 500!, growy, aligny top");
    }
}
