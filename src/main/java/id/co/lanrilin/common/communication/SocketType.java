/*
 * Names the two socket kinds, each written with dashes, and turns configuration text into one of
 * them.
 */
package id.co.lanrilin.common.communication;

import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;

public enum SocketType {
	CONNECTIONLESS, CONNECTION_ORIENTED;

	public static final String cRevisionNumber = "$Revision: 6969 $";

	/**
	 * Only the text before the first "|" is compared, ignoring case, with the dashed name.
	 * "Connection-Oriented|NBO" gives CONNECTION_ORIENTED, while "CONNECTION_ORIENTED" matches
	 * nothing and falls back to CONNECTIONLESS with a warning.
	 */
	public static SocketType parseTypeString(String pParsedTypeString) {
		for (SocketType tSocketType : values()) {
			String tSearchedString = pParsedTypeString;

			if (tSearchedString.contains("|"))
				tSearchedString = tSearchedString.substring(0, tSearchedString.indexOf("|"));

			if (tSocketType.toString().equalsIgnoreCase(tSearchedString)) {
				return tSocketType;
			}
		}
		
		SystemLog.getSingleton().log(Main.cCommonMainHook, LogType.WARNING, 
									 "Cannot parse type string for Socket Type " + pParsedTypeString + ". "
									 + "Returning default vaule of " + SocketType.CONNECTIONLESS);
		
		return SocketType.CONNECTIONLESS;
	}

	public String toString() {
		return super.toString().replace("_", "-");
	}
}
