/*
 * Runs the console program on a background thread and lets a caller talk to it as a terminal
 * would. start swaps Console.out for a stream that publishes every write through output. It swaps
 * Console.in for a reader that blocks on this session's lock until sendInput adds a line or stop
 * closes the input. sendInput, stop and the reader share input, closed and waiting under that
 * lock, and wait and notifyAll carry the hand-offs between them. Setting a seed before start makes
 * runs with the same input repeat.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.util.Observable;

/**
 * Runs the console program (RunProgram) on a thread of its own, with the
 * Console's output published by this session and its input given by it.
 */
public class Session {
	/**
	 * Publishes each piece of text that the program prints.
	 */
	public static class Output extends Observable {
		public void publish(String text) {
			// Observable notifies only after setChanged; observers run on the thread that printed.
			setChanged();
			notifyObservers(text);
		}
	}

	public Output output = new Output();
	public boolean daemon;
	public Thread thread;
	public Long seed;
	public StringBuilder input = new StringBuilder();
	public boolean waiting = false;
	public boolean closed = false;

	/**
	 * @param daemon true if the program runs on a daemon thread
	 */
	public Session(boolean daemon) {
		this.daemon = daemon;
	}

	/**
	 * Starts the program, with the seed if one was set.
	 */
	public synchronized void start() {
		input.setLength(0);
		closed = false;
		Console.out = new PrintStream(new OutputStream() {
			public void write(int b) {
				// A single byte takes the same path as an array.
				write(new byte[] { (byte) b }, 0, 1);
			}

			public void write(byte[] b, int off, int len) {
				// Each write is published at once, decoded with the platform's default charset.
				output.publish(new String(b, off, len));
			}
		}, true);
		Console.in = new BufferedReader(new Reader() {
			public int read(char[] buffer, int off, int len) throws IOException {
				synchronized (Session.this) {
					waiting = true;
					try {
						// Loops because wait can wake without new input; wait releases the lock,
						// which is what lets sendInput and stop run.
						while (input.length() == 0 && !closed)
							Session.this.wait();
					} catch (InterruptedException e) {
						throw new InterruptedIOException();
					} finally {
						waiting = false;
					}
					// Input left over after stop is still handed out; only an empty, closed input
					// gives -1, which readLine turns into null.
					int n = Math.min(len, input.length());
					if (n == 0)
						return -1; // stopped
					input.getChars(0, n, buffer, off);
					input.delete(0, n);
					return n;
				}
			}

			// Does nothing, so closing the reader leaves the session's input alone.
			public void close() {
			}
		});
		// Seeded before the program thread starts, so every random draw of the run follows from
		// this seed.
		if (seed != null)
			ClassEntry.random.setSeed(seed);
		thread = new Thread(() -> RunProgram.main(new String[0]));
		thread.setDaemon(daemon);
		thread.start();
	}

	/**
	 * Ends the program: its input ends, also while it waits for it.
	 */
	public synchronized void stop() {
		closed = true;
		notifyAll();
	}

	/**
	 * Gives the program a line of input.
	 */
	public synchronized void sendInput(String text) {
		// A newline is added when missing, so each call gives the reader one whole line.
		input.append(text.endsWith("\n") ? text : text + "\n");
		notifyAll();
	}

	/**
	 * @return true while the program waits for a line of input
	 */
	public synchronized boolean isWaitingForInput() {
		return waiting;
	}

	/**
	 * @return true while the program runs
	 */
	public boolean isRunning() {
		// Not synchronized; thread stays null until the first start.
		return thread != null && thread.isAlive();
	}

	/**
	 * Sets the seed of the next runs.
	 */
	public void setSeed(long seed) {
		this.seed = seed;
	}
}
