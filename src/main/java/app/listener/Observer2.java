package app.listener;

/**
 * Declares no methods; implementing it adds no obligations to a class.
 */
public interface Observer2 {

}
