/*
 * Static helpers that show modal Swing dialogs and return what the user chose or typed. They cover
 * yes/no confirmations, messages, errors and stack traces, free-text answers, news items, graph
 * selection, graph and solution naming, puzzle settings and password reset. Most helpers first ask
 * Resources for an icon and fall back to no icon when it returns null. The custom JDialog builders
 * share one pattern: the Submit/Save listener checks the input and disposes the dialog only when
 * it is valid. Cancel and window-close clear the field. The caller then reads the field after the
 * modal setVisible(true) returns, and an empty field becomes null. Name checks and puzzle saving
 * go through DataSource.getDS().
 */
package prinedor.hcg.gui.dialogs;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.GraphWithUsage;
import prinedor.hcg.database.Puzzle;
import prinedor.hcg.database.Solution;
import prinedor.hcg.database.User;
import prinedor.hcg.games.graph.graph.GraphInstance;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.StackedScreen;
import prinedor.hcg.gui.components.BoldLabel;
import prinedor.hcg.gui.components.ScrollPane;
import prinedor.hcg.gui.components.SoundButton;
import prinedor.hcg.gui.components.TextFieldFilter;
import prinedor.hcg.gui.components.TextInputField;
import prinedor.hcg.gui.components.TextPane;
import prinedor.hcg.gui.view.Preview;
import prinedor.hcg.model.PuzzleInstance;
import prinedor.hcg.util.My;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.miginfocom.swing.MigLayout;

public class UsefulDialogs {
	/**
	 * Passed as the width of the formatted text panel in most dialogs here; showServerMessage and
	 * showMessage pass wideDialogWidth first and this value second.
	 */
	public final static int dialogWidth = 300;
	public final static int dialogHeight = 300;
	public final static int wideDialogWidth = 400;

