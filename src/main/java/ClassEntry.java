/*
 * Simulates critters on a wrap-around grid. add builds critters of a class by reflection and drops
 * them on random free cells. step moves each living critter once in shuffled order, settling
 * fights through wins and removing losers through kill. Three structures must stay in step: grid
 * holds the critter on each cell, locations maps each living critter to that same cell, and counts
 * keeps the alive and eaten tallies of each class. The number of foods stays fixed, because eating
 * a food places another, and all chance comes from the static random, so one seed repeats a whole
 * run.
 */
import java.awt.Point;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The critters' world: a wrap-around grid of critters and food, and the
 * alive and eaten counts of each critter class.
 */
public class ClassEntry {
	/** The one source of chance of the simulation; it can be seeded. */
	public static Random random = new Random();

	public int width;
	public int height;
	/**
	 * Indexed [x][y], with null for an empty cell; a critter's cell here always matches its Point
	 * in locations.
	 */
	public Critter[][] grid;
	public boolean[][] food;
	/**
	 * Insertion-ordered, so each step's shuffle starts from the same order and a seeded run
	 * repeats.
	 */
	public Map<Critter, Point> locations = new LinkedHashMap<Critter, Point>();
	/** For each class: the number alive and the number of foods eaten. */
	public Map<Class, int[]> counts = new LinkedHashMap<Class, int[]>();

	/**
	 * Creates an empty world with food on some of its cells.
	 */
	public ClassEntry(int width, int height) {
		this.width = width;
		this.height = height;
		this.grid = new Critter[width][height];
		this.food = new boolean[width][height];
		// One food per 25 cells, rounded down: a 60 by 50 world starts with 120.
		for (int i = 0; i < width * height / 25; i++)
			placeFood();
	}

	/**
	 * Places count new critters of a class on random empty cells, building
	 * each with random values for the boolean and int parameters of its
	 * constructor.
	 * @throws IllegalArgumentException if the class does not extend Critter
	 * or can't be built
	 */
	public synchronized void add(int count, Class cl) {
		if (!Critter.class.isAssignableFrom(cl))
			throw new IllegalArgumentException("not a critter: " + cl.getName());

		// The entry is made before any critter is built, so a class added with count 0 is still
		// listed with zero alive.
		if (!counts.containsKey(cl))
			counts.put(cl, new int[2]);
		// Only public constructors are returned and the first is used; parameters that are neither
		// boolean nor int are passed as null.
		Constructor constructor = cl.getConstructors()[0];
		Class[] types = constructor.getParameterTypes();
		for (int n = 0; n < count; n++) {
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				if (types[i] == boolean.class)
					args[i] = random.nextBoolean();
				else if (types[i] == int.class)
					args[i] = random.nextInt(10);
			}
			Critter critter;
			try {
				// An exception thrown inside the constructor arrives as InvocationTargetException,
				// a ReflectiveOperationException, so it is rethrown like the other failures.
				critter = (Critter) constructor.newInstance(args);
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(e);
			}
			int x, y;
			// Draws cells until an empty one turns up; a new critter may land on a cell with food.
			do {
				x = random.nextInt(width);
				y = random.nextInt(height);
			} while (grid[x][y] != null);
			grid[x][y] = critter;
			// This Point object is later moved in place by step, so the map needs no new put.
			locations.put(critter, new Point(x, y));
			counts.get(cl)[0]++;
		}
	}

	/**
	 * Moves every living critter once, in random order: it fights a critter
	 * of another class on the cell it moves onto, and is asked to eat food
	 * there.
	 * @param allowDefaults true if a DEFAULT attack is a random one, false if
	 * it forfeits
	 */
	public synchronized void step(boolean allowDefaults) {
		// A copy, so critters killed during the loop can leave locations without disturbing the
		// iteration.
		List<Critter> order = new ArrayList<Critter>(locations.keySet());
		Collections.shuffle(order, random);
		for (Critter critter : order) {
			Point from = locations.get(critter);
			if (from == null)
				continue; // killed earlier in this step
			Move move = critter.getMove();
			// The random index picks one of the first four constants, NORTH, SOUTH, EAST or WEST.
			if (move == Move.ALTERNATE)
				move = Move.values()[random.nextInt(4)];
			int x = from.x;
			int y = from.y;
			switch (move) {
			case NORTH:
				// Adding height before subtracting keeps the value non-negative: y 0 on a height
				// of 50 becomes 49.
				y = (y + height - 1) % height;
				break;
			case SOUTH:
				y = (y + 1) % height;
				break;
			case EAST:
				x = (x + 1) % width;
				break;
			case WEST:
				x = (x + width - 1) % width;
				break;
			// Only DEFAULT reaches here: the critter stays put and is not offered food.
			default:
				continue;
			}

			Critter other = grid[x][y];
			if (other != null) {
				// Critters of one class never fight; the mover just keeps its cell.
				if (other.getClass() == critter.getClass())
					continue;
				// The mover's attack is passed first, so wins is judged from its side; if it
				// loses, it dies and the defender keeps its cell.
				if (!wins(critter.fight(other.toString()),
						other.fight(critter.toString()), allowDefaults)) {
					kill(critter);
					continue;
				}
				kill(other);
			}
			grid[from.x][from.y] = null;
			grid[x][y] = critter;
			// from is the Point held in locations, so this also updates the map.
			from.setLocation(x, y);

			if (food[x][y] && critter.eat()) {
				// The new food is placed while this cell still has food, so it can't land here,
				// and the number of foods stays the same.
				placeFood();
				food[x][y] = false;
				// Index 1 is the eaten count; index 0 is the alive count.
				counts.get(critter.getClass())[1]++;
			}
		}
	}

	/**
	 * @return a line for each class: its name and its alive and eaten counts
	 */
	public synchronized String getCounts() {
		StringBuilder result = new StringBuilder();
		// Classes come in the order they were first added; each line pads the name to 16
		// characters and ends with the platform line separator.
		for (Map.Entry<Class, int[]> entry : counts.entrySet())
			result.append(String.format("%-16s %4d alive %4d eaten%n",
					entry.getKey().getName(), entry.getValue()[0],
					entry.getValue()[1]));
		return result.toString();
	}

	// Whether attack a beats attack b
	private boolean wins(FightResult a, FightResult b, boolean allowDefaults) {
		// With defaults allowed, DEFAULT becomes one of ROAR, POUNCE or SCRATCH.
		if (allowDefaults && a == FightResult.DEFAULT)
			a = FightResult.values()[random.nextInt(3)];
		if (allowDefaults && b == FightResult.DEFAULT)
			b = FightResult.values()[random.nextInt(3)];
		// Equal attacks, two forfeits included, are settled by a coin toss.
		if (a == b)
			return random.nextBoolean();
		// Without defaults, a DEFAULT b forfeits so a wins, and a DEFAULT a loses to any real
		// attack; for example POUNCE against ROAR returns true.
		return b == FightResult.DEFAULT
				|| a == FightResult.ROAR && b == FightResult.SCRATCH
				|| a == FightResult.SCRATCH && b == FightResult.POUNCE
				|| a == FightResult.POUNCE && b == FightResult.ROAR;
	}

	private void kill(Critter critter) {
		// The critter must still be in locations, or p is null.
		Point p = locations.remove(critter);
		grid[p.x][p.y] = null;
		counts.get(critter.getClass())[0]--;
	}

	// Puts food on a random cell that has none
	private void placeFood() {
		int x, y;
		do {
			x = random.nextInt(width);
			y = random.nextInt(height);
		} while (food[x][y]);
		food[x][y] = true;
	}
}
