package id.co.lanrilin.common.systemcore;

/**
 * Interface to be implemented by all message holder classes.
 */
public interface MessageHolder {

}
