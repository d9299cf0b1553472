/*
 * Runs as a program entry point whose only action is passing this class to
 * VersionChecker.checkVersion, ignoring its arguments.
 */
package id.co.lanrilin.common.date.etc;

import id.co.lanrilin.common.etc.VersionChecker;

import java.text.ParseException;

public class CommonDateMain {
	
	public final static CommonDateMain cCommonMainHook = new CommonDateMain();
	
	public static void main(String args[]) throws ParseException {
		VersionChecker.checkVersion(CommonDateMain.class);
	}
}
