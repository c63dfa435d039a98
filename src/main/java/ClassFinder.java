/*
 * Locates and loads critter classes in two ways. findClasses scans the folders and jars named in
 * java.class.path for the top-level classes of one package and loads them without initializing
 * them. readJar copies the class entries of a jar into the shared jarClasses map, where
 * JarClassLoader finds them by class name, and defineClass and loadClass turn those bytes into
 * classes. Classes that a jar class refers to resolve through that same map, so a jar must be read
 * before its classes are defined or loaded.
 */
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;

/**
 * Finds critter classes on the class path, and reads and loads classes from
 * jar files through a class loader of its own.
 */
public class ClassFinder {
	/** The bytes of each class read from a jar, by class name. */
	public static Map<String, byte[]> jarClasses = new HashMap<String, byte[]>();
	/**
	 * One loader for all jar classes, so classes defined from different jars can see each other.
	 */
	public static JarClassLoader loader = new JarClassLoader();

	/**
	 * Class loader that defines the classes read from jars.
	 */
	public static class JarClassLoader extends ClassLoader {
		public JarClassLoader() {
			// Parent delegation: a name the program's own loader can load comes from there, and
			// findClass is reached only for names it can't.
			super(ClassFinder.class.getClassLoader());
		}

		// a class that a defined class uses, such as its inner class
		protected Class<?> findClass(String name) throws ClassNotFoundException {
			byte[] bytes = jarClasses.get(name);
			if (bytes == null)
				throw new ClassNotFoundException(name);
			return define(bytes, name);
		}

		public synchronized Class<?> define(byte[] bytes, String name) {
			// Defining a name a second time would throw a LinkageError, so an already defined
			// class is returned instead; the method is synchronized so two threads can't both pass
			// this check.
			Class<?> cl = findLoadedClass(name);
			if (cl != null)
				return cl;
			return defineClass(name, bytes, 0, bytes.length);
		}
	}

	/**
	 * Lists the classes of a package on the class path (its folders and jars)
	 * that extend a type, inner classes left out, sorted by name.
	 * @param packageName the package, "" for the default package
	 */
	public static <T> List<Class<? extends T>> findClasses(Class<T> type, String packageName) {
		String path = packageName.replace('.', '/');
		// With a package, entry names carry its path and a slash, such as critters/Tiger.class for
		// package critters.
		String prefix = path.isEmpty() ? "" : path + "/";
		// Sorted and without duplicates, so the result comes in name order and a class found in
		// both a folder and a jar is tried once.
		Set<String> names = new TreeSet<String>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			File file = new File(entry);
			if (file.isDirectory()) {
				// Only the package's own folder is listed, not the contents of its subfolders;
				// list gives null when the folder is missing.
				String[] files = new File(file, path).list();
				if (files != null)
					for (String name : files)
						names.add(prefix + name);
			} else if (file.isFile()) {
				try (JarFile jar = new JarFile(file)) {
					// Every entry of the jar is taken; the filter below keeps those of the
					// package.
					for (JarEntry jarEntry : Collections.list(jar.entries()))
						names.add(jarEntry.getName());
				} catch (IOException e) {
					// not a jar
				}
			}
		}

		List<Class<? extends T>> classes = new ArrayList<Class<? extends T>>();
		for (String name : names) {
			// Keeps only class files directly in the package: no $ and no further slash after the
			// prefix, so subpackages are left out.
			if (!name.startsWith(prefix) || !name.endsWith(".class") || isFiltered(name)
					|| name.indexOf('/', prefix.length()) >= 0)
				continue;
			try {
				// false: the class is loaded but its static initializer does not run.
				Class<?> cl = Class.forName(className(name), false, ClassFinder.class.getClassLoader());
				// The type itself is left out; only its subtypes are listed.
				if (cl != type && type.isAssignableFrom(cl))
					classes.add(cl.asSubclass(type));
			} catch (ClassNotFoundException | LinkageError e) {
				// not a class of this program
			}
		}
		return classes;
	}

	/**
	 * Reads the class entries of a jar, as it streams in.
	 * @return the bytes of each class entry, by entry name
	 */
	public static Map<String, byte[]> readJar(URL url) throws IOException {
		Map<String, byte[]> classFiles = new HashMap<String, byte[]>();
		try (JarInputStream in = new JarInputStream(url.openStream())) {
			// getNextJarEntry positions the stream on the next entry, and readAllBytes then reads
			// only up to the end of that entry.
			for (JarEntry entry; (entry = in.getNextJarEntry()) != null;) {
				if (entry.getName().endsWith(".class")) {
					byte[] bytes = in.readAllBytes();
					classFiles.put(entry.getName(), bytes);
					// Also stored under the class name, which is the key JarClassLoader.findClass
					// looks up.
					jarClasses.put(className(entry.getName()), bytes);
				}
			}
		}
		return classFiles;
	}

	/**
	 * @return true for the name of an inner class
	 */
	public static boolean isFiltered(String name) {
		return name.contains("$");
	}

	/**
	 * Defines a class read from a jar.
	 * @param name its entry name, such as a/B.class, or its class name
	 */
	public static Class defineClass(byte[] bytes, String name) {
		return loader.define(bytes, className(name));
	}

	/**
	 * Loads a class through the loader of the classes read from jars.
	 * @param name its entry name, such as a/B.class, or its class name
	 */
	public static Class loadClass(String name) throws ClassNotFoundException {
		return loader.loadClass(className(name));
	}

	// a/B.class is the class a.B
	private static String className(String name) {
		// Only a trailing .class is removed: a/B.class becomes a.B, and a name already in dotted
		// form passes unchanged.
		return name.replaceAll("\\.class$", "").replace('/', '.');
	}
}
