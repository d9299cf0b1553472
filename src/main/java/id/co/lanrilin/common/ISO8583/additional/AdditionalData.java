/*
 * Declares one lookup: the string value of a given additional field.
 */
package id.co.lanrilin.common.ISO8583.additional;

public interface AdditionalData {
    String  cRevisionNumber                                     = "$Revision: 7001 $";

    
    public String getAdditionalDataField(AdditionalField pAdditionalField);
}
