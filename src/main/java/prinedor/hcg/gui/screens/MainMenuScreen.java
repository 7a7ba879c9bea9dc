package prinedor.hcg.gui.screens;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.FamilyDetails;
import prinedor.hcg.database.ProblemFamily;
import prinedor.hcg.gui.GUI;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.SoundButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The menu a player sees after logging in: a button for each problem family
 * the player may see, leading to that family's menu, with the family's demo
 * shown while the mouse is over its button.  Its back button logs out.
 */
public class MainMenuScreen extends GenericMenuScreen {

    private static final long serialVersionUID = -8200906513897264003L;

    public MainMenuScreen(GUI g) {
        super(g, null);
    }

    @Override
    public void initializeParams(Object params) {
    }

    @Override
    public String getBannerName() {
        return "algoraphBanner";
    }

    @Override
    public String getFamilyName() {
        return null;
    }

    @Override
    public boolean backButtonLogsOut() {
        return true;
    }

    @Override
    public void addGameButtons(JComponent panel) {
        JPanel familyButtons = new JPanel(new MigLayout("insets 0 0 0 0"));
        familyButtons.setBorder(Resources.getSubTitledBorder("Games"));
        for (final ProblemFamily family : DataSource.getDS().getProblems().getProblemFamilies()) {
            final String name = family.getName();
            SoundButton familyButton = new SoundButton(name);
            familyButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    gui.switchScreen(new GenericGameFamilyMenuScreen(gui, family));
                }
            });
            familyButton.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseEntered(MouseEvent e) {
                    displayPanel(name);
                }
            });
            familyButtons.add(familyButton, "align center, wrap, w 160!");

            // A family without details has no demo; hovering its button leaves the shown demo.
            FamilyDetails fd = DataSource.getDS().getProblems().getFamilyDetails(name);
            if (fd != null) {
                addToDisplayPanel(fd.getFamilyDemoPanel(this), name);
            }
        }
        panel.add(familyButtons, "wrap");
    }
}
