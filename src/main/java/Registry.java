/*
 * Drives a ClassEntry world in one of two ways. On the console, start reads step counts line by
 * line. In a Swing window, launch shows the grid and the counts, and a timer steps the world while
 * Go is on. Both read allowDefaults, which decides how ClassEntry.step treats a DEFAULT attack.
 * initialize is the entry point for the window: it has CritterInspector build the registry and
 * exits when none is given.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.Timer;

/**
 * Runs a world of critters, in a window or on the console.
 */
public class Registry {
	public ClassEntry world;
	public boolean allowDefaults;
	/**
	 * Set by Go and Stop and read by the timer, all on the Swing event thread.
	 */
	public boolean running = false;

	/**
	 * A registry where a DEFAULT attack is a random one.
	 */
	public Registry(ClassEntry world) {
		this(world, true);
	}

	/**
	 * @param allowDefaults true if a DEFAULT attack is a random one, false if
	 * it forfeits
	 */
	public Registry(ClassEntry world, boolean allowDefaults) {
		this.world = world;
		this.allowDefaults = allowDefaults;
	}

	/**
	 * The settings start: reports suspect critter classes, asks for the
	 * settings and opens the window, or ends the program when they are not
	 * given.
	 */
	public static void initialize() {
		CritterInspector.showReport();
		Registry registry = CritterInspector.createRegistry();
		// Null when the settings are not given; the program then ends with status 0.
		if (registry == null)
			System.exit(0);
		registry.launch();
	}

	/**
	 * The console mode: prints the counts, then runs the number of steps on
	 * each line read (an empty line: one) and prints them again, until the
	 * end of the input.
	 */
	public void start() {
		Console.out.print(world.getCounts());
		while (true) {
			Console.out.print("Steps? ");
			String line;
			try {
				line = Console.in.readLine();
			} catch (IOException e) {
				// A read error ends the loop just as the end of the input does.
				return;
			}
			// Null marks the end of the input; under Session, this is how stop ends the program.
			if (line == null)
				return;
			try {
				// An empty line means one step; a negative number runs no steps but still prints
				// the counts.
				int steps = line.trim().isEmpty() ? 1 : Integer.parseInt(line.trim());
				for (int i = 0; i < steps; i++)
					world.step(allowDefaults);
				Console.out.print(world.getCounts());
			} catch (NumberFormatException e) {
				Console.out.println("Not a number: " + line);
			}
		}
	}

	/**
	 * Opens the window: the grid, the counts, and the buttons Go, Stop, Step
	 * and Load.
	 */
	public void launch() {
		final JFrame frame = new JFrame();
		final JTextArea countsArea = new JTextArea(world.getCounts());
		countsArea.setEditable(false);
		final JPanel gridPanel = new JPanel() {
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				// Each cell is the panel's size divided by the grid's, at least one pixel: 720
				// pixels over 60 columns gives 12.
				int cellWidth = Math.max(1, getWidth() / world.width);
				int cellHeight = Math.max(1, getHeight() / world.height);
				for (int x = 0; x < world.width; x++) {
					for (int y = 0; y < world.height; y++) {
						Critter critter = world.grid[x][y];
						if (critter != null) {
							g.setColor(critter.getColor());
							g.fillRect(x * cellWidth, y * cellHeight, cellWidth, cellHeight);
							g.setColor(Color.BLACK);
							// The name is drawn at the cell's left edge, with its baseline on the
							// cell's bottom.
							g.drawString(critter.toString(), x * cellWidth, (y + 1) * cellHeight);
						} else if (world.food[x][y]) {
							// Food is drawn only on cells without a critter, as an oval half the
							// cell's size in its top-left corner.
							g.setColor(Color.GREEN.darker());
							g.fillOval(x * cellWidth, y * cellHeight, cellWidth / 2, cellHeight / 2);
						}
					}
				}
			}
		};
		gridPanel.setBackground(new Color(0xDD, 0xEE, 0xFF));
		// Twelve pixels per cell until the window is resized.
		gridPanel.setPreferredSize(new Dimension(world.width * 12, world.height * 12));

		final JButton goButton = new JButton("Go");
		final JButton stopButton = new JButton("Stop");
		final JButton stepButton = new JButton("Step");
		final JButton loadButton = new JButton("Load");
		// The working directory as a file URI, passed to each Load task.
		final String defaultUrl = new File("").toURI().toString();

		// the buttons, and a timer that steps while running; each shows the world as it is
		ActionListener listener = event -> {
			Object source = event.getSource();
			// Timer events have none of the buttons as source, so they reach the last branch and
			// step only while running; Step steps once either way, and Load does its work on a new
			// thread so the window keeps responding.
			if (source == goButton || source == stopButton)
				running = source == goButton;
			else if (source == loadButton)
				new Thread(new UrlDownloadTask(defaultUrl, world, frame, loadButton)).start();
			else if (source == stepButton || running)
				world.step(allowDefaults);
			// Every event, Go and Stop included, refreshes the counts and the grid.
			countsArea.setText(world.getCounts());
			gridPanel.repaint();
		};
		JPanel buttonPanel = new JPanel();
		for (JButton button : new JButton[] { goButton, stopButton, stepButton, loadButton }) {
			button.addActionListener(listener);
			buttonPanel.add(button);
		}
		// Fires every 100 ms on the Swing event thread, so a running world takes at most ten steps
		// a second.
		new Timer(100, listener).start();

		frame.add(gridPanel, BorderLayout.CENTER);
		frame.add(countsArea, BorderLayout.EAST);
		frame.add(buttonPanel, BorderLayout.SOUTH);
		// Closing the window ends the program.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
}
