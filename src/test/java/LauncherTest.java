/*
 * Checks CritterInspector's two dialogs from the test thread while the dialogs block their own
 * thread. The settings test reads the default values off the form, enters a bad width to see the
 * error and the repeated form, then picks a small world with two classes and checks the Registry
 * built. A second run is cancelled. The report test points classNames at two critters whose
 * methods don't override Critter's and at a class that is not a critter, and checks that each
 * appears.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The settings start: CritterInspector's report and settings dialog.
 */
public class LauncherTest {

	/** Misspells getColor. */
	public static class Misspelled extends Critter {
		/**
		 * Lower-case c, so this doesn't override Critter.getColor.
		 */
		public Color getcolor() {
			return Color.RED;
		}
	}

	/** Declares fight with other parameters. */
	public static class OtherParameters extends Critter {
		/**
		 * No parameter, so this doesn't override fight(String).
		 */
		public FightResult fight() {
			return FightResult.ROAR;
		}
	}

	@After
	public void close() {
		Gui.closeAll();
	}

	@Test
	public void settingsDialogBuildsTheRegistry() throws Exception {
		// Runs on a thread of its own because the call blocks until the modal dialog closes; the
		// FutureTask carries its result back.
		FutureTask<Registry> dialog = new FutureTask<Registry>(CritterInspector::createRegistry);
		new Thread(dialog).start();
		JOptionPane pane = Gui.find(JOptionPane.class, p -> p.getMessage() instanceof JPanel);
		// Labels and inputs alternate, so the inputs sit at odd indices: width, height, count,
		// then the check box.
		Component[] rows = ((JPanel) pane.getMessage()).getComponents();
		JTextField width = (JTextField) rows[1];
		assertEquals("60", width.getText());
		assertEquals("50", ((JTextField) rows[3]).getText());
		assertEquals("25", ((JTextField) rows[5]).getText());
		assertTrue(((JCheckBox) rows[7]).isSelected());
		StringBuilder classes = new StringBuilder();
		// The class names are the labels from index 10 on, in name order.
		for (int i = 10; i < rows.length; i += 2)
			classes.append(((JLabel) rows[i]).getText()).append(' ');
		assertEquals("Bear CyclingCritter GrayCritter Lion Tiger ", classes.toString());

		SwingUtilities.invokeAndWait(() -> width.setText("abc"));
		Gui.click("OK");
		// The error dialog's message contains the bad text; its OK brings back the same settings
		// form.
		Gui.find(JOptionPane.class, p -> p.getMessage().toString().contains("abc"));
		Gui.click("OK");
		Gui.find(JOptionPane.class, p -> p.getMessage() instanceof JPanel);
		List<String> unticked = Arrays.asList("", "Bear", "CyclingCritter", "Tiger");
		SwingUtilities.invokeAndWait(() -> {
			width.setText("30");
			((JTextField) rows[3]).setText("20");
			((JTextField) rows[5]).setText("5");
			// Unticks the boxes beside the labels in unticked; the assertions below expect only
			// GrayCritter and Lion, 5 of each, and allowDefaults off.
			for (int i = 6; i < rows.length; i += 2)
				if (rows[i] instanceof JLabel && unticked.contains(((JLabel) rows[i]).getText()))
					((JCheckBox) rows[i + 1]).setSelected(false);
		});
		Gui.click("OK");
		Registry registry = dialog.get(10, TimeUnit.SECONDS);
		assertEquals(30, registry.world.width);
		assertEquals(20, registry.world.height);
		assertFalse(registry.allowDefaults);
		// Classes left unticked get no counts entry at all.
		assertEquals(Arrays.asList(GrayCritter.class, Lion.class), Arrays.asList(registry.world.counts.keySet().toArray()));
		assertEquals(5, registry.world.counts.get(Lion.class)[0]);
		// Two classes of 5 critters each: 10 in all.
		assertEquals(10, registry.world.locations.size());

		dialog = new FutureTask<Registry>(CritterInspector::createRegistry);
		new Thread(dialog).start();
		// Cancel makes createRegistry return null.
		Gui.click("Cancel");
		assertNull(dialog.get(10, TimeUnit.SECONDS));
	}

	/**
	 * The timeout ends the test if a report dialog never appears or never closes.
	 */
	@Test(timeout = 20000)
	public void reportListsEachSuspectClass() throws Exception {
		CritterInspector.showReport(); // its own class names are blank: no class, no dialog

		String[] names = CritterInspector.classNames;
		// The static field is swapped for this test and restored in finally, so later tests see
		// the real names.
		CritterInspector.classNames = new String[] { "LauncherTest$Misspelled",
				"LauncherTest$OtherParameters", "java.lang.String" };
		try {
			new Thread(CritterInspector::showReport).start();
			String report = Gui.find(JOptionPane.class, p -> true).getMessage().toString();
			// Each suspect line joins the class name and the method name with nothing between
			// them.
			assertTrue(report.contains("LauncherTest$Misspelledgetcolor"));
			assertTrue(report.contains("LauncherTest$OtherParametersfight"));
			assertTrue(report.contains("java.lang.String"));
			Gui.click("OK");
		} finally {
			CritterInspector.classNames = names;
		}
	}
}
