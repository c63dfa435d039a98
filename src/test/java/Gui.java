/*
 * Polls the live Swing windows from the test thread. waitFor retries a condition for about ten
 * seconds. find walks the component trees of the showing windows for the first match, and click
 * presses a found button on the event thread. Tests use find to wait for dialogs opened by code
 * that runs on other threads.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * Test helper: waits for what the windows show, and presses their buttons.
 */
public class Gui {

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 100 polls 100 ms apart, about ten seconds, then a last check before failing.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		if (!condition.getAsBoolean())
			throw new AssertionError("waited in vain");
	}

	/**
	 * @return a component that a showing window holds, waiting for it
	 */
	public static <T extends Component> T find(Class<T> type, Predicate<T> test) throws InterruptedException {
		// A one-element array, because the lambda can't assign a local variable.
		Object[] found = new Object[1];
		waitFor(() -> {
			for (Window window : Window.getWindows())
				if (window.isShowing() && (found[0] = search(window, type, test)) != null)
					return true;
			return false;
		});
		return type.cast(found[0]);
	}

	private static <T extends Component> T search(Component c, Class<T> type, Predicate<T> test) {
		// Pre-order: a component is tested before its children, so the outermost match wins.
		if (type.isInstance(c) && test.test(type.cast(c)))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T found = search(child, type, test);
				if (found != null)
					return found;
			}
		return null;
	}

	public static void click(String text) throws Exception {
		JButton button = find(JButton.class, b -> text.equals(b.getText()) && b.isEnabled());
		SwingUtilities.invokeAndWait(button::doClick);
	}

	public static void closeAll() {
		for (Window window : Window.getWindows())
			if (window.isShowing())
				window.dispose();
	}
}
