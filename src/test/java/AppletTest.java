/*
 * Drives a TestRunnerApplet through its buttons and input field on the Swing thread and checks the
 * text it shows. run starts the program, types a step count and then a non-number, and stops it.
 * The test runs that twice with a fixed seed and expects the same text both times.
 */
import static org.junit.Assert.*;

import java.awt.Color;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The applet runs the console program through a Session.
 */
public class AppletTest {

	// Types a line into the applet and waits for the program to ask again
	private void type(TestRunnerApplet applet, String line) throws Exception {
		// The -1 limit keeps a trailing empty piece, so the count is the number of prompts plus
		// one.
		int prompts = applet.outputArea.getText().split("Steps\\?", -1).length;
		SwingUtilities.invokeAndWait(() -> {
			applet.inputField.setText(line);
			applet.inputField.postActionEvent();
		});
		// Waits for a further prompt, not just a yellow field, so the answer to this line has
		// already been printed.
		Gui.waitFor(() -> applet.outputArea.getText().split("Steps\\?", -1).length > prompts
				&& applet.inputField.getBackground() == Color.YELLOW);
	}

	// Starts the program, types 5 and abc, and gives back what it printed
	private String run(TestRunnerApplet applet) throws Exception {
		SwingUtilities.invokeAndWait(applet.startButton::doClick);
		Gui.waitFor(() -> applet.inputField.isEditable() && applet.inputField.getBackground() == Color.YELLOW);
		assertTrue(applet.outputArea.getText().startsWith("Bear"));
		type(applet, "5");
		type(applet, "abc");
		assertTrue(applet.outputArea.getText().contains("Not a number: abc"));
		SwingUtilities.invokeAndWait(applet.stopButton::doClick);
		Gui.waitFor(() -> !applet.model.isRunning() && applet.startButton.isEnabled() && !applet.inputField.isEditable());
		return applet.outputArea.getText();
	}

	@Test
	public void startRunsTheProgramWithTheSeedAndStopEndsIt() throws Exception {
		TestRunnerApplet applet = new TestRunnerApplet() {
			public String getParameter(String name) {
				// Every applet parameter reads 9; the font size checked below is one of them.
				return "9";
			}
		};
		SwingUtilities.invokeAndWait(applet::init);
		assertEquals(9, applet.outputArea.getFont().getSize());
		String output = run(applet);
		// the counts, the counts after 5 steps, the report, the last prompt
		assertEquals(3 + 3 + 1 + 1, output.split("\n").length);
		// Identical text from a second run shows that the run repeats from the seed.
		assertEquals(output, run(applet));
		// Session replaced Console.out; later tests print to the real output again.
		Console.out = System.out;
	}
}
