package id.co.lanrilin.common.etc;

/**
 * <p>Description : </p>
 * Used to show class version information from a certain VersionChecker
 * main method, and is used in conjunction with the VersionChecker class
 * available in the same package. Is used primarily to know the code
 * status of a class, as well as to summarize all versions of the classes
 * in the package.
 */
public class ClassVersion implements Comparable {

	/**
	 * Revision number.
	 */
	public static final String cRevisionNumber = "$Revision: 4961 $";

	/**
	 * This field represents the class object's class name.
	 */
	private String mClassName;

	/**
	 * This field represents the version number of the class.
	 */
	private int mClassVersionNumber;

	/**
	 * Basic constructor to this class.
	 * @param pClassName The name of the class.
	 * @param pClassVersionNumber This is the version number of the class
	 * passed in.
	 */
	public ClassVersion(String pClassName, int pClassVersionNumber) {
		mClassName = pClassName;
		mClassVersionNumber = pClassVersionNumber;
	}

	/**
	 * Returns the version number of the class that is encapsulated by this
	 * object.
	 * @return The version number of the class which is encapsulated by this
	 * object.
	 */
	public int getVersionNumber() {
		return mClassVersionNumber;
	}

	/**
	 * Returns the string value of the class version object.
	 * @return The string value of this class version object.
	 */
	@Override
	public String toString() {
		// Ensures class name takes 70 characters. Whitespaces are appended if
		// less, producing a nicely formatted list of class names and versions.
		StringBuilder tClassNameBuilder = new StringBuilder(mClassName);
		while (tClassNameBuilder.length() < 70) {
			tClassNameBuilder = tClassNameBuilder.append(' ');
		}

		// Ensures class version number takes 5 characters. Whitespaces are
		// inserted into the front if less.
		StringBuilder tClassVersionBuilder = new StringBuilder
			(String.valueOf(mClassVersionNumber));
		while (tClassVersionBuilder.length() < 5) {
			tClassVersionBuilder = tClassVersionBuilder.insert(0, ' ');
		}
		return tClassNameBuilder + " : " + tClassVersionBuilder;
	}

	/**
	 * Compares this class version object to a passed object. This can
	 * only compare class versions to each other, and a class cast
	 * exception is thrown when the passed object is not an instance of
	 * this class. The methodology of comparison here is that
	 * <p>If the passed object's class version is higher than this
	 * object's class version, then it returns <b>-1</b>.</p>
	 * <p>If the passed object's class version is lower than this object's
	 * class version, then it returns <b>1</b>.</p>
	 * <p>If both class versions are the same, then it returns <b>0</b>.
	 * @param o The object to be compared that is cast to this class.
	 * @return Returns -1 if the passed object's class version is higher
	 * than this object's class version. Returns 1 if the passed
	 * object's class version is lower than this object's class version.
	 * Returns 0 if both class versions are the same.
	 * @throws ClassCastException If the passed object is not an
	 * instance of this class.
	 */
	public int compareTo(Object o) {
		if (o.getClass() != ClassVersion.class) {
			throw new ClassCastException("Cannot compare ClassVersion "
					+ this + " with object of class " + o.getClass());
		}
		ClassVersion tComparedClassVersion = (ClassVersion) o;

		if (tComparedClassVersion.mClassVersionNumber >
			mClassVersionNumber) {
			return -1;
		} else if (tComparedClassVersion.mClassVersionNumber <
			mClassVersionNumber) {
			return 1;
		} else {
			return 0;
		}
	}
}
