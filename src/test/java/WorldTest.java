/*
 * Checks the rules of ClassEntry.step in tiny worlds, using Probe critters whose move and attack
 * the tests set directly. pair and moverWins stage a single fight and report who survived. Other
 * tests cover critters of one kind that block each other, wrapping moves, food and the refusal of
 * non-critter classes.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;

import org.junit.Test;

/**
 * The rules of one step: moves, food, fights.
 */
public class WorldTest {

	/** A critter whose move and attack the test sets. */
	public static class Probe extends Critter {
		public Move move = Move.DEFAULT;
		public FightResult attack = FightResult.DEFAULT;
		public String opponent;

		public FightResult fight(String opponent) {
			// Recording the name passed in lets tests see whom the world made it fight, or that it
			// fought no one.
			this.opponent = opponent;
			return attack;
		}

		public Move getMove() {
			return move;
		}

		public String toString() {
			// The simple class name is what opponents receive, as the check for "Other" in the
			// first fight test shows.
			return getClass().getSimpleName();
		}
	}

	/** A probe of another class. */
	public static class Other extends Probe {
	}

	// A 2 x 1 world: a Probe moving east onto an Other that stays
	private ClassEntry pair(FightResult moverAttack, FightResult otherAttack) {
		// Moving east from x = 1 wraps to x = 0, so the Probe reaches the Other whichever cell
		// each got.
		ClassEntry world = new ClassEntry(2, 1);
		world.add(1, Probe.class);
		world.add(1, Other.class);
		for (Critter c : world.locations.keySet()) {
			Probe probe = (Probe) c;
			probe.attack = c instanceof Other ? otherAttack : moverAttack;
			probe.move = c instanceof Other ? Move.DEFAULT : Move.EAST;
		}
		return world;
	}

	private boolean moverWins(FightResult moverAttack, FightResult otherAttack, boolean allowDefaults) {
		ClassEntry world = pair(moverAttack, otherAttack);
		world.step(allowDefaults);
		assertEquals(1, world.locations.size());
		// Index 0 of a counts entry is the number alive, so 1 here means the mover survived.
		return world.counts.get(Probe.class)[0] == 1;
	}

	@Test
	public void fightsFollowTheThreeBeatsAndLoserDies() {
		ClassEntry world = pair(FightResult.ROAR, FightResult.SCRATCH);
		Point target = world.locations.get(world.grid[0][0] instanceof Other ? world.grid[0][0] : world.grid[1][0]);
		world.step(true);
		Critter winner = world.locations.keySet().iterator().next();
		assertTrue(winner instanceof Probe && !(winner instanceof Other));
		// The winner ends on the loser's cell.
		assertEquals(target, world.locations.get(winner));
		assertEquals("Other", ((Probe) winner).opponent);
		assertEquals(0, world.counts.get(Other.class)[0]);

		// Taken together: ROAR beats SCRATCH, SCRATCH beats POUNCE and POUNCE beats ROAR,
		// whichever side moves.
		assertFalse(moverWins(FightResult.SCRATCH, FightResult.ROAR, true));
		assertTrue(moverWins(FightResult.SCRATCH, FightResult.POUNCE, true));
		assertFalse(moverWins(FightResult.POUNCE, FightResult.SCRATCH, true));
		assertTrue(moverWins(FightResult.POUNCE, FightResult.ROAR, true));
		assertFalse(moverWins(FightResult.ROAR, FightResult.POUNCE, true));
	}

	@Test
	public void defaultAttackForfeitsUnlessAllowed() {
		boolean defaultWon = false;
		boolean tieWonByEach[] = new boolean[2];
		// Repeated because a DEFAULT attack with defaults allowed, or a tie of two DEFAULTs, ends
		// at random; with defaults refused, DEFAULT must lose every time against a real attack.
		for (int i = 0; i < 40; i++) {
			assertFalse(moverWins(FightResult.DEFAULT, FightResult.ROAR, false));
			assertTrue(moverWins(FightResult.ROAR, FightResult.DEFAULT, false));
			defaultWon |= moverWins(FightResult.DEFAULT, FightResult.ROAR, true);
			// Slot 0 marks a win by the mover, slot 1 a win by the Other.
			tieWonByEach[moverWins(FightResult.DEFAULT, FightResult.DEFAULT, false) ? 0 : 1] = true;
		}
		assertTrue(defaultWon);
		assertTrue(tieWonByEach[0] && tieWonByEach[1]);
	}

