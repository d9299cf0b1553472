/*
 * Describes the layout of one additional field: which element it holds, how many characters it
 * takes, and which character pads it on which side. Each value is set once by a constructor and is
 * afterwards only read back through the getters and toString. The two-argument constructor pads
 * with '0' on the left.
 */
package id.co.lanrilin.common.ISO8583.additional;

public class AdditionalFieldEntry
{
   /* revision information */
   public static final String cRevisionNumber = "$Revision: 7001 $";

   private AdditionalField mMessageFieldEnum;
   private int mMessageFieldLength;
   private char mMessagePaddingChar;
   private AdditionalFieldPadLocation mPaddingLocation;

   public AdditionalFieldEntry(AdditionalField pMessageFieldEnum, int pMessageFieldLength, char pMessagePaddingChar, AdditionalFieldPadLocation pPaddingLocation)
   {
      mMessageFieldEnum = pMessageFieldEnum;
      mMessageFieldLength = pMessageFieldLength;
      mMessagePaddingChar = pMessagePaddingChar;
      mPaddingLocation = pPaddingLocation;
   }

   /**
    * Assigns leading zeros, by default.
    *
    * @param pMessageFieldEnum
    * @param pMessageFieldLength
    */
   public AdditionalFieldEntry(AdditionalField pMessageFieldEnum, int pMessageFieldLength)
   {
      this(pMessageFieldEnum, pMessageFieldLength, '0', AdditionalFieldPadLocation.LEFT);
   }

   public char getPaddingChar()
   {
      return (mMessagePaddingChar);
   }

   public AdditionalFieldPadLocation getPaddingLocation()
   {
      return (mPaddingLocation);
   }

   public AdditionalField getMessageField()
   {
      return (mMessageFieldEnum);
   }

   public int getMessageFieldLength()
   {
      return (mMessageFieldLength);
   }

   @Override
   public String toString()
   {
      // A one-character BILL_STATUS entry with default padding prints as BILL_STATUS[1]|LEFT[0]|,
      // so a run of entries joins with a bar after each.
      return (mMessageFieldEnum.name() + "[" + mMessageFieldLength + "]" + "|" + mPaddingLocation.name() + "[" + mMessagePaddingChar + "]" + "|");
   }
}
