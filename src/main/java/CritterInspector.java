/*
 * Inspects the critter classes by reflection and builds a registry from a dialog. showReport
 * indexes Critter's public methods by exact and lowercased name, then checks each listed class's
 * public methods. It reports a method whose name matches a Critter method only when case is
 * ignored, or whose parameter types differ, and shows all reports in one warning dialog.
 * createRegistry passes three parallel lists of labels, types and starting values to Reflector,
 * then reads the accepted values back by the same labels to fill a ClassEntry.
 */
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

public class CritterInspector
/**
 * This class checks whether the critter classes define methods that are
 * likely to have been misspelled.
 */
{
	// Names of the critter classes to inspect
	public static String[] classNames = {
			Obfuscator.DecodeString(""), 
		Obfuscator.DecodeString(""),
		Obfuscator.DecodeString("") };

	/**
	 * Shows a dialog with a report on problems in the classes
	 * that should extend Critter.
	 */
	public static void showReport()
	{
		List<String> problemReports = new ArrayList<String>();

		// Methods with these names are skipped entirely, even when their parameters differ from
		// Critter's.
		Set<String> standardMethodNames = new HashSet<String>();
		standardMethodNames.add(Obfuscator.DecodeString(""));
		standardMethodNames.add(Obfuscator.DecodeString(""));
		standardMethodNames.add(Obfuscator.DecodeString(""));
		standardMethodNames.add(Obfuscator.DecodeString(""));
		standardMethodNames.add(Obfuscator.DecodeString(""));
		standardMethodNames.add(Obfuscator.DecodeString(""));		

		Set<Method> standardMethods = new HashSet<Method>();
		Map<String, Method> methodNames = new HashMap<String, Method>();
		// Both maps keep one Method per key, so when Critter overloads a name, the one stored is
		// whichever getMethods returns last.
		Map<String, Method> lowercaseNames = new HashMap<String, Method>();

		try
		{
			Method[] methods = Critter.class.getMethods();
			for (int i = 0; i < methods.length; i++)
			{
				Method m = methods[i];
				standardMethods.add(m);
				String name = m.getName();
				methodNames.put(name, m);
				lowercaseNames.put(name.toLowerCase(), m);
			}
		}
		catch (Exception ex)
		{
		}

		// A class that fails to load or throws during inspection is skipped silently, keeping any
		// reports added for it before the failure.
		for (String className : classNames)
		{
			try
			{
				Class cl = Class.forName(className);
				// Only direct subclasses pass, so a class extending another Critter subclass is
				// reported here.
				if (cl.getSuperclass() != Critter.class)
					problemReports.add(Obfuscator.DecodeString("") + className
						+ Obfuscator.DecodeString(""));
				else
				{
					Method[] methods = cl.getMethods();
					for (Method m : methods)
					{
						String name = m.getName();
						if (standardMethodNames.contains(name))
						{
							// Standard names need no check
						}
						else
						{
							String lowercaseName = name.toLowerCase();
							// Only names that collide with a Critter method after lowercasing
							// reach the two checks below.
							if (lowercaseNames.containsKey(lowercaseName))
							{
								Method m2 = lowercaseNames.get(lowercaseName);

								// A case-only mismatch reaches this check; for example, a method
								// named DoStuff where Critter declares doStuff is reported.
								if (!methodNames.containsKey(name))
									problemReports.add(Obfuscator.DecodeString("")
											+ className
											+ Obfuscator.DecodeString("")
											+ name
											+ Obfuscator.DecodeString("")
											+ m2
											+ Obfuscator.DecodeString("")
											+ m);
								// This also fires for an exact-name overload whose parameters
								// differ from the stored Critter method, so inherited overloads
								// can be reported too.
								if (!Arrays.equals(m2.getParameterTypes(),
										m.getParameterTypes()))
									problemReports.add(Obfuscator.DecodeString("")
											+ className
											+ Obfuscator.DecodeString("")
											+ name
											+ Obfuscator.DecodeString("")
											+ m2
											+ Obfuscator.DecodeString("")
											+ m);
							}
						}
					}
				}
			}
			catch (Exception ex)
			{
			}
		}
		String report = Obfuscator.DecodeString("");
		for (String s : problemReports)
			report = report + Obfuscator.DecodeString("") + s;

		// No dialog appears when every class passed.
		if (!problemReports.isEmpty())
		{
			JOptionPane.showMessageDialog(
					null,
					Obfuscator.DecodeString("")
					+ report,
					Obfuscator.DecodeString(""),
					JOptionPane.WARNING_MESSAGE);
		}
	}	

	/**
	 * Creates a dialog to get registrations from users
	 * @return the registry or null if the input was not accepted
	 */
	public static Registry createRegistry()
	{		
		// Index i of fieldNames, parameterTypes and currentValues describes the same dialog row,
		// so all three lists must grow together.
		final List<String> fieldNames = new ArrayList<String>();
		fieldNames.add(Obfuscator.DecodeString(""));
		fieldNames.add(Obfuscator.DecodeString(""));
		fieldNames.add(Obfuscator.DecodeString(""));
		fieldNames.add(Obfuscator.DecodeString(""));
		fieldNames.add(null);
		final List<Class> parameterTypes = new ArrayList<Class>();
		parameterTypes.add(int.class);
		parameterTypes.add(int.class);
		parameterTypes.add(int.class);
		parameterTypes.add(boolean.class);
		parameterTypes.add(null);
		final List<Object> currentValues = new ArrayList<Object>();
		// The first four rows start at 60, 50, 25 and true.
		currentValues.add(new Integer(60));
		currentValues.add(new Integer(50));
		currentValues.add(new Integer(25));
		currentValues.add(new Boolean(true));
		// The fifth row is null in all three lists, and each row after it belongs to one critter
		// class.
		currentValues.add(null);

		// Add the names of all classes extending Critter

		Iterator<Class<? extends Critter>> iter = ClassFinder.findClasses(
				Critter.class, Obfuscator.DecodeString("")).iterator();
		while (iter.hasNext())
		{
			Class cl = iter.next();
			fieldNames.add(cl.getName());
			parameterTypes.add(boolean.class);
			currentValues.add(new Boolean(true));
		}

		// Reflector receives a null target and the three lists as arrays, and its boolean result
		// decides whether anything is read back.
		boolean success = Reflector.invokeMethod(null, 
				Obfuscator.DecodeString(""),
				null, fieldNames.toArray(new String[0]),
				parameterTypes.toArray(new Class[0]),
				currentValues.toArray(new Object[0]));
		if (success)
		{
			// Read back the entered values
			int width = Reflector.getIntField(Obfuscator.DecodeString(""));
			int height = Reflector.getIntField(Obfuscator.DecodeString(""));
			int count = Reflector.getIntField(Obfuscator.DecodeString(""));

			boolean allowDefaults = Reflector.getBooleanField(Obfuscator.DecodeString(""));			

			ClassEntry classMap = new ClassEntry(width, height);

			// The classes are found again, and each class's checkbox is read by its class name,
			// the label it was given above.
			Iterator<Class<? extends Critter>> iter2 = ClassFinder.findClasses(
					Critter.class, Obfuscator.DecodeString("")).iterator();
			while (iter2.hasNext())
			{
				Class cl = iter2.next();
				boolean value = Reflector.getBooleanField(cl.getName());
				// Every selected class is added with the same count.
				if (value) classMap.add(count, cl);
			}
			return new Registry(classMap, allowDefaults);
		}

		// A declined dialog yields null, as the Javadoc states.
		return null;
	}	   
}
