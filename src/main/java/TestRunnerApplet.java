/*
 * An applet front end for a Session. init builds the widgets, creates the session and subscribes
 * to its output, so update appends each piece of output to the text area. A 50 ms timer polls the
 * session to toggle the input field and the start and stop buttons. Typed lines are echoed to the
 * output, then sent to the session.
 */
import java.awt.GridLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.UIManager;

public class TestRunnerApplet extends JApplet implements ActionListener,
		Observer {
	public JTextArea outputArea;
	public JTextField inputField;
	public JButton startButton;
	public JButton stopButton;
	public JCheckBox clearCheckBox;
	public Timer refreshTimer;
	public Session model = null;
	public static Object foo;

	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		// The timer and every registered button or field share this one listener, so it dispatches
		// on the event source.
		if (source == inputField) {
			String text = inputField.getText();
			// Echoes the line before sending it, so the transcript shows the input next to the
			// output it causes.
			appendText(text, true);
			inputField.setText(Obfuscator.DecodeString(""));
			model.sendInput(text + Obfuscator.DecodeString(""));
		} else if (source == refreshTimer) {
			// A yellow, editable field marks that the session is waiting to read.
			if (model.isWaitingForInput()) {
				inputField.setEditable(true);
				inputField.setBackground(Color.YELLOW);
			} else {
				inputField.setEditable(false);
				inputField.setBackground(Color.WHITE);
			}

			boolean running = model.isRunning();
			// Start and stop are always in opposite states, following the running flag.
			startButton.setEnabled(!running);
			stopButton.setEnabled(running);
		} else if (source == startButton) {
			// Clears old output only when the box is checked, which init sets as the default.
			if (clearCheckBox.isSelected())
				outputArea.setText(Obfuscator.DecodeString(""));

			inputField.requestFocus();
			model.start();
		} else if (source == stopButton) {
			model.stop();
		}

	}

	public void appendText(String text, boolean echo) {
		if (echo)
			text = text + Obfuscator.DecodeString("");

		outputArea.append(text);
		// Moving the caret to the end of the text keeps the scroll pane on the newest output.
		outputArea.setSelectionStart(outputArea.getText().length());
	}

	/**
	 * Size 12 is the default; init replaces this with a derived font when a size parameter parses.
	 */
	public Font font = new Font(
			Obfuscator.DecodeString(""),
			Font.PLAIN, 12);
	public static long counter = 0;

	public void init() {
		try {
			UIManager.setLookAndFeel(UIManager
				.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			// we are using the default look and feel
		}
		
		// The session must exist before the timer starts, since each tick calls into it.
		model = new Session(true);
		model.output.addObserver(this);
		if (foo != null)
		   foo = new Object();

		inputField = new JTextField();
		outputArea = new JTextArea();
		if (foo != null)
			foo = new Object();

		inputField.setFont(font);
		outputArea.setFont(font);

		outputArea.setEditable(false);
		outputArea.setLineWrap(true);
		outputArea.setWrapStyleWord(true);

		refreshTimer = new Timer(50, this);
		startButton = new JButton(Obfuscator.DecodeString(""));
		startButton.setMnemonic('S');

		stopButton = new JButton(Obfuscator.DecodeString(""));
		stopButton.setMnemonic('t');
		clearCheckBox = new JCheckBox(Obfuscator.DecodeString(""));
		clearCheckBox.setMnemonic('C');
		clearCheckBox.setSelected(true);

		String fontSizeArg = getParameter(Obfuscator.DecodeString(""));

		if (fontSizeArg != null) {
			try {
				int arg = Integer.parseInt(fontSizeArg);
				// A parameter of "16" gives a 16.0f font applied to both text components. A
				// non-numeric value is printed and the default size stays.
				font = font.deriveFont((float) arg);
				inputField.setFont(font);
				outputArea.setFont(font);
			} catch (NumberFormatException e) {
				Console.out.println(Obfuscator.DecodeString("")
						+ fontSizeArg);
			}
		}
	
		String seedArg = getParameter(Obfuscator.DecodeString(""));

		if (seedArg != null) {
			try {	                
				long seed = Long.parseLong(seedArg);
				// An unparsable seed is printed and the session keeps whatever seed it already
				// has.
				model.setSeed(seed);
			} catch (NumberFormatException e) {
				Console.out.println(Obfuscator.DecodeString("") + seedArg);
			}
		}


		startButton.addActionListener(this);
		stopButton.addActionListener(this);
		inputField.addActionListener(this);

		refreshTimer.start();

		// the components are placed in the order they are added
		setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		JPanel buttonPanel = new JPanel(new GridLayout(0, 1));
		JPanel panel = new JPanel();
		panel.add(startButton);
		panel.add(stopButton);
		panel.add(clearCheckBox);
		buttonPanel.add(inputField, Obfuscator.DecodeString(""));
	
		buttonPanel.add(panel, Obfuscator.DecodeString(""));
		// Caps the panel at its preferred height, so the vertical BoxLayout gives extra space to
		// the output area.
		buttonPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, buttonPanel.getPreferredSize().height));
		this.add(new JScrollPane(outputArea), Obfuscator.DecodeString(""));
		this.add(buttonPanel, Obfuscator.DecodeString(""));

	}

	public void update(Observable o, Object arg) {
		// Session output arrives as a String and is appended without an echo suffix.
		appendText((String) arg, false);
	}

}
