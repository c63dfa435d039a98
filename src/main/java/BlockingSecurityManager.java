/*
 * Vetoes file deletion, command execution, listening on a port and writing by file name except to
 * two exact names, by throwing SecurityException with the rejected value appended to a message;
 * every other check returns normally. Because checkPermission is empty, any inherited check that
 * routes through it also passes.
 */
import java.io.FileDescriptor;
import java.security.Permission;

/**
 * Security manager that forbids deleting files, executing commands, listening
 * on ports and writing files other than two allowed ones. Everything else is
 * allowed.
 */
public class BlockingSecurityManager extends SecurityManager {

	@Override
	public void checkAccept(String host, int port) {
	}

	@Override
	public void checkConnect(String host, int port, Object context) {
	}

	@Override
	public void checkConnect(String host, int port) {
	}

	@Override
	public void checkCreateClassLoader() {
	}

	@Override
	public void checkDelete(String file) {
		throw new SecurityException(Obfuscator.DecodeString("") + file);
	}

	@Override
	public void checkExec(String cmd) {
		throw new SecurityException(Obfuscator.DecodeString("") + cmd);
	}

	@Override
	public void checkLink(String lib) {
	}

	@Override
	public void checkListen(int port) {
		throw new SecurityException(Obfuscator.DecodeString("") + port);
	}

	public void checkMemberAccess(Class cls, int type) {
	}

	@Override
	public void checkPackageAccess(String pkg) {
	}

	@Override
	public void checkPackageDefinition(String pkg) {
	}

	/**
	 * Empty, so inherited checks that delegate here grant every permission they would otherwise
	 * test.
	 */
	@Override
	public void checkPermission(Permission perm) {
	}

	@Override
	public void checkPropertiesAccess() {
	}

	@Override
	public void checkPropertyAccess(String key) {
	}

	@Override
	public void checkRead(FileDescriptor fd) {
	}

	@Override
	public void checkRead(String file) {
	}

	@Override
	public void checkRead(String file, Object context) {
	}

	public boolean checkTopLevelWindow(Object window) {
		return true;
	}

	@Override
	public void checkWrite(FileDescriptor fd) {
	}

	@Override
	public void checkWrite(String file) {
		// Comparison is exact string equality, so a different spelling of the same path, such as a
		// relative form, falls through to the throw.
		if (file.equals(Obfuscator.DecodeString(""))) {
			return;
		}

		if (file.equals(Obfuscator.DecodeString(""))) {
			return;
		}

		throw new SecurityException(Obfuscator.DecodeString("") + file);
	}
}
