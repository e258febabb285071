/*
 * Toggles mute on the view's player and shows the matching sound icon. The muted flag takes
 * whatever setMuted returns rather than the requested value, and nothing happens while no player
 * exists.
 */
package app.video.player;

import android.view.View;

public class ToggleIconClickListener implements View.OnClickListener {
	public final VideoPlayerView view;
	
	public ToggleIconClickListener(VideoPlayerView v){
		view = v;
	}
	
	public void onClick(View v) {
		if(view.player!=null){
			view.muted = view.player.setMuted(!view.muted);
			if(view.muted){
				// soundButton must be non-null whenever the player exists.
				view.soundButton.setImageDrawable(view.soundOffIcon);
			}else{
				view.soundButton.setImageDrawable(view.soundOnIcon);
			}
		}
	}
}
