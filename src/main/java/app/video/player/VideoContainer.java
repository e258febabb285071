/*
 * Wraps one MediaPlayerController and one ScalableTextureView in a FrameLayout. The constructor
 * reads the current music-stream mute state, creates the controller, and then builds the texture
 * view. It registers itself as the texture's surface listener and the view as the controller's
 * video-size listener. When the texture's surface becomes available, it is wrapped in a Surface
 * and handed to the controller and to its MediaPlayer if one exists. Setters forward the URI,
 * scale type and event listener, start dispatches CMD_START once a URI is set, and the query
 * methods return 0 when the controller or player is absent.
 */
package app.video.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.listener.Callback;

/**
 * Container hosting the video texture view and its media player controller.
 */
public class VideoContainer extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * whether the music stream is muted
     */
    public boolean muted = false;
    // mute state found at creation
    public boolean pendingMute = false;
    // media play
    public MediaPlayerController mediaCore;
    // view
    public ScalableTextureView textureView;
    public AudioManager audioManager;

    public VideoContainer(Context context) {
        super(context);

        // The audio manager is kept for setMuted and for VideoPlayerView, which uses it to restore
        // the mute state when pausing.
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        try {
            // From API 23 the mute flag is read directly; on older releases a music volume of 0 or
            // less counts as muted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                muted = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
            } else {
                muted = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0;
            }
            // If reading the audio state throws, both muted and pendingMute stay false.
            pendingMute = muted;
        } catch (Exception e) {
        }
        // 9: the controller is released
        if(null == mediaCore || mediaCore.state == 9) {
            MediaPlayerController controller = new MediaPlayerController();
            mediaCore = controller;
            controller.context = getContext();
        }
        initView();
    }


    /**
     * Does nothing without a controller; otherwise replaces any earlier texture view with a new
     * full-size one.
     */
    private void initView() {
        if (mediaCore == null) {
            return;
        }
        if(null != textureView){
            this.removeView(textureView);
        }
        textureView = new ScalableTextureView(getContext());
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textureView.setLayoutParams(params);
        // The listener is registered before the view is added, so it is already in place when the
        // surface is first created.
        textureView.setSurfaceTextureListener(this);
        // The texture view receives the video frame dimensions through onProgress and rescales
        // itself to its scale type.
        mediaCore.videoSizeListener = textureView;
        this.addView(textureView);
    }

    /**
     * set speaker muted
     *
     * @param mute
     */
    public boolean setMuted(boolean mute) {
        // Asking for the current state is a no-op and returns it unchanged.
        if (muted == mute) {
            return muted;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int direction = (mute) ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE;
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_PLAY_SOUND);
            } else {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
            }
            // The flag changes only after the audio call succeeds; on an exception the old value
            // is returned, so callers can treat the return value as the actual state.
            muted = mute;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return muted;
    }


    /**
     * get the current video frame as poster.
     *
     * @return poster, or null near the start or end of the video
     */
    public Bitmap getBitmap() {
        // A frame is returned only when position > 0 and position < duration − 1000 ms. For
        // example, with a duration of 30000 and a position of 29500, end is 29000 and null is
        // returned. Without a MediaPlayer, end is −1000.
        if (textureView != null
                && mediaCore.getPosition() > 0) {
            int position = mediaCore.getPosition();
            MediaPlayer mp = mediaCore.mediaPlayer;
            int end = (mp == null ? 0 : mp.getDuration()) - 1000;
            if (position < end) {
                return textureView.getBitmap();
            }
        }
        return null;
    }

    public int getCurrentPosition() {
        return mediaCore == null ? 0 : mediaCore.getPosition();
    }

    public int getDuration() {
        if (mediaCore == null) {
            return 0;
        }
        MediaPlayer mp = mediaCore.mediaPlayer;
        return mp == null ? 0 : mp.getDuration();
    }

    /**
     * Remaining milliseconds, computed as duration minus current position; 0 when there is no
     * controller or player.
     */
    public int getLeftTime(){
        int now = 0;
        if(null != mediaCore) {
            if(null != mediaCore.mediaPlayer) {
                now = mediaCore.mediaPlayer.getDuration() - mediaCore.mediaPlayer.getCurrentPosition();
            }
        }
        return now;
    }

    /**
     * Returns the controller's state code, or 0 when there is no controller.
     */
    public int getStatus() {
        return mediaCore == null ? 0 : mediaCore.state;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if(null != mediaCore){
            // The surface is stored on the controller so a player created later can use it; an
            // existing player is attached immediately.
            mediaCore.surface = new Surface(surface);
            if(null != mediaCore.mediaPlayer){
                mediaCore.mediaPlayer.setSurface(mediaCore.surface);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false leaves releasing the SurfaceTexture to the caller rather than to the
        // TextureView.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }


    public void setEventListener(Callback eventListener){
        if (mediaCore != null) {
            mediaCore.stateListener = eventListener;
        }
    }


    public void setScaleType(ImageView.ScaleType scaleType){
        if(null != textureView) {
            textureView.setScaleType(scaleType);
        }
    }


    /**
     * set video url
     *
     * @param uri video url
     */
    public void setUri(Uri uri) {
        // The URI is replaced only when it differs, so setting an equal URI keeps the existing
        // object.
        if (mediaCore != null) {
            Uri current = mediaCore.uri;
            if (current == null || !current.equals(uri)) {
                mediaCore.uri = uri;
            }
        }
    }


    /**
     * start playback if a video uri is set
     */
    public void start() {
        // Without a URI the start request is silently ignored.
        if (mediaCore != null) {
            if (mediaCore.uri != null) {
                mediaCore.dispatchOperation(MediaPlayerController.CMD_START);
            }
        }
    }

}
