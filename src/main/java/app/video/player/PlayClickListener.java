/*
 * Handles a tap on the play button. When forceAutoPlay is unset and the view's network type is 4,
 * it shows a confirm/cancel dialog. Otherwise it moves the view to state 1001 and makes it the
 * scheduler's current candidate. The media event listener is told of the click in both cases.
 */
package app.video.player;

import android.app.AlertDialog;
import android.view.View;

public class PlayClickListener implements View.OnClickListener {
	
	public final VideoPlayerView view;
	
	public PlayClickListener(VideoPlayerView v){
		view = v;
	}
	
	public void onClick(View v) {
		// Set on every click, before either branch runs.
		view.paused = true;
		if(!view.forceAutoPlay&&(view.getNetworkType(view.getContext())==4)){
			
			new AlertDialog.Builder(view.getContext(),android.R.style.Theme_DeviceDefault_Light_Dialog)
				.setIcon(null)
				.setTitle("当前非wifi，继续播放将产生费用")
				.setMessage("土豪继续播放")
				.setPositiveButton("确定", new ContinueConfirmListener(view))
	                .setNegativeButton("取消", new CancelDialogListener(view))
	                .show();
		}else{
			view.handleState(1001);
			if (view.observer != null) {
				// The observer must be a PlaybackScheduler. This click takes over the scheduler's
				// current slot directly, deactivating whichever candidate held it.
				PlaybackScheduler scheduler = (PlaybackScheduler) view.observer;
				PlaybackCandidate next = view;
				if (scheduler.current != next) {
					if (scheduler.current != null) {
						scheduler.current.deactivate();
					}
					scheduler.current = next;
					scheduler.current.activate();
				}
			}
			if(view.visibilityTracker!=null){
				// Sets the visibility tracker's ratio to 0.5 after a direct play.
				view.visibilityTracker.visibilityRatio = 0.5f;
			}
		}
		if(view.mediaListener!=null){
			view.mediaListener.onMediaPlayClicked();
		}
	}
}
