/*
 * Holds the input and output streams the program uses instead of System.in and System.out. They
 * are static fields, so Session can swap them for its own before starting the program. The other
 * two methods pass straight through to System.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * The program's console: where it prints and what it reads, System.out and
 * System.in unless a Session replaces them, and the system's security manager
 * and properties.
 */
public class Console {
	public static PrintStream out = System.out;
	public static BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

	/**
	 * Installs a security manager for the whole program.
	 */
	public static void setSecurityManager(SecurityManager manager) {
		System.setSecurityManager(manager);
	}

	/**
	 * @return the system property of that name, or null if there is none
	 */
	public static String getProperty(String key) {
		return System.getProperties().getProperty(key);
	}
}
