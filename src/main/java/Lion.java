/*
 * A red critter that eats only right after a fight: fight sets a flag that eat reads and clears.
 * It walks a repeating square of five steps each south, west, north and east.
 */
import java.awt.Color;

public class Lion extends Critter {
	public boolean attacked = false;
	public int moveCount = 0;

	public static Object foo;

	public boolean eat() {
		if (attacked) {
			attacked = false;
			return true;
		}
		return false;
	}

	public FightResult fight(String opponent) {
		attacked = true;
		if (opponent.equals(Obfuscator.DecodeString("")))
			return FightResult.ROAR;

		return FightResult.POUNCE;
	}

	public Color getColor() {
		return Color.RED;
	}

	public Move getMove() {
		// Counts 1 through 20 and wraps: after 20, (20 % 20) + 1 = 1, so south again.
		moveCount = (moveCount % 20) + 1;
		if (moveCount <= 5)
			return Move.SOUTH;
		if (moveCount <= 10)
			return Move.WEST;
		if (moveCount <= 15)
			return Move.NORTH;
		return Move.EAST;
	}

	public String toString() {
		return Obfuscator.DecodeString("");
	}
}
