package prinedor.hcg.gui.dialogs;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.AlgorithmInstanceClass;
import prinedor.hcg.database.Problem;
import prinedor.hcg.database.ProblemFamily;
import prinedor.hcg.database.Problems;
import prinedor.hcg.database.PuzzleInstanceClass;
import prinedor.hcg.database.UserAlgorithm;
import prinedor.hcg.graph.algorithm.AlgorithmInterface;
import prinedor.hcg.gui.GUI;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.ScrollPane;
import prinedor.hcg.gui.components.SoundButton;
import prinedor.hcg.gui.components.TextPane;
import prinedor.hcg.gui.view.tables.TableView;
import prinedor.hcg.model.AlgorithmInfoTableModel;
import prinedor.hcg.model.PuzzleInstance;
import prinedor.hcg.util.AlgorithmJarClassLoader;
import prinedor.hcg.util.My;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

/**
 * The Algorithm Info window: the built-in algorithms, each with the puzzles it was written for and
 * the games it plays, and the uploaded ones the user may run. A jar holding a new algorithm (a class
 * implementing AlgorithmInterface) is uploaded here; it is then run from the Algorithms window like
 * a built-in one.
 */
public class AlgorithmInfoChooserScreen extends JDialog {

	private static final long serialVersionUID = -3307367003998806128L;

	private TextPane builtIn = new TextPane(false);
	private TableView<UserAlgorithm> userAlgorithmsTable = new TableView<UserAlgorithm>("Uploaded algorithms") {
		private static final long serialVersionUID = 4270719254532964618L;

		@Override
		public void setUpFilters() {
			removeColumnByFieldName("user_algorithm_id");
			removeColumnByFieldName("user_id");
			setHeaderNameByFieldName("name", "Algorithm");
			setHeaderNameByFieldName("applicable_problem", "Plays");
			setHeaderNameByFieldName("description", "Description");
			setHeaderNameByFieldName("is_public", "Public");
			setHeaderNameByFieldName("last_update", "Uploaded");
		}
	};

