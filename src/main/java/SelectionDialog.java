/*
 * Shows a set of strings as a multi-select list in a modal dialog; the constructor only builds it.
 * Showing it blocks the caller until OK or Cancel disposes it, and isConfirmed and
 * getSelectedItems then give the outcome.
 */
import java.awt.BorderLayout;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal dialog to pick several items of a list.
 */
public class SelectionDialog extends JDialog {
	public JList<String> list;
	/**
	 * Only OK sets it, so closing the window by its frame counts as a cancel.
	 */
	public boolean confirmed = false;

	public SelectionDialog(JFrame parent, Set<String> items) {
		super(parent, true);
		// The list keeps the set's iteration order.
		list = new JList<String>(items.toArray(new String[0]));
		JButton okButton = new JButton("OK");
		JButton cancelButton = new JButton("Cancel");
		okButton.addActionListener(event -> {
			confirmed = true;
			dispose();
		});
		cancelButton.addActionListener(event -> dispose());
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		add(new JScrollPane(list), BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * @return true if the dialog was closed with OK
	 */
	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * @return the items selected
	 */
	public Object[] getSelectedItems() {
		return list.getSelectedValuesList().toArray();
	}
}
