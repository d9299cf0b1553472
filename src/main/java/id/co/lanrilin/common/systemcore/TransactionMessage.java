/*
 * Declares one method that returns a transaction message's content as a String.
 */
package id.co.lanrilin.common.systemcore;

public interface TransactionMessage {
    
    public String getMessageStream();
}
