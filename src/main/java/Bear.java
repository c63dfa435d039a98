import java.awt.Color;

public class Bear extends Critter {
	public static Color bodyColor = new Color(0xBE, 0x6E, 0x32);

	public boolean furry;
	public boolean hungry;

	public Bear(boolean polar) {
		super();

		this.furry = polar;

		this.hungry = false;
	}

	public static Object foo;

	public boolean eat() {
		return true;
	}

	public FightResult fight(String opponent) {
		return FightResult.SCRATCH;
	}

	public Color getColor() {
		if (this.furry)
			return Color.WHITE;

		return bodyColor;
	}

	public Move getMove() {
		// alternates between the two directions on successive moves
		this.hungry = !this.hungry;

		if (this.hungry)
			return Move.NORTH;
		return Move.WEST;
	}

	public String toString() {
		return Obfuscator.DecodeString("");
	}
}
