/*
 * Exercises the smaller helper classes. The socket test runs a ShellCommand node on a free port,
 * sends it a message and then a bad peer. It uses a count of this process's open sockets to check
 * that connections get closed. The other tests pin down the output of TextUtils and which checks
 * BlockingSecurityManager refuses.
 */
import static org.junit.Assert.*;

import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The other parts: PeerNode and ShellCommand, TextUtils,
 * BlockingSecurityManager.
 */
public class PartsTest {

	// the sockets that this process holds open
	private static long sockets() {
		long count = 0;
		// Reads this process's open file descriptors under /proc, which exists on Linux; a
		// socket's link target starts with socket:.
		for (File fd : new File("/proc/self/fd").listFiles())
			try {
				if (Files.readSymbolicLink(fd.toPath()).toString().startsWith("socket:"))
					count++;
			} catch (IOException e) {
				// closed meanwhile
			}
		return count;
	}

	@Test
	public void shellCommandSendsTheHostNameAndText() throws Exception {
		int port;
		// Binding port 0 gets a free port from the system; the socket closes before the node binds
		// that port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		ShellCommand node = new ShellCommand(port);
		BlockingQueue<Object> received = new ArrayBlockingQueue<Object>(10);
		// The observer runs on the node's thread; the blocking queue hands each message over to
		// the test thread.
		node.getOutbox().addObserver((o, message) -> received.add(message));
		node.start();
		try {
			// Counted after start, so the node's own listening socket is part of the baseline.
			long open = sockets();
			node.runWithArg("localhost", "hello");
			String[] message = (String[]) received.poll(10, TimeUnit.SECONDS);
			assertEquals(Arrays.asList(PeerNode.getHostName(), "hello"), Arrays.asList(message));
			Gui.waitFor(() -> sockets() <= open); // both ends of the connection are closed

			// a peer that sends no string array is let go, and the node receives on
			try (Socket peer = new Socket("localhost", port)) {
				// A plain String, not the String[] the node expects.
				new ObjectOutputStream(peer.getOutputStream()).writeObject("hello");
				// The timeout turns a hang into a failure: read throws after 10 s instead of
				// blocking.
				peer.setSoTimeout(10000);
				// -1 means the node closed its end.
				assertEquals(-1, peer.getInputStream().read());
			}
			node.runWithArg("localhost", "again");
			message = (String[]) received.poll(10, TimeUnit.SECONDS);
			assertEquals("again", message[1]);
		} finally {
			node.stop();
		}
	}

	@Test
	public void textUtilsFormatWithItsBlankSeparators() {
		assertEquals("7", TextUtils.padNumber(7, 3));
		// x and y, with nothing between them.
		assertEquals("23", TextUtils.describePoint(new Point(2, 3)));
		assertEquals("cri", TextUtils.truncate("critter", 3));
		assertEquals("ab", TextUtils.truncate("ab", 3));
		Tiger tiger = new Tiger();
		// The class name followed by hashCode().
		assertEquals("Tiger" + tiger.hashCode(), TextUtils.describeCritter(tiger));
		assertEquals("TigerhungrytruemoveCount0", TextUtils.describeObject(tiger));
		assertEquals("", TextUtils.describeObject(null));
		String a = new String("a");
		// Index 1, not 0: the element must be the very same object, so the equal string at index 0
		// is passed over.
		assertEquals(1, TextUtils.indexOf(Arrays.asList(new String("a"), a), a));
		assertEquals(-1, TextUtils.indexOf(Arrays.asList("b"), a));
		assertTrue(TextUtils.isSupportedOs());
	}

	@Test
	public void securityManagerRefusesDeletingExecutingListeningAndWriting() {
		BlockingSecurityManager manager = new BlockingSecurityManager();
		Runnable[] refused = { () -> manager.checkDelete("f"), () -> manager.checkExec("ls"),
				() -> manager.checkListen(80), () -> manager.checkWrite("f") };
		for (Runnable check : refused) {
			try {
				check.run();
				fail();
			} catch (SecurityException e) {
				// refused
			}
		}
		manager.checkRead("f");
		manager.checkConnect("localhost", 80);
		manager.checkCreateClassLoader();
		// Top-level windows are allowed.
		assertTrue(manager.checkTopLevelWindow(null));
	}
}
