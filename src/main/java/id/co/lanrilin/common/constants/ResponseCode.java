package id.co.lanrilin.common.constants;

/**
 * Response codes the library replies with, each with its 4-digit code
 * string.
 */
public enum ResponseCode {

    ERROR_OTHER("0005"),
    ERROR_INVALID_MESSAGE("0030"),
    ERROR_DATABASE("0096"),
    ERROR_TIMEOUT("0068"),
    ERROR_UNREGISTERED_TERMINAL("0058"),
    ERROR_REQUEST_EXPIRED("0063");

    private final String mResponseCodeString;

    ResponseCode(String pResponseCodeString) {
        mResponseCodeString = pResponseCodeString;
    }

    /**
     * @return The 4-digit code string of this response code.
     */
    public String getResponseCodeString() {
        return mResponseCodeString;
    }

    /**
     * @param pResponseCodeString A code string.
     * @return The response code with that code string, or null if there is none.
     */
    public static ResponseCode parseResponseCodeString(String pResponseCodeString) {
        for (ResponseCode tResponseCode : values()) {
            if (tResponseCode.mResponseCodeString.equals(pResponseCodeString)) {
                return tResponseCode;
            }
        }
        return null;
    }
}