	public static boolean confirmThis(Component gui, String confirmWhat) {
		Resources r = Resources.getResources();
		Icon ic = null;
		if (r != null) {
			ic = r.getImageIcon("warningIcon");
		}
		int confirm = JOptionPane.showConfirmDialog(gui, TextPane
				.getFormattedPanelForUseInDialogsOnly(null, confirmWhat,
						dialogWidth), "Confirm Action",
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, ic);
		// YES_OPTION is the only answer that counts as confirmation; NO and closing the window
		// (CLOSED_OPTION) both give false.
		if (confirm == JOptionPane.YES_OPTION) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean reallyDoThis(Component gui, String doWhat) {
		Resources r = Resources.getResources();
		Icon ic = null;
		if (r != null) {
			ic = r.getImageIcon("helpIcon");
		}
		int confirm = JOptionPane
				.showConfirmDialog(
						gui,
						TextPane
								.getFormattedPanelForUseInDialogsOnly(
										null,
										"Are you sure you want to " + doWhat
												+ "?", dialogWidth),
						"Confirm Action", JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, ic);
		if (confirm == JOptionPane.YES_OPTION) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean reallyDoThisWithAdditionalComments(Component gui, String doWhat, String moreComments) {
		Resources r = Resources.getResources();
		Icon ic = null;
		if (r != null) {
			ic = r.getImageIcon("helpIcon");
		}
		int confirm = JOptionPane
				.showConfirmDialog(
						gui,
						TextPane
								.getFormattedPanelForUseInDialogsOnly(
										null,
										"Are you sure you want to " + doWhat
												+ "? " + " " + moreComments, dialogWidth),
						"Confirm Action", JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, ic);
		if (confirm == JOptionPane.YES_OPTION) {
			return true;
		} else {
			return false;
		}
	}

	public static void showServerMessage(Component gui, String message) {
		Resources r = Resources.getResources();
		Icon ic = null;
		if (r != null) {
			ic = r.getImageIcon("infoIcon");
		}
		JOptionPane.showMessageDialog(gui, TextPane
				.getFormattedPanelForUseInDialogsOnly("Server Says:", message,
						wideDialogWidth, dialogWidth), "Message from server!",
				JOptionPane.INFORMATION_MESSAGE, ic);
	}

	public static void showMessage(Component gui, String title, String message) {
		Resources r = Resources.getResources();
		Icon ic = null;
		if (r != null) {
			ic = r.getImageIcon("infoIcon");
		}
		JOptionPane
				.showMessageDialog(gui, TextPane
						.getFormattedPanelForUseInDialogsOnly(title, message,
								wideDialogWidth, dialogWidth),
						"Thought you might want to know",
						JOptionPane.INFORMATION_MESSAGE, ic);
	}

	public static void showError(Component gui, String whatError) {
		Resources r = Resources.getResources();
		Icon ic = null;
		if (r != null) {
			ic = r.getImageIcon("warningIcon");
		}
		// The text panel is wrapped in a JScrollPane so a long error message can be scrolled
		// instead of stretching the dialog.
		JOptionPane.showMessageDialog(gui, new JScrollPane(TextPane
				.getFormattedPanelForUseInDialogsOnly("Error!", whatError,
						dialogWidth)), "Error!", JOptionPane.ERROR_MESSAGE, ic);
	}

	public static void showStackTrace(Component gui, Throwable t) {
		Resources r = Resources.getResources();
		Icon ic = null;
		if (r != null) {
			ic = r.getImageIcon("warningIcon");
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// Whatever My.now() returns is printed as the first line, ahead of the trace.
		pw.println(My.now());
		t.printStackTrace(pw);
		String errorString = sw.toString();
		// Any run of CR/LF characters becomes a single break plus four non-breaking spaces. Blank
		// lines therefore collapse, and every line after the first is indented in the HTML view.
		errorString = errorString.replaceAll("[\\r\\n]+",
				"<br>&nbsp;&nbsp;&nbsp;&nbsp;");
		// The lazy match runs only to the first <br>, so each frame whose text contains
		// ".algorithms." is coloured on its own. For "at x.algorithms.Y.run(Y.java:5)<br>", the
		// font tag closes just after that <br>.
		errorString = errorString.replaceAll(
				"at ([^<]*?\\.algorithms\\.[^<]*?<br>)",
				"<font color='red'>at $1</font>");
		// Frames whose text starts with "prinedor" are also coloured. A frame matched by both
		// patterns ends up inside two font tags.
		errorString = errorString.replaceAll("at (prinedor.*?<br>)",
				"<font color='red'>at $1</font>");
		JComponent tp = TextPane.getFormattedPanelForUseInDialogsOnly("Error!",
				"<html><body>" + errorString + "</body></html>", 1000);
		ScrollPane jsp = new ScrollPane(tp);
		// A fixed 1100x600 viewport keeps very long traces scrollable inside a dialog of bounded
		// size.
		jsp.setPreferredSize(new Dimension(1100,600));
		JOptionPane.showMessageDialog(gui, jsp, "Error!",
				JOptionPane.ERROR_MESSAGE, ic);
	}

	public static int showOptionDialog(Component parentComponent,
			String message, String title, int optionType, int messageType,
			Icon icon, Object[] options, Object initialValue) {
		Resources r = Resources.getResources();
		Icon ic = null;
		if (r != null) {
			// The icon shown is the help icon from Resources, or none when Resources is
			// unavailable.
			ic = r.getImageIcon("helpIcon");
		}
		return JOptionPane.showOptionDialog(parentComponent, TextPane
				.getFormattedPanelForUseInDialogsOnly(null, message,
						dialogWidth), title, optionType, messageType, ic,
				options, initialValue);
	}

	public static String getResponse(Component gui, String questionOrWhatever) {
		Resources r = Resources.getResources();
		Icon ic = null;
		if (r != null) {
			ic = r.getImageIcon("helpIcon");
		}
		// showInputDialog returns null when the user cancels or closes the dialog, so callers must
		// handle a null answer as well as an empty one.
		String s = (String) JOptionPane.showInputDialog(gui, TextPane
				.getFormattedPanelForUseInDialogsOnly(null,
						questionOrWhatever, dialogWidth), "Please respond",
				JOptionPane.QUESTION_MESSAGE, ic, null, null);
		return s;
	}
	
	public static String getLongResponse(final StackedScreen gui, String heading, String questionOrWhatever) {
		Frame f = gui.getParentFrame();
		// The dialog is modal, so setVisible(true) further down blocks until a listener disposes
		// it; the answer is read only after that.
		final JDialog dialog = new JDialog(f, "Please respond", true);
		JPanel inputPanel = new JPanel();
		inputPanel.setLayout(new MigLayout("insets 0 0 0 0"));
		inputPanel.setBorder(Resources.getSubTitledBorder(heading));
		JComponent question = TextPane.getFormattedPanelForUseInDialogsOnly(null, questionOrWhatever, 400);
		inputPanel.add(question, "center, span, wrap");
		final JTextArea answer = new JTextArea(10,35);
		answer.setLineWrap(true);
		answer.setWrapStyleWord(true);
		ScrollPane jsp = new ScrollPane(answer);
		jsp.setHorizontalScrollBarPolicy(ScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		inputPanel.add(jsp, "center, grow, span, wrap");
		SoundButton sendButton = new SoundButton("Submit");
		sendButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String name = answer.getText();
				// Only a completely empty text blocks submission; whitespace-only text is accepted
				// and returned as-is.
				if (name == null || name.length() == 0) {
					UsefulDialogs.showError(gui, "You must enter something!");
				} else {
					dialog.dispose();
				}
			}
		});
		inputPanel.add(sendButton, "split, align center, gaptop 10, gapright 10");
		SoundButton cancelButton = new SoundButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clearing the text on Cancel is what makes the caller's read after setVisible
				// return null, since an empty answer is mapped to null.
				answer.setText(null);
				dialog.dispose();
			}
		});
		inputPanel.add(cancelButton, "align center, gaptop 10, gapright 10");
		dialog.setResizable(false);
		dialog.setContentPane(inputPanel);
		dialog.pack();
		dialog.setLocationRelativeTo(f);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Closing the window with its close button takes the same path as Cancel: clear the
		// answer, then dispose.
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				answer.setText(null);
				dialog.dispose();
			}
		});
		dialog.setVisible(true);
		String theAnswer = answer.getText();
		// The text area's content is the only way the listeners report back; empty means
		// cancelled, anything else means submitted.
		if (theAnswer == null || theAnswer.length() == 0) {
			return null;
		} else {
			return theAnswer;
		}
	}
	
	public static String[] getNewsItem(final StackedScreen gui) {
		Frame f = gui.getParentFrame();
		final JDialog dialog = new JDialog(f, "Please respond", true);
		JPanel inputPanel = new JPanel();
		inputPanel.setLayout(new MigLayout("insets 0 0 0 0"));
		inputPanel.setBorder(Resources.getSubTitledBorder("Add News Item"));
		JComponent question = TextPane.getFormattedPanelForUseInDialogsOnly(null, "What news item would you like to add?", 400);
		inputPanel.add(question, "center, span, wrap");
		BoldLabel titleLabel = new BoldLabel("Title");
		final TextInputField titleField = new TextInputField(TextFieldFilter.ALPHA_NUMERIC_SPECIAL, 50);
		inputPanel.add(titleLabel, "");
		inputPanel.add(titleField, "wrap");
		BoldLabel detailsLabel = new BoldLabel("Details");
		final JTextArea detailsArea = new JTextArea(10,35);
		detailsArea.setLineWrap(true);
		detailsArea.setWrapStyleWord(true);
		ScrollPane jsp = new ScrollPane(detailsArea);
		jsp.setHorizontalScrollBarPolicy(ScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		inputPanel.add(detailsLabel, "");
		inputPanel.add(jsp, "center, grow, span, wrap");
		SoundButton sendButton = new SoundButton("Submit");
		sendButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String title = titleField.getText();
				// Title and details are checked in that order, and only the first failing one is
				// reported; the dialog closes only when both are non-empty.
				if (title == null || title.length() == 0) {
					UsefulDialogs.showError(gui, "You must enter a title!");
				} else {
					String description = detailsArea.getText();
					if (description == null || description.length() == 0) {
						UsefulDialogs.showError(gui, "You must enter a description!");
					} else {
						dialog.dispose();
					}
				}
			}
		});
		inputPanel.add(sendButton, "span, split, align center, gaptop 10, gapright 10");
		SoundButton cancelButton = new SoundButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Both fields are cleared on Cancel so the post-dialog check below sees empties
				// and returns null.
				detailsArea.setText(null);
				titleField.setText(null);
				dialog.dispose();
			}
		});
		inputPanel.add(cancelButton, "align center, gaptop 10, gapright 10");
		dialog.setResizable(false);
		dialog.setContentPane(inputPanel);
		dialog.pack();
		dialog.setLocationRelativeTo(f);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				detailsArea.setText(null);
				titleField.setText(null);
				dialog.dispose();
			}
		});
		dialog.setVisible(true);
		String title = titleField.getText();
		String details = detailsArea.getText();
		// A result exists only when both parts are non-empty. It is returned as a two-element
		// array with the title at index 0 and the details at index 1.
		if (details == null || details.length() == 0 || title == null || title.length() == 0) {
			return null;
		} else {
			return new String[] { title, details };
		}
	}

	/**
	 * Offers the editable graphs in a combo box with a live preview. It returns a new Graph built
	 * from the selection when OK is pressed, and null otherwise.
	 */
	public static Graph chooseGraphInstance(Component gui, boolean useMultiEditor) {
		final Preview previewPanel = new Preview(150, 120);
		ArrayList<GraphWithUsage> graphs = new ArrayList<GraphWithUsage>(
				DataSource.getDS().getAllGraphs());
		Iterator<GraphWithUsage> iter = graphs.iterator();
		GraphWithUsage blank = null;
		// Graphs that are not editable are dropped. The graph named "Blank" is always taken out of
		// the list here, whatever useMultiEditor is, and remembered for possible re-insertion.
		while (iter.hasNext()) {
			GraphWithUsage g = iter.next();
			if (!g.isEditable()) {
				iter.remove();
			} else if (g.getGraphName().equals("Blank")) {
				blank = g;
				iter.remove();
			}
		}
		// Sorting uses String.compareTo, so it is case-sensitive: "Zeta" sorts before "alpha".
		Collections.sort(graphs, new Comparator<GraphWithUsage>() {
			public int compare(GraphWithUsage o1, GraphWithUsage o2) {
				return o1.getGraphName().compareTo(o2.getGraphName());
			}

		});
		// In multi-editor mode "Blank" is put back at index 0, so it is preselected and previewed
		// first.
		if (useMultiEditor && blank != null) {
			graphs.add(0, blank);
		}
		final JComboBox inputs = new JComboBox(graphs.toArray());
		Object[] msg = new Object[] { "Select a graph:", inputs, previewPanel };
		final JOptionPane jop = new JOptionPane(msg,
				JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		// The listener keeps the option pane's input value and the preview in step with the combo
		// selection. Only SELECTED events are handled, because each change also fires a DESELECTED
		// event for the old item.
		inputs.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					jop.setInputValue(e.getItem());
					GraphInstance gi = new GraphInstance(new Graph((prinedor.hcg.database.Graph) e.getItem()));
					previewPanel.setPuzzle(gi);
				}
			}
		});
		JDialog dialog = jop.createDialog(gui, "Please select a graph");
		// At least one graph must remain after filtering, otherwise graphs.get(0) throws
		// IndexOutOfBoundsException. The first item is already the default selection, so no change
		// event need fire here. That is why the input value and preview are also set directly on
		// the next lines.
		inputs.setSelectedItem(graphs.get(0));
		jop.setInputValue(graphs.get(0));
		GraphInstance gi = new GraphInstance(new Graph( graphs.get(0)));
		previewPanel.setPuzzle(gi);
		dialog.setVisible(true);
		Object value = jop.getValue();
		// Closing the window leaves a value that is null or CLOSED_OPTION. Both, like Cancel, end
		// in null.
		if (value == null || !(value instanceof Integer)) {
			return null;
		} else {
			int i = (Integer) value;
			if (i == JOptionPane.CANCEL_OPTION || i == JOptionPane.CLOSED_OPTION) {
				return null;
			} else if (i == JOptionPane.YES_OPTION) {
				return new Graph((GraphWithUsage) jop.getInputValue());
			} else if (i == JOptionPane.NO_OPTION) {
				return null;
			} else {
				return null;
			}
		}
	}
	
	public static String getGraphName(final StackedScreen gui,
			final String oldName) {
		Frame f = gui.getParentFrame();
		final JDialog dialog = new JDialog(f, "Choose Graph Name", true);
		JPanel inputPanel = new JPanel();
		inputPanel.setLayout(new MigLayout("insets 0 0 0 0"));
		JLabel nameLabel = new JLabel("name:");
		nameLabel.setFont(Resources.DIALOG_FONT_BOLD);
		final TextInputField nameInputField = new TextInputField(
				TextFieldFilter.ALPHA_NUMERIC_AND_SOME_SYMBOLS + " ", 20);
		inputPanel.add(nameLabel, "gapright 10");
		inputPanel.add(nameInputField, "gaptop 10, wrap");
		// The field starts with the current name. Saving it unchanged still has to pass the
		// isUniqueGraphName check below.
		nameInputField.setText(oldName);
		SoundButton saveButton = new SoundButton("Save");
		inputPanel.add(saveButton, "align center, gaptop 10, gapright 10");
		SoundButton cancelButton = new SoundButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Setting the field to "" on Cancel makes the method return null, because an empty
				// name is treated as no answer.
				nameInputField.setText("");
				dialog.dispose();
			}
		});
		inputPanel.add(cancelButton, "align center, gaptop 10, gapright 10");
		// This one listener serves both the Save button and the text field's own action event, so
		// the same checks run whichever the user uses. A name must be non-empty and reported
		// unique by DataSource.getDS() before the dialog closes.
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String name = nameInputField.getText();
				if (name == null || name.length() == 0) {
					UsefulDialogs.showError(gui,
							"You must enter a name for your graph");
				} else {
					if (DataSource.getDS().isUniqueGraphName(name)) {
						dialog.dispose();
					} else {
						UsefulDialogs
								.showError(gui,
										"You already have a graph with this name.  Try another name");
					}
				}
			}
		};
		saveButton.addActionListener(al);
		nameInputField.addActionListener(al);
		dialog.setContentPane(inputPanel);
		dialog.pack();
		dialog.setLocationRelativeTo(f);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				nameInputField.setText("");
				dialog.dispose();
			}
		});
		dialog.setVisible(true);
		String name = nameInputField.getText();
		if (name == null || name.length() == 0) {
			return null;
		} else {
			return name;
		}
	}

	/**
	 * Asks for a name for the current attempt. The prompt wording depends on the puzzle mode, and
	 * the name returned must be non-empty, unique for the puzzle and must not start with
	 * "AUTOSAVE".
	 */
	public static String askForSolutionName(final StackedScreen gui, final PuzzleInstance game) {
		Frame f = gui.getParentFrame();
		final JDialog dialog = new JDialog(f, "Save Solution As?", true);
		JPanel inputPanel = new JPanel(new MigLayout(""));
		Resources.getResources();
		inputPanel.setBorder(Resources.getSubTitledBorder("Save Solution"));
		JComponent question;
		// Only GAME and HUMAN modes get a dialog; any other mode returns null at once without
		// showing anything.
		if (game.getMode() == Solution.Mode.GAME) {
			question = TextPane
					.getFormattedPanelForUseInDialogsOnly(
							null,
							"You can save your progress so that you can come back and finish and/or replay your solution later.",
							200);
		} else if (game.getMode() == Solution.Mode.HUMAN) {
			question = TextPane
					.getFormattedPanelForUseInDialogsOnly(
							null,
							"What name would you like to give your solution?",
							200);
		} else {
			return null;
		}
		inputPanel.add(question, "center, span, wrap");
		final TextInputField nameInputField;
		JLabel nameLabel = new JLabel("name:");
		nameLabel.setFont(Resources.DIALOG_FONT_BOLD);
		nameInputField = new TextInputField(
				TextFieldFilter.ALPHA_NUMERIC + " ", 20);
		inputPanel.add(nameLabel, "split 2");
		inputPanel.add(nameInputField, "wrap");
		String oldName = game.getAttemptName();
		// A previous name is offered as the default only if it is not an automatic one. A name
		// such as "AUTOSAVE 3" leaves the field empty.
		if (oldName != null && !oldName.startsWith("AUTOSAVE")) {
			nameInputField.setText(oldName);
		}

		SoundButton saveButton = new SoundButton("Save");
		inputPanel.add(saveButton, "split, align center");
		SoundButton cancelButton = new SoundButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				nameInputField.setText(null);
				dialog.dispose();
			}
		});
		inputPanel.add(cancelButton, "align center");
		// Checks run in order: empty, then uniqueness among this puzzle's solutions, then the
		// reserved "AUTOSAVE" prefix. Each failure clears the field before showing the error, so a
		// rejected name is not kept.
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String name = nameInputField.getText();
				if (name == null || name.length() == 0) {
					nameInputField.setText(null);
					UsefulDialogs.showError(gui,
							"You must enter a name for your puzzle");
				} else {
					if (!DataSource.getDS().isUniqueSolutionName(name, game.getPuzzleID())) {
						nameInputField.setText(null);
						UsefulDialogs
								.showError(gui,
										"You already have an attempt with this name. Please try another name");
					} else {
						if (name.startsWith("AUTOSAVE")) {
							nameInputField.setText(null);
							UsefulDialogs
									.showError(gui,
											"That name is not allowed.  Please try another name");
						} else {
							dialog.dispose();
						}
					}
				}
			}
		};
		saveButton.addActionListener(al);
		nameInputField.addActionListener(al);
		inputPanel.revalidate();
		dialog.setContentPane(inputPanel);
		dialog.pack();
		dialog.setLocationRelativeTo(f);
		dialog.setResizable(false);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				nameInputField.setText(null);
				dialog.dispose();
			}
		});
		dialog.setVisible(true);
		String name = nameInputField.getText();
		if (name == null || name.length() == 0) {
			return null;
		} else {
			return name;
		}
	}

	/**
	 * Shows a modal editor for a puzzle's name, status, difficulty, type, access level and
	 * description. On a valid save it inserts or updates the puzzle through DataSource.getDS(). It
	 * returns true only when that save happened.
	 */
	public static boolean editPuzzleSettings(final StackedScreen gui, final Puzzle puzzle,
			final boolean isNewPuzzle, final boolean copyMode, ArrayList<Puzzle.DifficultyType> diffList) {
		Frame f = gui.getParentFrame();
		// Listeners can only capture final locals, so this buffer acts as a mutable flag. A
		// successful save appends "true", and the return value checks for that exact text.
		final StringBuffer stupidWayToGetAroundNotBeingAbleToHaveLocalBooleanModifiedByActionListener = new StringBuffer();
		// Copy mode is valid only together with isNewPuzzle, because a copy is saved as a new
		// puzzle; any other combination shows an error and returns false without a dialog.
		if (copyMode && !isNewPuzzle) {
			showError(gui, "Oops!  Something went wrong.  Can't copy puzzle");
			return false;
		}
		final JDialog dialog;
		if (copyMode) {
			dialog = new JDialog(f, "Copy Puzzle", true);
		} else {
			dialog = new JDialog(f, "Puzzle Settings Editor", true);
		}
		JPanel inputPanel = new JPanel();
		inputPanel.setLayout(new MigLayout("insets 0 0 0 0"));
		inputPanel.setBorder(Resources.getSubTitledBorder("Puzzle Settings"));

		BoldLabel nameLabel = new BoldLabel("name:");
		final TextInputField nameInputField = new TextInputField(
				TextFieldFilter.ALPHA_NUMERIC_AND_SOME_SYMBOLS + " ", 40);
		inputPanel.add(nameLabel, "");
		inputPanel.add(nameInputField, "wrap");
		BoldLabel visibilityLabel = new BoldLabel("Status:");
		final JComboBox visibilityLevel = new JComboBox(Puzzle.VisibilityType.values());
		visibilityLevel.setSelectedItem(Puzzle.VisibilityType.editable);
		inputPanel.add(visibilityLabel, "");
		inputPanel.add(visibilityLevel, "wrap");
		// A new puzzle's status cannot be chosen; it stays at editable unless the puzzle object
		// already carries a visibility.
		if (isNewPuzzle) {
			visibilityLevel.setEnabled(false);
		}
		BoldLabel difficultyLabel = new BoldLabel("Difficulty:");
		final JComboBox difficultyLevel = new JComboBox(diffList.toArray());
		// If intermediate is not in diffList, this selection is ignored by the non-editable combo
		// box, and its first entry stays selected.
		difficultyLevel.setSelectedItem(Puzzle.DifficultyType.intermediate);
		inputPanel.add(difficultyLabel, "");
		inputPanel.add(difficultyLevel, "wrap");

		BoldLabel gameTypeLabel = new BoldLabel("Puzzle Type");
		final JComboBox gameTypeLevel = new JComboBox(Puzzle.PuzzleType.values());
		gameTypeLevel.setEnabled(false);
		gameTypeLevel.setSelectedItem(Puzzle.PuzzleType.fun);
		inputPanel.add(gameTypeLabel, "");
		inputPanel.add(gameTypeLevel, "split");
		inputPanel.add(new JLabel("(option disabled)"), "wrap");
		BoldLabel userTypeLabel = new BoldLabel("Access Level:");
		inputPanel.add(userTypeLabel, "");
		final JComboBox accessLevels = new JComboBox();
		accessLevels.addItem(User.UserType.regular);
		accessLevels.addItem(User.UserType.moderator);
		// Admin access is offered only when the current user's type equals "admin". For other
		// users, a stored access level of "admin" cannot be selected below, and moderator remains
		// selected.
		if (DataSource.getDS().getUser().getUserType().equals("admin")) {
			accessLevels.addItem(User.UserType.admin);
		}
		accessLevels.setSelectedItem(User.UserType.moderator);
		accessLevels.setEnabled(true);
		inputPanel.add(accessLevels, "wrap");
		nameInputField.setText(puzzle.getName());
		if (puzzle.getVisibility() != null) {
			visibilityLevel.setSelectedItem(puzzle.getVisibility());
		}
		if (puzzle.getDifficulty() != null) {
			System.out.println("Diff: " + puzzle.getDifficulty());
			difficultyLevel.setSelectedItem(puzzle.getDifficulty());
		}
		if (puzzle.getPuzzletype() != null) {
			gameTypeLevel.setSelectedItem(puzzle.getPuzzletype());
		}
		String type = puzzle.getAccessLevel();
		if (type != null) {
			if (type.equals("regular")) {
				accessLevels.setSelectedItem(User.UserType.regular);
			} else if (type.equals("moderator")) {
				accessLevels.setSelectedItem(User.UserType.moderator);
			} else if (type.equals("admin")) {
				accessLevels.setSelectedItem(User.UserType.admin);
			}
		}

		final JTextArea descriptionInput = new JTextArea(10,20);
		descriptionInput.setText(puzzle.getDescription());
		descriptionInput.setLineWrap(true);
		descriptionInput.setWrapStyleWord(true);
		// The caret is moved back to the start so a long existing description is shown from its
		// top instead of its end.
		descriptionInput.setCaretPosition(0);

		ScrollPane jsp = new ScrollPane(descriptionInput);
		jsp.setBorder(Resources
				.getSubTitledBorder("Description (Plain text or HTML)"));
		inputPanel.add(jsp, "grow, align center, span 3, wrap");

		SoundButton saveButton;
		if (isNewPuzzle) {
			saveButton = new SoundButton("Continue");
		} else {
			saveButton = new SoundButton("Save");
		}
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (nameInputField.getText() == null
						|| nameInputField.getText().length() == 0) {
					UsefulDialogs.showError(gui,
							"You must enter a name for your puzzle");
				} else {
					// All chosen settings are written into the passed puzzle before the name is
					// checked. A rejected name therefore still leaves these edits on the caller's
					// object.
					DataSource ds = DataSource.getDS();
					puzzle.setUserID(ds.getUser().getUserID());
					puzzle
							.setVisibility((Puzzle.VisibilityType) visibilityLevel
									.getSelectedItem());
					puzzle
							.setDifficulty((Puzzle.DifficultyType) difficultyLevel
									.getSelectedItem());
					puzzle.setPuzzletype((Puzzle.PuzzleType) gameTypeLevel
							.getSelectedItem());
					puzzle.setAccessLevel(accessLevels.getSelectedItem()
							.toString());
					puzzle.setDescription(descriptionInput.getText());
					String name = nameInputField.getText();
					// For a new puzzle the name must be unique within its problem. The puzzle data
					// is reset to "" unless this is a copy, which keeps the data it already holds.
					// The ID returned by insertPuzzle is then stored on the puzzle.
					if (isNewPuzzle) {
						if (ds.isUniquePuzzleName(name, puzzle.getProblemID())) {
							puzzle.setName(name);
							if (!copyMode) {
								puzzle.setPuzzleData("");
							}
							int id = ds.insertPuzzle(puzzle);
							puzzle.setPuzzleID(id);
							stupidWayToGetAroundNotBeingAbleToHaveLocalBooleanModifiedByActionListener
									.append("true");
							dialog.dispose();
						} else {
							UsefulDialogs
									.showError(gui,
											"A game with that name already exists.  Please choose another name.");
						}
					} else {
						// if you change your name, make sure the new name is
						// unique
						if (name.equals(puzzle.getName())
								|| ds.isUniquePuzzleName(name, puzzle.getProblemID())) {
							puzzle.setName(name);
							// The update is sent as a new Puzzle built from this one, with the ID
							// set explicitly on it before updatePuzzle.
							Puzzle g = new Puzzle(puzzle);
							g.setPuzzleID(puzzle.getPuzzleID());
							ds.updatePuzzle(g);
							stupidWayToGetAroundNotBeingAbleToHaveLocalBooleanModifiedByActionListener
									.append("true");
							dialog.dispose();
						} else {
							UsefulDialogs
									.showError(gui,
											"A game with that name already exists.  Please choose another name.");
						}
					}
				}
			}
		});
		inputPanel.add(saveButton, "span, split 2, align center, gaptop 10");
		SoundButton cancelButton = new SoundButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancelling or closing while creating a new puzzle sets its ID to -1, so the
				// caller can tell from the puzzle object that nothing was inserted.
				if (isNewPuzzle) {
					puzzle.setPuzzleID(-1);
				}
				dialog.dispose();
			}
		});
		inputPanel.add(cancelButton, "align center, gaptop 10");
		dialog.setContentPane(inputPanel);
		dialog.pack();
		dialog.setResizable(false);
		dialog.setLocationRelativeTo(f);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				if (isNewPuzzle) {
					puzzle.setPuzzleID(-1);
				}
				dialog.dispose();
			}
		});
		dialog.setVisible(true);
		// The flag is read only after the modal dialog has been disposed; it equals "true" only
		// when a save path ran.
		return stupidWayToGetAroundNotBeingAbleToHaveLocalBooleanModifiedByActionListener
				.toString().equals("true");
	}
	
	public static void resetPassword(final StackedScreen gui) {
		Frame f = gui.getParentFrame();
		final JDialog dialog = new JDialog(f, "Forgot Password?", true);
		JPanel inputPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
		inputPanel.setBorder(Resources.getSubTitledBorder("Reset password"));
		// The TextPane is fixed at 75 by 220 below so this long text wraps to a known size.
		TextPane desc = new TextPane("Answer the following questions and we will reset your password and e-mail it to the address on your account.");
		inputPanel.add(desc, "span, h 75!, w 220!, wrap");
		BoldLabel nameLabel = new BoldLabel("Username:");
		final TextInputField nameInputField = new TextInputField(TextFieldFilter.ALPHA_NUMERIC + " ", 20);
		inputPanel.add(nameLabel, "");
		inputPanel.add(nameInputField, "wrap");
		JLabel securityQuestion = new JLabel("Name of your favorite childhood friend?");
		BoldLabel securityAnswerLabel = new BoldLabel("Answer:");
		// The security answer field uses ALPHA_NUMERIC without the extra space the username field
		// allows, so answers with spaces cannot be typed.
		final TextInputField securityAnswerField = new TextInputField(TextFieldFilter.ALPHA_NUMERIC, 20);
		inputPanel.add(securityQuestion, "span, wrap");
		inputPanel.add(securityAnswerLabel, "");
		inputPanel.add(securityAnswerField, "wrap");
		SoundButton resetButton = new SoundButton("Reset Password");
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String name = nameInputField.getText();
				String answer = securityAnswerField.getText();
				// The server result is used both ways. A string starting with "ERROR" is shown as
				// an error and the dialog stays open for another try; any other string is shown as
				// the success message after the dialog closes.
				String result = DataSource.getDS().resetPassword(name, answer);
				if (result.startsWith("ERROR")) {
					UsefulDialogs.showError(gui, result);
				} else {
					// The reset dialog is disposed before the success message is shown, so only
					// the message remains on screen.
					dialog.dispose();
					UsefulDialogs.showMessage(gui, "Password Reset", result);
				}
			}			
		});
		inputPanel.add(resetButton, "span, split 2, align center, gaptop 10");
		SoundButton cancelButton = new SoundButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}			
		});
		inputPanel.add(cancelButton, "align center, gaptop 10");
		dialog.setContentPane(inputPanel);
		dialog.pack();
		dialog.setLocationRelativeTo(f);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setVisible(true);
	}
}
