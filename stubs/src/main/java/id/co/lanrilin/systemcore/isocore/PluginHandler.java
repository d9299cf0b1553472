package id.co.lanrilin.systemcore.isocore;

import id.co.lanrilin.common.ISO8583.ISO8583Parser;

/**
 * Stand-in for the host switch program (not part of this project): the base of the handlers the
 * host instantiates for an ISO 8583 plug-in, holding the plug-in and the parser of its requests.
 */
public class PluginHandler {

    protected ISOPlugin mParentPlugin;
    protected ISO8583Parser mParser;

    public PluginHandler(ISOPlugin pParentPlugin, ISO8583Parser pParser) {
        mParentPlugin = pParentPlugin;
        mParser = pParser;
    }
}