	@Test
	public void noFightWithItsOwnKind() {
		ClassEntry world = new ClassEntry(2, 1);
		world.add(2, Probe.class);
		for (Critter c : world.locations.keySet())
			((Probe) c).move = Move.EAST;
		Critter first = world.grid[0][0];
		world.step(true);
		assertEquals(2, world.locations.size());
		// Both want to move east onto the other's cell, yet neither moves and no fight takes
		// place.
		assertSame(first, world.grid[0][0]);
		assertNull(((Probe) first).opponent);
	}

	@Test
	public void movesWrapAndAlternateGoesOneCell() {
		ClassEntry world = new ClassEntry(5, 5);
		world.add(1, Probe.class);
		Probe probe = (Probe) world.locations.keySet().iterator().next();
		Point p = world.locations.get(probe);
		int x = p.x, y = p.y;
		Move[] moves = { Move.NORTH, Move.SOUTH, Move.EAST, Move.WEST, Move.DEFAULT };
		int[][] deltas = { { 0, -1 }, { 0, 1 }, { 1, 0 }, { -1, 0 }, { 0, 0 } };
		for (int i = 0; i < moves.length; i++) {
			for (int n = 0; n < 5; n++) {
				probe.move = moves[i];
				world.step(true);
				// Adding 5 before the remainder keeps the coordinate non-negative: west from x = 0
				// gives (0 - 1 + 5) % 5 = 4. Five steps one way return to the start.
				x = (x + deltas[i][0] + 5) % 5;
				y = (y + deltas[i][1] + 5) % 5;
				// p is the Point stored in locations, so the test expects step to update it in
				// place.
				assertEquals(new Point(x, y), p);
				assertSame(probe, world.grid[x][y]);
			}
		}
		probe.move = Move.ALTERNATE;
		for (int n = 0; n < 20; n++) {
			world.step(true);
			// Distance on a ring of 5 takes the shorter way round: from x = 0 to p.x = 4 gives
			// min(4, 1) = 1.
			int dx = Math.min((p.x - x + 5) % 5, (x - p.x + 5) % 5);
			int dy = Math.min((p.y - y + 5) % 5, (y - p.y + 5) % 5);
			// ALTERNATE moves exactly one cell each step and never stays put.
			assertEquals(1, dx + dy);
			x = p.x;
			y = p.y;
		}
	}

	@Test
	public void eatenFoodCountsAndMovesElsewhere() {
		ClassEntry world = new ClassEntry(1, 3);
		world.add(1, Bear.class);
		Bear bear = (Bear) world.locations.keySet().iterator().next();
		assertEquals(Color.WHITE, new Bear(true).getColor()); // a polar bear is white
		assertEquals(Bear.bodyColor, new Bear(false).getColor());
		Point p = world.locations.get(bear);
		bear.movedNorth = true; // its next move is west: it stays in a column of one
		world.food[0][p.y] = false;
		// The cell above, with wrapping: for y = 0 it is 2.
		int north = (p.y + 2) % 3;
		world.food[0][north] = true;
		// In a one-column world the westward move wraps back onto the same cell.
		world.step(true);
		world.step(true); // north, onto the food
		assertEquals(new Point(0, north), p);
		// Index 1 of a counts entry is the number eaten.
		assertEquals(1, world.counts.get(Bear.class)[1]);
		assertFalse(world.food[0][north]);
		// Exactly one of the other two cells holds food after the meal.
		assertTrue(world.food[0][(north + 1) % 3] ^ world.food[0][(north + 2) % 3]);

		// a Lion roars at GrayCritter, whose name is blank, which forfeits; it eats only after a fight
		world = new ClassEntry(1, 2);
		world.add(1, Lion.class);
		world.add(1, GrayCritter.class);
		// In a column of two, the southward move wraps, so the Lion reaches the GrayCritter from
		// either cell.
		Lion lion = world.grid[0][0] instanceof Lion ? (Lion) world.grid[0][0] : (Lion) world.grid[0][1];
		Point gray = world.locations.get(world.grid[0][0] == lion ? world.grid[0][1] : world.grid[0][0]);
		world.food[0][gray.y] = true;
		world.step(false); // south, onto the GrayCritter
		assertEquals(gray, world.locations.get(lion));
		assertEquals(0, world.counts.get(GrayCritter.class)[0]);
		assertEquals(1, world.counts.get(Lion.class)[1]);
	}

	@Test(expected = IllegalArgumentException.class)
	public void addRefusesAClassThatIsNoCritter() {
		// add refuses any class that does not extend Critter.
		new ClassEntry(3, 3).add(1, String.class);
	}
}
