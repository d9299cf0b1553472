package id.co.lanrilin.common.etc;

import java.math.BigDecimal;

/**
 * <p>Description : </p>
 * This object holds a decimal value together with its minor unit and padded
 * string length, allowing addition and subtraction of values while producing
 * the zero-padded minor unit string representation.
 */
public class MinorUnitAdditional {

	/**
	 * Revision number.
	 */
	public static final String cRevisionNumber = "$Revision: 4892 $";

	/**
	 * The minor unit, i.e. the number of decimal digits of the value.
	 */
	private int mMinorUnitValue;

	/**
	 * The value in the format of a big decimal, so that decimal
	 * operations (such as addition and subtraction) can be performed
	 * directly on this value.
	 */
	private BigDecimal mValue;

	/**
	 * The length of the value string.
	 */
	private int mValueStringLength;

	/**
	 * The padded string that represents the value.
	 */
	private String mPaddedValueString;

	/**
	 * Keeps track of when the padded string should be re-set.
	 */
	private boolean mConstructPaddedValue;

	/**
	 * Creates a new minor unit additional object, given a value in decimal
	 * format. This allows addition mathematical operations. Should
	 * a constructor operation result in a value that exceeds digit
	 * requirements, then the cut off decimals are disregarded in
	 * the padded value string.
	 * @param pValue The value with a currency format.
	 * @param pValueStringLength The length of the value string.
	 * @param pMinorUnitValue The corresponding minor unit value for the currency.
	 */
	public MinorUnitAdditional(BigDecimal pValue, int pValueStringLength,
			int pMinorUnitValue) {
		mMinorUnitValue = pMinorUnitValue;
		mValue = pValue;
		mValueStringLength = pValueStringLength;
		mPaddedValueString = null;
		mConstructPaddedValue = true;
	}

	/**
	 * Creates a new minor unit additional object, given a padded value string
	 * and a minor unit value. This is the direct constructor for this
	 * object.
	 * @param pPaddedValueString The padded string that represents the value.
	 * @param pMinorUnitValue The minor unit value for this currency.
	 */
	public MinorUnitAdditional(String pPaddedValueString, int pMinorUnitValue) {
		mPaddedValueString = pPaddedValueString;
		mConstructPaddedValue = false;
		mMinorUnitValue = pMinorUnitValue;
		mValueStringLength = mPaddedValueString.length();
		mValue = new BigDecimal(pPaddedValueString)
			.divide(new BigDecimal(10).pow(mMinorUnitValue));
	}

	/**
	 * Adds the two minor unit quantities.
	 * @param pAdd The minor unit quantity to be added to this quantity.
	 */
	public void add(MinorUnitAdditional pAdd) {
		mValue = mValue.add(pAdd.getDecimalValue());
		mConstructPaddedValue = true;
	}

	/**
	 * Subtracts the two minor unit quantities.
	 * @param pSubtract The minor unit quantity to be subtracted from this quantity.
	 */
	public void substract(MinorUnitAdditional pSubtract) {
		mValue = mValue.subtract(pSubtract.getDecimalValue());
		mConstructPaddedValue = true;
	}

	/**
	 * Returns the padded string that represents the value
	 * of this object.
	 * @return The padded string that represents the value of this object.
	 */
	public String getPaddedValueString() {
		if (mPaddedValueString == null || mConstructPaddedValue) {
			BigDecimal tValueWithMinorUnit = mValue
				.multiply(new BigDecimal(10).pow(mMinorUnitValue));
			String tValueString = tValueWithMinorUnit.toBigInteger().toString();
			while (tValueString.length() < mValueStringLength) {
				tValueString = "0" + tValueString;
			}
			mPaddedValueString = tValueString;
			mConstructPaddedValue = false;
		}
		return mPaddedValueString;
	}

	/**
	 * Returns the decimal value of this object.
	 * @return The decimal value of this object.
	 */
	public BigDecimal getDecimalValue() {
		return mValue;
	}

	/**
	 * Returns the corresponding minor unit value quantity for this
	 * object.
	 * @return The corresponding minor unit value quantity for this object.
	 */
	public int getMinorUnitValue() {
		return mMinorUnitValue;
	}

	/**
	 * Returns the constructed string representation of this object.
	 * The format is <i>[minor unit][padded value string], Value = value</i>
	 * @return The constructed string representation of this object.
	 */
	@Override
	public String toString() {
		return ("[" + mMinorUnitValue + "]["
				+ getPaddedValueString()
				+ "], Value = " + mValue);
	}

	/**
	 * Compares if this minor unit additional is equal to a passed object. This
	 * checks if the passed object is an instance of this object. If it is
	 * not, then the two objects can be pronounced as not equal.
	 * @param pObject The object that is to be checked for equality.
	 * @return true if the passed object is an instance of this object with
	 * the same minor unit, value string length and decimal value. False if otherwise.
	 */
	@Override
	public boolean equals(Object pObject) {
		if (!(pObject instanceof MinorUnitAdditional)) {
			return false;
		}
		MinorUnitAdditional tOther = (MinorUnitAdditional) pObject;
		return mMinorUnitValue == tOther.mMinorUnitValue
			&& mValueStringLength == tOther.mValueStringLength
			&& mValue.compareTo(tOther.mValue) == 0;
	}

	/**
	 * Generates the hash code for this object by adding the multipled prime number
	 * hash codes from the following variables:
	 * <ul>
	 * <li>Minor unit value</li>
	 * <li>Value of the minor unit additional, without trailing zeros</li>
	 * <li>Value string length</li>
	 * </ul>
	 * @return The hash code integer of this object.
	 */
	@Override
	public int hashCode() {
	  int hash = 7;
	  hash = 89 * hash +  mMinorUnitValue;
	  hash = 89 * hash + (this.mValue != null ? this.mValue.stripTrailingZeros().hashCode() : 0);
	  hash = 89 * hash + this.mValueStringLength;
	  return hash;
	}
}
