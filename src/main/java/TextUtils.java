import java.awt.Point;
import java.lang.reflect.Field;
import java.util.List;

/**
 * A collection of utility methods for text formatting.
 */
public class TextUtils
{
	/**
	 * Finds the index of an object in a sequence by comparing
	 * with ==.
	 * @param c a list
	 * @param obj an object
	 * @return the index of the first occurrence of obj in c, 
	 * or -1 if obj is not in c 
	 */
	public static int indexOf(List c, Object obj)
	{
		for (int i = 0; i < c.size(); i++)
		{
			if (c.get(i) == obj) return i;
		}
		return -1;
	}

	/**
	 * Formats a number, padding it on the left.
	 * @param n an integer
	 * @param width the desired field width
	 * @return a formatted string
	 */
	public static String padNumber(int n, int width)
	{
		return buildPadding(n, width, false);
	}

	// Prepends one of two padding strings until the counted width is reached
	public static String buildPadding(int n, int width, boolean boolValue)
	{
		String result = Obfuscator.DecodeString("") + n;
		for (int length = result.length(); length < width; length++)
		{
			if (boolValue)
				result = Obfuscator.DecodeString("") + result;
			else
				result = Obfuscator.DecodeString("") + result;
		}
		return result;
	}

	/**
	 * Gives a description of a critter, including its class name,
	 * string representation, and hash code.
	 */
	public static String describeCritter(Critter c)
	{
		return Obfuscator.DecodeString("") + c.getClass().getName()
			+ Obfuscator.DecodeString("") + c + Obfuscator.DecodeString("") + c.hashCode()
			+ Obfuscator.DecodeString("");
	}

	/**
	 * Describes the properties of an object.
	 * @param obj any object
	 * @return a description of the values of the fields declared
	 * in the class of obj
	 */
	public static String describeObject(Object obj)
	{
		if (obj == null)
			return Obfuscator.DecodeString("");

		StringBuilder result = new StringBuilder();
		Class currentClass = obj.getClass();
		result.append(currentClass.getName() + Obfuscator.DecodeString(""));

		boolean first = true;

		Field[] fields = currentClass.getDeclaredFields();
		for (Field f : fields)
		{
			if (!first)
				result.append(Obfuscator.DecodeString(""));
			first = false;
			String name = f.getName();
			result.append(name + Obfuscator.DecodeString(""));				
			try
			{
			   result.append(f.get(obj));
			}
			catch (IllegalAccessException ex)
			{
				String suffix = name.substring(0, 1).toUpperCase()
				   + name.substring(1);
				try 
				{
					result.append(currentClass.getMethod(Obfuscator.DecodeString("") 
					   + suffix).invoke(obj));
				}
				catch (Exception ex2) {}
			   try 
			   {
				   result.append(currentClass.getMethod(
					  Obfuscator.DecodeString("") + suffix).invoke(obj));
			   }
			   catch (Exception ex2) {} 
			}
			catch (Exception ex)
			{
				result.append(ex.getClass().getName());
			}
		}
		result.append(Obfuscator.DecodeString(""));
		return result.toString();
	}

	/**
	 * Converts a point into a string.
	 */
	public static String describePoint(Point loc)
	{
		return Obfuscator.DecodeString("") + loc.x
			+ Obfuscator.DecodeString("") + loc.y + Obfuscator.DecodeString("");
	}

	/**
	 * Truncates a string to a given width.
	 */
	public static String truncate(String str, int width)
	{
		if (str.length() <= width) return str;
		else return str.substring(0, width) + Obfuscator.DecodeString("");
	}

	/**
	 * Tests whether this is a supported OS.
	 * @return true if the property is missing or contains the expected text,
	 * false otherwise or if access is denied
	 */
	public static boolean isSupportedOs()
	{
		try
		{
			String os = Console.getProperty(Obfuscator.DecodeString(""));
			if (os == null) return true;
			return os.toLowerCase().indexOf(Obfuscator.DecodeString("")) >= 0;
		}
		catch (SecurityException ex)
		{
			return false;
		}
	}
}
