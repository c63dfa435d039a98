/*
 * Runs the console entry points with Console.out sent into a buffer and Console.in fed from a
 * string, then checks the printed text. runProgram seeds ClassEntry.random before each run, so the
 * same input and seed must print the same text and another seed different text. restoreConsole
 * puts the real standard output back after every test.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The console program and CritterLauncher.
 */
public class ProgramTest {

	@After
	public void restoreConsole() {
		Console.out = System.out;
	}

	// Runs RunProgram with that input and seed, and gives back what it printed
	private String runProgram(String input, long seed) {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		Console.out = new PrintStream(printed, true);
		Console.in = new BufferedReader(new StringReader(input));
		// Seeding before main makes critter placement and moves repeatable; the equality checks at
		// the end of the next test depend on it.
		ClassEntry.random.setSeed(seed);
		RunProgram.main(new String[0]);
		return printed.toString();
	}

	@Test
	public void runProgramStepsOnEachLineUntilTheInputEnds() {
		String output = runProgram("\n3\nabc\n", 42);
		String[] lines = output.split("\n");
		// counts at the start, after one step and after three more, the report, the last prompt
		assertEquals(3 * 3 + 2, lines.length);
		assertTrue(lines[0].matches("Bear +25 alive +0 eaten"));
		assertTrue(lines[1].startsWith("Tiger"));
		assertTrue(lines[2].startsWith("Lion"));
		assertTrue(lines[6].startsWith("Steps? Bear"));
		assertTrue(lines[9].endsWith("Not a number: abc"));
		assertEquals(output, runProgram("\n3\nabc\n", 42));
		assertNotEquals(output, runProgram("\n3\nabc\n", 43));
	}

	@Test
	public void critterLauncherLoadsANamedCritterOrPrintsItsUsage() {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		Console.out = new PrintStream(printed, true);
		CritterLauncher.main(new String[0]);
		// With no arguments the launcher prints only an empty line.
		assertEquals(System.lineSeparator(), printed.toString());

		ClassEntry world = new ClassEntry(60, 50);
		CritterLauncher.loadCritter(world, "CyclingCritter");
		// An unknown class name adds nothing, so counts still holds one class.
		CritterLauncher.loadCritter(world, "NoSuchCritter");
		assertEquals(1, world.counts.size());
		// Index 0 of a counts entry is the number alive, and the 25 critters take 25 entries in
		// locations.
		assertEquals(25, world.counts.get(CyclingCritter.class)[0]);
		assertEquals(25, world.locations.size());
	}

	@Test
	public void findClassesListsTheCritterClassesOfThePackage() {
		List<String> names = new ArrayList<String>();
		for (Class cl : ClassFinder.findClasses(Critter.class, ""))
			names.add(cl.getName());
		// The empty package name yields the top-level critter classes, and the test expects them
		// in name order.
		assertEquals("[Bear, CyclingCritter, GrayCritter, Lion, Tiger]", names.toString());
	}
}
