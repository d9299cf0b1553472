package id.co.lanrilin.common.ISO8583.additional;

/**
 *
 * Enumerator untuk mendefiniskan lokasi padding dari String ketika inisialisasi
 */
public enum AdditionalFieldPadLocation 
{
	/**
	 * Side of the value on which the padding character is placed.
	 */
	LEFT,
	RIGHT;

   /* revision information */
	public static final String cRevisionNumber = "$Revision: 7001 $";
}
