/*
 * Play-screen help for Optimize It, supplying the game name, the PLAY screen type and HTML text
 * for the goal, scoring, button and mouse sections that GenericHelpPanel lays out. The text
 * explains placing as few pebbles as possible so that the graph is solvable, and the basic
 * instructions add a DemoPanel titled Place the pebbles. The button and mouse descriptions follow
 * PlayOptimizeItController: left-click adds a pebble, and right-click removes one or, with the
 * check box on, opens the multi-place dialog.
 */
package prinedor.hcg.games.pebble.optimizeit;

import prinedor.hcg.gui.components.BoldLabel;
import prinedor.hcg.gui.components.ScrollablePanel;
import prinedor.hcg.gui.components.TextPane;
import prinedor.hcg.gui.view.DemoPanel;
import prinedor.hcg.gui.view.GenericHelpPanel;

import javax.swing.JButton;

public class OptimizeItHelpPanel extends GenericHelpPanel {

    private static final long serialVersionUID = 2887281274039268810L;

    @Override
    public String getGameName() {
        // The same title is used by the other Optimize It screens and help panels.
        return "Optimize It";
    }

    @Override
    protected ScreenType getScreenMode() {
        // PLAY marks this as the help for the play screen, unlike EditOptimizeItHelpPanel, which
        // reports PUZZLE_EDIT.
        return ScreenType.PLAY;
    }

    @Override
    protected ScrollablePanel getGoal() {
        // The pieces are joined with + into a single HTML string, so each piece must carry the
        // spaces that separate it from the next sentence.
        return ScrollablePanel

        .createScrollablePanel("The goal of <i>Optimize It</i> is to place as few pebbles "
                        + "as you can on the nodes in such a way that it is possible to "
                        + "reach every node with at least one pebble.  In the language "
                        + "of graph pebbling, you are trying to find the smallest "
                        + "number of pebbles that makes the graph <i>solvable</i>.  "
                        + "This is helping solve a problem called <i>Optimal "
                        + "Pebbling</i>."
                        + "There are some <i>Optimze It</i> puzzles for which we do not know what "
                        + "the minimum number is.  This is precisely one of the reasons "
                        + "we created this game type&mdash;we want your help!");
    }

    @Override
    protected ScrollablePanel getScoring() {
        // This matches the Score row of ChooseOptimizeItController, which shows getScore for a
        // chosen solution; lower is better.
        return ScrollablePanel.createScrollablePanel("In <i>Optimize It</i> your score is the number "
                        + "of pebbles you place on a the puzzle such that it is <u>solvable</u>.  "
                        + "Lower scores are better on these puzzles.");
    }

    @Override
    protected ScrollablePanel getSpecialButtonInstructions() {
        ScrollablePanel buttonInstructions = new ScrollablePanel();
        // No listener is attached to these JButtons here.
        addInstruction(buttonInstructions, new JButton("Try It"),
                        "<b>Try Solution:</b> If you click this button, the screen will change " +
                               "to what we call <i>sandbox mode</i>.  This allows you to essentially play " +
                               "<i>Rock It</i> with your solution so you can try to " +
                               "determine whether or not your solution is solvable.  " +
                               "For medium to large graphs, you should try this before trying " +
                               "the next one.");
        // The text calls Check It the only way to finish; in OptimizeItInstance an algorithm
        // result of exactly SOLVABLE sets the SOLVABLE state, and any other result sets UNKNOWN.
        addInstruction(buttonInstructions, new JButton("Check It"),
                        "<b>Check It:</b> If you click this button, our top-secret " +
                               "algorithm will try to determine whether or" +
                               "not your current placement of pebbles results in an unsolvable " +
                               "solution.  The only way to finish a puzzle is " +
                               "to run this so it can determine whether or not your puzzle is " +
                               "<i>solvable</i>." +
                               "<br><br><B><i>WARNING!</I></B> For large puzzles (and even some small ones), " +
                               "this might take a <i>very long time</i> (like hours, " +
                               " days, maybe even weeks!)We have tried really hard to make our " +
                               "algortithm as fast as possible, but the whole point of this " +
                               "project is that there are no known efficient algorithms to " +
                               "solve these sorts of problems.  Thus, we recommend that you use " +
                               "<i>Try It</i> (see above) if <b>Check It</b> does not " +
                               "finish in a reasonable amount of time (where you can define " +
                               "reasonable for yourself).  Notice that <b>Check It</b> shows you " +
                               "which nodes it can reach (they will be <font color='green'>green</font> " +
                               "in the preview), so you can focus on trying to determine if " +
                               "the other ones can be reached.");

        // A BoldLabel is used here because on the play screen multi-place is a JCheckBox, not a
        // button.
        addInstruction(buttonInstructions, new BoldLabel("Enable multi-place"),
                        "<b>Enable Multi-Place:</b> This check box changes the behavior of righ-clicking on " +
                               "a node.  See the <i>Mouse Actions for Optimize It</i> for more information.");
        return buttonInstructions;
    }

