/*
 * A critter that always fights with POUNCE and eats only its first food ever and then its first
 * food after each fight. It moves three steps east, then three in random directions, over and
 * over.
 */
import java.awt.Color;

public class Tiger extends Critter {
	public boolean hungry = true;
	public int moveCount = 0;

	public boolean eat() {
		// eats once after each fight
		boolean eats = this.hungry;
		this.hungry = false;
		return eats;
	}

	public FightResult fight(String opponent) {
		this.hungry = true;
		return FightResult.POUNCE;
	}

	public Color getColor() {
		return Color.ORANGE;
	}

	public Move getMove() {
		// three steps east, then three in random directions
		moveCount = moveCount % 6 + 1;
		// moveCount runs from 1 to 6 and wraps, since 6 % 6 + 1 gives 1 again.
		if (moveCount <= 3)
			return Move.EAST;
		return Move.ALTERNATE;
	}

	public String toString() {
		return "";
	}
}
