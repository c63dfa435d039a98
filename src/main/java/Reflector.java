/*
 * Builds a two-column form with a label and an input for each field. It shows the form in a
 * confirm dialog until the values parse or the user cancels, then stores the accepted names and
 * values in two parallel static lists. Callers take the values back one at a time by name with
 * getIntField and getBooleanField, and each call removes its entry. An accepted dialog must
 * therefore come first, and each field can be taken only once.
 */
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * Asks the user for the values of named fields in a dialog, and hands the
 * entered values back by name.
 */
public class Reflector {
	/**
	 * Parallel to enteredValues: index i of each list belongs to the same field.
	 */
	public static List<String> enteredNames = new ArrayList<String>();
	public static List<Object> enteredValues = new ArrayList<Object>();

	/**
	 * Shows a modal dialog with a row for each field: a number field for an
	 * int, a check box for a boolean, a separator for a null entry. A value
	 * that is not a number is reported and the dialog is shown again.
	 * @return true if the values were accepted, false if the dialog was
	 * cancelled
	 */
	public static boolean invokeMethod(Component parent, String title,
			String message, String[] names, Class[] types, Object[] values) {
		// Zero rows and two columns: rows are added as needed, label on the left and input on the
		// right.
		JPanel panel = new JPanel(new GridLayout(0, 2));
		if (message != null) {
			panel.add(new JLabel(message));
			// The blank label fills the right cell, so the fields start on a row of their own.
			panel.add(new JLabel());
		}
		JComponent[] inputs = new JComponent[names.length];
		for (int i = 0; i < names.length; i++) {
			// names, types and values must have the same length; an int value must be non-null,
			// and a boolean value a Boolean.
			if (types[i] == int.class)
				inputs[i] = new JTextField(values[i].toString());
			else if (types[i] == boolean.class)
				inputs[i] = new JCheckBox((String) null, (Boolean) values[i]);
			else
				inputs[i] = new JSeparator();
			panel.add(names[i] == null ? new JSeparator() : new JLabel(names[i]));
			panel.add(inputs[i]);
		}

		// The same panel is shown again after an error, so the user's other entries are kept.
		while (JOptionPane.showConfirmDialog(parent, panel, title,
				JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			// Cleared on each OK, so a try that failed halfway leaves no entries behind for the
			// next one.
			enteredNames.clear();
			enteredValues.clear();
			try {
				for (int i = 0; i < names.length; i++) {
					enteredNames.add(names[i]);
					if (inputs[i] instanceof JTextField)
						enteredValues.add(Integer.parseInt(((JTextField) inputs[i]).getText().trim()));
					else if (inputs[i] instanceof JCheckBox)
						enteredValues.add(((JCheckBox) inputs[i]).isSelected());
					else
						enteredValues.add(null);
				}
				return true;
			} catch (NumberFormatException e) {
				// The parse exception's message quotes the bad text, as in For input string:
				// "abc".
				JOptionPane.showMessageDialog(parent, e.getMessage());
			}
		}
		return false;
	}

	/**
	 * @return the value entered in the next int field of that name
	 */
	public static int getIntField(String name) {
		// A boolean or separator field under this name throws on the cast or the unboxing.
		return (Integer) takeField(name);
	}

	/**
	 * @return the value entered in the next boolean field of that name
	 */
	public static boolean getBooleanField(String name) {
		return (Boolean) takeField(name);
	}

	// Fields that share a name are handed back in the order they were given
	private static Object takeField(String name) {
		// indexOf finds the first entry with the name; a name that was not entered gives -1, and
		// remove then throws.
		int i = enteredNames.indexOf(name);
		enteredNames.remove(i);
		return enteredValues.remove(i);
	}
}
