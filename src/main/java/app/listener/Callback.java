package app.listener;

/**
 * Empty marker type with no methods, so any class can implement it.
 */
public interface Callback {
}
