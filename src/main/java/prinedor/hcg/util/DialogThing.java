package prinedor.hcg.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

// A quick example of how an option pane dialog can be customized to contain
// an arbitrary Swing component.  In this case, we include a combo box whose
// selected item becomes the input value of the dialog.

public class DialogThing {

  /**
   * The item listener refers to this field. It is assigned before the dialog is shown, and events
   * only arrive after that.
   */
  JOptionPane jop;

  JLabel number = new JLabel("5");

  JComboBox inputs;
  
  String [] numbers = new String[] { "1111111111111","22222222222222", "3" , "4" , "5" , "6" , "77777777777777777" , "8" , "9" };
  
  public static void main(String[] args) {
    new DialogThing();
  }

  DialogThing() {
	  
    inputs = new JComboBox(numbers);
    
    // The combo box reports a deselect and then a select event, so the dialog's input value ends
    // up as the newly selected item.
    inputs.addItemListener(new ItemListener() {
    	public void itemStateChanged(ItemEvent e) {
    	      jop.setInputValue(e.getItem());

    	}
      
      
    });
    

    Object[] msg = new Object[] { number, inputs };

    jop = new JOptionPane(msg, JOptionPane.QUESTION_MESSAGE,
        JOptionPane.OK_CANCEL_OPTION);

    // Matches the combo box's initial selection, in case the user never changes it.
    jop.setInputValue(numbers[0]);

    JDialog dialog = jop.createDialog("Title");

    // Blocks until the dialog is closed, because dialogs from createDialog are modal.
    dialog.setVisible(true);

    Object value = jop.getValue();
    // Closing only hides the dialog; disposed, it no longer keeps the program running.
    dialog.dispose();

    // getValue holds the pressed option as an Integer. It is null or non-Integer if the dialog was
    // closed without a button.
    if ((value != null) && (value instanceof Integer)) {
      ((Integer) value).intValue();
    }
  }
}
