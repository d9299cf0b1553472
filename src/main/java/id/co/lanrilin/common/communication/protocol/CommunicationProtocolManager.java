/*
 * Singleton registry that holds one shared instance of each of the six framing protocols, keyed by
 * their cProtocolKey. It looks one up from a socket handler type string.
 */
package id.co.lanrilin.common.communication.protocol;

import java.util.HashMap;

public class CommunicationProtocolManager {
	private HashMap<String, CommunicationProtocol> mCommunicationProtocolHashMap;
	
	protected CommunicationProtocolManager() {
		mCommunicationProtocolHashMap = new HashMap<String, CommunicationProtocol>();
		mCommunicationProtocolHashMap.put(NBOCommunicationProtocol.cProtocolKey, new NBOCommunicationProtocol());
		mCommunicationProtocolHashMap.put(NBOMinusHeaderCommunicationProtocol.cProtocolKey, new NBOMinusHeaderCommunicationProtocol());
		mCommunicationProtocolHashMap.put(NBOTelkomCommunicationProtocol.cProtocolKey, new NBOTelkomCommunicationProtocol());
		mCommunicationProtocolHashMap.put(TrailingMinusOneCommunicationProtocol.cProtocolKey, new TrailingMinusOneCommunicationProtocol());
		mCommunicationProtocolHashMap.put(TrailingEOTCommunicationProtocol.cProtocolKey, new TrailingEOTCommunicationProtocol());
		mCommunicationProtocolHashMap.put(ASCIIMinusHeaderCommunicationProtocol.cProtocolKey, new ASCIIMinusHeaderCommunicationProtocol());
	}
	
	/**
	 * The key is the text after the first "|", so "connection-oriented|NBO" gives "NBO". With no
	 * "|", indexOf gives -1, so the whole string is the key. Unknown keys return null. The stored
	 * instance itself is returned, so callers needing their own reading state should clone it.
	 */
	public CommunicationProtocol getCommunicationProtocol(String pSocketHandlerTypeString) {
		String tCommunicationProtocolKey = pSocketHandlerTypeString.substring(pSocketHandlerTypeString.indexOf("|")+1);
		return mCommunicationProtocolHashMap.get(tCommunicationProtocolKey);
	}
	
	private static class SingletonHolder {
		private final static CommunicationProtocolManager INSTANCE = new CommunicationProtocolManager();
	}
	
	public static CommunicationProtocolManager getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
}
