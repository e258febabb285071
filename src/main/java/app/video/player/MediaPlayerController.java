/*
 * Wraps an Android MediaPlayer in a small state machine driven by integer commands passed to
 * dispatchOperation. Player callbacks (prepared, buffering end, completion, error) are turned into
 * commands. The commands move the state field through idle, initialized, preparing, prepared,
 * playing, completed, error and released. Creating the player chains straight into setting the
 * data source and preparing asynchronously, so context and uri must be assigned before the first
 * start. Completion and error are reported back through stateListener to the owning
 * VideoPlayerView. The resume offset is kept in seekPosition across release and re-creation.
 */
package app.video.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;

import app.listener.Callback;
import app.listener.MediaCore;
import app.listener.ProgressCallback;

public class MediaPlayerController implements MediaCore {
    
    public Context context;
    /**
     * Lifecycle code: -1 before any player exists, then 0 idle, 1 initialized, 5 preparing, 2
     * prepared, 3 playing, 4 completed, 8 error, 9 released.
     */
    public int state = -1;
    /**
     * Stays -1 until the first buffering-end event sets it to 11; it is not reset when the player
     * is released.
     */
    public int bufferState = -1;
    /**
     * Reported buffering percent, held at 3 until buffering has ended once.
     */
    public int bufferPercent = -1;

    public MediaPlayer mediaPlayer;
    /**
     * Applied only when the player is created, so it must be set before initMediaPlayer to take
     * effect.
     */
    public Surface surface;
    /**
     * Resume offset in milliseconds, written on release and consumed by the first buffering end of
     * the next player.
     */
    public int seekPosition = 0;
    /**
     * True from issuing seekTo until the seek-complete callback, so a second buffering end cannot
     * start another seek.
     */
    public boolean isSeeking = false;
    /**
     * Must be a PlaybackStartHandler, because the completion and error branches cast it to reach
     * the view.
     */
    public Callback stateListener;
    public Uri uri;
    
    public MediaPlayerController(){
    	
    }

