package id.co.lanrilin.common.etc;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * <p>Description : </p>
 * Used as a class that primarily composes the structure of the minor unit
 * value that is used in amount values. This makes use of currency code
 * (if flag is set), minor unit value, and amount value. When converting
 * the minor unit number and the amount value string to a decimal, it
 * automatically divides the value by ten for each minor unit digit.
 */
public class MinorUnitValueComposite {

	/**
	 * Revision number.
	 */
	public static final String cRevisionNumber = "$Revision: 4963 $";

	/**
	 * The default currency code string to be applied when currency
	 * code string applies.
	 */
	private static String cCurrencyCodeString = "360";

	/**
	 * The currency code string to be applied when currency code string
	 * applies. While there is a static version of this string, provision is
	 * made so that multi-currency calls may be available.
	 */
	private String mCurrencyCode;

	/**
	 * The minor unit string that represents the number of decimal
	 * digits that that should be included in this minor unit value composite.
	 * This is the string value of the integer minor unit, retaining
	 * its string value.
	 */
	private String mMinorUnitString;

	/**
	 * The value string that represents the amount.
	 */
	private String mValueString;

	/**
	 * Constructor to this class. Made protected in order to disallow
	 * instantiation of direct object construction, and to favor
	 * constructor execution via static configuring methods. The
	 * elements of this constructor are just stitched together into
	 * this class.
	 * @param pCurrencyCode The currency code string to be appended.
	 * @param pMinorUnitString The minor unit string of this value composite.
	 * @param pValueString The value string of this composite pair.
	 */
	protected MinorUnitValueComposite
		(String pCurrencyCode,
		String pMinorUnitString,
		String pValueString) {
		mCurrencyCode = pCurrencyCode;
		mMinorUnitString = pMinorUnitString;
		mValueString = pValueString;
	}

	/**
	 * Gets a minor unit value composite structure from a composite string
	 * on which to parse out. This takes in a purely numerical string.
	 * Creating a MinorUnitValueComposite object from a non-numeric
	 * string is not allowed.
	 * @param pCompositeString The well-formed, strictly numeric composite
	 * string. If this is determined to be not a valid minor unit value
	 * composite (e.g., not a pure numeric string), then no object is
	 * created and the static method interrupts.
	 * @param pLebarMinorUnitBerapaDigit The current width of the minor unit
	 * string.
	 * @param pHasCurrencyCode True to indicate that the composite string
	 * has the current currency string included. False if otherwise.
	 * @return The parsed minor unit value composite.
	 */
	public static MinorUnitValueComposite parseCompositeString
		(String pCompositeString, int pLebarMinorUnitBerapaDigit,
		boolean pHasCurrencyCode) {
		if (pCompositeString == null) {
			throw new NullPointerException("Cannot parse composite string "
				+ "using null string as parameter.");
		}
		if (pLebarMinorUnitBerapaDigit < 0) {
			throw new IllegalArgumentException
				("Minor unit must be larger than zero for parsing composite "
				+ "string. Passed minor unit is " + pLebarMinorUnitBerapaDigit
				+ ".");
		}

		// Now, check if all string characters are numerical characters
		for (int i = 0; i < pCompositeString.length(); i++) {
			if (!Character.isDigit(pCompositeString.charAt(i))) {
				throw new IllegalArgumentException
					("Passed parameter composite string " + pCompositeString
					+ " is not numeric.");
			}
		}

		// Now, parse it all
		String tCurrencyCode = null;
		if (pHasCurrencyCode) {
			tCurrencyCode = pCompositeString.substring(0, 3);
			pCompositeString = pCompositeString.substring(3);
		}
		String tMinorUnitString =
			pCompositeString.substring(0, pLebarMinorUnitBerapaDigit);
		String tValueString =
			pCompositeString.substring(pLebarMinorUnitBerapaDigit);
		return new MinorUnitValueComposite
			(tCurrencyCode, tMinorUnitString, tValueString);
	}

	/**
	 * Sets the application-level currency code string. This is a static
	 * method i.e., set once, run anywhere in all the object instances of
	 * this class for the consistency of information within the application.
	 * @param pCurrencyCodeString The currency code string to be set.
	 */
	public static void setCurrencyCodeString(String pCurrencyCodeString) {
		cCurrencyCodeString = pCurrencyCodeString;
	}

