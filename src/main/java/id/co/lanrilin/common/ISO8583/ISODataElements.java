/*
 * Builds a static lookup table that describes ISO 8583 message positions for three separate field
 * sets, picked by a first index of 0, 1 or 2. Within a set, index 0 is the message type entry,
 * index 1 the bit map, and indexes 2 to 128 the numbered data elements. Each position is a row of
 * seven strings: a label, a length-prefix marker or date pattern, a class code, a length as text,
 * a padding side, a padding character, and a null last slot. The class has no reading methods, so
 * callers index the public array directly. The Java class-initialization rules run the static
 * block before any such read sees the array.
 */
package id.co.lanrilin.common.ISO8583;

/**
 * Holds no instance state. Everything lives in static members, so every user of the class sees the
 * one shared array, and any write made through it is seen by all other readers.
 */
public class ISODataElements
{
    /**
     * A compile-time constant string tag. None of the table rows below depend on it.
     */
    public static final String cRevisionNumber = "$Revision: 7001 $";
    // Indexed by table, field number, then: name, format, type, length, padding side, padding character, last slot left unset
    public static String[][][] ISODataElement = new String[3][129][7];

    /**
     * An instance is never needed to read the table, because nothing here is per-instance. The
     * explicit call to the Object constructor does nothing beyond the implicit one.
     */
    public ISODataElements()
    {
        super();
    }

