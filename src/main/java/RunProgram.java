/**
 * Registers 25 each of Bear, Tiger and Lion in a class entry and starts a Registry on it.
 */
public class RunProgram {
	public static Object foo;

	public static void main(String[] args) {
		ClassEntry classEntry = new ClassEntry(60, 50);
		classEntry.add(25, Bear.class);
		classEntry.add(25, Tiger.class);
		classEntry.add(25, Lion.class);
		new Registry(classEntry).start();

	}	
}
