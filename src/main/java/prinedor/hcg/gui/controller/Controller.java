package prinedor.hcg.gui.controller;

import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.StackedScreen;
import prinedor.hcg.gui.components.ControllablePanel;
import prinedor.hcg.gui.components.SoundButton;
import prinedor.hcg.gui.view.GenericHelpPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * The control side of a screen: a navigation row with Back first and Help last, a middle panel
 * under a border titled with the controller's title, and for table screens a lower panel.
 * Subclasses fill the three parts.
 */
public abstract class Controller extends ControllablePanel {

	private static final long serialVersionUID = -2710336409564453313L;

	/** The screen stack this controller's screen lives on. */
	protected StackedScreen gui;

	/** The border around the middle panel, titled with the controller's title. */
	protected TitledBorder border;

	private GenericHelpPanel helpPanel;
	private JDialog helpDialog;

	/**
	 * Builds the panels. Everything the subclass's populate methods read must be set before this.
	 *
	 * @param screen the screen stack
	 * @param hasLowerPanel whether a lower panel is built under the middle one
	 */
	protected void init(StackedScreen screen, boolean hasLowerPanel) {
		gui = screen;
		setLayout(new MigLayout("fill, insets 0 0 0 0", "[grow, fill]", hasLowerPanel ? "[][grow][grow]" : "[][grow]"));

		JPanel nav = new JPanel(new MigLayout("insets 0 0 0 0, fillx"));
		SoundButton backButton = new SoundButton(Resources.getResources().getImageIcon("previousButtonIcon"));
		backButton.setToolTipText("Previous Screen");
		backButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				backAction();
			}
		});
		nav.add(backButton, "");
		addToNavigationPanel(nav);
		// Screens without help get no Help button.
		helpPanel = getHelpPanel();
		if (helpPanel != null) {
			SoundButton helpButton = new SoundButton(Resources.getResources().getImageIcon("helpIcon"));
			helpButton.setToolTipText("Help");
			helpButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					showHelp();
				}
			});
			nav.add(helpButton, "push, align right");
		}
		add(nav, "growx, wrap");

		border = Resources.getTitledBorder(getControllerTitle());
		JPanel middle = new JPanel(new MigLayout("insets 0 0 0 0", "[grow, center]"));
		populateMiddlePanel(middle);
		JScrollPane middleScroll = new JScrollPane(middle, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		middleScroll.setBorder(border);
		middleScroll.getVerticalScrollBar().setUnitIncrement(16);
		add(middleScroll, "grow, wrap");

		if (hasLowerPanel) {
			JPanel lower = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
			populateLowerPanel(lower);
			add(lower, "grow");
		}
	}

	protected abstract void populateMiddlePanel(JPanel middle);

	protected abstract void populateLowerPanel(JPanel lower);

	/**
	 * Adds buttons between Back and Help.
	 */
	protected abstract void addToNavigationPanel(JPanel nav);

	public abstract String getControllerTitle();

	/**
	 * @return the help for this screen, or null when it has none
	 */
	public abstract GenericHelpPanel getHelpPanel();

	/**
	 * Leaves this screen for the one below it.
	 */
	protected void backAction() {
		gui.displayPrevious();
	}

	/**
	 * Opens the help in its own window; its demos run while it is open.
	 */
	protected void showHelp() {
		if (helpDialog == null) {
			helpDialog = new JDialog(gui.getParentFrame(), getControllerTitle() + " Help", false);
			helpDialog.setContentPane(helpPanel);
			helpPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
			helpDialog.setSize(new Dimension(760, 600));
			helpDialog.setLocationRelativeTo(gui);
			helpDialog.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					helpPanel.stop();
				}
			});
		}
		helpPanel.start();
		helpDialog.setVisible(true);
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public void cleanup() {
		super.cleanup();
		if (helpDialog != null) {
			helpPanel.cleanup();
			helpDialog.dispose();
		}
	}
}
