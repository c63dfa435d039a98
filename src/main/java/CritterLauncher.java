/**
 * Launcher for the critter simulation. Registers the built-in critters
 * GrayCritter, Bear, Tiger and Lion, installs the security manager and loads
 * the critters named on the command line.
 */
public class CritterLauncher {

	/**
	 * Registers the built-in critters, installs the security manager, loads a
	 * critter for each of the first two arguments and launches the registry.
	 */
	public static void main(String[] args) {
		if (args.length < 1) {
			Console.out.println(Obfuscator.DecodeString(""));
			return;
		}

		ClassEntry initRegistry = new ClassEntry(60, 50);
		initRegistry.add(25, GrayCritter.class);
		initRegistry.add(25, Bear.class);
		initRegistry.add(25, Tiger.class);
		initRegistry.add(25, Lion.class);
		Console.setSecurityManager(new BlockingSecurityManager());

		// Load critters, launch critter manager
		loadCritter(initRegistry, args[0]);
		if (args.length > 1) {
			loadCritter(initRegistry, args[1]);
		}

		// launch the session
		new Registry(initRegistry).launch();
	}

	/**
	 * Loads the specified critter. If it can't be loaded by its name, the name
	 * is tried with a package prefix, and failing that the known critter
	 * classes are searched for one whose name contains the given value.
	 */
	public static void loadCritter(final ClassEntry registry, final String value) {
		try {
			registry.add(25, Class.forName(value));
		} catch (ClassNotFoundException ex) {
			try {
				if (!value.contains(Obfuscator.DecodeString(""))) {
					registry.add(25, Class.forName(
							Obfuscator.DecodeString("") + value));
				} else {
					throw ex;
				}
			} catch (ClassNotFoundException lowLevelEx) {
				String justName = value.toLowerCase();
				for (Class ent : ClassFinder.findClasses(Critter.class,
						Obfuscator.DecodeString(""))) {
					if (ent.getName().toLowerCase().contains(justName)) {
						Console.out
								.println(Obfuscator.DecodeString("")
										+ ent.getName()
										+ Obfuscator.DecodeString("")
										+ value
										+ Obfuscator.DecodeString(""));
						registry.add(25, ent);
						return;
					}
				}

				Console.out.println(Obfuscator.DecodeString("")
						+ ex.getMessage());
			}
		}
	}
}
