package id.co.lanrilin.systemcore.isocore;

import id.co.lanrilin.common.ISO8583.ISO8583Parser;

/**
 * Stand-in for the host switch program (not part of this project): the base of the handlers the
 * host instantiates for an ISO 8583 plug-in, given the plug-in and the parser of its requests.
 */
public class PluginHandler {

    public PluginHandler(ISOPlugin pParentPlugin, ISO8583Parser pParser) {
    }
}
