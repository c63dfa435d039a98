/*
 * Wraps PeerNode on a fixed default port and sends string arrays whose first element is this
 * node's host name, followed by one or two caller arguments; the remaining overrides only delegate
 * to PeerNode.
 */
import java.io.IOException;

/**
 * PeerNode that prepends the host name to the arguments it sends.
 */
public class ShellCommand extends PeerNode {
	public static int defaultPort = 5142;
	public static int longCode = 5143;

	public ShellCommand() {
		super(defaultPort);
	}

	public ShellCommand(int port) {
		super(port);
	}

	/**
	 * For example runWithArg(h, "x") sends the two-element array [getHostName(), "x"] to h.
	 */
	public void runWithArg(String host, String text) {
		send(host, new String[] { getHostName(), text });
	}

	public void runWithArgs(String host, String arg0, String arg1) {
		send(host, new String[] { getHostName(), arg0, arg1 });
	}

	@Override
	public void start() throws IOException {
		super.start();
	}

	@Override
	public void stop() {
		super.stop();
	}

	@Override
	public void send(String host, String[] payload) {
		super.send(host, payload);
	}

	@Override
	public PeerNode.Notifier getOutbox() {
		return super.getOutbox();
	}

	@Override
	public int getPort() {
		return super.getPort();
	}

	@Override
	public PeerNode.Notifier getInbox() {
		return super.getInbox();
	}
}
