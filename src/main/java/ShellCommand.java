import java.io.IOException;

/**
 * PeerNode that prepends the host name to the arguments it sends.
 */
public class ShellCommand extends PeerNode {
	public static int voidCode = 5142;
	public static int longCode = 5143;

	public ShellCommand() {
		super(5142);
	}

	public ShellCommand(int i) {
		super(i);
	}

	public void runWithArg(String nestedArg, String params) {
		send(nestedArg, new String[] { getHostName(), params });
	}

	public void runWithArgs(String nestedArgs, String arg0, String arg1) {
		send(nestedArgs, new String[] { getHostName(), arg0, arg1 });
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
	public void send(String header, String[] body) {
		super.send(header, body);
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
