/*
 * Stresses the custom repeat-field codes from many threads at once. main records every constant's
 * hash code in a shared static map, then starts 300 threads. Each thread repeatedly builds
 * PENALTY_FEE containers for indexes 0 to 4 and prints a line whenever a container's code differs
 * from the recorded code plus the index. The map is written only before any thread starts and is
 * only read afterwards.
 */
package id.co.lanrilin.common.ISO8583.additional;

import java.util.HashMap;

/**
 * Menguji custom hash code untuk repeat field dari banyak thread.
 *
 * Scenario :
 * Banyak objek yang merujuk pada custom code suatu additional repeat field.
 */
public class AdditionalFieldTester extends Thread
{
	/* revision information */
	public static final String cRevisionNumber = "$Revision: 7001 $";

	private static HashMap<AdditionalField, Integer> mAdditionalFieldReferenceHash = new HashMap<AdditionalField, Integer>();
	private int mThreadID;
	private int mComparisonCount;
	private int mRepeatFieldCount;


	public AdditionalFieldTester(int pThreadID, int pComparisonCount, int pRepeatFieldCount)
	{
		mThreadID = pThreadID;
		mComparisonCount = pComparisonCount;
		mRepeatFieldCount = pRepeatFieldCount;
	}

	@Override
	public void run()
	{
		try
		{
			// A random wait of 0 to 99 ms staggers the thread starts so their passes interleave.
			Thread.sleep((long) (Math.random() * 100));
		}
		catch (InterruptedException ex)
		{
			// the start delay is optional, go on testing
		}


		// The bound is inclusive, so 1000000 comparisons mean 1000001 passes per thread, with
		// progress printed at passes 0, 500000 and 1000000.
		for (int i = 0; i <= mComparisonCount; i++)
		{
			// Unboxing the map value throws NullPointerException if run starts before main has
			// filled the map.
			int tReferenceFieldCustomCode = mAdditionalFieldReferenceHash.get(AdditionalField.PENALTY_FEE);

			for (int j = 0; j < mRepeatFieldCount; j++)
			{

				AdditionalRepeatFieldContainer tField = AdditionalField.PENALTY_FEE.repeatField(j);

				int tFieldCustomCode = getCustomCode(tField);

				if (tFieldCustomCode != (tReferenceFieldCustomCode + j))
				{
					System.out.println("Thread #" + mThreadID + " reports differing custom code for repeat field #" + j + ". Should be " + (tReferenceFieldCustomCode + j) + ", found : " + tFieldCustomCode);
				}
			}

			if (i % 500000 == 0)
			{
				System.out.println("Thread #" + mThreadID + " finished testing for " + i + " times.");
			}
		}
	}

	public int getCustomCode(AdditionalRepeatFieldContainer pField)
	{
		return (anotherGetCustomCode(pField));
	}

	public int anotherGetCustomCode(AdditionalRepeatFieldContainer pField)
	{
		return (pField.getCustomHashCode());
	}

	public static void main(String[] args)
	{
		mAdditionalFieldReferenceHash.clear();
		for (AdditionalField tField : AdditionalField.values())
		{
			mAdditionalFieldReferenceHash.put(tField, tField.hashCode());
		}

		int tNThread = 300;
		int tNComparisonCount = 1000000;
		int tNRepeatFieldCount = 5;
		for (int i = 0; i < tNThread; i++)
		{
			new AdditionalFieldTester(i, tNComparisonCount, tNRepeatFieldCount).start();
		}
	}
}
