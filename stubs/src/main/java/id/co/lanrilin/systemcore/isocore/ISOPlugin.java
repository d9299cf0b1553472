package id.co.lanrilin.systemcore.isocore;

/**
 * Stand-in for the host switch program (not part of this project): the ISO 8583 plug-in that
 * owns the handlers. The project calls none of its members.
 */
public class ISOPlugin {
}
