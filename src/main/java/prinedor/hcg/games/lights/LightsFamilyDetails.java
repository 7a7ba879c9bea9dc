/*
 * Registers the Lights puzzle family with the framework. It supplies the two playable instance
 * classes and their descriptions, the algorithm offered for them, a demo panel for Lights Out, the
 * family demo panel bound to a given controllable panel, and the family color scheme. Each
 * override only hands fixed values to FamilyDetails.
 */
package prinedor.hcg.games.lights;

import prinedor.hcg.database.FamilyDetails;
import prinedor.hcg.games.lights.algorithms.HowellAlgorithm;
import prinedor.hcg.games.lights.lightsout.LightsOutInstance;
import prinedor.hcg.gui.ColorScheme;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.ControllablePanel;
import prinedor.hcg.gui.view.DemoPanel;

public class LightsFamilyDetails extends FamilyDetails {
  
  @Override
  protected void addAlgorithmsThatPlayEachProblem() {
    this.addPuzzleInstanceClass(LightsInstance.class);
    this.addPuzzleInstanceClass(LightsOutInstance.class);
    
    this.addPuzzleDescription(LightsInstance.class, "Includes all problems in the Lights family.");
    this.addPuzzleDescription(LightsOutInstance.class, "A game in which the player must turn off all of the lights.");
    
    // Algorithms are looked up through the superclasses too, so HowellAlgorithm is offered for
    // LightsOutInstance as well.
    addAlgorithm(LightsInstance.class, HowellAlgorithm.class);
  }
  
  @Override
  public void addDemoPanelsForProblems(){
    // The demo is keyed by the name "Lights Out". The arguments after the description are the same
    // literals as in getFamilyDemoPanel, so an edit to the demo must be made in both places.
    this.specifyDemoPanelForPuzzle("Lights Out", new DemoPanel(
    
    true, 
    300,
    "Lights Out", 
    "In <b><i>Lights Out</b></i>, the purpose of the game is to get all of " +
    		"the nodes to be a specific color at the same time. Changing the color of the node " + 
    		"is done simply by selecting it. However, there is a twist. Every time you " + 
    		"change the color of a node, all of the nodes adjacent to it will also change colors.", 
    "U\n" + 
    "10\n" +
    "1 4 9 6\n" +
    "0 3 5 7\n" +
    "3 7 9 4\n" +
    "1 2 6 8\n" +
    "0 2\n" +
    "1 9\n" +
    "3 0\n" +
    "2 1\n" +
    "9 3 \n" +
    "0 8 2 5",
    "140,40 210,90 100,170 180,170 190,40 230,140 140,210 40,140 80,40 60,90 ",
    "L2 0 1 1 1 1 1 0 1 0 0",
    ">9|>0|>1|>3|>8|>9",
    1000));
  }
  
  @Override
  public DemoPanel getFamilyDemoPanel(ControllablePanel cp) {

    String type = "Lights Out";
    
    // Unlike the panel registered above, this one is built around the supplied cp. The variable
    // type supplies both the title and the bold name inside the HTML description.
    return new DemoPanel(
      cp, 
      true, 
      300,
      type,
      "In <b><i>"+type+"</b></i>, the purpose of the game is to get all of " +
      "the nodes to be a specific color at the same time. Changing the color of the node " + 
      "is done simply by selecting it. However, there is a twist. Every time you " + 
      "change the color of a node, all of the nodes adjacent to it will also change colors.", 
      "U\n" + 
      "10\n" +
      "1 4 9 6\n" +
      "0 3 5 7\n" +
      "3 7 9 4\n" +
      "1 2 6 8\n" +
      "0 2\n" +
      "1 9\n" +
      "3 0\n" +
      "2 1\n" +
      "9 3 \n" +
      "0 8 2 5",
      "140,40 210,90 100,170 180,170 190,40 230,140 140,210 40,140 80,40 60,90 ",
      "L2 0 1 1 1 1 1 0 1 0 0",
      ">9|>0|>1|>3|>8|>9",
      1000);
  }

  @Override
  public ColorScheme getFamilyColorScheme() {
    // Four colors from Resources make up the family palette; the role of each comes from the order
    // of the ColorScheme constructor's parameters.
    return new ColorScheme(
      Resources.LIGHT_GRAY,
      Resources.LIGHT_TAN,
      Resources.ORANGE,
      Resources.BAKERS_CHOCOLATE);
  }

}
