package id.co.lanrilin.common.JSON;

/**
 * Enum to hold the location where padding characters are added to a field value
 */
public enum AdditionalFieldPadLocation {
	/**
	 * LEFT prepends the pad character and RIGHT appends it, one character per step.
	 */
	LEFT, RIGHT;
	public static final String cRevisionNumber = "$Revision: 7001 $";
}
