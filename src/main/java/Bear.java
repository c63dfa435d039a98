/*
 * A critter that always eats and always scratches in a fight. Polar bears are white and others use
 * the shared body color, and its moves alternate north, west, north, west.
 */
import java.awt.Color;

public class Bear extends Critter {
	public static Color bodyColor = new Color(0xBE, 0x6E, 0x32);

	public boolean polar;
	public boolean movedNorth;

	public Bear(boolean polar) {
		super();

		this.polar = polar;

		// Starts false, so the first getMove flips it to true and returns north.
		this.movedNorth = false;
	}

	public static Object foo;

	public boolean eat() {
		return true;
	}

	public FightResult fight(String opponent) {
		return FightResult.SCRATCH;
	}

	public Color getColor() {
		if (this.polar)
			return Color.WHITE;

		return bodyColor;
	}

	public Move getMove() {
		// alternates between the two directions on successive moves
		this.movedNorth = !this.movedNorth;

		if (this.movedNorth)
			return Move.NORTH;
		return Move.WEST;
	}

	public String toString() {
		return Obfuscator.DecodeString("");
	}
}