    /**
     * Returns 0 when no player exists, for example after a release.
     */
    public int getPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }
    
    public ProgressCallback videoSizeListener;
    
    /**
     * Does nothing if a player already exists. Otherwise it builds one, wires every callback into
     * dispatchOperation, and ends by dispatching CMD_INITED. That immediately sets the data source
     * and starts async preparation.
     */
    public final void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setScreenOnWhilePlaying(true);
            state = 0; // idle
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                    // Only the end of a buffering stall is acted on; it is what triggers the seek
                    // or the visible start of playback.
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        Log.e("moveeplayer", "media buffer end====> ready to play");
                        dispatchOperation(MediaPlayerController.CMD_BUFFERING);
                    }
                    return false;
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                    // Before the first buffering end, any percent is replaced by 3. For example,
                    // an update of 40 arrives as 3 until bufferState becomes 11.
                    if (bufferState != 11) {
                        bufferPercent = 3;
                    } else {
                        bufferPercent = percent;
                    }
                    dispatchOperation(CMD_BUFFER_PROGRESS);
                }
            });
            
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
				
				public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
					if(videoSizeListener!=null){
						videoSizeListener.onProgress(width, height);
					}
				}
			});
            
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    dispatchOperation(MediaPlayerController.CMD_COMPLETED);
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    dispatchOperation(MediaPlayerController.CMD_PREPARED);
                }
            });
            
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				
				public void onSeekComplete(MediaPlayer mp) {
					Log.e("moveeplayer", "media on seek complete===>"+isSeeking);
					// The seek started at buffering end has landed, so the view can now be shown
					// as playing from the resumed position.
					isSeeking = false;
					if(stateListener!=null){
						stateListener.onPlaybackStarted();
					}
				}
			});
            
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    dispatchOperation(MediaPlayerController.CMD_ERROR);
                    // Returning false makes MediaPlayer also call the completion listener, so an
                    // error is followed by the completed path, which releases the player.
                    return false;
                }
            });
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            dispatchOperation(MediaPlayerController.CMD_INITED);
        }
    }

    /**
     * Handles each command synchronously and may recurse, for example INITED into INIT and
     * COMPLETED into RELEASE. Unknown codes are ignored.
     */
    public void dispatchOperation(int cmd) {
        Log.e("moveeplayer", "media player operation=====================================>"+cmd +" status===>"+state+" isSeeking==>"+isSeeking);
        switch (cmd) {
            case CMD_INITED:
                state = 0; // idle
                dispatchOperation(CMD_INIT);
                break;
            case CMD_INIT:
                state = 1; // initialized
                Log.e("moveeplayer", "media player INITIALZED=============================================>"+seekPosition);
                try {
                	// If setDataSource or prepareAsync throws, the error goes the way of a player
                	// error, so a later start resets the player.
                	mediaPlayer.setDataSource(context, uri);
                    mediaPlayer.prepareAsync();
                    // Set only after prepareAsync returns; if either call throws, the state ends
                    // at 8 through the error branch instead.
                    state = 5; // preparing
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatchOperation(CMD_ERROR);
                }
                break;
            case CMD_PREPARED:
                state = 2; // prepared
                Log.e("moveeplayer", "media player PREPARED=============================================>");
                try {
                	// A failed start is only logged, and the state is still moved to playing.
                	mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                state = 3; // playing
                break;
            case CMD_START:
                // A null player (never created, or released) is rebuilt, which also re-prepares
                // from uri. An existing player is reset only when in the error state; in other
                // states this command does nothing beyond logging.
                if (mediaPlayer == null) {
                    initMediaPlayer();
                }
                // not playing, initialized or preparing
                if (state != 3 && state != 1 && state != 5) {
                    Log.e("moveeplayer", "media player STARTED=============================================>");
                	if(state==8){
                		dispatchOperation(CMD_RESET);
                	}
                }
                break;
            case CMD_COMPLETED:
                state = 4; // completed
                Log.e("moveeplayer", "media player COMPLETED=============================================>");
                if (stateListener != null) {
                    PlaybackStartHandler handler = (PlaybackStartHandler) stateListener;
                    VideoPlayerView view = handler.view;
                    view.completed = true;
                    view.handleState(1003);
                    MediaEventListener mListener = handler.view.mediaListener;
                    if (mListener != null) {
                        mListener.onMediaComplete();
                    }
                }
                // Releasing right after completion means the next start creates a fresh player,
                // with seekPosition already set back to 0 by the end-of-media check.
                dispatchOperation(CMD_RELEASE);
                break;
            case CMD_RELEASE:
                // remember where to resume, restart from the beginning when near the end
                if (mediaPlayer != null) {
                    int playPosition = mediaPlayer.getCurrentPosition();
                    int duration = mediaPlayer.getDuration();
                    // Positions within the last second count as finished. With a 60000 ms
                    // duration, 59500 gives 0 and 30000 is kept for resuming.
                    if (playPosition >= duration - 1000) {
                        seekPosition = 0;
                    } else {
                        seekPosition = playPosition;
                    }
                }
                state = 9; // released
                Log.e("moveeplayer", "media player RELEASE=============================================>"+(mediaPlayer==null?"null" : mediaPlayer.getCurrentPosition())+" duration==>"+(mediaPlayer==null?"null" : mediaPlayer.getDuration()));
                try {
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CMD_ERROR:
                Log.e("moveeplayer", "media player ERROR=============================================>");
                state = 8; // error
                if (stateListener != null) {
                    PlaybackStartHandler handler = (PlaybackStartHandler) stateListener;
                	// Tells the view about the error through its static dispatcher with state
                	// 1004, then notifies the media event listener.
                	VideoPlayerView.dispatchState(handler.view, 1004);
					MediaEventListener mListener = handler.view.mediaListener;
					if(mListener!=null){
						mListener.onMediaError();
					}
                }
                break;
            case CMD_BUFFER_PROGRESS:
                // buffering progress needs no handling
                break;
            case CMD_RESET:
            	Log.e("moveeplayer", "media player RESET=============================================>");
            	try {
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    // Rebuilding dispatches INITED, so the same uri is loaded and prepared again.
                    initMediaPlayer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            	break;
            case CMD_BUFFERING:
                bufferState = 11; // buffering finished

                // With a saved offset, playback start is deferred to the seek-complete callback,
                // and the offset is cleared so later buffering ends do not seek again. Without
                // one, the start is signalled at once.
                if (seekPosition != 0) {
                    if (!isSeeking) {
                        isSeeking = true;
                        mediaPlayer.seekTo(seekPosition);
                        seekPosition = 0;
                    }
                } else {
                    if (stateListener != null) {
                    	stateListener.onPlaybackStarted();
                    }
                }
                break;
        }
    }


    /**
     * Command codes for dispatchOperation. Several equal the state value their step sets, such as
     * 1, 2, 4, 8 and 9.
     */
    public static final int CMD_INIT = 1;
    public static final int CMD_INITED = 0;
    public static final int CMD_PREPARED = 2;
    public static final int CMD_START = 3;
    public static final int CMD_COMPLETED = 4;
    public static final int CMD_RELEASE = 9;
    public static final int CMD_RESET = 10;
    public static final int CMD_ERROR = 8;
    public static final int CMD_BUFFERING = 11;
    public static final int CMD_BUFFER_PROGRESS = 12;
}
