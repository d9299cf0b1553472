package id.co.lanrilin.common.etc;

import java.math.BigDecimal;

/**
 * <p>Description : </p>
 * Helper class that converts amounts between their minor unit string
 * representation and their decimal value. Implemented as a static
 * parser class rather than instantiating an object every time.
 */
public class MinorUnitParser {

	/**
	 * Revision number.
	 */
	public static final String cRevisionNumber = "$Revision: 8395 $";

	/**
	 * Parses the passed amount string (expressed in minor units) to
	 * the corresponding decimal value with its correct minor unit representation
	 * (in decimal point).
	 * @param pAmountWithMU The amount string expressed in minor units.
	 * @param pMinorUnit The minor unit string representation of the number.
	 * @return The decimal value with the corresponding decimal notation
	 * applied.
	 */
	public static BigDecimal getDecimalValue(String pAmountWithMU, String pMinorUnit) {
		int tAmountMinorUnit = Integer.parseInt(pMinorUnit);
		BigDecimal tAmountDecimal = new BigDecimal(pAmountWithMU);
		if (tAmountMinorUnit > 0) {
			tAmountDecimal = tAmountDecimal
				.divide(new BigDecimal(10).pow(tAmountMinorUnit));
		}
		return tAmountDecimal;
	}

	/**
	 * Gets the value amount string with the minor unit added. This is an
	 * inverse operation from the getDecimalValue method (that given
	 * the decimal value, the correct string numeric representation
	 * with minor unit notation is applied).
	 * Calling this method is the same as that of calling getValueAmountStringWithMU(amountWithoutMU, minorUnit, false)
	 * @param pAmountWithoutMU The numeric value without minor unit notation.
	 * @param pMinorUnit The minor unit width that is applied as a multiplier
	 * to the number that has no minor unit notation.
	 * @return The corresponding numeric string with minor unit applied.
	 */
	public static String getValueAmountStringWithMU(BigDecimal pAmountWithoutMU, String pMinorUnit) {
		return getValueAmountStringWithMU(pAmountWithoutMU, pMinorUnit, false);
	}

	/**
	 * Gets the value amount string with the minor unit added. This is an
	 * inverse operation from the getDecimalValue method (that given
	 * the decimal value, the correct string numeric representation
	 * with minor unit notation is applied).
	 * @param pAmountWithoutMU The numeric value without minor unit notation.
	 * @param pMinorUnit The minor unit width that is applied as a multiplier
	 * to the number that has no minor unit notation.
	 * @param isForceZero True to set the minor unit digits to zero when the amount is positive.
	 * @return The corresponding numeric string with minor unit applied.
	 */
	public static String getValueAmountStringWithMU(BigDecimal pAmountWithoutMU,
			String pMinorUnit, boolean isForceZero) {
		String tValueString = "";
		int tAmountMinorUnit = Integer.parseInt(pMinorUnit);
		BigDecimal tValueWithMinorUnit = pAmountWithoutMU;
		if (tAmountMinorUnit > 0) {
			tValueWithMinorUnit =
				pAmountWithoutMU.multiply(new BigDecimal(10).pow(tAmountMinorUnit));
		}
		tValueString = tValueWithMinorUnit.toBigInteger().toString();

		// Force zeroing the minor unit digits for amounts > 0 when force
		// zero is set to true.
		if (isForceZero && pAmountWithoutMU.compareTo(BigDecimal.ZERO) > 0) {
			char[] tArr = tValueString.toCharArray();
			int tLastIndex = tArr.length - 1;
			
			for (int i = 0; i < tAmountMinorUnit && i <= tLastIndex; i++) {
				tArr[tLastIndex - i] = '0';
			}
			
			tValueString = String.valueOf(tArr);
		}
		
		return tValueString;
	}

	/**
	 * Main method to test forced zero.
	 * @param args Main arguments.
	 */
	public static void main(String[] args) {
		System.out.println(MinorUnitParser.getValueAmountStringWithMU
			(new BigDecimal("112.34"), "2",
			true));
	}
}
