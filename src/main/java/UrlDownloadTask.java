import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Task that takes a URL of a jar file and lets the user select the classes
 * to be inserted into the critter registry. After reading the jar, a dialog
 * box shows the classes it contains. If the dialog is canceled, no classes
 * get inserted into the registry.
 * 
 * If the user accepts, the selected classes are defined together with the
 * filtered classes whose names start with a selected name, and the selected
 * classes are added to the registry.
 * 
 * If any exception occurs, it is shown to the user in a dialog box and the
 * task is aborted.
 */
public class UrlDownloadTask implements Runnable {
	public String defaultUrl;
	public ClassEntry registry;
	public JFrame parent;
	public JButton button;

	public UrlDownloadTask(String defaultUrl, ClassEntry registry,
			JFrame parent, JButton button) {
		this.defaultUrl = defaultUrl;
		this.registry = registry;
		this.parent = parent;
		this.button = button;
	}

	/**
	 * Run the download task. Asks the user for the URL of the jar, reads it,
	 * and lets the user choose which classes should be loaded. Any exception
	 * is shown to the user. The button is disabled while the task runs.
	 */
	public void run() {
		Map<String, byte[]> classFiles;

		button.setEnabled(false);
		try {
			String url = JOptionPane.showInputDialog(Obfuscator.DecodeString(""),
					defaultUrl);
			if (url != null) {
				url = url.trim();
				if (url.length() != 0) {
					classFiles = ClassFinder.readJar(new URL(url));

					Set<String> classNames = new TreeSet<String>();
					for (String cname : classFiles.keySet()) {
						classNames.add(cname.replaceAll(
								Obfuscator.DecodeString(""),
								Obfuscator.DecodeString("")));
					}
					// Filtered classes are not offered for selection
					Set<String> inner = new TreeSet<String>();
					for (Iterator<String> it = classNames.iterator(); it.hasNext();) {
						String cn = it.next();
						if (ClassFinder.isFiltered(cn)) {
							it.remove();
							inner.add(cn);
						}
					}

					SelectionDialog select = new SelectionDialog(parent,
							classNames);
					select.setVisible(true);
					if (select.isConfirmed()) {
						Object[] selectedItems = select.getSelectedItems();

						Set<String> fileNames = new TreeSet<String>();
						for (Object o : selectedItems) {
							String fn = o.toString();
							fileNames.add(fn);
							for (String innerName : inner) {
								if (innerName.startsWith(fn)) {
									fileNames.add(innerName);
								}
							}
						}

						for (String fn : fileNames) {
							String fileName = fn + Obfuscator.DecodeString("");
							ClassFinder.defineClass(classFiles.get(fileName),
									fileName);
						}

						for (String fn : fileNames) {
							if (ClassFinder.isFiltered(fn))
								continue;
							Class cl = ClassFinder
									.loadClass(fn + Obfuscator.DecodeString(""));
							registry.add(25, cl);
						}
					}
				}
			}
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(parent, Obfuscator.DecodeString("")
			+ ex, Obfuscator.DecodeString(""), JOptionPane.ERROR_MESSAGE);
			ex.printStackTrace();
		} catch (Throwable t) {
			JOptionPane.showMessageDialog(parent,
					Obfuscator.DecodeString("") + t,
					Obfuscator.DecodeString(""), JOptionPane.ERROR_MESSAGE);
			t.printStackTrace();
		} finally {
			button.setEnabled(true);
		}
	}
}