    @Override
    protected ScrollablePanel getBasicInstructions() {
        ScrollablePanel sp = new ScrollablePanel();
        // The text pane takes the whole row, and the wrap constraint starts a new row for the demo
        // below it.
        sp.add(new TextPane(
                        "In <i>Optimize It</i> instead of moving pebbles, you simply place "
                                        + "pebbles onto the graph.  Your goal is simple: "
                                        + "Place as few pebbles as you can in such a way that "
                                        + "it is possible to reach <i>any node</i>.  "
                                        + "In mathematical terms, you are attempting to make "
                                        + "the graph <i>solvable</i>.  Since you are doing so "
                                        + "with the minimum number of pebbles possible, this "
                                        + "is related to a problem called <i>Optimal Pebbling</i>"),
                        "wrap");

        // The graph, layout and step strings are passed to DemoPanel as they stand; the layout
        // string lists five x,y pairs, and the last string holds four entries, each ending in a
        // bar.
        DemoPanel dp = new DemoPanel(this, false,
                        300,
                        "Place the pebbles",
                        "As with <i>Confound It</i> you click on a node "
                                        + "to place a pebble and right-click to remove one.",
                        "U\n5\n1\n2 0\n3 1 4\n2\n2",
                        "100,100 150,150 200,100 250,150 300,100",
                        "O",
                        "+1 1|+1 1|+3 1|+4 1|",
                        1000 );
        // span with align center puts the demo alone on its row, centred under the text.
        sp.add(dp, "span, align center, wrap");
        return sp;
    }

    @Override
    protected ScrollablePanel getSpecialMouseInstructions() {
        ScrollablePanel mouseHelpPanel = new ScrollablePanel();
        // PlayOptimizeItController adds one pebble on a plain left-click and removes one on a
        // Shift left-click.
        addInstruction(mouseHelpPanel, "left-click node",
                        "<b>Add Pebble:</b> In this game, left-clicking a node does not select " +
                               "it, but adds a pebble to it instead.");
        // Both behaviours follow the multiPlace flag in PlayOptimizeItController, which the Enable
        // Multi-place check box sets and clears.
        addInstruction(mouseHelpPanel, "right-click node",
                        "<B>Remove Pebble/Multi-Place:</B> Depending on whether or not " +
                               "<i>Enable multi-place</i> is selected, this does different things." +
                               "<ul><li>When <i>Enable multi-place</i> is not selected (default), " +
                               "it removes 1 pebbles from the node.</li>" +
                               "<li>When <i>Enable multi-place</i> is selected it displays the " +
                               "<i>multi-place dialog</i>.  Select the number of " +
                               "pebbles you want on the node and click <i>Place</i>. " +
                               "That many pebbles will now be on the node.<i>All</i> " +
                               "will place all available pebbles on the node, and " +
                               "<i>None</i> will remove all pebbles from the node.  " +
                               "This allows you to easily place or remove a large number " +
                               "of pebbles quickly.</li></ul>");
        return mouseHelpPanel;
    }
}