    /**
     * Runs once, when the JVM initializes the class. That happens on the first read of
     * ISODataElement, and the JVM makes other threads wait until the block has finished. It fills
     * table 0, then table 1, then table 2, each in ascending position order. A slot that is never
     * assigned stays null, because Java creates the innermost String arrays with null elements.
     */
    static
    {
        // Position 0 is the message type entry, not a numbered data element. It is fixed (slot 1
        // is empty), class n, length 4, with side left and pad '0' as the array comment describes.
        // Read that way, a three-character value reaches 4 characters with one '0' on its left.
        // This row is repeated unchanged at the head of tables 1 and 2.
        ISODataElement[0][0][0]="MESSAGE TYPE IDENTIFIER (MTI)";
        ISODataElement[0][0][1]="";
        ISODataElement[0][0][2]="n";
        ISODataElement[0][0][3]="4";
        ISODataElement[0][0][4]="left";
        ISODataElement[0][0][5]="0";
        ISODataElement[0][0][6]=null;

        // The bit map row carries the marker LLVAR, class an, length 16, side right and pad '0'.
        // Sixteen characters are what 64 bits take when written as hexadecimal digits, since 64 /
        // 4 = 16. The row is identical in all three tables, so an edit here would have to be
        // copied to keep them in step.
        ISODataElement[0][1][0]="BIT MAP";
        ISODataElement[0][1][1]="LLVAR";
        ISODataElement[0][1][2]="an";
        ISODataElement[0][1][3]="16";
        ISODataElement[0][1][4]="right";
        ISODataElement[0][1][5]="0";
        ISODataElement[0][1][6]=null;

        // First numbered data element, with marker LLVAR and maximum 19. In the rows of this file,
        // LLVAR lengths stay within two digits (11, 15, 16, 19, 28, 35, 37, 41, 48, 76, 84, 99).
        // LLLVAR lengths stay within three digits and LLLLVAR lengths within four. An edit that
        // pushes a length past the digits its marker allows breaks that pairing unless the marker
        // changes too.
        ISODataElement[0][2][0]="PRIMARY ACCOUNT NUMBER (PAN)";
        ISODataElement[0][2][1]="LLVAR";
        ISODataElement[0][2][2]="n";
        ISODataElement[0][2][3]="19";
        ISODataElement[0][2][4]="right";
        ISODataElement[0][2][5]=" ";
        ISODataElement[0][2][6]=null;

        // Fixed six-digit numeric row. An empty slot 1 marks a row with neither a length marker
        // nor a date pattern. The side is left with pad '0', so under the array's slot meaning a
        // one-digit value reads as five zeros followed by that digit.
        ISODataElement[0][3][0]="PROCESSING CODE";
        ISODataElement[0][3][1]="";
        ISODataElement[0][3][2]="n";
        ISODataElement[0][3][3]="6";
        ISODataElement[0][3][4]="left";
        ISODataElement[0][3][5]="0";
        ISODataElement[0][3][6]=null;


        // Twelve digits, left, '0'. Nothing in this class checks a value against the 12, because
        // the table only describes fields. Table 2 widens this position to 16 while table 1 keeps
        // 12.
        ISODataElement[0][4][0]="AMOUNT TRANSACTION";
        ISODataElement[0][4][1]="";
        ISODataElement[0][4][2]="n";
        ISODataElement[0][4][3]="12";
        ISODataElement[0][4][4]="left";
        ISODataElement[0][4][5]="0";
        ISODataElement[0][4][6]=null;


        // Same width and padding as the amount row above. Tables 1 and 2 relabel this position as
        // reconciliation rather than settlement, and table 2 also widens it to 16.
        ISODataElement[0][5][0]="AMOUNT SETTLEMENT";
        ISODataElement[0][5][1]="";
        ISODataElement[0][5][2]="n";
        ISODataElement[0][5][3]="12";
        ISODataElement[0][5][4]="left";
        ISODataElement[0][5][5]="0";
        ISODataElement[0][5][6]=null;


        // Third of the three 12-digit amount rows at positions 4 to 6 in this table. Table 2 gives
        // all three 16 digits instead.
        ISODataElement[0][6][0]="AMOUNT CARDHOLDER BILLING";
        ISODataElement[0][6][1]="";
        ISODataElement[0][6][2]="n";
        ISODataElement[0][6][3]="12";
        ISODataElement[0][6][4]="left";
        ISODataElement[0][6][5]="0";
        ISODataElement[0][6][6]=null;


        // Slot 1 holds the date pattern MMDDhhmmss rather than a length marker. Its ten letters
        // match the length 10, counted as 2+2+2+2+2. A reader must tell patterns from markers by
        // value, since both share slot 1. Unlike most fixed numeric rows, this one is set to the
        // right side, still with pad '0'.
        ISODataElement[0][7][0]="DATE AND TIME TRANSMISSION";
        ISODataElement[0][7][1]="MMDDhhmmss";
        ISODataElement[0][7][2]="n";
        ISODataElement[0][7][3]="10";
        ISODataElement[0][7][4]="right";
        ISODataElement[0][7][5]="0";
        ISODataElement[0][7][6]=null;

        // Eight-digit numeric row. Table 2 widens this position to 12 while table 1 keeps 8.
        ISODataElement[0][8][0]="AMOUNT CARDHOLDER BILLING FEE";
        ISODataElement[0][8][1]="";
        ISODataElement[0][8][2]="n";
        ISODataElement[0][8][3]="8";
        ISODataElement[0][8][4]="left";
        ISODataElement[0][8][5]="0";
        ISODataElement[0][8][6]=null;


        // Eight-digit rate row, left, '0'. Tables 1 and 2 keep 8 but relabel it for
        // reconciliation.
        ISODataElement[0][9][0]="CONVERSION RATE SETTLEMENT";
        ISODataElement[0][9][1]="";
        ISODataElement[0][9][2]="n";
        ISODataElement[0][9][3]="8";
        ISODataElement[0][9][4]="left";
        ISODataElement[0][9][5]="0";
        ISODataElement[0][9][6]=null;


        // Same shape as the rate row above, and unchanged across all three tables.
        ISODataElement[0][10][0]="CONVERSION RATE CARDHOLDER BILLING";
        ISODataElement[0][10][1]="";
        ISODataElement[0][10][2]="n";
        ISODataElement[0][10][3]="8";
        ISODataElement[0][10][4]="left";
        ISODataElement[0][10][5]="0";
        ISODataElement[0][10][6]=null;


        // Six digits in tables 0 and 1. Table 2 widens this position to 12, so a value that fits
        // one table's row may be too long for another table's row at the same index.
        ISODataElement[0][11][0]="SYSTEM TRACE AUDIT NUMBER";
        ISODataElement[0][11][1]="";
        ISODataElement[0][11][2]="n";
        ISODataElement[0][11][3]="6";
        ISODataElement[0][11][4]="left";
        ISODataElement[0][11][5]="0";
        ISODataElement[0][11][6]=null;


        // Pattern hhmmss gives six letters for length 6, side right. Table 1 turns this position
        // into YYMMDDhhmmss with length 12, and table 2 into CCYYMMDDhhmmss with length 14. Each
        // time the pattern letters equal the length.
        ISODataElement[0][12][0]="TIME LOCAL TRANSACTION";
        ISODataElement[0][12][1]="hhmmss";
        ISODataElement[0][12][2]="n";
        ISODataElement[0][12][3]="6";
        ISODataElement[0][12][4]="right";
        ISODataElement[0][12][5]="0";
        ISODataElement[0][12][6]=null;


        // Pattern MMDD, length 4, but side left. That differs from the two time rows above, which
        // use right with the same pad '0'.
        ISODataElement[0][13][0]="DATE LOCAL TRANSACTION";
        ISODataElement[0][13][1]="MMDD";
        ISODataElement[0][13][2]="n";
        ISODataElement[0][13][3]="4";
        ISODataElement[0][13][4]="left";
        ISODataElement[0][13][5]="0";
        ISODataElement[0][13][6]=null;


        // Pattern YYMM, length 4. This row is the same in all three tables.
        ISODataElement[0][14][0]="DATE EXPIRATION";
        ISODataElement[0][14][1]="YYMM";
        ISODataElement[0][14][2]="n";
        ISODataElement[0][14][3]="4";
        ISODataElement[0][14][4]="left";
        ISODataElement[0][14][5]="0";
        ISODataElement[0][14][6]=null;


        // MMDD with length 4 here. Table 2 makes this position CCYYMMDD with length 8.
        ISODataElement[0][15][0]="DATE SETTLEMENT";
        ISODataElement[0][15][1]="MMDD";
        ISODataElement[0][15][2]="n";
        ISODataElement[0][15][3]="4";
        ISODataElement[0][15][4]="left";
        ISODataElement[0][15][5]="0";
        ISODataElement[0][15][6]=null;


        // MMDD with length 4. This row is the same in all three tables.
        ISODataElement[0][16][0]="DATE CONVERSION";
        ISODataElement[0][16][1]="MMDD";
        ISODataElement[0][16][2]="n";
        ISODataElement[0][16][3]="4";
        ISODataElement[0][16][4]="left";
        ISODataElement[0][16][5]="0";
        ISODataElement[0][16][6]=null;


        // MMDD with length 4. Unchanged across the tables, like the conversion date row above.
        ISODataElement[0][17][0]="DATE CAPTURE";
        ISODataElement[0][17][1]="MMDD";
        ISODataElement[0][17][2]="n";
        ISODataElement[0][17][3]="4";
        ISODataElement[0][17][4]="left";
        ISODataElement[0][17][5]="0";
        ISODataElement[0][17][6]=null;


        // Four-digit numeric row. Tables 1 and 2 relabel it as a category code, and table 2 moves
        // that label to position 26 while reusing this index for a variable-length row.
        ISODataElement[0][18][0]="MERCHANT TYPE";
        ISODataElement[0][18][1]="";
        ISODataElement[0][18][2]="n";
        ISODataElement[0][18][3]="4";
        ISODataElement[0][18][4]="left";
        ISODataElement[0][18][5]="0";
        ISODataElement[0][18][6]=null;


        // Positions 19 to 24 are all three-digit numeric rows, left, '0', in this table. Under
        // that padding a one-digit value reads with two leading zeros.
        ISODataElement[0][19][0]="ACQUIRING INSTITUTION COUNTRY CODE";
        ISODataElement[0][19][1]="";
        ISODataElement[0][19][2]="n";
        ISODataElement[0][19][3]="3";
        ISODataElement[0][19][4]="left";
        ISODataElement[0][19][5]="0";
        ISODataElement[0][19][6]=null;


        // Three digits, left, '0'. Table 2 keeps the size but labels it against the account
        // number.
        ISODataElement[0][20][0]="PAN EXTENDED COUNTRY CODE";
        ISODataElement[0][20][1]="";
        ISODataElement[0][20][2]="n";
        ISODataElement[0][20][3]="3";
        ISODataElement[0][20][4]="left";
        ISODataElement[0][20][5]="0";
        ISODataElement[0][20][6]=null;


        // Three digits. Table 2 replaces this position with a 22-character ans row set to the
        // right side with a space.
        ISODataElement[0][21][0]="FORWARDING INSTITUTION COUNTRY CODE";
        ISODataElement[0][21][1]="";
        ISODataElement[0][21][2]="n";
        ISODataElement[0][21][3]="3";
        ISODataElement[0][21][4]="left";
        ISODataElement[0][21][5]="0";
        ISODataElement[0][21][6]=null;


        // Three digits here. Table 2 turns this position into a binary row of length 16.
        ISODataElement[0][22][0]="POINT OF SERVICE ENTRY MODE";
        ISODataElement[0][22][1]="";
        ISODataElement[0][22][2]="n";
        ISODataElement[0][22][3]="3";
        ISODataElement[0][22][4]="left";
        ISODataElement[0][22][5]="0";
        ISODataElement[0][22][6]=null;


        // Three digits, and the same in all three tables.
        ISODataElement[0][23][0]="CARD SEQUENCE NUMBER";
        ISODataElement[0][23][1]="";
        ISODataElement[0][23][2]="n";
        ISODataElement[0][23][3]="3";
        ISODataElement[0][23][4]="left";
        ISODataElement[0][23][5]="0";
        ISODataElement[0][23][6]=null;


        // Last of this table's run of three-digit rows. Table 2 reuses the index for a three-digit
        // function code.
        ISODataElement[0][24][0]="NETWORK INTERNATIONAL IDENTIFIER";
        ISODataElement[0][24][1]="";
        ISODataElement[0][24][2]="n";
        ISODataElement[0][24][3]="3";
        ISODataElement[0][24][4]="left";
        ISODataElement[0][24][5]="0";
        ISODataElement[0][24][6]=null;


        // Two digits here. Table 1 and table 2 replace it with a four-digit row, so the width
        // depends on the chosen table.
        ISODataElement[0][25][0]="POINT OF SERVICE CONDITION CODE";
        ISODataElement[0][25][1]="";
        ISODataElement[0][25][2]="n";
        ISODataElement[0][25][3]="2";
        ISODataElement[0][25][4]="left";
        ISODataElement[0][25][5]="0";
        ISODataElement[0][25][6]=null;


        // Two digits, left, '0'. Table 1 gives this index four digits under another label, and
        // table 2 a four-digit category code.
        ISODataElement[0][26][0]="POINT OF SERVICE PIN CAPTURE CODE";
        ISODataElement[0][26][1]="";
        ISODataElement[0][26][2]="n";
        ISODataElement[0][26][3]="2";
        ISODataElement[0][26][4]="left";
        ISODataElement[0][26][5]="0";
        ISODataElement[0][26][6]=null;


        // Length 1, the smallest fixed size in this table. It takes no padding at all when the
        // value is one digit.
        ISODataElement[0][27][0]="AUTHORIZATION IDENTIFICATION RESP LEN";
        ISODataElement[0][27][1]="";
        ISODataElement[0][27][2]="n";
        ISODataElement[0][27][3]="1";
        ISODataElement[0][27][4]="left";
        ISODataElement[0][27][5]="0";
        ISODataElement[0][27][6]=null;


        // Nine-digit numeric row.
        ISODataElement[0][28][0]="AMOUNT, TRANSACTION FEE";
        ISODataElement[0][28][1]="";
        ISODataElement[0][28][2]="n";
        ISODataElement[0][28][3]="9";
        ISODataElement[0][28][4]="left";
        ISODataElement[0][28][5]="0";
        ISODataElement[0][28][6]=null;


        // Positions 28 and 29 carry identical rows, label included. A label therefore cannot pick
        // out a single position, so rows must be addressed by index.
        ISODataElement[0][29][0]="AMOUNT, TRANSACTION FEE";
        ISODataElement[0][29][1]="";
        ISODataElement[0][29][2]="n";
        ISODataElement[0][29][3]="9";
        ISODataElement[0][29][4]="left";
        ISODataElement[0][29][5]="0";
        ISODataElement[0][29][6]=null;


        // Nine digits, left, '0', like the two rows above.
        ISODataElement[0][30][0]="AMOUNT, TRANSACTION PROCESSING FEE";
        ISODataElement[0][30][1]="";
        ISODataElement[0][30][2]="n";
        ISODataElement[0][30][3]="9";
        ISODataElement[0][30][4]="left";
        ISODataElement[0][30][5]="0";
        ISODataElement[0][30][6]=null;


        // Last of the four nine-digit rows at positions 28 to 31.
        ISODataElement[0][31][0]="AMOUNT, SETTLEMENT PROCESSING FEE";
        ISODataElement[0][31][1]="";
        ISODataElement[0][31][2]="n";
        ISODataElement[0][31][3]="9";
        ISODataElement[0][31][4]="left";
        ISODataElement[0][31][5]="0";
        ISODataElement[0][31][6]=null;


        // A variable-length row (LLVAR, maximum 11) that still uses side left and pad '0'. A
        // marker in slot 1 does not come with right-side padding.
        ISODataElement[0][32][0]="ACQUIRING INSTITUTION IDENTIFICATION CODE";
        ISODataElement[0][32][1]="LLVAR";
        ISODataElement[0][32][2]="n";
        ISODataElement[0][32][3]="11";
        ISODataElement[0][32][4]="left";
        ISODataElement[0][32][5]="0";
        ISODataElement[0][32][6]=null;


        // Same shape as the row above: LLVAR, class n, maximum 11, left, '0'.
        ISODataElement[0][33][0]="FORWARDING INSTITUTION IDENTIFICATION CODE";
        ISODataElement[0][33][1]="LLVAR";
        ISODataElement[0][33][2]="n";
        ISODataElement[0][33][3]="11";
        ISODataElement[0][33][4]="left";
        ISODataElement[0][33][5]="0";
        ISODataElement[0][33][6]=null;


        // LLVAR with class an and maximum 28. The class code and length, not the label, tell this
        // row apart from the one above.
        ISODataElement[0][34][0]="FORWARDING INSTITUTION IDENTIFICATION CODE";
        ISODataElement[0][34][1]="LLVAR";
        ISODataElement[0][34][2]="an";
        ISODataElement[0][34][3]="28";
        ISODataElement[0][34][4]="left";
        ISODataElement[0][34][5]="0";
        ISODataElement[0][34][6]=null;


        // Class z appears only at positions 35 and 36, in all three tables. Here it is LLVAR with
        // maximum 37, side right, pad a space.
        ISODataElement[0][35][0]="TRACK 2 DATA";
        ISODataElement[0][35][1]="LLVAR";
        ISODataElement[0][35][2]="z";
        ISODataElement[0][35][3]="37";
        ISODataElement[0][35][4]="right";
        ISODataElement[0][35][5]=" ";
        ISODataElement[0][35][6]=null;


        // LLLVAR because 104 needs three digits, which fits the marker-to-digits pairing noted at
        // position 2.
        ISODataElement[0][36][0]="TRACK 3 DATA";
        ISODataElement[0][36][1]="LLLVAR";
        ISODataElement[0][36][2]="z";
        ISODataElement[0][36][3]="104";
        ISODataElement[0][36][4]="right";
        ISODataElement[0][36][5]=" ";
        ISODataElement[0][36][6]=null;


        // First ans row in this table: fixed 12 characters, right, space. Tables 1 and 2 give this
        // position class anp instead.
        ISODataElement[0][37][0]="RETRIEVAL REFERENCE NUMBER";
        ISODataElement[0][37][1]="";
        ISODataElement[0][37][2]="ans";
        ISODataElement[0][37][3]="12";
        ISODataElement[0][37][4]="right";
        ISODataElement[0][37][5]=" ";
        ISODataElement[0][37][6]=null;


        // Fixed six characters of ans. Tables 1 and 2 relabel it and change the class to an or
        // anp.
        ISODataElement[0][38][0]="AUTHORIZATION IDENTIFICATION RESPONSE";
        ISODataElement[0][38][1]="";
        ISODataElement[0][38][2]="ans";
        ISODataElement[0][38][3]="6";
        ISODataElement[0][38][4]="right";
        ISODataElement[0][38][5]=" ";
        ISODataElement[0][38][6]=null;


        // Class ans yet side left with pad '0', the numeric style. Table 1 makes this position n
        // with length 3, and table 2 n with length 4.
        ISODataElement[0][39][0]="RESPONSE CODE";
        ISODataElement[0][39][1]="";
        ISODataElement[0][39][2]="ans";
        ISODataElement[0][39][3]="2";
        ISODataElement[0][39][4]="left";
        ISODataElement[0][39][5]="0";
        ISODataElement[0][39][6]=null;


        // Three characters of ans, left, '0'. Tables 1 and 2 change the class to n.
        ISODataElement[0][40][0]="SERVICE RESTRICTION CODE";
        ISODataElement[0][40][1]="";
        ISODataElement[0][40][2]="ans";
        ISODataElement[0][40][3]="3";
        ISODataElement[0][40][4]="left";
        ISODataElement[0][40][5]="0";
        ISODataElement[0][40][6]=null;


        // Eight characters in tables 0 and 1. Table 2 widens it to 16.
        ISODataElement[0][41][0]="CARD ACCEPTOR TERMINAL IDENTIFICATION";
        ISODataElement[0][41][1]="";
        ISODataElement[0][41][2]="ans";
        ISODataElement[0][41][3]="8";
        ISODataElement[0][41][4]="left";
        ISODataElement[0][41][5]="0";
        ISODataElement[0][41][6]=null;


        // Fixed 15 here. Table 1 keeps 15 but adds LLVAR, and table 2 uses LLVAR with maximum 35.
        ISODataElement[0][42][0]="CARD ACCEPTOR IDENTIFICATION CODE";
        ISODataElement[0][42][1]="";
        ISODataElement[0][42][2]="ans";
        ISODataElement[0][42][3]="15";
        ISODataElement[0][42][4]="left";
        ISODataElement[0][42][5]="0";
        ISODataElement[0][42][6]=null;


        // Class ansp, fixed 40, right, space. Class codes such as n, an, ans, ansp, anp, ansb, b,
        // z and xn are stored as plain text, and nothing in this class defines or checks them.
        ISODataElement[0][43][0]="CARD ACCEPTOR NAME/LOCATION";
        ISODataElement[0][43][1]="";
        ISODataElement[0][43][2]="ansp";
        ISODataElement[0][43][3]="40";
        ISODataElement[0][43][4]="right";
        ISODataElement[0][43][5]=" ";
        ISODataElement[0][43][6]=null;


        // LLVAR with maximum 25. Table 1 raises it to 99 with class ansb, and table 2 uses LLLLVAR
        // with 9999.
        ISODataElement[0][44][0]="ADDITIONAL RESPONSE DATA";
        ISODataElement[0][44][1]="LLVAR";
        ISODataElement[0][44][2]="ansp";
        ISODataElement[0][44][3]="25";
        ISODataElement[0][44][4]="right";
        ISODataElement[0][44][5]=" ";
        ISODataElement[0][44][6]=null;


        // LLVAR with maximum 76, the same size in all three tables, though tables 1 and 2 use
        // class ans.
        ISODataElement[0][45][0]="TRACK 1 DATA";
        ISODataElement[0][45][1]="LLVAR";
        ISODataElement[0][45][2]="ansp";
        ISODataElement[0][45][3]="76";
        ISODataElement[0][45][4]="right";
        ISODataElement[0][45][5]=" ";
        ISODataElement[0][45][6]=null;


        // Positions 46 to 48 are LLLVAR at 999, the largest length three digits can hold. Table 1
        // and table 2 cut position 46 to 204 and 216.
        ISODataElement[0][46][0]="ADDITIONAL DATA ISO";
        ISODataElement[0][46][1]="LLLVAR";
        ISODataElement[0][46][2]="ansp";
        ISODataElement[0][46][3]="999";
        ISODataElement[0][46][4]="right";
        ISODataElement[0][46][5]=" ";
        ISODataElement[0][46][6]=null;


        // Same LLLVAR 999 ansp row as above.
        ISODataElement[0][47][0]="ADDITIONAL DATA NATIONAL";
        ISODataElement[0][47][1]="LLLVAR";
        ISODataElement[0][47][2]="ansp";
        ISODataElement[0][47][3]="999";
        ISODataElement[0][47][4]="right";
        ISODataElement[0][47][5]=" ";
        ISODataElement[0][47][6]=null;


        // Third of the LLLVAR 999 rows. Tables 1 and 2 keep 999 but use class ans.
        ISODataElement[0][48][0]="ADDITIONAL DATA PRIVATE";
        ISODataElement[0][48][1]="LLLVAR";
        ISODataElement[0][48][2]="ansp";
        ISODataElement[0][48][3]="999";
        ISODataElement[0][48][4]="right";
        ISODataElement[0][48][5]=" ";
        ISODataElement[0][48][6]=null;


        // Positions 49 to 51 are three-digit numeric rows in tables 0 and 1. Table 2 reuses 49 to
        // 51 for four-digit-length variable rows.
        ISODataElement[0][49][0]="CURRENCY CODE, TRANSACTION";
        ISODataElement[0][49][1]="";
        ISODataElement[0][49][2]="n";
        ISODataElement[0][49][3]="3";
        ISODataElement[0][49][4]="left";
        ISODataElement[0][49][5]="0";
        ISODataElement[0][49][6]=null;


        // Three digits, left, '0'.
        ISODataElement[0][50][0]="CURRENCY CODE, SETTLEMENT";
        ISODataElement[0][50][1]="";
        ISODataElement[0][50][2]="n";
        ISODataElement[0][50][3]="3";
        ISODataElement[0][50][4]="left";
        ISODataElement[0][50][5]="0";
        ISODataElement[0][50][6]=null;


        // Three digits, left, '0'. This ends the run of three-digit rows at positions 49 to 51.
        ISODataElement[0][51][0]="CURRENCY CODE, CARDHOLDER BILLING";
        ISODataElement[0][51][1]="";
        ISODataElement[0][51][2]="n";
        ISODataElement[0][51][3]="3";
        ISODataElement[0][51][4]="left";
        ISODataElement[0][51][5]="0";
        ISODataElement[0][51][6]=null;


        // Class b with length 16 here, while tables 1 and 2 give 8 for the same position and
        // class. A length must always be read from the chosen table.
        ISODataElement[0][52][0]="PIN DATA";
        ISODataElement[0][52][1]="";
        ISODataElement[0][52][2]="b";
        ISODataElement[0][52][3]="16";
        ISODataElement[0][52][4]="right";
        ISODataElement[0][52][5]=" ";
        ISODataElement[0][52][6]=null;


        // Fixed numeric 16 in this table. Tables 1 and 2 change it to LLVAR, class b, maximum 48.
        ISODataElement[0][53][0]="SECURITY RELATED CONTROL INFORMATION";
        ISODataElement[0][53][1]="";
        ISODataElement[0][53][2]="n";
        ISODataElement[0][53][3]="16";
        ISODataElement[0][53][4]="left";
        ISODataElement[0][53][5]="0";
        ISODataElement[0][53][6]=null;


        // LLLVAR with maximum 120, but side left with pad '0', numeric-style padding on a variable
        // ans row. Table 2 raises the maximum to 126.
        ISODataElement[0][54][0]="AMOUNTS ADDITIONAL";
        ISODataElement[0][54][1]="LLLVAR";
        ISODataElement[0][54][2]="ans";
        ISODataElement[0][54][3]="120";
        ISODataElement[0][54][4]="left";
        ISODataElement[0][54][5]="0";
        ISODataElement[0][54][6]=null;


        // Positions 55 to 63 in this table are all LLLVAR ans 999, right, space. Table 1 and table
        // 2 give position 55 class b, with 255 and 9999.
        ISODataElement[0][55][0]="RESERVED ISO";
        ISODataElement[0][55][1]="LLLVAR";
        ISODataElement[0][55][2]="ans";
        ISODataElement[0][55][3]="999";
        ISODataElement[0][55][4]="right";
        ISODataElement[0][55][5]=" ";
        ISODataElement[0][55][6]=null;


        // Same LLLVAR 999 row as position 55.
        ISODataElement[0][56][0]="RESERVED ISO";
        ISODataElement[0][56][1]="LLLVAR";
        ISODataElement[0][56][2]="ans";
        ISODataElement[0][56][3]="999";
        ISODataElement[0][56][4]="right";
        ISODataElement[0][56][5]=" ";
        ISODataElement[0][56][6]=null;


        // Same LLLVAR 999 row. Table 1 turns position 57 into a fixed three-digit numeric row.
        ISODataElement[0][57][0]="RESERVED NATIONAL";
        ISODataElement[0][57][1]="LLLVAR";
        ISODataElement[0][57][2]="ans";
        ISODataElement[0][57][3]="999";
        ISODataElement[0][57][4]="right";
        ISODataElement[0][57][5]=" ";
        ISODataElement[0][57][6]=null;


        // Same LLLVAR 999 row. Table 1 uses this index for an LLVAR n 11 row.
        ISODataElement[0][58][0]="RESERVED NATIONAL";
        ISODataElement[0][58][1]="LLLVAR";
        ISODataElement[0][58][2]="ans";
        ISODataElement[0][58][3]="999";
        ISODataElement[0][58][4]="right";
        ISODataElement[0][58][5]=" ";
        ISODataElement[0][58][6]=null;


        // Same LLLVAR 999 row.
        ISODataElement[0][59][0]="RESERVED NATIONAL";
        ISODataElement[0][59][1]="LLLVAR";
        ISODataElement[0][59][2]="ans";
        ISODataElement[0][59][3]="999";
        ISODataElement[0][59][4]="right";
        ISODataElement[0][59][5]=" ";
        ISODataElement[0][59][6]=null;


        // Same LLLVAR 999 row. Tables 1 and 2 keep 999 here under a different label.
        ISODataElement[0][60][0]="RESERVED PRIVATE";
        ISODataElement[0][60][1]="LLLVAR";
        ISODataElement[0][60][2]="ans";
        ISODataElement[0][60][3]="999";
        ISODataElement[0][60][4]="right";
        ISODataElement[0][60][5]=" ";
        ISODataElement[0][60][6]=null;


        // Same LLLVAR 999 row.
        ISODataElement[0][61][0]="RESERVED PRIVATE";
        ISODataElement[0][61][1]="LLLVAR";
        ISODataElement[0][61][2]="ans";
        ISODataElement[0][61][3]="999";
        ISODataElement[0][61][4]="right";
        ISODataElement[0][61][5]=" ";
        ISODataElement[0][61][6]=null;


        // Same LLLVAR 999 row.
        ISODataElement[0][62][0]="RESERVED PRIVATE";
        ISODataElement[0][62][1]="LLLVAR";
        ISODataElement[0][62][2]="ans";
        ISODataElement[0][62][3]="999";
        ISODataElement[0][62][4]="right";
        ISODataElement[0][62][5]=" ";
        ISODataElement[0][62][6]=null;


        // Last of the LLLVAR 999 rows at positions 55 to 63 in this table.
        ISODataElement[0][63][0]="RESERVED PRIVATE";
        ISODataElement[0][63][1]="LLLVAR";
        ISODataElement[0][63][2]="ans";
        ISODataElement[0][63][3]="999";
        ISODataElement[0][63][4]="right";
        ISODataElement[0][63][5]=" ";
        ISODataElement[0][63][6]=null;


        // Class b with length 8 at position 64. The same row appears at 128 in this table. Table 2
        // uses 4 at both positions.
        ISODataElement[0][64][0]="MAC FIELD";
        ISODataElement[0][64][1]="";
        ISODataElement[0][64][2]="b";
        ISODataElement[0][64][3]="8";
        ISODataElement[0][64][4]="right";
        ISODataElement[0][64][5]=" ";
        ISODataElement[0][64][6]=null;


        // Class an, 16, side right, pad '0', the same combination as the bit map row. This row is
        // identical in all three tables.
        ISODataElement[0][65][0]="RESERVED FOR ISO USE";
        ISODataElement[0][65][1]="";
        ISODataElement[0][65][2]="an";
        ISODataElement[0][65][3]="16";
        ISODataElement[0][65][4]="right";
        ISODataElement[0][65][5]="0";
        ISODataElement[0][65][6]=null;


        // Length 1, like position 27.
        ISODataElement[0][66][0]="SETTLEMENT CODE";
        ISODataElement[0][66][1]="";
        ISODataElement[0][66][2]="n";
        ISODataElement[0][66][3]="1";
        ISODataElement[0][66][4]="left";
        ISODataElement[0][66][5]="0";
        ISODataElement[0][66][6]=null;


        // Two digits, the same in all three tables.
        ISODataElement[0][67][0]="EXTENDED PAYMENT DATA";
        ISODataElement[0][67][1]="";
        ISODataElement[0][67][2]="n";
        ISODataElement[0][67][3]="2";
        ISODataElement[0][67][4]="left";
        ISODataElement[0][67][5]="0";
        ISODataElement[0][67][6]=null;


        // Three digits. Table 2 reuses this index for a nine-character an row.
        ISODataElement[0][68][0]="COUNTRY CODE, RECEIVING INSTITUTION";
        ISODataElement[0][68][1]="";
        ISODataElement[0][68][2]="n";
        ISODataElement[0][68][3]="3";
        ISODataElement[0][68][4]="left";
        ISODataElement[0][68][5]="0";
        ISODataElement[0][68][6]=null;


        // Three digits. Table 2 reuses this index for a 40-character ans row.
        ISODataElement[0][69][0]="COUNTRY CODE, SETTLEMENT INSTITUTION";
        ISODataElement[0][69][1]="";
        ISODataElement[0][69][2]="n";
        ISODataElement[0][69][3]="3";
        ISODataElement[0][69][4]="left";
        ISODataElement[0][69][5]="0";
        ISODataElement[0][69][6]=null;


        // Three digits. Table 2 reuses this index for an 18-digit numeric row.
        ISODataElement[0][70][0]="INFORMATION CODE, NETWORK MANAGEMENT";
        ISODataElement[0][70][1]="";
        ISODataElement[0][70][2]="n";
        ISODataElement[0][70][3]="3";
        ISODataElement[0][70][4]="left";
        ISODataElement[0][70][5]="0";
        ISODataElement[0][70][6]=null;


        // Four digits here. Table 1 widens it to 8, and table 2 makes it LLLLVAR.
        ISODataElement[0][71][0]="MESSAGE NUMBER";
        ISODataElement[0][71][1]="";
        ISODataElement[0][71][2]="n";
        ISODataElement[0][71][3]="4";
        ISODataElement[0][71][4]="left";
        ISODataElement[0][71][5]="0";
        ISODataElement[0][71][6]=null;


        // Four digits. Tables 1 and 2 replace this position with a variable data record row.
        ISODataElement[0][72][0]="MESSAGE NUMBER LAST";
        ISODataElement[0][72][1]="";
        ISODataElement[0][72][2]="n";
        ISODataElement[0][72][3]="4";
        ISODataElement[0][72][4]="left";
        ISODataElement[0][72][5]="0";
        ISODataElement[0][72][6]=null;


        // Pattern YYMMDD, six letters for length 6. Table 2 uses CCYYMMDD with length 8.
        ISODataElement[0][73][0]="DATE ACTION";
        ISODataElement[0][73][1]="YYMMDD";
        ISODataElement[0][73][2]="n";
        ISODataElement[0][73][3]="6";
        ISODataElement[0][73][4]="left";
        ISODataElement[0][73][5]="0";
        ISODataElement[0][73][6]=null;


        // Positions 74 to 81 are all ten-digit count rows, left, '0'. Under that padding a count
        // of 7 reads as nine zeros and a 7.
        ISODataElement[0][74][0]="CREDITS, NUMBER";
        ISODataElement[0][74][1]="";
        ISODataElement[0][74][2]="n";
        ISODataElement[0][74][3]="10";
        ISODataElement[0][74][4]="left";
        ISODataElement[0][74][5]="0";
        ISODataElement[0][74][6]=null;


        // Ten-digit count row.
        ISODataElement[0][75][0]="CREDITS, REVERSAL NUMBER";
        ISODataElement[0][75][1]="";
        ISODataElement[0][75][2]="n";
        ISODataElement[0][75][3]="10";
        ISODataElement[0][75][4]="left";
        ISODataElement[0][75][5]="0";
        ISODataElement[0][75][6]=null;


        // Ten-digit count row.
        ISODataElement[0][76][0]="DEBITS, NUMBER";
        ISODataElement[0][76][1]="";
        ISODataElement[0][76][2]="n";
        ISODataElement[0][76][3]="10";
        ISODataElement[0][76][4]="left";
        ISODataElement[0][76][5]="0";
        ISODataElement[0][76][6]=null;


        // Ten-digit count row.
        ISODataElement[0][77][0]="DEBITS, REVERSAL NUMBER";
        ISODataElement[0][77][1]="";
        ISODataElement[0][77][2]="n";
        ISODataElement[0][77][3]="10";
        ISODataElement[0][77][4]="left";
        ISODataElement[0][77][5]="0";
        ISODataElement[0][77][6]=null;


        // Ten-digit count row.
        ISODataElement[0][78][0]="TRANSFER, NUMBER";
        ISODataElement[0][78][1]="";
        ISODataElement[0][78][2]="n";
        ISODataElement[0][78][3]="10";
        ISODataElement[0][78][4]="left";
        ISODataElement[0][78][5]="0";
        ISODataElement[0][78][6]=null;


        // Ten-digit count row.
        ISODataElement[0][79][0]="TRANSFER, REVERSAL NUMBER";
        ISODataElement[0][79][1]="";
        ISODataElement[0][79][2]="n";
        ISODataElement[0][79][3]="10";
        ISODataElement[0][79][4]="left";
        ISODataElement[0][79][5]="0";
        ISODataElement[0][79][6]=null;


        // Ten-digit count row.
        ISODataElement[0][80][0]="INQUIRIES, NUMBER";
        ISODataElement[0][80][1]="";
        ISODataElement[0][80][2]="n";
        ISODataElement[0][80][3]="10";
        ISODataElement[0][80][4]="left";
        ISODataElement[0][80][5]="0";
        ISODataElement[0][80][6]=null;


        // Last of the ten-digit count rows at positions 74 to 81.
        ISODataElement[0][81][0]="AUTHORIZATIONS, NUMBER";
        ISODataElement[0][81][1]="";
        ISODataElement[0][81][2]="n";
        ISODataElement[0][81][3]="10";
        ISODataElement[0][81][4]="left";
        ISODataElement[0][81][5]="0";
        ISODataElement[0][81][6]=null;


        // Positions 82 to 85 are 12-digit rows here. Table 1 makes them ten-digit counts under
        // other labels.
        ISODataElement[0][82][0]="CREDITS, PROCESSING FEE AMOUNT";
        ISODataElement[0][82][1]="";
        ISODataElement[0][82][2]="n";
        ISODataElement[0][82][3]="12";
        ISODataElement[0][82][4]="left";
        ISODataElement[0][82][5]="0";
        ISODataElement[0][82][6]=null;


        // Twelve digits, left, '0'.
        ISODataElement[0][83][0]="CREDITS, TRANSACTION FEE AMOUNT";
        ISODataElement[0][83][1]="";
        ISODataElement[0][83][2]="n";
        ISODataElement[0][83][3]="12";
        ISODataElement[0][83][4]="left";
        ISODataElement[0][83][5]="0";
        ISODataElement[0][83][6]=null;


        // Twelve digits, left, '0'.
        ISODataElement[0][84][0]="DEBITS, PROCESSING FEE AMOUNT";
        ISODataElement[0][84][1]="";
        ISODataElement[0][84][2]="n";
        ISODataElement[0][84][3]="12";
        ISODataElement[0][84][4]="left";
        ISODataElement[0][84][5]="0";
        ISODataElement[0][84][6]=null;


        // Twelve digits, left, '0'.
        ISODataElement[0][85][0]="DEBITS, TRANSACTION FEE AMOUNT";
        ISODataElement[0][85][1]="";
        ISODataElement[0][85][2]="n";
        ISODataElement[0][85][3]="12";
        ISODataElement[0][85][4]="left";
        ISODataElement[0][85][5]="0";
        ISODataElement[0][85][6]=null;


        // Positions 86 to 89 are 16-digit amount rows, the same in tables 0 and 1.
        ISODataElement[0][86][0]="CREDITS, AMOUNT";
        ISODataElement[0][86][1]="";
        ISODataElement[0][86][2]="n";
        ISODataElement[0][86][3]="16";
        ISODataElement[0][86][4]="left";
        ISODataElement[0][86][5]="0";
        ISODataElement[0][86][6]=null;


        // Sixteen digits, left, '0'.
        ISODataElement[0][87][0]="CREDITS, REVERSAL AMOUNT";
        ISODataElement[0][87][1]="";
        ISODataElement[0][87][2]="n";
        ISODataElement[0][87][3]="16";
        ISODataElement[0][87][4]="left";
        ISODataElement[0][87][5]="0";
        ISODataElement[0][87][6]=null;


        // Sixteen digits, left, '0'.
        ISODataElement[0][88][0]="DEBITS, AMOUNT";
        ISODataElement[0][88][1]="";
        ISODataElement[0][88][2]="n";
        ISODataElement[0][88][3]="16";
        ISODataElement[0][88][4]="left";
        ISODataElement[0][88][5]="0";
        ISODataElement[0][88][6]=null;


        // Sixteen digits, left, '0'.
        ISODataElement[0][89][0]="DEBITS, REVERSAL AMOUNT";
        ISODataElement[0][89][1]="";
        ISODataElement[0][89][2]="n";
        ISODataElement[0][89][3]="16";
        ISODataElement[0][89][4]="left";
        ISODataElement[0][89][5]="0";
        ISODataElement[0][89][6]=null;


        // Fixed 42-digit numeric row. Table 1 moves this label to position 56 as LLVAR n 35, and
        // table 2 as LLVAR ans 41. This index becomes a ten-digit count in table 1.
        ISODataElement[0][90][0]="ORIGINAL DATA ELEMENTS";
        ISODataElement[0][90][1]="";
        ISODataElement[0][90][2]="n";
        ISODataElement[0][90][3]="42";
        ISODataElement[0][90][4]="left";
        ISODataElement[0][90][5]="0";
        ISODataElement[0][90][6]=null;


        // Positions 91 to 94 are short an rows (1, 2, 6 and 7 characters) that still pad left with
        // '0'.
        ISODataElement[0][91][0]="FILE UPDATE CODE";
        ISODataElement[0][91][1]="";
        ISODataElement[0][91][2]="an";
        ISODataElement[0][91][3]="1";
        ISODataElement[0][91][4]="left";
        ISODataElement[0][91][5]="0";
        ISODataElement[0][91][6]=null;


        // Two characters, left, '0'.
        ISODataElement[0][92][0]="FILE SECURITY CODE";
        ISODataElement[0][92][1]="";
        ISODataElement[0][92][2]="an";
        ISODataElement[0][92][3]="2";
        ISODataElement[0][92][4]="left";
        ISODataElement[0][92][5]="0";
        ISODataElement[0][92][6]=null;


        // Six characters, left, '0'.
        ISODataElement[0][93][0]="RESPONSE INDICATOR";
        ISODataElement[0][93][1]="";
        ISODataElement[0][93][2]="an";
        ISODataElement[0][93][3]="6";
        ISODataElement[0][93][4]="left";
        ISODataElement[0][93][5]="0";
        ISODataElement[0][93][6]=null;


        // Seven characters, left, '0'.
        ISODataElement[0][94][0]="SERVICE INDICATOR";
        ISODataElement[0][94][1]="";
        ISODataElement[0][94][2]="an";
        ISODataElement[0][94][3]="7";
        ISODataElement[0][94][4]="left";
        ISODataElement[0][94][5]="0";
        ISODataElement[0][94][6]=null;


        // Class an, 42 characters, right, space.
        ISODataElement[0][95][0]="REPLACEMENT AMOUNTS";
        ISODataElement[0][95][1]="";
        ISODataElement[0][95][2]="an";
        ISODataElement[0][95][3]="42";
        ISODataElement[0][95][4]="right";
        ISODataElement[0][95][5]=" ";
        ISODataElement[0][95][6]=null;


        // Class b, 16. Tables 1 and 2 change it to LLLVAR b with maximum 999.
        ISODataElement[0][96][0]="MESSAGE SECURITY CODE";
        ISODataElement[0][96][1]="";
        ISODataElement[0][96][2]="b";
        ISODataElement[0][96][3]="16";
        ISODataElement[0][96][4]="right";
        ISODataElement[0][96][5]=" ";
        ISODataElement[0][96][6]=null;


        // Seventeen digits, left, '0'. Table 2 changes it to class xn, 21 characters.
        ISODataElement[0][97][0]="AMOUNT, NET SETTLEMENT";
        ISODataElement[0][97][1]="";
        ISODataElement[0][97][2]="n";
        ISODataElement[0][97][3]="17";
        ISODataElement[0][97][4]="left";
        ISODataElement[0][97][5]="0";
        ISODataElement[0][97][6]=null;


        // Six characters here. Tables 1 and 2 widen it to 25.
        ISODataElement[0][98][0]="PAYEE";
        ISODataElement[0][98][1]="";
        ISODataElement[0][98][2]="ansp";
        ISODataElement[0][98][3]="6";
        ISODataElement[0][98][4]="right";
        ISODataElement[0][98][5]=" ";
        ISODataElement[0][98][6]=null;


        // Positions 99 and 100 are LLVAR numeric with maximum 11, left, '0'. Table 2 switches them
        // to class an, right, space.
        ISODataElement[0][99][0]="SETTLEMENT INSTITUTION IDENTIFICATION CODE";
        ISODataElement[0][99][1]="LLVAR";
        ISODataElement[0][99][2]="n";
        ISODataElement[0][99][3]="11";
        ISODataElement[0][99][4]="left";
        ISODataElement[0][99][5]="0";
        ISODataElement[0][99][6]=null;


        // LLVAR n 11, left, '0'.
        ISODataElement[0][100][0]="RECEIVING INSTITUTION IDENTIFICATION CODE";
        ISODataElement[0][100][1]="LLVAR";
        ISODataElement[0][100][2]="n";
        ISODataElement[0][100][3]="11";
        ISODataElement[0][100][4]="left";
        ISODataElement[0][100][5]="0";
        ISODataElement[0][100][6]=null;


        // The only mixed-case label in tables 0 and 1. Table 2 spells it FILENAME and raises the
        // maximum from 17 to 99.
        ISODataElement[0][101][0]="File Name";
        ISODataElement[0][101][1]="LLVAR";
        ISODataElement[0][101][2]="ansp";
        ISODataElement[0][101][3]="17";
        ISODataElement[0][101][4]="right";
        ISODataElement[0][101][5]=" ";
        ISODataElement[0][101][6]=null;


        // Positions 102 and 103 are LLVAR with maximum 28 in all three tables. The class is ansp
        // here and ans in table 2.
        ISODataElement[0][102][0]="ACCOUNT IDENTIFICATION 1";
        ISODataElement[0][102][1]="LLVAR";
        ISODataElement[0][102][2]="ansp";
        ISODataElement[0][102][3]="28";
        ISODataElement[0][102][4]="right";
        ISODataElement[0][102][5]=" ";
        ISODataElement[0][102][6]=null;


        // LLVAR ansp 28, right, space.
        ISODataElement[0][103][0]="ACCOUNT IDENTIFICATION 2";
        ISODataElement[0][103][1]="LLVAR";
        ISODataElement[0][103][2]="ansp";
        ISODataElement[0][103][3]="28";
        ISODataElement[0][103][4]="right";
        ISODataElement[0][103][5]=" ";
        ISODataElement[0][103][6]=null;


        // LLLVAR with maximum 100, right, space. Table 2 replaces it with an LLLLVAR ansb 9999
        // row.
        ISODataElement[0][104][0]="TRANSACTION DESCRIPTION";
        ISODataElement[0][104][1]="LLLVAR";
        ISODataElement[0][104][2]="ansp";
        ISODataElement[0][104][3]="100";
        ISODataElement[0][104][4]="right";
        ISODataElement[0][104][5]=" ";
        ISODataElement[0][104][6]=null;


        // Positions 105 to 111 are LLLVAR 999 reserved rows, right, space.
        ISODataElement[0][105][0]="RESERVED FOR ISO USE";
        ISODataElement[0][105][1]="LLLVAR";
        ISODataElement[0][105][2]="ansp";
        ISODataElement[0][105][3]="999";
        ISODataElement[0][105][4]="right";
        ISODataElement[0][105][5]=" ";
        ISODataElement[0][105][6]=null;


        // LLLVAR 999 reserved row.
        ISODataElement[0][106][0]="RESERVED FOR ISO USE";
        ISODataElement[0][106][1]="LLLVAR";
        ISODataElement[0][106][2]="ansp";
        ISODataElement[0][106][3]="999";
        ISODataElement[0][106][4]="right";
        ISODataElement[0][106][5]=" ";
        ISODataElement[0][106][6]=null;


        // LLLVAR 999 reserved row, with class n.
        ISODataElement[0][107][0]="RESERVED FOR ISO USE";
        ISODataElement[0][107][1]="LLLVAR";
        ISODataElement[0][107][2]="n";
        ISODataElement[0][107][3]="999";
        ISODataElement[0][107][4]="right";
        ISODataElement[0][107][5]=" ";
        ISODataElement[0][107][6]=null;


        // LLLVAR 999 reserved row.
        ISODataElement[0][108][0]="RESERVED FOR ISO USE";
        ISODataElement[0][108][1]="LLLVAR";
        ISODataElement[0][108][2]="ansp";
        ISODataElement[0][108][3]="999";
        ISODataElement[0][108][4]="right";
        ISODataElement[0][108][5]=" ";
        ISODataElement[0][108][6]=null;


        // LLLVAR 999 reserved row.
        ISODataElement[0][109][0]="RESERVED FOR ISO USE";
        ISODataElement[0][109][1]="LLLVAR";
        ISODataElement[0][109][2]="ansp";
        ISODataElement[0][109][3]="999";
        ISODataElement[0][109][4]="right";
        ISODataElement[0][109][5]=" ";
        ISODataElement[0][109][6]=null;


        // LLLVAR 999 reserved row.
        ISODataElement[0][110][0]="RESERVED FOR ISO USE";
        ISODataElement[0][110][1]="LLLVAR";
        ISODataElement[0][110][2]="ansp";
        ISODataElement[0][110][3]="999";
        ISODataElement[0][110][4]="right";
        ISODataElement[0][110][5]=" ";
        ISODataElement[0][110][6]=null;


        // Last of the reserved rows at positions 105 to 111.
        ISODataElement[0][111][0]="RESERVED FOR ISO USE";
        ISODataElement[0][111][1]="LLLVAR";
        ISODataElement[0][111][2]="ansp";
        ISODataElement[0][111][3]="999";
        ISODataElement[0][111][4]="right";
        ISODataElement[0][111][5]=" ";
        ISODataElement[0][111][6]=null;


        // Positions 112 to 119 are LLLVAR ansp 999 rows under the national label.
        ISODataElement[0][112][0]="RESERVED FOR NATIONAL USE";
        ISODataElement[0][112][1]="LLLVAR";
        ISODataElement[0][112][2]="ansp";
        ISODataElement[0][112][3]="999";
        ISODataElement[0][112][4]="right";
        ISODataElement[0][112][5]=" ";
        ISODataElement[0][112][6]=null;


        // LLLVAR ansp 999.
        ISODataElement[0][113][0]="RESERVED FOR NATIONAL USE";
        ISODataElement[0][113][1]="LLLVAR";
        ISODataElement[0][113][2]="ansp";
        ISODataElement[0][113][3]="999";
        ISODataElement[0][113][4]="right";
        ISODataElement[0][113][5]=" ";
        ISODataElement[0][113][6]=null;


        // LLLVAR ansp 999.
        ISODataElement[0][114][0]="RESERVED FOR NATIONAL USE";
        ISODataElement[0][114][1]="LLLVAR";
        ISODataElement[0][114][2]="ansp";
        ISODataElement[0][114][3]="999";
        ISODataElement[0][114][4]="right";
        ISODataElement[0][114][5]=" ";
        ISODataElement[0][114][6]=null;


        // LLLVAR ansp 999.
        ISODataElement[0][115][0]="RESERVED FOR NATIONAL USE";
        ISODataElement[0][115][1]="LLLVAR";
        ISODataElement[0][115][2]="ansp";
        ISODataElement[0][115][3]="999";
        ISODataElement[0][115][4]="right";
        ISODataElement[0][115][5]=" ";
        ISODataElement[0][115][6]=null;


        // LLLVAR ansp 999.
        ISODataElement[0][116][0]="RESERVED FOR NATIONAL USE";
        ISODataElement[0][116][1]="LLLVAR";
        ISODataElement[0][116][2]="ansp";
        ISODataElement[0][116][3]="999";
        ISODataElement[0][116][4]="right";
        ISODataElement[0][116][5]=" ";
        ISODataElement[0][116][6]=null;


        // LLLVAR ansp 999.
        ISODataElement[0][117][0]="RESERVED FOR NATIONAL USE";
        ISODataElement[0][117][1]="LLLVAR";
        ISODataElement[0][117][2]="ansp";
        ISODataElement[0][117][3]="999";
        ISODataElement[0][117][4]="right";
        ISODataElement[0][117][5]=" ";
        ISODataElement[0][117][6]=null;


        // LLLVAR ansp 999.
        ISODataElement[0][118][0]="RESERVED FOR NATIONAL USE";
        ISODataElement[0][118][1]="LLLVAR";
        ISODataElement[0][118][2]="ansp";
        ISODataElement[0][118][3]="999";
        ISODataElement[0][118][4]="right";
        ISODataElement[0][118][5]=" ";
        ISODataElement[0][118][6]=null;


        // Last of the national rows at positions 112 to 119.
        ISODataElement[0][119][0]="RESERVED FOR NATIONAL USE";
        ISODataElement[0][119][1]="LLLVAR";
        ISODataElement[0][119][2]="ansp";
        ISODataElement[0][119][3]="999";
        ISODataElement[0][119][4]="right";
        ISODataElement[0][119][5]=" ";
        ISODataElement[0][119][6]=null;


        // Positions 120 to 127 are LLLVAR ansp 999 rows under the private label.
        ISODataElement[0][120][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[0][120][1]="LLLVAR";
        ISODataElement[0][120][2]="ansp";
        ISODataElement[0][120][3]="999";
        ISODataElement[0][120][4]="right";
        ISODataElement[0][120][5]=" ";
        ISODataElement[0][120][6]=null;


        // LLLVAR ansp 999.
        ISODataElement[0][121][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[0][121][1]="LLLVAR";
        ISODataElement[0][121][2]="ansp";
        ISODataElement[0][121][3]="999";
        ISODataElement[0][121][4]="right";
        ISODataElement[0][121][5]=" ";
        ISODataElement[0][121][6]=null;


        // LLLVAR ansp 999.
        ISODataElement[0][122][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[0][122][1]="LLLVAR";
        ISODataElement[0][122][2]="ansp";
        ISODataElement[0][122][3]="999";
        ISODataElement[0][122][4]="right";
        ISODataElement[0][122][5]=" ";
        ISODataElement[0][122][6]=null;


        // LLLVAR ansp 999.
        ISODataElement[0][123][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[0][123][1]="LLLVAR";
        ISODataElement[0][123][2]="ansp";
        ISODataElement[0][123][3]="999";
        ISODataElement[0][123][4]="right";
        ISODataElement[0][123][5]=" ";
        ISODataElement[0][123][6]=null;


        // LLLVAR ansp 999.
        ISODataElement[0][124][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[0][124][1]="LLLVAR";
        ISODataElement[0][124][2]="ansp";
        ISODataElement[0][124][3]="999";
        ISODataElement[0][124][4]="right";
        ISODataElement[0][124][5]=" ";
        ISODataElement[0][124][6]=null;


        // LLLVAR ansp 999.
        ISODataElement[0][125][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[0][125][1]="LLLVAR";
        ISODataElement[0][125][2]="ansp";
        ISODataElement[0][125][3]="999";
        ISODataElement[0][125][4]="right";
        ISODataElement[0][125][5]=" ";
        ISODataElement[0][125][6]=null;


        // LLLVAR ansp 999.
        ISODataElement[0][126][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[0][126][1]="LLLVAR";
        ISODataElement[0][126][2]="ansp";
        ISODataElement[0][126][3]="999";
        ISODataElement[0][126][4]="right";
        ISODataElement[0][126][5]=" ";
        ISODataElement[0][126][6]=null;


        // Last of the private rows at positions 120 to 127.
        ISODataElement[0][127][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[0][127][1]="LLLVAR";
        ISODataElement[0][127][2]="ansp";
        ISODataElement[0][127][3]="999";
        ISODataElement[0][127][4]="right";
        ISODataElement[0][127][5]=" ";
        ISODataElement[0][127][6]=null;


        // Final row of table 0, matching position 64: class b, 8, right, space.
        ISODataElement[0][128][0]="MAC FIELD";
        ISODataElement[0][128][1]="";
        ISODataElement[0][128][2]="b";
        ISODataElement[0][128][3]="8";
        ISODataElement[0][128][4]="right";
        ISODataElement[0][128][5]=" ";
        ISODataElement[0][128][6]=null;

        // Table 1 starts here, with the same 129 positions and slot layout as table 0 but with
        // changed labels, classes and sizes in many rows. Positions 0 to 4 are copied unchanged
        // from table 0.
        ISODataElement[1][0][0]="MESSAGE TYPE IDENTIFIER (MTI)";
        ISODataElement[1][0][1]="";
        ISODataElement[1][0][2]="n";
        ISODataElement[1][0][3]="4";
        ISODataElement[1][0][4]="left";
        ISODataElement[1][0][5]="0";
        ISODataElement[1][0][6]=null;

        ISODataElement[1][1][0]="BIT MAP";
        ISODataElement[1][1][1]="LLVAR";
        ISODataElement[1][1][2]="an";
        ISODataElement[1][1][3]="16";
        ISODataElement[1][1][4]="right";
        ISODataElement[1][1][5]="0";
        ISODataElement[1][1][6]=null;

        ISODataElement[1][2][0]="PRIMARY ACCOUNT NUMBER (PAN)";
        ISODataElement[1][2][1]="LLVAR";
        ISODataElement[1][2][2]="n";
        ISODataElement[1][2][3]="19";
        ISODataElement[1][2][4]="right";
        ISODataElement[1][2][5]=" ";
        ISODataElement[1][2][6]=null;

        ISODataElement[1][3][0]="PROCESSING CODE";
        ISODataElement[1][3][1]="";
        ISODataElement[1][3][2]="n";
        ISODataElement[1][3][3]="6";
        ISODataElement[1][3][4]="left";
        ISODataElement[1][3][5]="0";
        ISODataElement[1][3][6]=null;


        ISODataElement[1][4][0]="AMOUNT TRANSACTION";
        ISODataElement[1][4][1]="";
        ISODataElement[1][4][2]="n";
        ISODataElement[1][4][3]="12";
        ISODataElement[1][4][4]="left";
        ISODataElement[1][4][5]="0";
        ISODataElement[1][4][6]=null;


        // The first row that differs from table 0, though only by label. The width stays 12.
        ISODataElement[1][5][0]="AMOUNT RECONCILIATION";
        ISODataElement[1][5][1]="";
        ISODataElement[1][5][2]="n";
        ISODataElement[1][5][3]="12";
        ISODataElement[1][5][4]="left";
        ISODataElement[1][5][5]="0";
        ISODataElement[1][5][6]=null;


        ISODataElement[1][6][0]="AMOUNT CARDHOLDER BILLING";
        ISODataElement[1][6][1]="";
        ISODataElement[1][6][2]="n";
        ISODataElement[1][6][3]="12";
        ISODataElement[1][6][4]="left";
        ISODataElement[1][6][5]="0";
        ISODataElement[1][6][6]=null;


        ISODataElement[1][7][0]="DATE AND TIME TRANSMISSION";
        ISODataElement[1][7][1]="MMDDhhmmss";
        ISODataElement[1][7][2]="n";
        ISODataElement[1][7][3]="10";
        ISODataElement[1][7][4]="right";
        ISODataElement[1][7][5]="0";
        ISODataElement[1][7][6]=null;

        ISODataElement[1][8][0]="AMOUNT CARDHOLDER BILLING FEE";
        ISODataElement[1][8][1]="";
        ISODataElement[1][8][2]="n";
        ISODataElement[1][8][3]="8";
        ISODataElement[1][8][4]="left";
        ISODataElement[1][8][5]="0";
        ISODataElement[1][8][6]=null;


        // Eight digits, relabelled for reconciliation.
        ISODataElement[1][9][0]="CONVERSION RATE RECONCILIATION";
        ISODataElement[1][9][1]="";
        ISODataElement[1][9][2]="n";
        ISODataElement[1][9][3]="8";
        ISODataElement[1][9][4]="left";
        ISODataElement[1][9][5]="0";
        ISODataElement[1][9][6]=null;


        ISODataElement[1][10][0]="CONVERSION RATE CARDHOLDER BILLING";
        ISODataElement[1][10][1]="";
        ISODataElement[1][10][2]="n";
        ISODataElement[1][10][3]="8";
        ISODataElement[1][10][4]="left";
        ISODataElement[1][10][5]="0";
        ISODataElement[1][10][6]=null;


        ISODataElement[1][11][0]="SYSTEM TRACE AUDIT NUMBER";
        ISODataElement[1][11][1]="";
        ISODataElement[1][11][2]="n";
        ISODataElement[1][11][3]="6";
        ISODataElement[1][11][4]="left";
        ISODataElement[1][11][5]="0";
        ISODataElement[1][11][6]=null;


        // Pattern YYMMDDhhmmss, with twelve letters for length 12 (2×6), side right, pad '0'.
        ISODataElement[1][12][0]="DATE AND TIME LOCAL TRANSACTION";
        ISODataElement[1][12][1]="YYMMDDhhmmss";
        ISODataElement[1][12][2]="n";
        ISODataElement[1][12][3]="12";
        ISODataElement[1][12][4]="right";
        ISODataElement[1][12][5]="0";
        ISODataElement[1][12][6]=null;


        // Pattern MMDD, length 4, labelled as effective date.
        ISODataElement[1][13][0]="DATE EFFECTIVE";
        ISODataElement[1][13][1]="MMDD";
        ISODataElement[1][13][2]="n";
        ISODataElement[1][13][3]="4";
        ISODataElement[1][13][4]="left";
        ISODataElement[1][13][5]="0";
        ISODataElement[1][13][6]=null;


        ISODataElement[1][14][0]="DATE EXPIRATION";
        ISODataElement[1][14][1]="YYMM";
        ISODataElement[1][14][2]="n";
        ISODataElement[1][14][3]="4";
        ISODataElement[1][14][4]="left";
        ISODataElement[1][14][5]="0";
        ISODataElement[1][14][6]=null;


        // Pattern MMDD with length 6.
        ISODataElement[1][15][0]="DATE SETTLEMENT";
        ISODataElement[1][15][1]="MMDD";
        ISODataElement[1][15][2]="n";
        ISODataElement[1][15][3]="6";
        ISODataElement[1][15][4]="left";
        ISODataElement[1][15][5]="0";
        ISODataElement[1][15][6]=null;


        ISODataElement[1][16][0]="DATE CONVERSION";
        ISODataElement[1][16][1]="MMDD";
        ISODataElement[1][16][2]="n";
        ISODataElement[1][16][3]="4";
        ISODataElement[1][16][4]="left";
        ISODataElement[1][16][5]="0";
        ISODataElement[1][16][6]=null;


        ISODataElement[1][17][0]="DATE CAPTURE";
        ISODataElement[1][17][1]="MMDD";
        ISODataElement[1][17][2]="n";
        ISODataElement[1][17][3]="4";
        ISODataElement[1][17][4]="left";
        ISODataElement[1][17][5]="0";
        ISODataElement[1][17][6]=null;


        // Four digits, relabelled as category code.
        ISODataElement[1][18][0]="MERCHANT CATEGORY CODE";
        ISODataElement[1][18][1]="";
        ISODataElement[1][18][2]="n";
        ISODataElement[1][18][3]="4";
        ISODataElement[1][18][4]="left";
        ISODataElement[1][18][5]="0";
        ISODataElement[1][18][6]=null;


        ISODataElement[1][19][0]="ACQUIRING INSTITUTION COUNTRY CODE";
        ISODataElement[1][19][1]="";
        ISODataElement[1][19][2]="n";
        ISODataElement[1][19][3]="3";
        ISODataElement[1][19][4]="left";
        ISODataElement[1][19][5]="0";
        ISODataElement[1][19][6]=null;


        ISODataElement[1][20][0]="PAN EXTENDED COUNTRY CODE";
        ISODataElement[1][20][1]="";
        ISODataElement[1][20][2]="n";
        ISODataElement[1][20][3]="3";
        ISODataElement[1][20][4]="left";
        ISODataElement[1][20][5]="0";
        ISODataElement[1][20][6]=null;


        ISODataElement[1][21][0]="FORWARDING INSTITUTION COUNTRY CODE";
        ISODataElement[1][21][1]="";
        ISODataElement[1][21][2]="n";
        ISODataElement[1][21][3]="3";
        ISODataElement[1][21][4]="left";
        ISODataElement[1][21][5]="0";
        ISODataElement[1][21][6]=null;


        ISODataElement[1][22][0]="POINT OF SERVICE ENTRY MODE";
        ISODataElement[1][22][1]="";
        ISODataElement[1][22][2]="n";
        ISODataElement[1][22][3]="3";
        ISODataElement[1][22][4]="left";
        ISODataElement[1][22][5]="0";
        ISODataElement[1][22][6]=null;


        ISODataElement[1][23][0]="CARD SEQUENCE NUMBER";
        ISODataElement[1][23][1]="";
        ISODataElement[1][23][2]="n";
        ISODataElement[1][23][3]="3";
        ISODataElement[1][23][4]="left";
        ISODataElement[1][23][5]="0";
        ISODataElement[1][23][6]=null;


        ISODataElement[1][24][0]="NETWORK INTERNATIONAL IDENTIFIER";
        ISODataElement[1][24][1]="";
        ISODataElement[1][24][2]="n";
        ISODataElement[1][24][3]="3";
        ISODataElement[1][24][4]="left";
        ISODataElement[1][24][5]="0";
        ISODataElement[1][24][6]=null;


        // Four digits here, where table 0 had two at this index.
        ISODataElement[1][25][0]="MESSAGE REASON CODE";
        ISODataElement[1][25][1]="";
        ISODataElement[1][25][2]="n";
        ISODataElement[1][25][3]="4";
        ISODataElement[1][25][4]="left";
        ISODataElement[1][25][5]="0";
        ISODataElement[1][25][6]=null;


        // Four digits, left, '0'.
        ISODataElement[1][26][0]="CARD ACCEPTOR BUSINESS CODE";
        ISODataElement[1][26][1]="";
        ISODataElement[1][26][2]="n";
        ISODataElement[1][26][3]="4";
        ISODataElement[1][26][4]="left";
        ISODataElement[1][26][5]="0";
        ISODataElement[1][26][6]=null;


        ISODataElement[1][27][0]="AUTHORIZATION IDENTIFICATION RESP LEN";
        ISODataElement[1][27][1]="";
        ISODataElement[1][27][2]="n";
        ISODataElement[1][27][3]="1";
        ISODataElement[1][27][4]="left";
        ISODataElement[1][27][5]="0";
        ISODataElement[1][27][6]=null;


        // Pattern YYMMDD, six letters for length 6.
        ISODataElement[1][28][0]="DATE, RECONCILIATION";
        ISODataElement[1][28][1]="YYMMDD";
        ISODataElement[1][28][2]="n";
        ISODataElement[1][28][3]="6";
        ISODataElement[1][28][4]="left";
        ISODataElement[1][28][5]="0";
        ISODataElement[1][28][6]=null;


        // Three digits, left, '0'. Table 2 keeps this row unchanged.
        ISODataElement[1][29][0]="RECONCILIATION INDICATOR";
        ISODataElement[1][29][1]="";
        ISODataElement[1][29][2]="n";
        ISODataElement[1][29][3]="3";
        ISODataElement[1][29][4]="left";
        ISODataElement[1][29][5]="0";
        ISODataElement[1][29][6]=null;


        // Fixed 24-digit numeric row. Table 2 widens it to 32.
        ISODataElement[1][30][0]="AMOUNTS, ORIGINAL";
        ISODataElement[1][30][1]="";
        ISODataElement[1][30][2]="n";
        ISODataElement[1][30][3]="24";
        ISODataElement[1][30][4]="left";
        ISODataElement[1][30][5]="0";
        ISODataElement[1][30][6]=null;


        // LLVAR ansp with maximum 99, the most two digits can hold, yet side left with '0'.
        ISODataElement[1][31][0]="ACQUIRER REFERENCE DATA";
        ISODataElement[1][31][1]="LLVAR";
        ISODataElement[1][31][2]="ansp";
        ISODataElement[1][31][3]="99";
        ISODataElement[1][31][4]="left";
        ISODataElement[1][31][5]="0";
        ISODataElement[1][31][6]=null;


        // LLVAR n 11, left, '0', unchanged in substance from table 0.
        ISODataElement[1][32][0]="ACQUIRER INSTITUTION IDENTIFICATION CODE";
        ISODataElement[1][32][1]="LLVAR";
        ISODataElement[1][32][2]="n";
        ISODataElement[1][32][3]="11";
        ISODataElement[1][32][4]="left";
        ISODataElement[1][32][5]="0";
        ISODataElement[1][32][6]=null;


        ISODataElement[1][33][0]="FORWARDING INSTITUTION IDENTIFICATION CODE";
        ISODataElement[1][33][1]="LLVAR";
        ISODataElement[1][33][2]="n";
        ISODataElement[1][33][3]="11";
        ISODataElement[1][33][4]="left";
        ISODataElement[1][33][5]="0";
        ISODataElement[1][33][6]=null;


        // LLVAR an 28, left, '0'.
        ISODataElement[1][34][0]="PRIMARY ACCOUNT NUMBER, EXTENDED";
        ISODataElement[1][34][1]="LLVAR";
        ISODataElement[1][34][2]="an";
        ISODataElement[1][34][3]="28";
        ISODataElement[1][34][4]="left";
        ISODataElement[1][34][5]="0";
        ISODataElement[1][34][6]=null;


        ISODataElement[1][35][0]="TRACK 2 DATA";
        ISODataElement[1][35][1]="LLVAR";
        ISODataElement[1][35][2]="z";
        ISODataElement[1][35][3]="37";
        ISODataElement[1][35][4]="right";
        ISODataElement[1][35][5]=" ";
        ISODataElement[1][35][6]=null;


        ISODataElement[1][36][0]="TRACK 3 DATA";
        ISODataElement[1][36][1]="LLLVAR";
        ISODataElement[1][36][2]="z";
        ISODataElement[1][36][3]="104";
        ISODataElement[1][36][4]="right";
        ISODataElement[1][36][5]=" ";
        ISODataElement[1][36][6]=null;


        // Class anp, fixed 12, right, space.
        ISODataElement[1][37][0]="RETRIEVAL REFERENCE NUMBER";
        ISODataElement[1][37][1]="";
        ISODataElement[1][37][2]="anp";
        ISODataElement[1][37][3]="12";
        ISODataElement[1][37][4]="right";
        ISODataElement[1][37][5]=" ";
        ISODataElement[1][37][6]=null;


        // Class an, fixed 6.
        ISODataElement[1][38][0]="APPROVAL CODE";
        ISODataElement[1][38][1]="";
        ISODataElement[1][38][2]="an";
        ISODataElement[1][38][3]="6";
        ISODataElement[1][38][4]="right";
        ISODataElement[1][38][5]=" ";
        ISODataElement[1][38][6]=null;


        // Class n, length 3, left, '0'.
        ISODataElement[1][39][0]="ACTION CODE";
        ISODataElement[1][39][1]="";
        ISODataElement[1][39][2]="n";
        ISODataElement[1][39][3]="3";
        ISODataElement[1][39][4]="left";
        ISODataElement[1][39][5]="0";
        ISODataElement[1][39][6]=null;


        ISODataElement[1][40][0]="SERVICE CODE";
        ISODataElement[1][40][1]="";
        ISODataElement[1][40][2]="n";
        ISODataElement[1][40][3]="3";
        ISODataElement[1][40][4]="left";
        ISODataElement[1][40][5]="0";
        ISODataElement[1][40][6]=null;


        // Fixed eight-character ans row, as in table 0.
        ISODataElement[1][41][0]="CARD ACCEPTOR TERMINAL IDENTIFICATION";
        ISODataElement[1][41][1]="";
        ISODataElement[1][41][2]="ans";
        ISODataElement[1][41][3]="8";
        ISODataElement[1][41][4]="left";
        ISODataElement[1][41][5]="0";
        ISODataElement[1][41][6]=null;


        // LLVAR with maximum 15, where table 0 had a fixed 15 at this index.
        ISODataElement[1][42][0]="CARD ACCEPTOR IDENTIFICATION CODE";
        ISODataElement[1][42][1]="LLVAR";
        ISODataElement[1][42][2]="ans";
        ISODataElement[1][42][3]="15";
        ISODataElement[1][42][4]="left";
        ISODataElement[1][42][5]="0";
        ISODataElement[1][42][6]=null;


        // LLVAR an with maximum 99, right, space. Table 0 had a fixed 40 here.
        ISODataElement[1][43][0]="CARD ACCEPTOR NAME/LOCATION";
        ISODataElement[1][43][1]="LLVAR";
        ISODataElement[1][43][2]="an";
        ISODataElement[1][43][3]="99";
        ISODataElement[1][43][4]="right";
        ISODataElement[1][43][5]=" ";
        ISODataElement[1][43][6]=null;


        // LLVAR ansb with maximum 99.
        ISODataElement[1][44][0]="ADDITIONAL RESPONSE DATA";
        ISODataElement[1][44][1]="LLVAR";
        ISODataElement[1][44][2]="ansb";
        ISODataElement[1][44][3]="99";
        ISODataElement[1][44][4]="right";
        ISODataElement[1][44][5]=" ";
        ISODataElement[1][44][6]=null;


        ISODataElement[1][45][0]="TRACK 1 DATA";
        ISODataElement[1][45][1]="LLVAR";
        ISODataElement[1][45][2]="ans";
        ISODataElement[1][45][3]="76";
        ISODataElement[1][45][4]="right";
        ISODataElement[1][45][5]=" ";
        ISODataElement[1][45][6]=null;


        // LLLVAR with maximum 204, right, space.
        ISODataElement[1][46][0]="AMOUNTS, FEES";
        ISODataElement[1][46][1]="LLLVAR";
        ISODataElement[1][46][2]="ans";
        ISODataElement[1][46][3]="204";
        ISODataElement[1][46][4]="right";
        ISODataElement[1][46][5]=" ";
        ISODataElement[1][46][6]=null;


        ISODataElement[1][47][0]="ADDITIONAL DATA NATIONAL";
        ISODataElement[1][47][1]="LLLVAR";
        ISODataElement[1][47][2]="ans";
        ISODataElement[1][47][3]="999";
        ISODataElement[1][47][4]="right";
        ISODataElement[1][47][5]=" ";
        ISODataElement[1][47][6]=null;


        ISODataElement[1][48][0]="ADDITIONAL DATA PRIVATE";
        ISODataElement[1][48][1]="LLLVAR";
        ISODataElement[1][48][2]="ans";
        ISODataElement[1][48][3]="999";
        ISODataElement[1][48][4]="right";
        ISODataElement[1][48][5]=" ";
        ISODataElement[1][48][6]=null;


        ISODataElement[1][49][0]="CURRENCY CODE, TRANSACTION";
        ISODataElement[1][49][1]="";
        ISODataElement[1][49][2]="n";
        ISODataElement[1][49][3]="3";
        ISODataElement[1][49][4]="left";
        ISODataElement[1][49][5]="0";
        ISODataElement[1][49][6]=null;


        ISODataElement[1][50][0]="CURRENCY CODE, SETTLEMENT";
        ISODataElement[1][50][1]="";
        ISODataElement[1][50][2]="n";
        ISODataElement[1][50][3]="3";
        ISODataElement[1][50][4]="left";
        ISODataElement[1][50][5]="0";
        ISODataElement[1][50][6]=null;


        ISODataElement[1][51][0]="CURRENCY CODE, CARDHOLDER BILLING";
        ISODataElement[1][51][1]="";
        ISODataElement[1][51][2]="n";
        ISODataElement[1][51][3]="3";
        ISODataElement[1][51][4]="left";
        ISODataElement[1][51][5]="0";
        ISODataElement[1][51][6]=null;


        // Class b, 8, half the 16 that table 0 gives this position.
        ISODataElement[1][52][0]="PIN DATA";
        ISODataElement[1][52][1]="";
        ISODataElement[1][52][2]="b";
        ISODataElement[1][52][3]="8";
        ISODataElement[1][52][4]="right";
        ISODataElement[1][52][5]=" ";
        ISODataElement[1][52][6]=null;


        // LLVAR b with maximum 48.
        ISODataElement[1][53][0]="SECURITY RELATED CONTROL INFORMATION";
        ISODataElement[1][53][1]="LLVAR";
        ISODataElement[1][53][2]="b";
        ISODataElement[1][53][3]="48";
        ISODataElement[1][53][4]="right";
        ISODataElement[1][53][5]=" ";
        ISODataElement[1][53][6]=null;


        ISODataElement[1][54][0]="AMOUNTS ADDITIONAL";
        ISODataElement[1][54][1]="LLLVAR";
        ISODataElement[1][54][2]="ans";
        ISODataElement[1][54][3]="120";
        ISODataElement[1][54][4]="left";
        ISODataElement[1][54][5]="0";
        ISODataElement[1][54][6]=null;


        // LLLVAR b with maximum 255, which needs three digits.
        ISODataElement[1][55][0]="IC CARD SYSTEM RELATED DATA";
        ISODataElement[1][55][1]="LLLVAR";
        ISODataElement[1][55][2]="b";
        ISODataElement[1][55][3]="255";
        ISODataElement[1][55][4]="right";
        ISODataElement[1][55][5]=" ";
        ISODataElement[1][55][6]=null;


        // LLVAR n 35, side right, pad '0'.
        ISODataElement[1][56][0]="ORIGINAL DATA ELEMENTS";
        ISODataElement[1][56][1]="LLVAR";
        ISODataElement[1][56][2]="n";
        ISODataElement[1][56][3]="35";
        ISODataElement[1][56][4]="right";
        ISODataElement[1][56][5]="0";
        ISODataElement[1][56][6]=null;


        // Fixed three-digit row.
        ISODataElement[1][57][0]="AUTHORIZATION LIFE CYCLE CODE";
        ISODataElement[1][57][1]="";
        ISODataElement[1][57][2]="n";
        ISODataElement[1][57][3]="3";
        ISODataElement[1][57][4]="left";
        ISODataElement[1][57][5]="0";
        ISODataElement[1][57][6]=null;


        // LLVAR n 11, left, '0'.
        ISODataElement[1][58][0]="AUTHORIZING AGENT INSTITUTION IDENTIFICATION CODE";
        ISODataElement[1][58][1]="LLVAR";
        ISODataElement[1][58][2]="n";
        ISODataElement[1][58][3]="11";
        ISODataElement[1][58][4]="left";
        ISODataElement[1][58][5]="0";
        ISODataElement[1][58][6]=null;


        // LLLVAR ans 999.
        ISODataElement[1][59][0]="TRANSPORT DATA";
        ISODataElement[1][59][1]="LLLVAR";
        ISODataElement[1][59][2]="ans";
        ISODataElement[1][59][3]="999";
        ISODataElement[1][59][4]="right";
        ISODataElement[1][59][5]=" ";
        ISODataElement[1][59][6]=null;


        // Positions 60 to 63 are LLLVAR ans 999 rows.
        ISODataElement[1][60][0]="RESERVED FOR NATIONAL USE";
        ISODataElement[1][60][1]="LLLVAR";
        ISODataElement[1][60][2]="ans";
        ISODataElement[1][60][3]="999";
        ISODataElement[1][60][4]="right";
        ISODataElement[1][60][5]=" ";
        ISODataElement[1][60][6]=null;


        ISODataElement[1][61][0]="RESERVED FOR NATIONAL USE";
        ISODataElement[1][61][1]="LLLVAR";
        ISODataElement[1][61][2]="ans";
        ISODataElement[1][61][3]="999";
        ISODataElement[1][61][4]="right";
        ISODataElement[1][61][5]=" ";
        ISODataElement[1][61][6]=null;


        ISODataElement[1][62][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[1][62][1]="LLLVAR";
        ISODataElement[1][62][2]="ans";
        ISODataElement[1][62][3]="999";
        ISODataElement[1][62][4]="right";
        ISODataElement[1][62][5]=" ";
        ISODataElement[1][62][6]=null;


        ISODataElement[1][63][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[1][63][1]="LLLVAR";
        ISODataElement[1][63][2]="ans";
        ISODataElement[1][63][3]="999";
        ISODataElement[1][63][4]="right";
        ISODataElement[1][63][5]=" ";
        ISODataElement[1][63][6]=null;


        // Class b, 8, matching position 128 of this table.
        ISODataElement[1][64][0]="MAC FIELD";
        ISODataElement[1][64][1]="";
        ISODataElement[1][64][2]="b";
        ISODataElement[1][64][3]="8";
        ISODataElement[1][64][4]="right";
        ISODataElement[1][64][5]=" ";
        ISODataElement[1][64][6]=null;


        ISODataElement[1][65][0]="RESERVED FOR ISO USE";
        ISODataElement[1][65][1]="";
        ISODataElement[1][65][2]="an";
        ISODataElement[1][65][3]="16";
        ISODataElement[1][65][4]="right";
        ISODataElement[1][65][5]="0";
        ISODataElement[1][65][6]=null;


        // LLLVAR ans with maximum 204, left, '0'.
        ISODataElement[1][66][0]="AMOUNT, ORIGINAL FEES";
        ISODataElement[1][66][1]="LLLVAR";
        ISODataElement[1][66][2]="ans";
        ISODataElement[1][66][3]="204";
        ISODataElement[1][66][4]="left";
        ISODataElement[1][66][5]="0";
        ISODataElement[1][66][6]=null;


        ISODataElement[1][67][0]="EXTENDED PAYMENT DATA";
        ISODataElement[1][67][1]="";
        ISODataElement[1][67][2]="n";
        ISODataElement[1][67][3]="2";
        ISODataElement[1][67][4]="left";
        ISODataElement[1][67][5]="0";
        ISODataElement[1][67][6]=null;


        ISODataElement[1][68][0]="COUNTRY CODE, RECEIVING INSTITUTION";
        ISODataElement[1][68][1]="";
        ISODataElement[1][68][2]="n";
        ISODataElement[1][68][3]="3";
        ISODataElement[1][68][4]="left";
        ISODataElement[1][68][5]="0";
        ISODataElement[1][68][6]=null;


        ISODataElement[1][69][0]="COUNTRY CODE, SETTLEMENT INSTITUTION";
        ISODataElement[1][69][1]="";
        ISODataElement[1][69][2]="n";
        ISODataElement[1][69][3]="3";
        ISODataElement[1][69][4]="left";
        ISODataElement[1][69][5]="0";
        ISODataElement[1][69][6]=null;


        // Three digits, left, '0'.
        ISODataElement[1][70][0]="COUNTRY CODE, AUTHORIZING AGENT INSTITUTION";
        ISODataElement[1][70][1]="";
        ISODataElement[1][70][2]="n";
        ISODataElement[1][70][3]="3";
        ISODataElement[1][70][4]="left";
        ISODataElement[1][70][5]="0";
        ISODataElement[1][70][6]=null;


        // Eight digits, twice the four that table 0 uses here.
        ISODataElement[1][71][0]="MESSAGE NUMBER";
        ISODataElement[1][71][1]="";
        ISODataElement[1][71][2]="n";
        ISODataElement[1][71][3]="8";
        ISODataElement[1][71][4]="left";
        ISODataElement[1][71][5]="0";
        ISODataElement[1][71][6]=null;


        // LLLVAR ans 999.
        ISODataElement[1][72][0]="DATA RECORD";
        ISODataElement[1][72][1]="LLLVAR";
        ISODataElement[1][72][2]="ans";
        ISODataElement[1][72][3]="999";
        ISODataElement[1][72][4]="right";
        ISODataElement[1][72][5]=" ";
        ISODataElement[1][72][6]=null;


        // Pattern YYMMDD, length 6.
        ISODataElement[1][73][0]="DATE ACTION";
        ISODataElement[1][73][1]="YYMMDD";
        ISODataElement[1][73][2]="n";
        ISODataElement[1][73][3]="6";
        ISODataElement[1][73][4]="left";
        ISODataElement[1][73][5]="0";
        ISODataElement[1][73][6]=null;


        // Positions 74 to 85 are ten-digit count rows in this table.
        ISODataElement[1][74][0]="CREDITS, NUMBER";
        ISODataElement[1][74][1]="";
        ISODataElement[1][74][2]="n";
        ISODataElement[1][74][3]="10";
        ISODataElement[1][74][4]="left";
        ISODataElement[1][74][5]="0";
        ISODataElement[1][74][6]=null;


        ISODataElement[1][75][0]="CREDITS, REVERSAL NUMBER";
        ISODataElement[1][75][1]="";
        ISODataElement[1][75][2]="n";
        ISODataElement[1][75][3]="10";
        ISODataElement[1][75][4]="left";
        ISODataElement[1][75][5]="0";
        ISODataElement[1][75][6]=null;


        ISODataElement[1][76][0]="DEBITS, NUMBER";
        ISODataElement[1][76][1]="";
        ISODataElement[1][76][2]="n";
        ISODataElement[1][76][3]="10";
        ISODataElement[1][76][4]="left";
        ISODataElement[1][76][5]="0";
        ISODataElement[1][76][6]=null;


        ISODataElement[1][77][0]="DEBITS, REVERSAL NUMBER";
        ISODataElement[1][77][1]="";
        ISODataElement[1][77][2]="n";
        ISODataElement[1][77][3]="10";
        ISODataElement[1][77][4]="left";
        ISODataElement[1][77][5]="0";
        ISODataElement[1][77][6]=null;


        ISODataElement[1][78][0]="TRANSFER, NUMBER";
        ISODataElement[1][78][1]="";
        ISODataElement[1][78][2]="n";
        ISODataElement[1][78][3]="10";
        ISODataElement[1][78][4]="left";
        ISODataElement[1][78][5]="0";
        ISODataElement[1][78][6]=null;


        ISODataElement[1][79][0]="TRANSFER, REVERSAL NUMBER";
        ISODataElement[1][79][1]="";
        ISODataElement[1][79][2]="n";
        ISODataElement[1][79][3]="10";
        ISODataElement[1][79][4]="left";
        ISODataElement[1][79][5]="0";
        ISODataElement[1][79][6]=null;


        ISODataElement[1][80][0]="INQUIRIES, NUMBER";
        ISODataElement[1][80][1]="";
        ISODataElement[1][80][2]="n";
        ISODataElement[1][80][3]="10";
        ISODataElement[1][80][4]="left";
        ISODataElement[1][80][5]="0";
        ISODataElement[1][80][6]=null;


        ISODataElement[1][81][0]="AUTHORIZATIONS, NUMBER";
        ISODataElement[1][81][1]="";
        ISODataElement[1][81][2]="n";
        ISODataElement[1][81][3]="10";
        ISODataElement[1][81][4]="left";
        ISODataElement[1][81][5]="0";
        ISODataElement[1][81][6]=null;


        // Ten digits, left, '0'.
        ISODataElement[1][82][0]="INQUIRIES, REVERSAL NUMBER";
        ISODataElement[1][82][1]="";
        ISODataElement[1][82][2]="n";
        ISODataElement[1][82][3]="10";
        ISODataElement[1][82][4]="left";
        ISODataElement[1][82][5]="0";
        ISODataElement[1][82][6]=null;


        ISODataElement[1][83][0]="PAYMENTS, NUMBER";
        ISODataElement[1][83][1]="";
        ISODataElement[1][83][2]="n";
        ISODataElement[1][83][3]="10";
        ISODataElement[1][83][4]="left";
        ISODataElement[1][83][5]="0";
        ISODataElement[1][83][6]=null;


        ISODataElement[1][84][0]="PAYMENTS, REVERSAL NUMBER";
        ISODataElement[1][84][1]="";
        ISODataElement[1][84][2]="n";
        ISODataElement[1][84][3]="10";
        ISODataElement[1][84][4]="left";
        ISODataElement[1][84][5]="0";
        ISODataElement[1][84][6]=null;


        ISODataElement[1][85][0]="FEE COLLECTIONS, NUMBER";
        ISODataElement[1][85][1]="";
        ISODataElement[1][85][2]="n";
        ISODataElement[1][85][3]="10";
        ISODataElement[1][85][4]="left";
        ISODataElement[1][85][5]="0";
        ISODataElement[1][85][6]=null;


        ISODataElement[1][86][0]="CREDITS, AMOUNT";
        ISODataElement[1][86][1]="";
        ISODataElement[1][86][2]="n";
        ISODataElement[1][86][3]="16";
        ISODataElement[1][86][4]="left";
        ISODataElement[1][86][5]="0";
        ISODataElement[1][86][6]=null;


        ISODataElement[1][87][0]="CREDITS, REVERSAL AMOUNT";
        ISODataElement[1][87][1]="";
        ISODataElement[1][87][2]="n";
        ISODataElement[1][87][3]="16";
        ISODataElement[1][87][4]="left";
        ISODataElement[1][87][5]="0";
        ISODataElement[1][87][6]=null;


        ISODataElement[1][88][0]="DEBITS, AMOUNT";
        ISODataElement[1][88][1]="";
        ISODataElement[1][88][2]="n";
        ISODataElement[1][88][3]="16";
        ISODataElement[1][88][4]="left";
        ISODataElement[1][88][5]="0";
        ISODataElement[1][88][6]=null;


        ISODataElement[1][89][0]="DEBITS, REVERSAL AMOUNT";
        ISODataElement[1][89][1]="";
        ISODataElement[1][89][2]="n";
        ISODataElement[1][89][3]="16";
        ISODataElement[1][89][4]="left";
        ISODataElement[1][89][5]="0";
        ISODataElement[1][89][6]=null;


        // A ten-digit count row at the index where table 0 holds the 42-digit row.
        ISODataElement[1][90][0]="AUTHORIZATIONS, REVERSAL NUMBER";
        ISODataElement[1][90][1]="";
        ISODataElement[1][90][2]="n";
        ISODataElement[1][90][3]="10";
        ISODataElement[1][90][4]="left";
        ISODataElement[1][90][5]="0";
        ISODataElement[1][90][6]=null;


        // Three digits, left, '0'.
        ISODataElement[1][91][0]="COUNTRY CODE, TRANSACTION DESTINATION INSTITUTION";
        ISODataElement[1][91][1]="";
        ISODataElement[1][91][2]="n";
        ISODataElement[1][91][3]="3";
        ISODataElement[1][91][4]="left";
        ISODataElement[1][91][5]="0";
        ISODataElement[1][91][6]=null;


        ISODataElement[1][92][0]="COUNTRY CODE, TRANSACTION ORIGINAL INSTITUTION";
        ISODataElement[1][92][1]="";
        ISODataElement[1][92][2]="n";
        ISODataElement[1][92][3]="3";
        ISODataElement[1][92][4]="left";
        ISODataElement[1][92][5]="0";
        ISODataElement[1][92][6]=null;


        // Positions 93 and 94 are LLVAR n 11, left, '0', here and in table 2.
        ISODataElement[1][93][0]="TRANSACTION DESTINATION INSTITUTION IDENTIFICATION CODE";
        ISODataElement[1][93][1]="LLVAR";
        ISODataElement[1][93][2]="n";
        ISODataElement[1][93][3]="11";
        ISODataElement[1][93][4]="left";
        ISODataElement[1][93][5]="0";
        ISODataElement[1][93][6]=null;


        ISODataElement[1][94][0]="TRANSACTION ORIGINAL INSTITUTION IDENTIFICATION CODE";
        ISODataElement[1][94][1]="LLVAR";
        ISODataElement[1][94][2]="n";
        ISODataElement[1][94][3]="11";
        ISODataElement[1][94][4]="left";
        ISODataElement[1][94][5]="0";
        ISODataElement[1][94][6]=null;


        // LLVAR ans 99. Table 2 keeps 99 but leaves slot 1 empty.
        ISODataElement[1][95][0]="CARD ISSUER REFERENCE DATA";
        ISODataElement[1][95][1]="LLVAR";
        ISODataElement[1][95][2]="ans";
        ISODataElement[1][95][3]="99";
        ISODataElement[1][95][4]="right";
        ISODataElement[1][95][5]=" ";
        ISODataElement[1][95][6]=null;


        // LLLVAR b 999, right, space.
        ISODataElement[1][96][0]="KEY MANAGEMENT DATA";
        ISODataElement[1][96][1]="LLLVAR";
        ISODataElement[1][96][2]="b";
        ISODataElement[1][96][3]="999";
        ISODataElement[1][96][4]="right";
        ISODataElement[1][96][5]=" ";
        ISODataElement[1][96][6]=null;


        // Seventeen digits, left, '0'.
        ISODataElement[1][97][0]="AMOUNT, NET RECONCILIATION";
        ISODataElement[1][97][1]="";
        ISODataElement[1][97][2]="n";
        ISODataElement[1][97][3]="17";
        ISODataElement[1][97][4]="left";
        ISODataElement[1][97][5]="0";
        ISODataElement[1][97][6]=null;


        ISODataElement[1][98][0]="PAYEE";
        ISODataElement[1][98][1]="";
        ISODataElement[1][98][2]="ansp";
        ISODataElement[1][98][3]="25";
        ISODataElement[1][98][4]="right";
        ISODataElement[1][98][5]=" ";
        ISODataElement[1][98][6]=null;


        // LLVAR class an with maximum 11, left, '0'.
        ISODataElement[1][99][0]="SETTLEMENT INSTITUTION IDENTIFICATION CODE";
        ISODataElement[1][99][1]="LLVAR";
        ISODataElement[1][99][2]="an";
        ISODataElement[1][99][3]="11";
        ISODataElement[1][99][4]="left";
        ISODataElement[1][99][5]="0";
        ISODataElement[1][99][6]=null;


        ISODataElement[1][100][0]="RECEIVING INSTITUTION IDENTIFICATION CODE";
        ISODataElement[1][100][1]="LLVAR";
        ISODataElement[1][100][2]="n";
        ISODataElement[1][100][3]="11";
        ISODataElement[1][100][4]="left";
        ISODataElement[1][100][5]="0";
        ISODataElement[1][100][6]=null;


        // Mixed-case label, LLVAR ansp 17.
        ISODataElement[1][101][0]="File Name";
        ISODataElement[1][101][1]="LLVAR";
        ISODataElement[1][101][2]="ansp";
        ISODataElement[1][101][3]="17";
        ISODataElement[1][101][4]="right";
        ISODataElement[1][101][5]=" ";
        ISODataElement[1][101][6]=null;


        ISODataElement[1][102][0]="ACCOUNT IDENTIFICATION 1";
        ISODataElement[1][102][1]="LLVAR";
        ISODataElement[1][102][2]="ansp";
        ISODataElement[1][102][3]="28";
        ISODataElement[1][102][4]="right";
        ISODataElement[1][102][5]=" ";
        ISODataElement[1][102][6]=null;


        ISODataElement[1][103][0]="ACCOUNT IDENTIFICATION 2";
        ISODataElement[1][103][1]="LLVAR";
        ISODataElement[1][103][2]="ansp";
        ISODataElement[1][103][3]="28";
        ISODataElement[1][103][4]="right";
        ISODataElement[1][103][5]=" ";
        ISODataElement[1][103][6]=null;


        // LLLVAR ansp 100.
        ISODataElement[1][104][0]="TRANSACTION DESCRIPTION";
        ISODataElement[1][104][1]="LLLVAR";
        ISODataElement[1][104][2]="ansp";
        ISODataElement[1][104][3]="100";
        ISODataElement[1][104][4]="right";
        ISODataElement[1][104][5]=" ";
        ISODataElement[1][104][6]=null;


        // Positions 105 and 106 are fixed 16-digit rows.
        ISODataElement[1][105][0]="CREDITS, CHARGEBACK AMOUNT";
        ISODataElement[1][105][1]="";
        ISODataElement[1][105][2]="n";
        ISODataElement[1][105][3]="16";
        ISODataElement[1][105][4]="left";
        ISODataElement[1][105][5]="0";
        ISODataElement[1][105][6]=null;


        ISODataElement[1][106][0]="DEBITS, CHARGEBACK AMOUNT";
        ISODataElement[1][106][1]="";
        ISODataElement[1][106][2]="n";
        ISODataElement[1][106][3]="16";
        ISODataElement[1][106][4]="left";
        ISODataElement[1][106][5]="0";
        ISODataElement[1][106][6]=null;


        // Positions 107 and 108 are fixed ten-digit rows.
        ISODataElement[1][107][0]="CREDITS, CHARGEBACK NUMBER";
        ISODataElement[1][107][1]="";
        ISODataElement[1][107][2]="n";
        ISODataElement[1][107][3]="10";
        ISODataElement[1][107][4]="left";
        ISODataElement[1][107][5]="0";
        ISODataElement[1][107][6]=null;


        ISODataElement[1][108][0]="DEBITS, CHARGEBACK NUMBER";
        ISODataElement[1][108][1]="";
        ISODataElement[1][108][2]="n";
        ISODataElement[1][108][3]="10";
        ISODataElement[1][108][4]="left";
        ISODataElement[1][108][5]="0";
        ISODataElement[1][108][6]=null;


        // Positions 109 and 110 are LLVAR ans with maximum 84. Table 2 makes them LLLVAR with 144.
        ISODataElement[1][109][0]="CREDITS, FEE AMOUNTS";
        ISODataElement[1][109][1]="LLVAR";
        ISODataElement[1][109][2]="ans";
        ISODataElement[1][109][3]="84";
        ISODataElement[1][109][4]="right";
        ISODataElement[1][109][5]=" ";
        ISODataElement[1][109][6]=null;


        ISODataElement[1][110][0]="DEBITS, FEE AMOUNTS";
        ISODataElement[1][110][1]="LLVAR";
        ISODataElement[1][110][2]="ans";
        ISODataElement[1][110][3]="84";
        ISODataElement[1][110][4]="right";
        ISODataElement[1][110][5]=" ";
        ISODataElement[1][110][6]=null;


        // Positions 111 to 115 are LLLVAR ansp 999 rows.
        ISODataElement[1][111][0]="RESERVED FOR ISO USE";
        ISODataElement[1][111][1]="LLLVAR";
        ISODataElement[1][111][2]="ansp";
        ISODataElement[1][111][3]="999";
        ISODataElement[1][111][4]="right";
        ISODataElement[1][111][5]=" ";
        ISODataElement[1][111][6]=null;


        ISODataElement[1][112][0]="RESERVED FOR ISO USE";
        ISODataElement[1][112][1]="LLLVAR";
        ISODataElement[1][112][2]="ansp";
        ISODataElement[1][112][3]="999";
        ISODataElement[1][112][4]="right";
        ISODataElement[1][112][5]=" ";
        ISODataElement[1][112][6]=null;


        ISODataElement[1][113][0]="RESERVED FOR ISO USE";
        ISODataElement[1][113][1]="LLLVAR";
        ISODataElement[1][113][2]="ansp";
        ISODataElement[1][113][3]="999";
        ISODataElement[1][113][4]="right";
        ISODataElement[1][113][5]=" ";
        ISODataElement[1][113][6]=null;


        ISODataElement[1][114][0]="RESERVED FOR ISO USE";
        ISODataElement[1][114][1]="LLLVAR";
        ISODataElement[1][114][2]="ansp";
        ISODataElement[1][114][3]="999";
        ISODataElement[1][114][4]="right";
        ISODataElement[1][114][5]=" ";
        ISODataElement[1][114][6]=null;


        ISODataElement[1][115][0]="RESERVED FOR ISO USE";
        ISODataElement[1][115][1]="LLLVAR";
        ISODataElement[1][115][2]="ansp";
        ISODataElement[1][115][3]="999";
        ISODataElement[1][115][4]="right";
        ISODataElement[1][115][5]=" ";
        ISODataElement[1][115][6]=null;


        // Positions 116 to 122 are LLLVAR ansp 999 rows.
        ISODataElement[1][116][0]="RESERVED FOR NATIONAL USE";
        ISODataElement[1][116][1]="LLLVAR";
        ISODataElement[1][116][2]="ansp";
        ISODataElement[1][116][3]="999";
        ISODataElement[1][116][4]="right";
        ISODataElement[1][116][5]=" ";
        ISODataElement[1][116][6]=null;


        ISODataElement[1][117][0]="RESERVED FOR NATIONAL USE";
        ISODataElement[1][117][1]="LLLVAR";
        ISODataElement[1][117][2]="ansp";
        ISODataElement[1][117][3]="999";
        ISODataElement[1][117][4]="right";
        ISODataElement[1][117][5]=" ";
        ISODataElement[1][117][6]=null;


        ISODataElement[1][118][0]="RESERVED FOR NATIONAL USE";
        ISODataElement[1][118][1]="LLLVAR";
        ISODataElement[1][118][2]="ansp";
        ISODataElement[1][118][3]="999";
        ISODataElement[1][118][4]="right";
        ISODataElement[1][118][5]=" ";
        ISODataElement[1][118][6]=null;


        ISODataElement[1][119][0]="RESERVED FOR NATIONAL USE";
        ISODataElement[1][119][1]="LLLVAR";
        ISODataElement[1][119][2]="ansp";
        ISODataElement[1][119][3]="999";
        ISODataElement[1][119][4]="right";
        ISODataElement[1][119][5]=" ";
        ISODataElement[1][119][6]=null;


        ISODataElement[1][120][0]="RESERVED FOR NATIONAL USE";
        ISODataElement[1][120][1]="LLLVAR";
        ISODataElement[1][120][2]="ansp";
        ISODataElement[1][120][3]="999";
        ISODataElement[1][120][4]="right";
        ISODataElement[1][120][5]=" ";
        ISODataElement[1][120][6]=null;


        ISODataElement[1][121][0]="RESERVED FOR NATIONAL USE";
        ISODataElement[1][121][1]="LLLVAR";
        ISODataElement[1][121][2]="ansp";
        ISODataElement[1][121][3]="999";
        ISODataElement[1][121][4]="right";
        ISODataElement[1][121][5]=" ";
        ISODataElement[1][121][6]=null;


        ISODataElement[1][122][0]="RESERVED FOR NATIONAL USE";
        ISODataElement[1][122][1]="LLLVAR";
        ISODataElement[1][122][2]="ansp";
        ISODataElement[1][122][3]="999";
        ISODataElement[1][122][4]="right";
        ISODataElement[1][122][5]=" ";
        ISODataElement[1][122][6]=null;


        // Positions 123 to 127 are LLLVAR ansp 999 rows.
        ISODataElement[1][123][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[1][123][1]="LLLVAR";
        ISODataElement[1][123][2]="ansp";
        ISODataElement[1][123][3]="999";
        ISODataElement[1][123][4]="right";
        ISODataElement[1][123][5]=" ";
        ISODataElement[1][123][6]=null;


        ISODataElement[1][124][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[1][124][1]="LLLVAR";
        ISODataElement[1][124][2]="ansp";
        ISODataElement[1][124][3]="999";
        ISODataElement[1][124][4]="right";
        ISODataElement[1][124][5]=" ";
        ISODataElement[1][124][6]=null;


        ISODataElement[1][125][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[1][125][1]="LLLVAR";
        ISODataElement[1][125][2]="ansp";
        ISODataElement[1][125][3]="999";
        ISODataElement[1][125][4]="right";
        ISODataElement[1][125][5]=" ";
        ISODataElement[1][125][6]=null;


        ISODataElement[1][126][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[1][126][1]="LLLVAR";
        ISODataElement[1][126][2]="ansp";
        ISODataElement[1][126][3]="999";
        ISODataElement[1][126][4]="right";
        ISODataElement[1][126][5]=" ";
        ISODataElement[1][126][6]=null;


        ISODataElement[1][127][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[1][127][1]="LLLVAR";
        ISODataElement[1][127][2]="ansp";
        ISODataElement[1][127][3]="999";
        ISODataElement[1][127][4]="right";
        ISODataElement[1][127][5]=" ";
        ISODataElement[1][127][6]=null;


        // Final row of table 1, class b with length 8.
        ISODataElement[1][128][0]="MAC FIELD";
        ISODataElement[1][128][1]="";
        ISODataElement[1][128][2]="b";
        ISODataElement[1][128][3]="8";
        ISODataElement[1][128][4]="right";
        ISODataElement[1][128][5]=" ";
        ISODataElement[1][128][6]=null;

        // Table 2 starts here, with the same layout and wider sizes in many rows. Rows at
        // positions 0 to 2 are copied unchanged from the other tables.
        ISODataElement[2][0][0]="MESSAGE TYPE IDENTIFIER (MTI)";
        ISODataElement[2][0][1]="";
        ISODataElement[2][0][2]="n";
        ISODataElement[2][0][3]="4";
        ISODataElement[2][0][4]="left";
        ISODataElement[2][0][5]="0";
        ISODataElement[2][0][6]=null;

        ISODataElement[2][1][0]="BIT MAP";
        ISODataElement[2][1][1]="LLVAR";
        ISODataElement[2][1][2]="an";
        ISODataElement[2][1][3]="16";
        ISODataElement[2][1][4]="right";
        ISODataElement[2][1][5]="0";
        ISODataElement[2][1][6]=null;

        ISODataElement[2][2][0]="PRIMARY ACCOUNT NUMBER (PAN)";
        ISODataElement[2][2][1]="LLVAR";
        ISODataElement[2][2][2]="n";
        ISODataElement[2][2][3]="19";
        ISODataElement[2][2][4]="right";
        ISODataElement[2][2][5]=" ";
        ISODataElement[2][2][6]=null;

        // Class an, where the other tables use n. Slot 6 is not assigned for this row, but Java
        // has already set it to null, so it reads the same as the other rows.
        ISODataElement[2][3][0]="PROCESSING CODE";
        ISODataElement[2][3][1]="";
        ISODataElement[2][3][2]="an";
        ISODataElement[2][3][3]="6";
        ISODataElement[2][3][4]="left";
        ISODataElement[2][3][5]="0";


        // Positions 4 to 6 are 16 digits here, compared with 12 in tables 0 and 1.
        ISODataElement[2][4][0]="AMOUNT TRANSACTION";
        ISODataElement[2][4][1]="";
        ISODataElement[2][4][2]="n";
        ISODataElement[2][4][3]="16";
        ISODataElement[2][4][4]="left";
        ISODataElement[2][4][5]="0";
        ISODataElement[2][4][6]=null;


        ISODataElement[2][5][0]="AMOUNT RECONCILIATION";
        ISODataElement[2][5][1]="";
        ISODataElement[2][5][2]="n";
        ISODataElement[2][5][3]="16";
        ISODataElement[2][5][4]="left";
        ISODataElement[2][5][5]="0";
        ISODataElement[2][5][6]=null;


        ISODataElement[2][6][0]="AMOUNT CARDHOLDER BILLING";
        ISODataElement[2][6][1]="";
        ISODataElement[2][6][2]="n";
        ISODataElement[2][6][3]="16";
        ISODataElement[2][6][4]="left";
        ISODataElement[2][6][5]="0";
        ISODataElement[2][6][6]=null;


        ISODataElement[2][7][0]="DATE AND TIME TRANSMISSION";
        ISODataElement[2][7][1]="MMDDhhmmss";
        ISODataElement[2][7][2]="n";
        ISODataElement[2][7][3]="10";
        ISODataElement[2][7][4]="right";
        ISODataElement[2][7][5]="0";
        ISODataElement[2][7][6]=null;

        // Twelve digits, compared with 8 in the other tables.
        ISODataElement[2][8][0]="AMOUNT CARDHOLDER BILLING FEE";
        ISODataElement[2][8][1]="";
        ISODataElement[2][8][2]="n";
        ISODataElement[2][8][3]="12";
        ISODataElement[2][8][4]="left";
        ISODataElement[2][8][5]="0";
        ISODataElement[2][8][6]=null;


        ISODataElement[2][9][0]="CONVERSION RATE RECONCILIATION";
        ISODataElement[2][9][1]="";
        ISODataElement[2][9][2]="n";
        ISODataElement[2][9][3]="8";
        ISODataElement[2][9][4]="left";
        ISODataElement[2][9][5]="0";
        ISODataElement[2][9][6]=null;


        ISODataElement[2][10][0]="CONVERSION RATE CARDHOLDER BILLING";
        ISODataElement[2][10][1]="";
        ISODataElement[2][10][2]="n";
        ISODataElement[2][10][3]="8";
        ISODataElement[2][10][4]="left";
        ISODataElement[2][10][5]="0";
        ISODataElement[2][10][6]=null;


        // Twelve digits, twice the six used elsewhere.
        ISODataElement[2][11][0]="SYSTEM TRACE AUDIT NUMBER";
        ISODataElement[2][11][1]="";
        ISODataElement[2][11][2]="n";
        ISODataElement[2][11][3]="12";
        ISODataElement[2][11][4]="left";
        ISODataElement[2][11][5]="0";
        ISODataElement[2][11][6]=null;


        // Pattern CCYYMMDDhhmmss, with fourteen letters for length 14 (2×7).
        ISODataElement[2][12][0]="DATE AND TIME LOCAL TRANSACTION";
        ISODataElement[2][12][1]="CCYYMMDDhhmmss";
        ISODataElement[2][12][2]="n";
        ISODataElement[2][12][3]="14";
        ISODataElement[2][12][4]="right";
        ISODataElement[2][12][5]="0";
        ISODataElement[2][12][6]=null;


        // Pattern CCYYMM, six letters for length 6.
        ISODataElement[2][13][0]="DATE EFFECTIVE";
        ISODataElement[2][13][1]="CCYYMM";
        ISODataElement[2][13][2]="n";
        ISODataElement[2][13][3]="6";
        ISODataElement[2][13][4]="left";
        ISODataElement[2][13][5]="0";
        ISODataElement[2][13][6]=null;


        ISODataElement[2][14][0]="DATE EXPIRATION";
        ISODataElement[2][14][1]="YYMM";
        ISODataElement[2][14][2]="n";
        ISODataElement[2][14][3]="4";
        ISODataElement[2][14][4]="left";
        ISODataElement[2][14][5]="0";
        ISODataElement[2][14][6]=null;


        // Pattern CCYYMMDD, eight letters for length 8.
        ISODataElement[2][15][0]="DATE SETTLEMENT";
        ISODataElement[2][15][1]="CCYYMMDD";
        ISODataElement[2][15][2]="n";
        ISODataElement[2][15][3]="8";
        ISODataElement[2][15][4]="left";
        ISODataElement[2][15][5]="0";
        ISODataElement[2][15][6]=null;


        ISODataElement[2][16][0]="DATE CONVERSION";
        ISODataElement[2][16][1]="MMDD";
        ISODataElement[2][16][2]="n";
        ISODataElement[2][16][3]="4";
        ISODataElement[2][16][4]="left";
        ISODataElement[2][16][5]="0";
        ISODataElement[2][16][6]=null;


        ISODataElement[2][17][0]="DATE CAPTURE";
        ISODataElement[2][17][1]="MMDD";
        ISODataElement[2][17][2]="n";
        ISODataElement[2][17][3]="4";
        ISODataElement[2][17][4]="left";
        ISODataElement[2][17][5]="0";
        ISODataElement[2][17][6]=null;


        // LLLVAR ansb 140, with side left and pad '0'.
        ISODataElement[2][18][0]="MESSAGE ERROR INDICATOR";
        ISODataElement[2][18][1]="LLLVAR";
        ISODataElement[2][18][2]="ansb";
        ISODataElement[2][18][3]="140";
        ISODataElement[2][18][4]="left";
        ISODataElement[2][18][5]="0";
        ISODataElement[2][18][6]=null;


        ISODataElement[2][19][0]="COUNTRY CODE ACQUIRING INSTITUTION";
        ISODataElement[2][19][1]="";
        ISODataElement[2][19][2]="n";
        ISODataElement[2][19][3]="3";
        ISODataElement[2][19][4]="left";
        ISODataElement[2][19][5]="0";
        ISODataElement[2][19][6]=null;


        ISODataElement[2][20][0]="COUNTRY CODE PRIMARY ACCOUNT NUMBER (PAN)";
        ISODataElement[2][20][1]="";
        ISODataElement[2][20][2]="n";
        ISODataElement[2][20][3]="3";
        ISODataElement[2][20][4]="left";
        ISODataElement[2][20][5]="0";
        ISODataElement[2][20][6]=null;


        // Fixed ans 22, right, space.
        ISODataElement[2][21][0]="TRANSACTION LIFE CYCLE IDENTIFICATION DATA";
        ISODataElement[2][21][1]="";
        ISODataElement[2][21][2]="ans";
        ISODataElement[2][21][3]="22";
        ISODataElement[2][21][4]="right";
        ISODataElement[2][21][5]=" ";
        ISODataElement[2][21][6]=null;


        // Fixed binary 16.
        ISODataElement[2][22][0]="POS DATA CODE";
        ISODataElement[2][22][1]="";
        ISODataElement[2][22][2]="b";
        ISODataElement[2][22][3]="16";
        ISODataElement[2][22][4]="right";
        ISODataElement[2][22][5]=" ";
        ISODataElement[2][22][6]=null;


        ISODataElement[2][23][0]="CARD SEQUENCE NUMBER";
        ISODataElement[2][23][1]="";
        ISODataElement[2][23][2]="n";
        ISODataElement[2][23][3]="3";
        ISODataElement[2][23][4]="left";
        ISODataElement[2][23][5]="0";
        ISODataElement[2][23][6]=null;


        // Three digits, left, '0'.
        ISODataElement[2][24][0]="FUNCTION CODE";
        ISODataElement[2][24][1]="";
        ISODataElement[2][24][2]="n";
        ISODataElement[2][24][3]="3";
        ISODataElement[2][24][4]="left";
        ISODataElement[2][24][5]="0";
        ISODataElement[2][24][6]=null;


        ISODataElement[2][25][0]="MESSAGE REASON CODE";
        ISODataElement[2][25][1]="";
        ISODataElement[2][25][2]="n";
        ISODataElement[2][25][3]="4";
        ISODataElement[2][25][4]="left";
        ISODataElement[2][25][5]="0";
        ISODataElement[2][25][6]=null;


        ISODataElement[2][26][0]="MERCHANT CATEGORY CODE";
        ISODataElement[2][26][1]="";
        ISODataElement[2][26][2]="n";
        ISODataElement[2][26][3]="4";
        ISODataElement[2][26][4]="left";
        ISODataElement[2][26][5]="0";
        ISODataElement[2][26][6]=null;


        // LLLVAR ansb 140, right, space.
        ISODataElement[2][27][0]="POS CAPABILITY";
        ISODataElement[2][27][1]="LLLVAR";
        ISODataElement[2][27][2]="ansb";
        ISODataElement[2][27][3]="140";
        ISODataElement[2][27][4]="right";
        ISODataElement[2][27][5]=" ";
        ISODataElement[2][27][6]=null;


        // Pattern CCYYMMDD, length 8.
        ISODataElement[2][28][0]="DATE RECONCILIATION";
        ISODataElement[2][28][1]="CCYYMMDD";
        ISODataElement[2][28][2]="n";
        ISODataElement[2][28][3]="8";
        ISODataElement[2][28][4]="left";
        ISODataElement[2][28][5]="0";
        ISODataElement[2][28][6]=null;


        ISODataElement[2][29][0]="RECONCILIATION INDICATOR";
        ISODataElement[2][29][1]="";
        ISODataElement[2][29][2]="n";
        ISODataElement[2][29][3]="3";
        ISODataElement[2][29][4]="left";
        ISODataElement[2][29][5]="0";
        ISODataElement[2][29][6]=null;


        // Fixed 32-digit numeric row.
        ISODataElement[2][30][0]="AMOUNTS ORIGINAL";
        ISODataElement[2][30][1]="";
        ISODataElement[2][30][2]="n";
        ISODataElement[2][30][3]="32";
        ISODataElement[2][30][4]="left";
        ISODataElement[2][30][5]="0";
        ISODataElement[2][30][6]=null;


        // Fixed 23-digit numeric row.
        ISODataElement[2][31][0]="ACQUIRER REFERENCE NUMBER";
        ISODataElement[2][31][1]="";
        ISODataElement[2][31][2]="n";
        ISODataElement[2][31][3]="23";
        ISODataElement[2][31][4]="left";
        ISODataElement[2][31][5]="0";
        ISODataElement[2][31][6]=null;


        ISODataElement[2][32][0]="ACQUIRING INSTITUTION IDENTIFICATION CODE";
        ISODataElement[2][32][1]="LLVAR";
        ISODataElement[2][32][2]="n";
        ISODataElement[2][32][3]="11";
        ISODataElement[2][32][4]="left";
        ISODataElement[2][32][5]="0";
        ISODataElement[2][32][6]=null;


        ISODataElement[2][33][0]="FORWARDING INSTITUTION IDENTIFICATION CODE";
        ISODataElement[2][33][1]="LLVAR";
        ISODataElement[2][33][2]="n";
        ISODataElement[2][33][3]="11";
        ISODataElement[2][33][4]="left";
        ISODataElement[2][33][5]="0";
        ISODataElement[2][33][6]=null;


        ISODataElement[2][34][0]="ELECTRONIC COMMERCE DATA";
        ISODataElement[2][34][1]="LLLLVAR";
        ISODataElement[2][34][2]="b";
        ISODataElement[2][34][3]="9999";
        // LLLLVAR b with 9999, the largest length four digits can hold.
        ISODataElement[2][34][4]="right";
        ISODataElement[2][34][5]=" ";
        ISODataElement[2][34][6]=null;


        ISODataElement[2][35][0]="TRACK 2 DATA";
        ISODataElement[2][35][1]="LLVAR";
        ISODataElement[2][35][2]="z";
        ISODataElement[2][35][3]="37";
        ISODataElement[2][35][4]="right";
        ISODataElement[2][35][5]=" ";
        ISODataElement[2][35][6]=null;


        ISODataElement[2][36][0]="TRACK 3 DATA";
        ISODataElement[2][36][1]="LLLVAR";
        ISODataElement[2][36][2]="z";
        ISODataElement[2][36][3]="104";
        ISODataElement[2][36][4]="right";
        ISODataElement[2][36][5]=" ";
        ISODataElement[2][36][6]=null;


        ISODataElement[2][37][0]="RETRIEVAL REFERENCE NUMBER";
        ISODataElement[2][37][1]="";
        ISODataElement[2][37][2]="anp";
        ISODataElement[2][37][3]="12";
        ISODataElement[2][37][4]="right";
        ISODataElement[2][37][5]=" ";
        ISODataElement[2][37][6]=null;


        ISODataElement[2][38][0]="APPROVAL CODE";
        ISODataElement[2][38][1]="";
        ISODataElement[2][38][2]="anp";
        ISODataElement[2][38][3]="6";
        ISODataElement[2][38][4]="right";
        ISODataElement[2][38][5]=" ";
        ISODataElement[2][38][6]=null;


        // Four digits, compared with three in table 1.
        ISODataElement[2][39][0]="ACTION CODE";
        ISODataElement[2][39][1]="";
        ISODataElement[2][39][2]="n";
        ISODataElement[2][39][3]="4";
        ISODataElement[2][39][4]="left";
        ISODataElement[2][39][5]="0";
        ISODataElement[2][39][6]=null;


        ISODataElement[2][40][0]="SERVICE CODE";
        ISODataElement[2][40][1]="";
        ISODataElement[2][40][2]="n";
        ISODataElement[2][40][3]="3";
        ISODataElement[2][40][4]="left";
        ISODataElement[2][40][5]="0";
        ISODataElement[2][40][6]=null;


        // Sixteen characters, twice the eight used elsewhere.
        ISODataElement[2][41][0]="CARD ACCEPTOR TERMINAL IDENTIFICATION";
        ISODataElement[2][41][1]="";
        ISODataElement[2][41][2]="ans";
        ISODataElement[2][41][3]="16";
        ISODataElement[2][41][4]="left";
        ISODataElement[2][41][5]="0";
        ISODataElement[2][41][6]=null;


        // LLVAR ans with maximum 35, left, '0'.
        ISODataElement[2][42][0]="CARD ACCEPTOR IDENTIFICATION CODE";
        ISODataElement[2][42][1]="LLVAR";
        ISODataElement[2][42][2]="ans";
        ISODataElement[2][42][3]="35";
        ISODataElement[2][42][4]="left";
        ISODataElement[2][42][5]="0";
        ISODataElement[2][42][6]=null;


        // Slot 1 is empty while slot 3 holds 9999. The same pairing recurs at positions 76 to 92.
        ISODataElement[2][43][0]="CARD ACCEPTOR NAME/LOCATION";
        ISODataElement[2][43][1]="";
        ISODataElement[2][43][2]="ansb";
        ISODataElement[2][43][3]="9999";
        ISODataElement[2][43][4]="right";
        ISODataElement[2][43][5]=" ";
        ISODataElement[2][43][6]=null;


        // LLLLVAR ansb 9999.
        ISODataElement[2][44][0]="ADDITIONAL RESPONSE DATA";
        ISODataElement[2][44][1]="LLLLVAR";
        ISODataElement[2][44][2]="ansb";
        ISODataElement[2][44][3]="9999";
        ISODataElement[2][44][4]="right";
        ISODataElement[2][44][5]=" ";
        ISODataElement[2][44][6]=null;


        ISODataElement[2][45][0]="TRACK 1 DATA";
        ISODataElement[2][45][1]="LLVAR";
        ISODataElement[2][45][2]="ans";
        ISODataElement[2][45][3]="76";
        ISODataElement[2][45][4]="right";
        ISODataElement[2][45][5]=" ";
        ISODataElement[2][45][6]=null;


        // LLLVAR ans 216, left, '0'.
        ISODataElement[2][46][0]="AMOUNTS FEES";
        ISODataElement[2][46][1]="LLLVAR";
        ISODataElement[2][46][2]="ans";
        ISODataElement[2][46][3]="216";
        ISODataElement[2][46][4]="left";
        ISODataElement[2][46][5]="0";
        ISODataElement[2][46][6]=null;


        ISODataElement[2][47][0]="ADDITIONAL DATA NATIONAL";
        ISODataElement[2][47][1]="LLLVAR";
        ISODataElement[2][47][2]="ans";
        ISODataElement[2][47][3]="999";
        ISODataElement[2][47][4]="right";
        ISODataElement[2][47][5]=" ";
        ISODataElement[2][47][6]=null;


        ISODataElement[2][48][0]="ADDITIONAL DATA PRIVATE";
        ISODataElement[2][48][1]="LLLVAR";
        ISODataElement[2][48][2]="ans";
        ISODataElement[2][48][3]="999";
        ISODataElement[2][48][4]="right";
        ISODataElement[2][48][5]=" ";
        ISODataElement[2][48][6]=null;


        // Positions 49 to 51 hold LLLLVAR rows at this index, where the other tables hold
        // three-digit numeric rows.
        ISODataElement[2][49][0]="VERIFICATION DATA";
        ISODataElement[2][49][1]="LLLLVAR";
        ISODataElement[2][49][2]="ans";
        ISODataElement[2][49][3]="9999";
        ISODataElement[2][49][4]="right";
        ISODataElement[2][49][5]=" ";
        ISODataElement[2][49][6]=null;


        ISODataElement[2][50][0]="RESERVED FOR ISO";
        ISODataElement[2][50][1]="LLLLVAR";
        ISODataElement[2][50][2]="ansb";
        ISODataElement[2][50][3]="9999";
        ISODataElement[2][50][4]="right";
        ISODataElement[2][50][5]=" ";
        ISODataElement[2][50][6]=null;


        ISODataElement[2][51][0]="RESERVED FOR ISO";
        ISODataElement[2][51][1]="LLLLVAR";
        ISODataElement[2][51][2]="ansb";
        ISODataElement[2][51][3]="9999";
        ISODataElement[2][51][4]="right";
        ISODataElement[2][51][5]=" ";
        ISODataElement[2][51][6]=null;


        ISODataElement[2][52][0]="PIN DATA";
        ISODataElement[2][52][1]="";
        ISODataElement[2][52][2]="b";
        ISODataElement[2][52][3]="8";
        ISODataElement[2][52][4]="right";
        ISODataElement[2][52][5]=" ";
        ISODataElement[2][52][6]=null;


        ISODataElement[2][53][0]="SECURITY RELATED CONTROL INFORMATION";
        ISODataElement[2][53][1]="LLVAR";
        ISODataElement[2][53][2]="b";
        ISODataElement[2][53][3]="48";
        ISODataElement[2][53][4]="right";
        ISODataElement[2][53][5]=" ";
        ISODataElement[2][53][6]=null;


        // LLLVAR ans 126, left, '0'.
        ISODataElement[2][54][0]="AMOUNTS ADDITIONAL";
        ISODataElement[2][54][1]="LLLVAR";
        ISODataElement[2][54][2]="ans";
        ISODataElement[2][54][3]="126";
        ISODataElement[2][54][4]="left";
        ISODataElement[2][54][5]="0";
        ISODataElement[2][54][6]=null;


        // LLLLVAR b 9999.
        ISODataElement[2][55][0]="ICC SYSTEM RELATED DATA";
        ISODataElement[2][55][1]="LLLLVAR";
        ISODataElement[2][55][2]="b";
        ISODataElement[2][55][3]="9999";
        ISODataElement[2][55][4]="right";
        ISODataElement[2][55][5]=" ";
        ISODataElement[2][55][6]=null;


        // LLVAR ans 41, right, space.
        ISODataElement[2][56][0]="ORIGINAL DATA ELEMENTS";
        ISODataElement[2][56][1]="LLVAR";
        ISODataElement[2][56][2]="ans";
        ISODataElement[2][56][3]="41";
        ISODataElement[2][56][4]="right";
        ISODataElement[2][56][5]=" ";
        ISODataElement[2][56][6]=null;


        ISODataElement[2][57][0]="AUTHORIZATION LIFE CYCLE CODE";
        ISODataElement[2][57][1]="";
        ISODataElement[2][57][2]="n";
        ISODataElement[2][57][3]="3";
        ISODataElement[2][57][4]="left";
        ISODataElement[2][57][5]="0";
        ISODataElement[2][57][6]=null;


        ISODataElement[2][58][0]="AUTHORIZING AGENT INSTITUTION IDENTIFICATION CODE";
        ISODataElement[2][58][1]="LLVAR";
        ISODataElement[2][58][2]="n";
        ISODataElement[2][58][3]="11";
        ISODataElement[2][58][4]="left";
        ISODataElement[2][58][5]="0";
        ISODataElement[2][58][6]=null;


        ISODataElement[2][59][0]="TRANSPORT DATA";
        ISODataElement[2][59][1]="LLLVAR";
        ISODataElement[2][59][2]="ans";
        ISODataElement[2][59][3]="999";
        ISODataElement[2][59][4]="right";
        ISODataElement[2][59][5]=" ";
        ISODataElement[2][59][6]=null;


        ISODataElement[2][60][0]="RESERVED FOR NATIONAL USE";
        ISODataElement[2][60][1]="LLLVAR";
        ISODataElement[2][60][2]="ans";
        ISODataElement[2][60][3]="999";
        ISODataElement[2][60][4]="right";
        ISODataElement[2][60][5]=" ";
        ISODataElement[2][60][6]=null;


        ISODataElement[2][61][0]="RESERVED FOR NATIONAL USE";
        ISODataElement[2][61][1]="LLLVAR";
        ISODataElement[2][61][2]="ans";
        ISODataElement[2][61][3]="999";
        ISODataElement[2][61][4]="right";
        ISODataElement[2][61][5]=" ";
        ISODataElement[2][61][6]=null;


        ISODataElement[2][62][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[2][62][1]="LLLVAR";
        ISODataElement[2][62][2]="ans";
        ISODataElement[2][62][3]="999";
        ISODataElement[2][62][4]="right";
        ISODataElement[2][62][5]=" ";
        ISODataElement[2][62][6]=null;


        ISODataElement[2][63][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[2][63][1]="LLLVAR";
        ISODataElement[2][63][2]="ans";
        ISODataElement[2][63][3]="999";
        ISODataElement[2][63][4]="right";
        ISODataElement[2][63][5]=" ";
        ISODataElement[2][63][6]=null;


        // Class b with length 4, half the 8 used by the other tables.
        ISODataElement[2][64][0]="MAC FIELD";
        ISODataElement[2][64][1]="";
        ISODataElement[2][64][2]="b";
        ISODataElement[2][64][3]="4";
        ISODataElement[2][64][4]="right";
        ISODataElement[2][64][5]=" ";
        ISODataElement[2][64][6]=null;


        ISODataElement[2][65][0]="RESERVED FOR ISO USE";
        ISODataElement[2][65][1]="";
        ISODataElement[2][65][2]="an";
        ISODataElement[2][65][3]="16";
        ISODataElement[2][65][4]="right";
        ISODataElement[2][65][5]="0";
        ISODataElement[2][65][6]=null;


        // LLLVAR ans 216, left, '0'.
        ISODataElement[2][66][0]="AMOUNTS ORIGINAL FEES";
        ISODataElement[2][66][1]="LLLVAR";
        ISODataElement[2][66][2]="ans";
        ISODataElement[2][66][3]="216";
        ISODataElement[2][66][4]="left";
        ISODataElement[2][66][5]="0";
        ISODataElement[2][66][6]=null;


        ISODataElement[2][67][0]="EXTENDED PAYMENT DATA";
        ISODataElement[2][67][1]="";
        ISODataElement[2][67][2]="n";
        ISODataElement[2][67][3]="2";
        ISODataElement[2][67][4]="left";
        ISODataElement[2][67][5]="0";
        ISODataElement[2][67][6]=null;


        // Positions 68 to 70 are fixed rows of 9, 40 and 18 characters.
        ISODataElement[2][68][0]="BATCH/FILE TRANSFER MESSAGE CONTROL";
        ISODataElement[2][68][1]="";
        ISODataElement[2][68][2]="an";
        ISODataElement[2][68][3]="9";
        ISODataElement[2][68][4]="right";
        ISODataElement[2][68][5]=" ";
        ISODataElement[2][68][6]=null;


        ISODataElement[2][69][0]="BATCH/FILE TRANSFER CONTROL DATA";
        ISODataElement[2][69][1]="";
        ISODataElement[2][69][2]="ans";
        ISODataElement[2][69][3]="40";
        ISODataElement[2][69][4]="right";
        ISODataElement[2][69][5]=" ";
        ISODataElement[2][69][6]=null;


        ISODataElement[2][70][0]="FILE TRANSFER DESCRIPTION DATA";
        ISODataElement[2][70][1]="";
        ISODataElement[2][70][2]="n";
        ISODataElement[2][70][3]="18";
        ISODataElement[2][70][4]="left";
        ISODataElement[2][70][5]="0";
        ISODataElement[2][70][6]=null;


        // Positions 71 and 72 are LLLLVAR ansb 9999 rows.
        ISODataElement[2][71][0]="RESEVED FOR ISO USE";
        ISODataElement[2][71][1]="LLLLVAR";
        ISODataElement[2][71][2]="ansb";
        ISODataElement[2][71][3]="9999";
        ISODataElement[2][71][4]="right";
        ISODataElement[2][71][5]=" ";
        ISODataElement[2][71][6]=null;


        ISODataElement[2][72][0]="DATA RECORD";
        ISODataElement[2][72][1]="LLLLVAR";
        ISODataElement[2][72][2]="ansb";
        ISODataElement[2][72][3]="9999";
        ISODataElement[2][72][4]="right";
        ISODataElement[2][72][5]=" ";
        ISODataElement[2][72][6]=null;


        // Pattern CCYYMMDD, length 8.
        ISODataElement[2][73][0]="DATA ACTION";
        ISODataElement[2][73][1]="CCYYMMDD";
        ISODataElement[2][73][2]="n";
        ISODataElement[2][73][3]="8";
        ISODataElement[2][73][4]="left";
        ISODataElement[2][73][5]="0";
        ISODataElement[2][73][6]=null;


        // Fixed 156-digit numeric row, the largest fixed numeric length in the file.
        ISODataElement[2][74][0]="RECONCILIATION DATA PRIMARY";
        ISODataElement[2][74][1]="";
        ISODataElement[2][74][2]="n";
        ISODataElement[2][74][3]="156";
        ISODataElement[2][74][4]="left";
        ISODataElement[2][74][5]="0";
        ISODataElement[2][74][6]=null;


        // Fixed 90-digit numeric row.
        ISODataElement[2][75][0]="RECONCILIATION DATA SECONDARY";
        ISODataElement[2][75][1]="";
        ISODataElement[2][75][2]="n";
        ISODataElement[2][75][3]="90";
        ISODataElement[2][75][4]="left";
        ISODataElement[2][75][5]="0";
        ISODataElement[2][75][6]=null;


        // Positions 76 to 92 are fixed-style rows (empty slot 1) of ansb 9999, right, space.
        ISODataElement[2][76][0]="RESERVED FOR ISO USE";
        ISODataElement[2][76][1]="";
        ISODataElement[2][76][2]="ansb";
        ISODataElement[2][76][3]="9999";
        ISODataElement[2][76][4]="right";
        ISODataElement[2][76][5]=" ";
        ISODataElement[2][76][6]=null;


        ISODataElement[2][77][0]="RESERVED FOR ISO USE";
        ISODataElement[2][77][1]="";
        ISODataElement[2][77][2]="ansb";
        ISODataElement[2][77][3]="9999";
        ISODataElement[2][77][4]="right";
        ISODataElement[2][77][5]=" ";
        ISODataElement[2][77][6]=null;


        ISODataElement[2][78][0]="RESERVED FOR ISO USE";
        ISODataElement[2][78][1]="";
        ISODataElement[2][78][2]="ansb";
        ISODataElement[2][78][3]="9999";
        ISODataElement[2][78][4]="right";
        ISODataElement[2][78][5]=" ";
        ISODataElement[2][78][6]=null;


        ISODataElement[2][79][0]="RESERVED FOR ISO USE";
        ISODataElement[2][79][1]="";
        ISODataElement[2][79][2]="ansb";
        ISODataElement[2][79][3]="9999";
        ISODataElement[2][79][4]="right";
        ISODataElement[2][79][5]=" ";
        ISODataElement[2][79][6]=null;


        ISODataElement[2][80][0]="RESERVED FOR ISO USE";
        ISODataElement[2][80][1]="";
        ISODataElement[2][80][2]="ansb";
        ISODataElement[2][80][3]="9999";
        ISODataElement[2][80][4]="right";
        ISODataElement[2][80][5]=" ";
        ISODataElement[2][80][6]=null;


        ISODataElement[2][81][0]="RESERVED FOR ISO USE";
        ISODataElement[2][81][1]="";
        ISODataElement[2][81][2]="ansb";
        ISODataElement[2][81][3]="9999";
        ISODataElement[2][81][4]="right";
        ISODataElement[2][81][5]=" ";
        ISODataElement[2][81][6]=null;


        ISODataElement[2][82][0]="RESERVED FOR ISO USE";
        ISODataElement[2][82][1]="";
        ISODataElement[2][82][2]="ansb";
        ISODataElement[2][82][3]="9999";
        ISODataElement[2][82][4]="right";
        ISODataElement[2][82][5]=" ";
        ISODataElement[2][82][6]=null;


        ISODataElement[2][83][0]="RESERVED FOR ISO USE";
        ISODataElement[2][83][1]="";
        ISODataElement[2][83][2]="ansb";
        ISODataElement[2][83][3]="9999";
        ISODataElement[2][83][4]="right";
        ISODataElement[2][83][5]=" ";
        ISODataElement[2][83][6]=null;


        ISODataElement[2][84][0]="RESERVED FOR ISO USE";
        ISODataElement[2][84][1]="";
        ISODataElement[2][84][2]="ansb";
        ISODataElement[2][84][3]="9999";
        ISODataElement[2][84][4]="right";
        ISODataElement[2][84][5]=" ";
        ISODataElement[2][84][6]=null;


        ISODataElement[2][85][0]="RESERVED FOR ISO USE";
        ISODataElement[2][85][1]="";
        ISODataElement[2][85][2]="ansb";
        ISODataElement[2][85][3]="9999";
        ISODataElement[2][85][4]="right";
        ISODataElement[2][85][5]=" ";
        ISODataElement[2][85][6]=null;


        ISODataElement[2][86][0]="RESERVED FOR ISO USE";
        ISODataElement[2][86][1]="";
        ISODataElement[2][86][2]="ansb";
        ISODataElement[2][86][3]="9999";
        ISODataElement[2][86][4]="right";
        ISODataElement[2][86][5]=" ";
        ISODataElement[2][86][6]=null;


        ISODataElement[2][87][0]="RESERVED FOR ISO USE";
        ISODataElement[2][87][1]="";
        ISODataElement[2][87][2]="ansb";
        ISODataElement[2][87][3]="9999";
        ISODataElement[2][87][4]="right";
        ISODataElement[2][87][5]=" ";
        ISODataElement[2][87][6]=null;


        ISODataElement[2][88][0]="RESERVED FOR ISO USE";
        ISODataElement[2][88][1]="";
        ISODataElement[2][88][2]="ansb";
        ISODataElement[2][88][3]="9999";
        ISODataElement[2][88][4]="right";
        ISODataElement[2][88][5]=" ";
        ISODataElement[2][88][6]=null;


        ISODataElement[2][89][0]="RESERVED FOR ISO USE";
        ISODataElement[2][89][1]="";
        ISODataElement[2][89][2]="ansb";
        ISODataElement[2][89][3]="9999";
        ISODataElement[2][89][4]="right";
        ISODataElement[2][89][5]=" ";
        ISODataElement[2][89][6]=null;


        ISODataElement[2][90][0]="RESERVED FOR ISO USE";
        ISODataElement[2][90][1]="";
        ISODataElement[2][90][2]="ansb";
        ISODataElement[2][90][3]="9999";
        ISODataElement[2][90][4]="right";
        ISODataElement[2][90][5]=" ";
        ISODataElement[2][90][6]=null;


        ISODataElement[2][91][0]="RESERVED FOR ISO USE";
        ISODataElement[2][91][1]="";
        ISODataElement[2][91][2]="ansb";
        ISODataElement[2][91][3]="9999";
        ISODataElement[2][91][4]="right";
        ISODataElement[2][91][5]=" ";
        ISODataElement[2][91][6]=null;


        ISODataElement[2][92][0]="RESERVED FOR ISO USE";
        ISODataElement[2][92][1]="";
        ISODataElement[2][92][2]="ansb";
        ISODataElement[2][92][3]="9999";
        ISODataElement[2][92][4]="right";
        ISODataElement[2][92][5]=" ";
        ISODataElement[2][92][6]=null;


        // Positions 93 and 94 are LLVAR n 11, left, '0'.
        ISODataElement[2][93][0]="TRANSACTION DESTINATION INSTITUTION IDENTIFICATION CODE";
        ISODataElement[2][93][1]="LLVAR";
        ISODataElement[2][93][2]="n";
        ISODataElement[2][93][3]="11";
        ISODataElement[2][93][4]="left";
        ISODataElement[2][93][5]="0";
        ISODataElement[2][93][6]=null;


        ISODataElement[2][94][0]="TRANSACTION ORIGINATION INSTITUTION IDENTIFICATION CODE";
        ISODataElement[2][94][1]="LLVAR";
        ISODataElement[2][94][2]="n";
        ISODataElement[2][94][3]="11";
        ISODataElement[2][94][4]="left";
        ISODataElement[2][94][5]="0";
        ISODataElement[2][94][6]=null;


        // Slot 1 is empty here, with class ans and length 99. Table 1 gives this row LLVAR.
        ISODataElement[2][95][0]="CARD ISSUER REFERENCE DATA";
        ISODataElement[2][95][1]="";
        ISODataElement[2][95][2]="ans";
        ISODataElement[2][95][3]="99";
        ISODataElement[2][95][4]="right";
        ISODataElement[2][95][5]=" ";
        ISODataElement[2][95][6]=null;


        // LLLVAR b 999.
        ISODataElement[2][96][0]="KEY MANAGEMENT DATA";
        ISODataElement[2][96][1]="LLLVAR";
        ISODataElement[2][96][2]="b";
        ISODataElement[2][96][3]="999";
        ISODataElement[2][96][4]="right";
        ISODataElement[2][96][5]=" ";
        ISODataElement[2][96][6]=null;


        // Class xn, 21, with side left and pad a space. In this file, the other left-side rows pad
        // with '0'.
        ISODataElement[2][97][0]="AMOUNT NET RECONCILIAION";
        ISODataElement[2][97][1]="";
        ISODataElement[2][97][2]="xn";
        ISODataElement[2][97][3]="21";
        ISODataElement[2][97][4]="left";
        ISODataElement[2][97][5]=" ";
        ISODataElement[2][97][6]=null;


        // Fixed 25 characters of ans.
        ISODataElement[2][98][0]="PAYEE";
        ISODataElement[2][98][1]="";
        ISODataElement[2][98][2]="ans";
        ISODataElement[2][98][3]="25";
        ISODataElement[2][98][4]="right";
        ISODataElement[2][98][5]=" ";
        ISODataElement[2][98][6]=null;


        // Positions 99 and 100 are LLVAR an 11, right, space.
        ISODataElement[2][99][0]="SETTLEMENT INSTITUTION IDENTIFICATION CODE";
        ISODataElement[2][99][1]="LLVAR";
        ISODataElement[2][99][2]="an";
        ISODataElement[2][99][3]="11";
        ISODataElement[2][99][4]="right";
        ISODataElement[2][99][5]=" ";
        ISODataElement[2][99][6]=null;


        ISODataElement[2][100][0]="RECEIVING INSTITUTION IDENTIFICATION CODE";
        ISODataElement[2][100][1]="LLVAR";
        ISODataElement[2][100][2]="an";
        ISODataElement[2][100][3]="11";
        ISODataElement[2][100][4]="right";
        ISODataElement[2][100][5]=" ";
        ISODataElement[2][100][6]=null;


        // Label FILENAME, LLVAR ans with maximum 99.
        ISODataElement[2][101][0]="FILENAME";
        ISODataElement[2][101][1]="LLVAR";
        ISODataElement[2][101][2]="ans";
        ISODataElement[2][101][3]="99";
        ISODataElement[2][101][4]="right";
        ISODataElement[2][101][5]=" ";
        ISODataElement[2][101][6]=null;


        // Positions 102 and 103 are LLVAR ans 28.
        ISODataElement[2][102][0]="ACCOUNT IDENTIFICATION 1";
        ISODataElement[2][102][1]="LLVAR";
        ISODataElement[2][102][2]="ans";
        ISODataElement[2][102][3]="28";
        ISODataElement[2][102][4]="right";
        ISODataElement[2][102][5]=" ";
        ISODataElement[2][102][6]=null;


        ISODataElement[2][103][0]="ACCOUNT IDENTIFICATION 2";
        ISODataElement[2][103][1]="LLVAR";
        ISODataElement[2][103][2]="ans";
        ISODataElement[2][103][3]="28";
        ISODataElement[2][103][4]="right";
        ISODataElement[2][103][5]=" ";
        ISODataElement[2][103][6]=null;


        // LLLLVAR ansb 9999.
        ISODataElement[2][104][0]="TRANSACTION SPECIFIC DATA";
        ISODataElement[2][104][1]="LLLLVAR";
        ISODataElement[2][104][2]="ansb";
        ISODataElement[2][104][3]="9999";
        ISODataElement[2][104][4]="right";
        ISODataElement[2][104][5]=" ";
        ISODataElement[2][104][6]=null;


        // Positions 105 to 108 are LLLLVAR ansb 9999 rows.
        ISODataElement[2][105][0]="RESERVED FOR ISO USE";
        ISODataElement[2][105][1]="LLLLVAR";
        ISODataElement[2][105][2]="ansb";
        ISODataElement[2][105][3]="9999";
        ISODataElement[2][105][4]="right";
        ISODataElement[2][105][5]=" ";
        ISODataElement[2][105][6]=null;


        ISODataElement[2][106][0]="RESERVED FOR ISO USE";
        ISODataElement[2][106][1]="LLLLVAR";
        ISODataElement[2][106][2]="ansb";
        ISODataElement[2][106][3]="9999";
        ISODataElement[2][106][4]="right";
        ISODataElement[2][106][5]=" ";
        ISODataElement[2][106][6]=null;


        ISODataElement[2][107][0]="RESERVED FOR ISO USE";
        ISODataElement[2][107][1]="LLLLVAR";
        ISODataElement[2][107][2]="ansb";
        ISODataElement[2][107][3]="9999";
        ISODataElement[2][107][4]="right";
        ISODataElement[2][107][5]=" ";
        ISODataElement[2][107][6]=null;


        ISODataElement[2][108][0]="RESERVED FOR ISO USE";
        ISODataElement[2][108][1]="LLLLVAR";
        ISODataElement[2][108][2]="ansb";
        ISODataElement[2][108][3]="9999";
        ISODataElement[2][108][4]="right";
        ISODataElement[2][108][5]=" ";
        ISODataElement[2][108][6]=null;


        // Positions 109 and 110 are LLLVAR ans with maximum 144.
        ISODataElement[2][109][0]="RECONCILIATION FEE AMOUNT CREDITS";
        ISODataElement[2][109][1]="LLLVAR";
        ISODataElement[2][109][2]="ans";
        ISODataElement[2][109][3]="144";
        ISODataElement[2][109][4]="right";
        ISODataElement[2][109][5]=" ";
        ISODataElement[2][109][6]=null;


        ISODataElement[2][110][0]="RECONCILIATION FEE AMOUNT DEBITS";
        ISODataElement[2][110][1]="LLLVAR";
        ISODataElement[2][110][2]="ans";
        ISODataElement[2][110][3]="144";
        ISODataElement[2][110][4]="right";
        ISODataElement[2][110][5]=" ";
        ISODataElement[2][110][6]=null;


        // Positions 111 to 115 are LLLLVAR ansb 9999 rows.
        ISODataElement[2][111][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[2][111][1]="LLLLVAR";
        ISODataElement[2][111][2]="ansb";
        ISODataElement[2][111][3]="9999";
        ISODataElement[2][111][4]="right";
        ISODataElement[2][111][5]=" ";
        ISODataElement[2][111][6]=null;


        ISODataElement[2][112][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[2][112][1]="LLLLVAR";
        ISODataElement[2][112][2]="ansb";
        ISODataElement[2][112][3]="9999";
        ISODataElement[2][112][4]="right";
        ISODataElement[2][112][5]=" ";
        ISODataElement[2][112][6]=null;


        ISODataElement[2][113][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[2][113][1]="LLLLVAR";
        ISODataElement[2][113][2]="ansb";
        ISODataElement[2][113][3]="9999";
        ISODataElement[2][113][4]="right";
        ISODataElement[2][113][5]=" ";
        ISODataElement[2][113][6]=null;


        ISODataElement[2][114][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[2][114][1]="LLLLVAR";
        ISODataElement[2][114][2]="ansb";
        ISODataElement[2][114][3]="9999";
        ISODataElement[2][114][4]="right";
        ISODataElement[2][114][5]=" ";
        ISODataElement[2][114][6]=null;


        ISODataElement[2][115][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[2][115][1]="LLLLVAR";
        ISODataElement[2][115][2]="ansb";
        ISODataElement[2][115][3]="9999";
        ISODataElement[2][115][4]="right";
        ISODataElement[2][115][5]=" ";
        ISODataElement[2][115][6]=null;


        // Positions 116 to 122 are LLLLVAR ansb 9999 rows.
        ISODataElement[2][116][0]="RESERVED FOR NATIONAL USE";
        ISODataElement[2][116][1]="LLLLVAR";
        ISODataElement[2][116][2]="ansb";
        ISODataElement[2][116][3]="9999";
        ISODataElement[2][116][4]="right";
        ISODataElement[2][116][5]=" ";
        ISODataElement[2][116][6]=null;


        ISODataElement[2][117][0]="RESERVED FOR NATIONAL USE";
        ISODataElement[2][117][1]="LLLLVAR";
        ISODataElement[2][117][2]="ansb";
        ISODataElement[2][117][3]="9999";
        ISODataElement[2][117][4]="right";
        ISODataElement[2][117][5]=" ";
        ISODataElement[2][117][6]=null;


        ISODataElement[2][118][0]="RESERVED FOR NATIONAL USE";
        ISODataElement[2][118][1]="LLLLVAR";
        ISODataElement[2][118][2]="ansb";
        ISODataElement[2][118][3]="9999";
        ISODataElement[2][118][4]="right";
        ISODataElement[2][118][5]=" ";
        ISODataElement[2][118][6]=null;


        ISODataElement[2][119][0]="RESERVED FOR NATIONAL USE";
        ISODataElement[2][119][1]="LLLLVAR";
        ISODataElement[2][119][2]="ansb";
        ISODataElement[2][119][3]="9999";
        ISODataElement[2][119][4]="right";
        ISODataElement[2][119][5]=" ";
        ISODataElement[2][119][6]=null;


        ISODataElement[2][120][0]="RESERVED FOR NATIONAL USE";
        ISODataElement[2][120][1]="LLLLVAR";
        ISODataElement[2][120][2]="ansb";
        ISODataElement[2][120][3]="9999";
        ISODataElement[2][120][4]="right";
        ISODataElement[2][120][5]=" ";
        ISODataElement[2][120][6]=null;


        ISODataElement[2][121][0]="RESERVED FOR NATIONAL USE";
        ISODataElement[2][121][1]="LLLLVAR";
        ISODataElement[2][121][2]="ansb";
        ISODataElement[2][121][3]="9999";
        ISODataElement[2][121][4]="right";
        ISODataElement[2][121][5]=" ";
        ISODataElement[2][121][6]=null;


        ISODataElement[2][122][0]="RESERVED FOR NATIONAL USE";
        ISODataElement[2][122][1]="LLLLVAR";
        ISODataElement[2][122][2]="ansb";
        ISODataElement[2][122][3]="9999";
        ISODataElement[2][122][4]="right";
        ISODataElement[2][122][5]=" ";
        ISODataElement[2][122][6]=null;


        // Positions 123 to 127 are LLLLVAR ansb 9999 rows.
        ISODataElement[2][123][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[2][123][1]="LLLLVAR";
        ISODataElement[2][123][2]="ansb";
        ISODataElement[2][123][3]="9999";
        ISODataElement[2][123][4]="right";
        ISODataElement[2][123][5]=" ";
        ISODataElement[2][123][6]=null;


        ISODataElement[2][124][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[2][124][1]="LLLLVAR";
        ISODataElement[2][124][2]="ansb";
        ISODataElement[2][124][3]="9999";
        ISODataElement[2][124][4]="right";
        ISODataElement[2][124][5]=" ";
        ISODataElement[2][124][6]=null;


        ISODataElement[2][125][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[2][125][1]="LLLLVAR";
        ISODataElement[2][125][2]="ansb";
        ISODataElement[2][125][3]="9999";
        ISODataElement[2][125][4]="right";
        ISODataElement[2][125][5]=" ";
        ISODataElement[2][125][6]=null;


        ISODataElement[2][126][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[2][126][1]="LLLLVAR";
        ISODataElement[2][126][2]="ansb";
        ISODataElement[2][126][3]="9999";
        ISODataElement[2][126][4]="right";
        ISODataElement[2][126][5]=" ";
        ISODataElement[2][126][6]=null;


        ISODataElement[2][127][0]="RESERVED FOR PRIVATE USE";
        ISODataElement[2][127][1]="LLLLVAR";
        ISODataElement[2][127][2]="ansb";
        ISODataElement[2][127][3]="9999";
        ISODataElement[2][127][4]="right";
        ISODataElement[2][127][5]=" ";
        ISODataElement[2][127][6]=null;


        // Final row of table 2, class b with length 4, matching position 64. After this assignment
        // the static block ends and the array is complete.
        ISODataElement[2][128][0]="MAC FIELD";
        ISODataElement[2][128][1]="";
        ISODataElement[2][128][2]="b";
        ISODataElement[2][128][3]="4";
        ISODataElement[2][128][4]="right";
        ISODataElement[2][128][5]=" ";
        ISODataElement[2][128][6]=null;
    }

}
