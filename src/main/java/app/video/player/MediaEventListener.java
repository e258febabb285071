/*
 * Callbacks for media play clicks, start, completion and errors, and for image load results.
 */
package app.video.player;

public interface MediaEventListener {
	public void onMediaPlayClicked();

	public void onMediaError();

	public void onMediaComplete();

	public void onMediaStart();
	public void onImgLoaded();
	public void onImgLoadedFail();
}
