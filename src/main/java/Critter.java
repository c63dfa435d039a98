/*
 * Default behaviour that subclasses override: a plain Critter never eats, fights with DEFAULT, is
 * drawn black and never moves, since ClassEntry.step skips the turn on Move.DEFAULT.
 */
import java.awt.Color;

/**
 * Base class of all critters. Each method gives the default behaviour, which
 * the critters override.
 */
public class Critter {

	/**
	 * Asked when the critter comes onto food.
	 * @return true if the critter eats the food
	 */
	public boolean eat() {
		return false;
	}

	/**
	 * Asked when the critter fights another one.
	 * @param opponent the other critter's toString()
	 * @return the attack
	 */
	public FightResult fight(String opponent) {
		// ClassEntry.wins turns DEFAULT into a random attack or a forfeit, depending on
		// allowDefaults.
		return FightResult.DEFAULT;
	}

	/**
	 * @return the colour the critter is drawn in
	 */
	public Color getColor() {
		return Color.BLACK;
	}

	/**
	 * Asked once each step.
	 * @return the critter's move
	 */
	public Move getMove() {
		return Move.DEFAULT;
	}
}
