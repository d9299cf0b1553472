package id.co.lanrilin.common.etc;

/**
 * <p>Description : </p>
 * Helper class that does nothing else except be the main hook for this package,
 * running the VersionChecker on it.
 * <p>Use the public cCommonMainHook as a shared instance of this class, or call
 * the static main method to run the VersionChecker.</p>
 */
public class CommonOthersMain {

	/**
	 * Shared instance of this main hook class.
	 */
	public static CommonOthersMain cCommonMainHook = new CommonOthersMain();

	/**
	 * Main method that will call the VersionChecker.
	 * @param args Array of string arguments that can be passed during call.
	 */
	public static void main(String[] args) {
		VersionChecker.checkVersion(CommonOthersMain.class);
	}

}
