package id.co.lanrilin.systemcore.jasoncore;

/**
 * Stand-in for the host switch program (not part of this project): the JSON plug-in that owns
 * the handlers. The project calls none of its members.
 */
public class JSONPlugin {
}
