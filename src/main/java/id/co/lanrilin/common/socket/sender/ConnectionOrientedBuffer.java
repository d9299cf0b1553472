/*
 * Receives a response stream routed to it by its unique string.
 */
package id.co.lanrilin.common.socket.sender;

public interface ConnectionOrientedBuffer {

	public void registerReceivedResponse(String pUniqueStream, String pResponseStream);

}
