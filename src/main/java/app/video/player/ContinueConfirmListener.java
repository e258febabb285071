/*
 * Confirm button handler for the mobile-data warning. It sets the view's forceAutoPlay flag, so
 * later play clicks skip the warning, and then hands the view state 1002.
 */
package app.video.player;

import android.content.DialogInterface;

public class ContinueConfirmListener implements DialogInterface.OnClickListener {
	
	public final VideoPlayerView view;
	
	public ContinueConfirmListener(VideoPlayerView v){
		view = v;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// 点击 "确认" 后的操作
		view.forceAutoPlay = true;
		view.handleState(1002);
	}
}
