/*
 * Callback run when playback should become visible, either at buffering end or after the resume
 * seek completes. It shows the video and sound button, hides the spinner and play button, and
 * syncs the progress ring to the player's position and duration. It then starts the player and
 * tells the media event listener.
 */
package app.video.player;

import android.view.View;

import app.listener.Callback;

public class PlaybackStartHandler implements Callback {
	
	public final VideoPlayerView view;
	
	public PlaybackStartHandler(VideoPlayerView v){
		view = v;
	} 
	
	public void onPlaybackStarted() {
		if(view.player!=null){
			view.player.setVisibility(View.VISIBLE);
		}
		if(view.hideHandler!=null){
			// Message 102 goes to the view's hideHandler one second after playback shows.
			view.hideHandler.sendEmptyMessageDelayed(102, 1000);
		}
		if(view.bufferView!=null){
			view.bufferView.setVisibility(View.GONE);
			view.bufferView.spinning = false;
		}
		if(view.playButton!=null){
			view.playButton.setVisibility(View.GONE);
		}
		if(view.loadingView!=null){
			view.loadingView.setVisibility(View.VISIBLE);
		}
		if(view.soundButton!=null){
			view.soundButton.setVisibility(View.VISIBLE);
		}
		if(view.player!=null&&view.loadingView!=null){
			int duration = view.player.getDuration();
			int playPosition = view.player.getCurrentPosition();
			view.loadingView.setCurrentPosition(playPosition);
			view.loadingView.setDuration(duration);
			// The ring's maximum becomes the duration in milliseconds, so progress holds a
			// position rather than a percentage. It is written to the field directly because
			// setProgress drops values above 100.
			view.loadingView.setMaxProgress(duration);
			view.loadingView.progress = playPosition;
			view.loadingView.invalidate();
		}
		if(view.player!=null){
			view.player.start();
		}
		if(view.mediaListener!=null){
			view.mediaListener.onMediaStart();
		}
	}
}
