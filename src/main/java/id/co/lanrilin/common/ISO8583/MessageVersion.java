/*
 * Lists three message versions, each carrying a date pattern, a date field number and a version
 * bit numbered 0 to 2 in declaration order. VERSION_1993 has neither pattern nor field, so
 * getDatePattern returns null and getDateField returns -1 for it.
 */
package id.co.lanrilin.common.ISO8583;

public enum MessageVersion {
    VERSION_1987                    ("MMddHHmmss",      7,      0),
    VERSION_1993                    (null,              -1,     1),
    VERSION_2003                    ("yyyyMMddHHmmss",  12,     2);


    public static final String cRevisionNumber = "$Revision: 7001 $";
    
    private String  mDatePattern;
    private int     mDateField;
    private int     mVersionBit;    
    
    private MessageVersion(String pDatePattern, int pDateField, int pVersionBit) {
        this.mDatePattern = pDatePattern;
        this.mDateField = pDateField;
        this.mVersionBit = pVersionBit;
    }
    
    public String getDatePattern() {
        return this.mDatePattern;
    }

    public int getDateField() {
        return this.mDateField;
    }

    public int getVersionBit() {
        return this.mVersionBit;
    }
}
