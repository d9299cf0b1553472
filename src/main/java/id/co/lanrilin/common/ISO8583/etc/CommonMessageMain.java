/*
 * Runnable entry point passing this class to VersionChecker.checkVersion.
 */
package id.co.lanrilin.common.ISO8583.etc;

import id.co.lanrilin.common.etc.VersionChecker;

public class CommonMessageMain {
	/**
	 * Instance built once when the class initializes.
	 */
	public static final CommonMessageMain cCommonMainHook = new CommonMessageMain();

	public static void main(String[] argv) {
		VersionChecker.checkVersion(CommonMessageMain.class);
	}
}
