/**
 * A critter's move: one cell in a direction, one cell in a random direction
 * (ALTERNATE), or none (DEFAULT).
 */
public enum Move {
	/**
	 * ClassEntry.step draws a random direction from the first four constants, so they must stay
	 * first.
	 */
	NORTH, SOUTH, EAST, WEST, ALTERNATE, DEFAULT
}
