package id.co.lanrilin.systemcore.jasoncore;

/**
 * Stand-in for the host switch program (not part of this project): the base of the handlers the
 * host instantiates for a JSON plug-in. The host records the IP address of the client whose
 * request the handler is working on.
 */
public class JSONPluginHandler {

    private String mRequestingAddress;

    public JSONPluginHandler(JSONPlugin pParentPlugin) {
    }

    /**
     * Called by the host when it hands a request over.
     *
     * @param pRequestingAddress The IP address of the requesting client
     */
    public void setRequestingAddress(String pRequestingAddress) {
        mRequestingAddress = pRequestingAddress;
    }

    /**
     * @return The IP address of the client whose request is being handled
     */
    public String getRequestingAddress() {
        return mRequestingAddress;
    }
}
