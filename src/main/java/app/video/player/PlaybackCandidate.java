/*
 * Contract for a video view managed by PlaybackScheduler. The scheduler ranks playable candidates
 * by getDistance, activates the nearest one, calls refresh on it each tick, and deactivates the
 * one it replaces.
 */
package app.video.player;

public interface PlaybackCandidate {
	public boolean isPlayable();
	
	public int getDistance();
	
	public void setUpdater(VideoPlayerView.PlaybackObserver o);
	
    public void activate();
	
	public void refresh();
	
	public void deactivate();
}
