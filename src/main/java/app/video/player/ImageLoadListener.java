/*
 * Forwards the result of a cover-image load to the player view's media event listener as
 * onImgLoaded or onImgLoadedFail, and does nothing when no listener is set.
 */
package app.video.player;

import com.jalmelio.sdk.imageloader.RecyclingImageView;

public class ImageLoadListener implements RecyclingImageView.ImageLoadListener {
	
	public final VideoPlayerView view;
	
	public ImageLoadListener(VideoPlayerView v){
		view = v;
	}
	
	public void loadFail() {
		if(view.mediaListener!=null){
			view.mediaListener.onImgLoadedFail();
		}
	}

	public void loadSuccess() {
		if(view.mediaListener!=null){
			view.mediaListener.onImgLoaded();
		}
	}
}
