/**
 * Launches the Registry app.
 */
public class Launcher {
	public static void main(String[] args) {
		Registry.initialize();
	}
}
