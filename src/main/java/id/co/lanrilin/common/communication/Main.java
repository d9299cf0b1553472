package id.co.lanrilin.common.communication;

import id.co.lanrilin.common.etc.VersionChecker;

/**
 * <p>
 * 
 * This class is created for checking version only
 * 
 * </p>
 *
 */
public class Main {
	/**
	 * Shared instance passed as the log source by code that has no object of its own, such as
	 * SocketType.
	 */
	public static final Main cCommonMainHook = new Main();
	
	public static void main(String[]args) {
		VersionChecker.checkVersion(Main.class);
	}
}
