/*
 * Runs a once-a-second loop on a Handler that re-sorts all known candidates. Each tick it splits
 * them into playable and others, orders the playable ones by ascending distance, and keeps the
 * nearest one as current. It deactivates the old current and activates the new one only when they
 * differ. The loop starts when message 103 is first sent and keeps re-posting itself.
 */
package app.video.player;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class PlaybackScheduler implements VideoPlayerView.PlaybackObserver {	
	
	public static PlaybackScheduler instance;

	/**
	 * Together with others, holds every candidate. Each tick moves candidates between the two
	 * lists by isPlayable, so a candidate is never dropped.
	 */
	public List<PlaybackCandidate> playable = new ArrayList<PlaybackCandidate>();
	
	public List<PlaybackCandidate> others = new ArrayList<PlaybackCandidate>();

	public PlaybackCandidate current;
	
	/**
	 * The no-argument Handler binds to the Looper of the creating thread, so this scheduler must
	 * be built on a thread that has one, normally the UI thread.
	 */
	public Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==103){
				ArrayList<PlaybackCandidate> c = new ArrayList<PlaybackCandidate>();
				c.addAll(playable);
				c.addAll(others);
				playable.clear();
				others.clear();
				for(int i=0;i<c.size();i++){
					PlaybackCandidate can = c.get(i);
					if(can.isPlayable()){
						playable.add(can);
					}else{
						others.add(can);
					}
				}
				
				// Exchange sort by distance, where ties keep their earlier order. Distances 300,
				// 100, 200 become 100, 300, 200 after i=0, then 100, 200, 300 after i=1.
				for(int i=0;i<playable.size();i++){
					//get the min distance candidate and play
					int min = i + 1;
					for(int j = min;j<playable.size();j++){
						if(playable.get(i).getDistance()>playable.get(j).getDistance()){
							PlaybackCandidate temp = playable.get(i);
							playable.set(i, playable.get(j));
							playable.set(j, temp);
						}
					}
				}
				
				if(playable.size()>0){
					if(current!=playable.get(0)){
						if(current!=null){
							current.deactivate();
						}
						current = playable.get(0);
						if(current!=null){
							current.activate();
						}
					}
				}else{
					// With no playable candidate left, the current one is stopped and the slot is
					// cleared.
					if(current!=null){
						current.deactivate();
					}
					current = null;
				}
				if(current!=null){
					current.refresh();
				}
				// Re-posts itself, so the loop runs until message 103 is removed from the handler.
				handler.sendEmptyMessageDelayed(103, 1000);
			}
		}
		
	};

}
