package app.listener;

/**
 * Told when the media player starts playing.
 */
public interface Callback {
    void onPlaybackStarted();
}