	public AlgorithmInfoChooserScreen(GUI gui) {
		super(gui.getParentFrame(), "Algorithm Info", false);
		setLayout(new MigLayout("insets 10 10 10 10, fill", "[grow]", "[grow][grow][]"));

		ScrollPane builtInScroll = new ScrollPane(builtIn);
		builtInScroll.setBorder(Resources.getTitledBorder("Built-in algorithms"));
		add(builtInScroll, "grow, w 700!, h 280!, wrap");

		ScrollPane userScroll = new ScrollPane(userAlgorithmsTable);
		userScroll.setBorder(Resources.getTitledBorder(userAlgorithmsTable.getTitle()));
		add(userScroll, "grow, h 200!, wrap");

		SoundButton uploadButton = new SoundButton("Upload an Algorithm");
		uploadButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				upload();
			}
		});
		add(uploadButton, "split 2, align center");
		SoundButton closeButton = new SoundButton("Close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		add(closeButton, "");

		pack();
		setLocationRelativeTo(gui);
		setVisible(true);
	}

	/**
	 * Lists the algorithms anew each time the window shows.
	 */
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			builtIn.setText(describeBuiltInAlgorithms());
			builtIn.setCaretPosition(0);
			ArrayList<UserAlgorithm> userAlgorithms = DataSource.getDS().getPersonalAndPublicUserAlgs();
			userAlgorithmsTable.setModel(new AlgorithmInfoTableModel(
					userAlgorithms == null ? new ArrayList<UserAlgorithm>() : userAlgorithms));
		}
		super.setVisible(visible);
	}

	/**
	 * Each built-in algorithm, with the kind of puzzle it was written for and the games of that
	 * kind the user may see.
	 */
	private String describeBuiltInAlgorithms() {
		Problems problems = DataSource.getDS().getProblems();
		StringBuffer sb = new StringBuffer("<ul>");
		for (AlgorithmInstanceClass alg : problems.getAllAlgorithms()) {
			if (alg.getTheClass().getClassLoader() instanceof AlgorithmJarClassLoader) {
				continue;
			}
			PuzzleInstanceClass pic = problems.getPuzzleInstanceClassForAlgorithm(alg);
			sb.append("<li><b>").append(alg.getTheClass().getSimpleName()).append("</b>, for ");
			if (pic.getTheClass() == PuzzleInstance.class) {
				sb.append("every puzzle");
			} else {
				sb.append(pic.getTheClass().getSimpleName().replace("Instance", "")).append(" puzzles");
			}
			String description = problems.getPuzzleDescription(pic);
			if (description != null) {
				sb.append(": ").append(description);
			}
			StringBuffer games = new StringBuffer();
			for (ProblemFamily family : problems.getProblemFamilies()) {
				for (Problem p : problems.getProblemsFromFamily(family.getName())) {
					Class<?> puzzleClass = My.getTheClass(p.getInstanceName());
					if (puzzleClass != null && pic.getTheClass().isAssignableFrom(puzzleClass)) {
						games.append(games.length() == 0 ? "" : ", ").append(p.getName());
					}
				}
			}
			sb.append("<br>Games: ").append(games).append("</li>");
		}
		return sb.append("</ul>").toString();
	}

	/**
	 * Asks for a jar, the algorithm class in it, a description and whether others may run it, then
	 * stores it on the server (replacing the user's algorithm of that name) and registers it for the
	 * puzzles it plays.
	 */
	private void upload() {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter("Jar files", "jar"));
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		byte[] jar;
		try {
			jar = Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			UsefulDialogs.showError(this, "Could not read " + file.getName() + ": " + e.getMessage());
			return;
		}
		AlgorithmJarClassLoader loader;
		try {
			loader = new AlgorithmJarClassLoader(jar);
		} catch (LinkageError e) {
			UsefulDialogs.showError(this, "The classes in " + file.getName() + " could not be loaded: " + e.getMessage());
			return;
		}
		ArrayList<String> candidates = new ArrayList<String>();
		for (Class<?> c : loader.getFoundClasses()) {
			if (AlgorithmInterface.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers())) {
				candidates.add(c.getName());
			}
		}
		if (candidates.isEmpty()) {
			UsefulDialogs.showError(this, file.getName() + " holds no class implementing AlgorithmInterface.");
			return;
		}
		String className = candidates.get(0);
		if (candidates.size() > 1) {
			JComboBox classes = new JComboBox(candidates.toArray());
			if (JOptionPane.showConfirmDialog(this, new Object[] { "Algorithm class:", classes }, "Upload",
					JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
				return;
			}
			className = (String) classes.getSelectedItem();
		}
		String problemType = loader.getProblemType(className);
		if (problemType == null) {
			UsefulDialogs.showError(this, className + " cannot be made or names no puzzle type.");
			return;
		}
		try {
			Class.forName(problemType);
		} catch (ClassNotFoundException e) {
			UsefulDialogs.showError(this, "The puzzle type " + problemType + " does not exist.");
			return;
		}
		String description = UsefulDialogs.getResponse(this, "Describe " + className + ":");
		if (description == null) {
			return;
		}
		int isPublic = UsefulDialogs.confirmThis(this, "May every user run it?") ? 1 : 0;
		DataSource ds = DataSource.getDS();
		int userID = ds.getUser().getUserID();
		UserAlgorithm ua = new UserAlgorithm(className, userID, problemType, description, isPublic, jar);
		if (ds.getUserAlgorithm(className, userID) != null) {
			ds.updateUserAlgorithm(ua);
		} else {
			ds.insertUserAlgorithm(ua);
		}
		try {
			registerUserAlgorithm(className, problemType, jar);
		} catch (ClassNotFoundException e) {
			UsefulDialogs.showError(this, "The puzzle type " + problemType + " does not exist.");
		}
		setVisible(true);
	}

	/**
	 * Registers an uploaded algorithm for the puzzle class it plays, unless an algorithm of that
	 * class name is registered already: a jar uploaded again is run from the next start.
	 *
	 * @param className the algorithm's class name in the jar
	 * @param problemType the name of the puzzle class it plays
	 * @param jar the jar's bytes
	 */
	@SuppressWarnings("unchecked")
	static void registerUserAlgorithm(String className, String problemType, byte[] jar) throws ClassNotFoundException {
		Problems problems = DataSource.getDS().getProblems();
		for (AlgorithmInstanceClass registered : problems.getAllAlgorithms()) {
			if (registered.getTheClass().getName().equals(className)) {
				return;
			}
		}
		Class<? extends AlgorithmInterface<?>> alg = new AlgorithmJarClassLoader(jar).findMainUserAlgClass(className);
		if (alg != null) {
			Class<?> puzzleClass = Class.forName(problemType);
			problems.addAlgorithm((Class<? extends PuzzleInstance>) puzzleClass, alg);
		}
	}
}
