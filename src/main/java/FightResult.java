/**
 * A critter's attack in a fight. ROAR beats SCRATCH, SCRATCH beats POUNCE,
 * POUNCE beats ROAR; DEFAULT is a random attack or a forfeit.
 */
public enum FightResult {
	/**
	 * Order matters: ClassEntry.wins draws a random attack from the first three constants.
	 */
	ROAR, POUNCE, SCRATCH, DEFAULT
}