	/**
	 * Constructs a composite string value on which to construct the payload values on.
	 * The value string is left-padded with zeros, or cut to its last digits, to
	 * fit the passed value string length.
	 * @param pValueString The value string that presents the amount.
	 * @param pValueStringLength The string length that presents that value
	 * string.
	 * @param pNilaiMinorUnitString The minor unit string layer that contains a pure
	 * numeric digit of the decimal places that should be recognized turning it into
	 * the actual decimal number.
	 * @param pHasCurrencyCode Set to true if we want to append currency code.
	 * @return The constructed minor unit value composite.
	 */
	public static MinorUnitValueComposite constructCompositeString
		(String pValueString, int pValueStringLength,
		String pNilaiMinorUnitString, boolean pHasCurrencyCode) {
		while (pValueString.length() < pValueStringLength) {
			pValueString = "0" + pValueString;
		}

		// Keep only the last pValueStringLength characters
		pValueString = pValueString.substring
			(pValueString.length() - pValueStringLength, pValueString.length());

		// Prepare currency code string if needed
		String tCurrencyCode = null;
		if (pHasCurrencyCode) {
			tCurrencyCode = cCurrencyCodeString;
		}
		return new MinorUnitValueComposite
			(tCurrencyCode, pNilaiMinorUnitString, pValueString);
	}

	/**
	 * Gets the currency code string that is applied on the value of this object.
	 * @return The currency code string that is applied on the value of this object.
	 */
	public String getCurrencyCodeString() {
		return mCurrencyCode;
	}

	/**
	 * Gets the minor unit string that represents the number of decimal digits
	 * that should be applied for this value.
	 * @return The minor unit string that represents the number of decimal
	 * digits that should be applied for this value.
	 */
	public String getMinorUnitString() {
		return mMinorUnitString;
	}

	/**
	 * Gets the numeric string that represents the value of this object.
	 * @return The numeric string that represents the value of this object.
	 */
	public String getValueString() {
		return mValueString;
	}

	/**
	 * Gets the BigDecimal representation of this object, turning all
	 * strings to its BigDecimal format, with and without decimal
	 * representations based on decimal format of the current value
	 * string and the minor unit string.
	 * @return The value with decimals that is parsed up from the integer
	 * composite string value and the minor unit structure.
	 */
	public BigDecimal getBigDecimalValue() {
		BigDecimal tReturnedBigDecimal = new BigDecimal(getValueString());
		int tMinorUnitWidth = Integer.parseInt(getMinorUnitString());
		for (int i = 0; i < tMinorUnitWidth; i++) {
			tReturnedBigDecimal = tReturnedBigDecimal.divide(new BigDecimal(10));
		}
		return tReturnedBigDecimal;
	}

	/**
	 * Returns the composite string representation of this object.
	 * @return The composite string representation of this object. The (optional)
	 * currency code string appears first, followed by the minor unit string, and
	 * lastly, the value string.
	 */
	public String getCompositeString() {
		return (getCurrencyCodeString() != null ? getCurrencyCodeString() : "")
			+ getMinorUnitString() + getValueString();
	}

	/**
	 * Returns a string representation of this object (more nicely formatted than
	 * the composite string representation).
	 * @return The string representation of this encapsulated object.
	 */
	@Override
	public String toString() {
		String tReturn = "[" + mMinorUnitString.length() + "]["
			+ mValueString + "], Value = " + getBigDecimalValue();
		if (mCurrencyCode != null) {
			tReturn = "[" + mCurrencyCode + "]" + tReturn;
		}
		return tReturn;
	}

	/**
	 * Compares the passed object to this object for the purpose of two MinorUnitValueComposite
	 * objects.
	 * @param pObject The object to be compared to this encapsulated object.
	 * @return true if the currency, minor unit and value strings match, false if otherwise.
	 * If the passed object is not an instance of this object, then it automatically returns false.
	 */
	@Override
	public boolean equals(Object pObject) {
		if (!(pObject instanceof MinorUnitValueComposite)) {
			return false;
		}
		MinorUnitValueComposite tOther = (MinorUnitValueComposite) pObject;
		return Objects.equals(mCurrencyCode, tOther.mCurrencyCode)
			&& Objects.equals(mMinorUnitString, tOther.mMinorUnitString)
			&& Objects.equals(mValueString, tOther.mValueString);
	}

	/**
	 * Returns the 89-multiplied sum of hash codes of the object categories, namely
	 * currency, minor unit, and value strings.
	 * @return The integer count of the hashcode of this encapsulated object.
	 */
	@Override
	public int hashCode() {
		int hash = 7;
		hash = 89 * hash + (mCurrencyCode != null ? mCurrencyCode.hashCode() : 0);
		hash = 89 * hash + (mMinorUnitString != null ? mMinorUnitString.hashCode() : 0);
		hash = 89 * hash + (mValueString != null ? mValueString.hashCode() : 0);
		return hash;
	}

}
