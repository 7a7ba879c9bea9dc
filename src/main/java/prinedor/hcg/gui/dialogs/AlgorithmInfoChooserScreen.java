package prinedor.hcg.gui.dialogs;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.AlgorithmInstanceClass;
import prinedor.hcg.database.Problems;
import prinedor.hcg.database.PuzzleInstanceClass;
import prinedor.hcg.database.UserAlgorithm;
import prinedor.hcg.graph.algorithm.AlgorithmInterface;
import prinedor.hcg.gui.GUI;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.ScrollPane;
import prinedor.hcg.gui.components.SoundButton;
import prinedor.hcg.gui.components.TextPane;
import prinedor.hcg.model.AlgorithmInfoTableModel;
import prinedor.hcg.model.PuzzleInstance;
import prinedor.hcg.util.AlgorithmJarClassLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

/**
 * What algorithms there are: the built-in ones with the puzzles they play, and the ones users
 * uploaded. A jar holding a new algorithm (a class implementing AlgorithmInterface) is uploaded
 * here; it can then be run from the Algorithms window like a built-in one.
 */
public class AlgorithmInfoChooserScreen extends JFrame {

	private static final long serialVersionUID = -3307367003998806128L;

	/** The uploaded algorithms already registered with the problems, by class name. */
	private static Set<String> loaded = new HashSet<String>();

	private GUI gui;
	private JTable userAlgorithmsTable;

	public AlgorithmInfoChooserScreen(GUI gui) {
		super("Algorithm Info");
		this.gui = gui;
		setLayout(new MigLayout("insets 10 10 10 10, fill", "[grow]", "[grow][grow][]"));

		TextPane builtIn = new TextPane(describeBuiltInAlgorithms());
		ScrollPane builtInScroll = new ScrollPane(builtIn);
		builtInScroll.setBorder(Resources.getTitledBorder("Built-in algorithms"));
		add(builtInScroll, "grow, wrap");

		userAlgorithmsTable = new JTable(new AlgorithmInfoTableModel(DataSource.getDS().getAllUserAlgs()));
		ScrollPane userScroll = new ScrollPane(userAlgorithmsTable);
		userScroll.setBorder(Resources.getTitledBorder("Uploaded algorithms"));
		add(userScroll, "grow, wrap");

		SoundButton uploadButton = new SoundButton("Upload an Algorithm");
		uploadButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				upload();
			}
		});
		add(uploadButton, "align center");

		setSize(800, 650);
		setLocationRelativeTo(gui);
		setVisible(true);
	}

	private String describeBuiltInAlgorithms() {
		Problems problems = DataSource.getDS().getProblems();
		StringBuffer sb = new StringBuffer("<ul>");
		for (AlgorithmInstanceClass alg : problems.getAllAlgorithms()) {
			PuzzleInstanceClass pic = problems.getPuzzleInstanceClassForAlgorithm(alg);
			sb.append("<li><b>").append(alg.getTheClass().getSimpleName()).append("</b>");
			if (pic != null) {
				sb.append(" plays ").append(pic.getTheClass().getSimpleName());
				String description = problems.getPuzzleDescription(pic);
				if (description != null) {
					sb.append(": ").append(description);
				}
			}
			sb.append("</li>");
		}
		return sb.append("</ul>").toString();
	}

	/**
	 * Asks for a jar, the algorithm class in it, a description and whether others may run it, then
	 * stores it on the server and registers it for the puzzles it plays.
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
		AlgorithmJarClassLoader loader = new AlgorithmJarClassLoader(jar);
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
		JComboBox classes = new JComboBox(candidates.toArray());
		if (JOptionPane.showConfirmDialog(this, new Object[] { "Algorithm class:", classes }, "Upload",
				JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return;
		}
		String className = (String) classes.getSelectedItem();
		String problemType = loader.getProblemType(className);
		if (problemType == null) {
			UsefulDialogs.showError(this, className + " cannot be made or names no puzzle type.");
			return;
		}
		String description = UsefulDialogs.getResponse(this, "Describe the algorithm:");
		if (description == null) {
			return;
		}
		int isPublic = UsefulDialogs.confirmThis(this, "May every user run it?") ? 1 : 0;
		DataSource ds = DataSource.getDS();
		ds.insertUserAlgorithm(new UserAlgorithm(className, ds.getUser().getUserID(), problemType, description, isPublic, jar));
		try {
			registerUserAlgorithm(className, problemType, jar);
		} catch (ClassNotFoundException e) {
			UsefulDialogs.showError(this, "The puzzle type " + problemType + " does not exist.");
		}
		userAlgorithmsTable.setModel(new AlgorithmInfoTableModel(ds.getAllUserAlgs()));
	}

	/**
	 * Registers an uploaded algorithm for the puzzle class it plays, once.
	 *
	 * @param className the algorithm's class name in the jar
	 * @param problemType the canonical name of the puzzle class it plays
	 * @param jar the jar's bytes
	 */
	@SuppressWarnings("unchecked")
	static void registerUserAlgorithm(String className, String problemType, byte[] jar) throws ClassNotFoundException {
		if (loaded.contains(className)) {
			return;
		}
		Class<? extends AlgorithmInterface<?>> alg = new AlgorithmJarClassLoader(jar).findMainUserAlgClass(className);
		if (alg != null) {
			Class<?> puzzleClass = Class.forName(problemType);
			DataSource.getDS().getProblems().addAlgorithm((Class<? extends PuzzleInstance>) puzzleClass, alg);
			loaded.add(className);
		}
	}
}
