/*
 * Dialog button handler that only dismisses the dialog it belongs to; the stored player view is
 * not read here.
 */
package app.video.player;

import android.content.DialogInterface;

public class CancelDialogListener  implements DialogInterface.OnClickListener{
	
	public final VideoPlayerView view;
	
	public CancelDialogListener(VideoPlayerView v){
		view = v;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
