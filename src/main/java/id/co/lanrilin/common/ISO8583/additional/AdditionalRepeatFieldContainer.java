/*
 * Pairs an additional field with a repeat index and derives a code from both; a field code of
 * 12345 with index 3 gives 12348.
 */
package id.co.lanrilin.common.ISO8583.additional;

public class AdditionalRepeatFieldContainer
{
	private AdditionalField mAdditionalField;
	private int mRepeatIdx;

	public AdditionalRepeatFieldContainer(AdditionalField pAdditionalField, int pRepeatIdx)
	{
		mAdditionalField = pAdditionalField;
		mRepeatIdx = pRepeatIdx;
	}

	public int getCustomHashCode()
	{
		return (mAdditionalField.hashCode() + mRepeatIdx);
	}

	public AdditionalField getAdditionalField()
	{
		return (mAdditionalField);
	}
}
