/*
 * Opens the critter window over a small world and drives it through Gui helpers that click buttons
 * by label, find components and wait for conditions. The step test checks that Step and Go change
 * the world and the counts area, and that Stop halts it. The load test compiles two critters into
 * a jar outside the class path and loads one from a file URL. It then cancels a load over HTTP and
 * tries a blank and a missing location, each time waiting for the Load button to come back.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The window that Registry.launch opens, and its Load button.
 */
public class WindowTest {

	@After
	public void close() {
		// Closes the windows after each test, so no window outlives its test.
		Gui.closeAll();
	}

	private ClassEntry launch() throws Exception {
		ClassEntry world = new ClassEntry(20, 20);
		world.add(10, Bear.class);
		world.add(10, Tiger.class);
		// The Registry is built on the test thread when the method reference is evaluated, and
		// only launch runs on the event thread; invokeAndWait returns once the window exists.
		SwingUtilities.invokeAndWait(new Registry(world)::launch);
		return world;
	}

	@Test
	public void stepGoAndStopRunTheWorld() throws Exception {
		ClassEntry world = launch();
		JTextArea counts = Gui.find(JTextArea.class, area -> true);
		String before = world.locations.toString();
		Gui.click("Step");
		assertNotEquals(before, world.locations.toString());
		// The counts area may lag the step, so the test waits for it instead of asserting at once.
		Gui.waitFor(() -> counts.getText().equals(world.getCounts()));

		Gui.click("Go");
		for (int i = 0; i < 2; i++) {
			before = world.locations.toString();
			Thread.sleep(500);
			assertNotEquals(before, world.locations.toString());
		}
		Gui.click("Stop");
		before = world.locations.toString();
		Thread.sleep(500);
		assertEquals(before, world.locations.toString());
		assertEquals(world.getCounts(), counts.getText());
	}

	// Asks Load for a jar at that URL
	private void load(String url) throws Exception {
		Gui.click("Load");
		JTextField field = Gui.find(JTextField.class, f -> true);
		SwingUtilities.invokeAndWait(() -> field.setText(url));
		Gui.click("OK");
	}

	@Test
	public void loadAddsTheSelectedCritterOfAJar() throws Exception {
		// a jar of two critters, one of which has an inner class, that the class path doesn't hold
		File dir = Files.createTempDirectory("jar").toFile();
		Files.writeString(new File(dir, "Ant.java").toPath(), "public class Ant extends Critter {"
				+ " class Legs { Move next() { return Move.EAST; } }"
				+ " public Move getMove() { return new Legs().next(); } }");
		Files.writeString(new File(dir, "Bee.java").toPath(), "public class Bee extends Critter { }");
		// A result of 0 means both sources compiled; the test class path lets them resolve Critter
		// and Move.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(),
				"-cp", System.getProperty("java.class.path"), dir + "/Ant.java", dir + "/Bee.java"));
		File jar = new File(dir, "critters.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			// Ant$Legs.class must go in too, since Ant's getMove creates a Legs.
			for (String name : new String[] { "Ant.class", "Ant$Legs.class", "Bee.class" }) {
				out.putNextEntry(new ZipEntry(name));
				out.write(Files.readAllBytes(new File(dir, name).toPath()));
			}
		}

		ClassEntry world = launch();
		JButton loadButton = Gui.find(JButton.class, b -> b.getText().equals("Load"));
		load(jar.toURI().toString());
		JList list = Gui.find(JList.class, l -> true);
		// Only the two top-level class files are offered, not the inner one.
		assertEquals(2, list.getModel().getSize());
		assertEquals("Ant.class", list.getModel().getElementAt(0));
		assertEquals("Bee.class", list.getModel().getElementAt(1));
		SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(0));
		Gui.click("OK");
		Gui.waitFor(loadButton::isEnabled);
		assertEquals(3, world.counts.size());
		// Ant is taken as the third key after Bear and Tiger, so the test relies on counts keeping
		// insertion order.
		Class ant = world.counts.keySet().toArray(new Class[0])[2];
		assertEquals("Ant", ant.getName());
		assertEquals(25, world.counts.get(ant)[0]);
		// A step calls Ant's getMove, which needs Ant$Legs from the jar.
		world.step(true);

		// by http, cancelled
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, jar.length());
			exchange.getResponseBody().write(Files.readAllBytes(jar.toPath()));
			exchange.close();
		});
		server.start();
		try {
			load("http://localhost:" + server.getAddress().getPort() + "/critters.jar");
			// Waiting for a two-entry list shows the jar arrived over HTTP before Cancel is
			// pressed.
			Gui.find(JList.class, l -> l.getModel().getSize() == 2);
			Gui.click("Cancel");
			Gui.waitFor(loadButton::isEnabled);
		} finally {
			server.stop(0);
		}
		load(" ");
		Gui.waitFor(loadButton::isEnabled);
		load(new File(dir, "missing.jar").toURI().toString());
		// A file that does not exist brings up a message pane naming it.
		Gui.find(JOptionPane.class, pane -> pane.getMessage().toString().contains("missing.jar"));
		Gui.click("OK");
		Gui.waitFor(loadButton::isEnabled);
		assertEquals(3, world.counts.size());
	}
}
