package app.listener;

/**
 * Marks the media player core that a VideoContainer holds; it declares no methods.
 */
public interface MediaCore {

}
