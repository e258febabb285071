/*
 * Stacks a single video player and its controls in a RelativeLayout: the VideoContainer, a sound
 * toggle, a progress ring, a poster image, a centered play button and a buffering indicator, with
 * later children drawn on top. loadImage records the URL and media type, loads the poster and
 * enters the attached state, which hands the URI to the container and shows the spinning
 * indicator. activate checks the network policy before starting; deactivate shows the poster,
 * releases the controller and restores the initial mute state. Attaching to the window registers
 * the view with the shared PlaybackScheduler, and detaching unregisters it and releases the
 * controller. The visibility, screen and window callbacks clear playable and deactivate this view
 * if the scheduler holds it as current.
 */
package app.video.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalmelio.sdk.imageloader.RecyclingImageView;

import app.common.DisplayParams;
import app.util.DownloadUtils;

/**
 * Video player view with poster, sound and progress controls.
 */
public class VideoPlayerView extends RelativeLayout implements
        PlaybackCandidate {

    // current playable status
    public  boolean playable = true;
    //  visible
    public   boolean visible = true;
    // sound muted
    public  boolean muted = false;
    // screen on
    public  boolean screenOn = true;
    // window visible
    public  boolean windowVisible = true;
    // playback strategy: allow autoplay without WIFI
    public  boolean forceAutoPlay = false;
    // playback strategy: mute the sound when playback starts
    public  boolean soundOnStart = false;

    /**
     * represent the media type
     */

    public int mediaType = -1;
    /**
     * Network policy. Default is WIFI only (302).
     */
    public int networkPolicy = 302;
    /**
     * current state.
     */
    public int state = 0;

    /**
     * video url
     */
    public String videoUrl;

    /**
     * video player view
     */
    public VideoContainer player;

    /**
     * progress view
     */
    public ProgressRingView loadingView;
    /**
     * speaker view
     */
    public ImageView soundButton;
    /**
     * speaker on
     */
    public BitmapDrawable soundOnIcon;
    /**
     * speaker off
     */
    public BitmapDrawable soundOffIcon;

    /**
     * playback manger
     */
    public PlaybackObserver observer;
    /**
     * play control button
     */
    public ImageView playButton;

    /**
     * visibility tracker, determines video visibility and distance.
     */
    public DisplayParams visibilityTracker;
    /** Set when the video played to its end. */
    public boolean completed;

    /**
     * poster view
     */
    public RecyclingImageView pictureView;

    /**
     * media status listener
     */
    public MediaEventListener mediaListener;

    /**
     * image scale type
     */
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

    public boolean hasStarted;

    /**
     * Spinner shown while the media is attached and before playback begins.
     */
    public LoadingView bufferView;

    public boolean paused;
    /**
     * Created with no Looper argument, so it runs on the looper of the thread that constructs the
     * view.
     */
    public Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 102: hide the poster
            if (msg.what == 102) {
                if (pictureView != null) {
                    pictureView.setVisibility(View.GONE);
                }

            }
        }
    };

    /**
     * Construct with a context object.
     *
     * @param context the view context
     */
    public VideoPlayerView(Context context) {
        super(context);
        // Created first because isPlayable writes size, hidden ratio and distance into it.
        visibilityTracker = new DisplayParams();
        player = new VideoContainer(getContext());
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        player.setLayoutParams(params);
        // The handler is stored as the controller's stateListener and receives its playback
        // events.
        player.setEventListener(new PlaybackStartHandler(this));
        // Passes the default FIT_XY so the video and the poster start with the same scaling.
        player.setScaleType(scaleType);
        addView(player);
        // Sizes are in dp and are multiplied by the density. With density 2.0, the button is 40×40
        // px with an 80 px top margin and a 20 px right margin.
        RelativeLayout.LayoutParams soundParams = new RelativeLayout.LayoutParams((int) (getSystemDensity() * 20), (int) (getSystemDensity() * 20));
        soundParams.addRule(ALIGN_PARENT_TOP, TRUE);
        soundParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
        soundParams.topMargin = (int) (getSystemDensity() * 40);
        soundParams.rightMargin = (int) (getSystemDensity() * 10);
        soundButton = new ImageView(getContext());
        soundButton.setLayoutParams(soundParams);
        soundButton.setScaleType(ImageView.ScaleType.FIT_XY);
        // If an icon fails to load its drawable stays null, and setImageDrawable(null) leaves the
        // button blank.
        Bitmap backBitmap = DownloadUtils.loadBitmap(getContext(), "sound_on.png");
        if (backBitmap != null) {
            soundOnIcon = new BitmapDrawable(getResources(), backBitmap);
        }
        Bitmap forwardBitmap = DownloadUtils.loadBitmap(getContext(), "sound_off.png");
        if (forwardBitmap != null) {
            soundOffIcon = new BitmapDrawable(getResources(), forwardBitmap);
        }
        // The initial icon and the muted flag mirror the music-stream state the container read.
        if (player.muted) {
            muted = true;
            soundButton.setImageDrawable(soundOffIcon);
        } else {
            muted = false;
            soundButton.setImageDrawable(soundOnIcon);
        }
        this.addView(soundButton);
        soundButton.setOnClickListener(new ToggleIconClickListener(this));
        loadingView = new ProgressRingView(getContext());
        // The progress ring sits in the same top-right corner with a 10 dp top margin, above the
        // sound button's 40 dp.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (getSystemDensity() * 20), (int) (getSystemDensity() * 20));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.topMargin = (int) (getSystemDensity() * 10);
        layoutParams.rightMargin = (int) (getSystemDensity() * 10);
        this.addView(loadingView, layoutParams);

        // Added after the player, so the poster covers the video surface.
        pictureView = new RecyclingImageView(getContext());
        LayoutParams pictureParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pictureView.setLayoutParams(pictureParams);
        if (scaleType != null) {
            pictureView.setScaleType(scaleType);
        }
        pictureView.setImageLoadListener(new ImageLoadListener(this));
        this.addView(pictureView);
        playButton = new ImageView(getContext());
        RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams((int) (getSystemDensity() * 40), (int) (getSystemDensity() * 40));
        playParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        playButton.setLayoutParams(playParams);
        playButton.setScaleType(ImageView.ScaleType.FIT_XY);
        Bitmap playBitmap = DownloadUtils.loadBitmap(getContext(), "video_play.png");
        if (playBitmap != null) {
            playButton.setImageBitmap(playBitmap);
        }
        this.addView(playButton);
        playButton.setOnClickListener(new PlayClickListener(this));
        bufferView = new LoadingView(getContext());
        RelativeLayout.LayoutParams bufferParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bufferParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bufferView.setLayoutParams(bufferParams);
        this.addView(bufferView);
        // All four controls start hidden; only the player and the poster remain visible until a
        // state change shows them.
        hideChildViews();
    }

    private float getSystemDensity() {
        return getContext().getResources().getDisplayMetrics().density;

    }

    /**
     * return adView visible or not
     */
    @Override
    public boolean isPlayable() {
        // If any of the three flags is false, the view is not playable and the tracker is left
        // untouched.
        if (!visible || !screenOn || !windowVisible) {
            playable = false;
            return playable;
        }
        if (visibilityTracker == null) {
            playable = false;
            return playable;
        }
        int screenWidth = getId();
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        float density = getContext().getResources().getDisplayMetrics().density;
        // The measured size is the reference area for the hidden ratio below.
        visibilityTracker.width = getMeasuredWidth();
        visibilityTracker.height = getMeasuredHeight();
        boolean playable = false;
        // the view has been hiden
        if (getVisibility() != VISIBLE) {
            visibilityTracker.hiddenRatio = 1f;
            playable = visibilityTracker.checkVisible();
        } else {
            visibilityTracker.hiddenRatio = 0f;
            Rect framePrediction = new Rect();
            getGlobalVisibleRect(framePrediction);
            Rect intersectRect = new Rect();
            if (visibilityTracker.width > 0 && visibilityTracker.height > 0) {
                int vWidth = framePrediction.right - framePrediction.left;
                // Takes the centre of the visible rectangle. The distance is its horizontal plus
                // vertical offset from the screen's bottom-right corner: on a 1080×1920 screen, a
                // rect 0,1000–1080,1600 has centre 540,1300 and distance 540+620=1160.
                int x = framePrediction.right
                        - (vWidth) / 2;
                int vHeight = framePrediction.bottom - framePrediction.top;
                int y = framePrediction.bottom
                        - (vHeight) / 2;
                visibilityTracker.distance = Math.abs(x - screenWidth)
                        + Math.abs(y - screenHeight);
                // Returns false when no part of the view is on screen.
                boolean next = getGlobalVisibleRect(intersectRect);
                boolean fullVisibleY = (intersectRect.bottom - intersectRect.top) >= getMeasuredHeight();
                boolean fullVisibleX = (intersectRect.right - intersectRect.left) >= getMeasuredWidth();
                if (!(next && fullVisibleY && fullVisibleX)) {
                    if (!next) {
                        visibilityTracker.hiddenRatio = 1f;
                        playable = visibilityTracker.checkVisible();
                    } else {
                        // Hidden ratio is 1 − visible area / measured area. A 1080×600 view
                        // showing 1080×300 gives 0.5.
                        visibilityTracker.hiddenRatio = 1f
                                - (float) (intersectRect.right - intersectRect.left) * (intersectRect.bottom - intersectRect.top)
                                / (visibilityTracker.width * visibilityTracker.height);
                        playable = visibilityTracker.checkVisible();
                    }
                } else {
                    playable = visibilityTracker.checkVisible();
                }
            } else {
                // A zero measured size counts as fully hidden.
                visibilityTracker.hiddenRatio = 1f;
                playable = visibilityTracker.checkVisible();
            }
        }
        // The result is stored so the visibility callbacks can tell whether this view was
        // playable.
        this.playable = playable;
        return this.playable;
    }

    /**
     * refresh ad view status
     */
    @Override
    public void refresh() {

        // 3: the player is started
        if (player != null && player.getStatus() == 3) {

            // Position and duration in ms are copied into the ring, with the duration as the
            // maximum progress, then the ring is redrawn.
            if (loadingView != null) {
                int currentPosition = player.getCurrentPosition();
                int duration = player.getDuration();
                loadingView.currentPosition = currentPosition;
                loadingView.duration = duration;
                loadingView.maxProgress = duration;
                loadingView.progress = currentPosition;
                loadingView.invalidate();
            }
        }
    }

    /**
     * activate
     */
    @Override
    public void activate() {
        // 301: any connection, 302: WIFI unless autoplay is forced
        if (networkPolicy != 301) {
            // Under policy 302, any network type other than WIFI (4 or 0) blocks the start unless
            // forceAutoPlay is set. Policies other than 301 and 302 always proceed.
            if (networkPolicy == 302 && getNetworkType(getContext()) <= 4 && !forceAutoPlay) {
                return;
            }
        } else if (getNetworkType(getContext()) == 0) {
            return;
        }

        handleState(1001);
        // Mutes only if not already muted, and updates the icon only when the mute actually took
        // effect.
        if (soundOnStart && !muted) {
            muted = player.setMuted(true);
            if (muted) {
                soundButton.setImageDrawable(soundOffIcon);
            }
        }
    }


    /**
     * deactivate
     */
    @Override
    public void deactivate() {
        handleState(1003);
    }

    /**
     * Hides the sound button, progress ring, play button and buffer indicator; the player and
     * poster keep their visibility.
     */
    public final void hideChildViews() {

        if (soundButton != null) {
            soundButton.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (player != null) {
            playButton.setVisibility(View.GONE);
        }
        if (player != null) {
            bufferView.setVisibility(View.GONE);
        }
    }

    /**
     * show poster
     */
    public final void showPoster() {

        if (pictureView != null) {
            if (player != null) {
                // Prefers the current video frame; near the start or end of the video it reloads
                // the poster from videoUrl instead.
                Bitmap bitmap = player.getBitmap();
                if (bitmap != null) {
                    pictureView.setImageBitmap(bitmap);
                } else {
                    pictureView.loadImage(videoUrl, 3);
                }
            }
            pictureView.setVisibility(View.VISIBLE);
        }
        if (bufferView != null) {
            // The spinner stops and the play button reappears, while the sound and progress
            // controls are hidden.
            bufferView.setVisibility(View.GONE);
            bufferView.spinning = false;
        }
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (soundButton != null) {
            soundButton.setVisibility(View.GONE);
        }
    }

    public int getCurrentPosition() {

        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDistance() {
        if (visibilityTracker != null) {
            return visibilityTracker.distance;
        }
        // Without a tracker, the largest possible distance is reported.
        return Integer.MAX_VALUE;
    }

    public int getDuration() {

        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    public int getSourceHeight() {

        if (pictureView != null) {
            return pictureView.getSourceHeight();
        }
        return 0;
    }

    public int getSourceWidth() {
        if (pictureView != null) {
            return pictureView.getSourceWidth();
        }
        return 0;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The scheduler is created lazily and shared by every instance.
        if (PlaybackScheduler.instance == null) {
            PlaybackScheduler.instance = new PlaybackScheduler();
        }
        PlaybackScheduler scheduler = PlaybackScheduler.instance;
        setUpdater(scheduler);
        scheduler.others.add(this);
        // 103: periodic scheduling message
        if (!scheduler.handler.hasMessages(103)) {
            scheduler.handler.sendEmptyMessageDelayed(103, 1000L);
        }
    }

    @Override
    public void onDetachedFromWindow() {

        if (observer != null) {
            // The view is removed from both scheduler lists, and the periodic message is cancelled
            // once both lists are empty.
            PlaybackScheduler scheduler = (PlaybackScheduler) observer;
            if (scheduler.playable.contains(this)) {
                scheduler.playable.remove(this);
            }
            if (scheduler.others.contains(this)) {
                scheduler.others.remove(this);
            }
            if (scheduler.playable.size() == 0 && scheduler.others.size() == 0) {
                scheduler.handler.removeMessages(103);
            }
        }

        this.observer = null;
        // On detach the controller receives CMD_RELEASE, the same operation that handleState(1003)
        // sends when pausing.
        if (player != null) {
            MediaPlayerController core = player.mediaCore;
            if (core != null) {
                // Releasing the controller keeps a detached view from holding the media player.
                core.dispatchOperation(MediaPlayerController.CMD_RELEASE);
            }
        }
        super.onDetachedFromWindow();
    }

    // add onscreen visibility control
    @Override
    @SuppressLint("NewApi")
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Acts only on a transition out of playable; the scheduler's current candidate is
        // deactivated and cleared only when it is this view.
        screenOn = screenState == SCREEN_STATE_ON;

        if (!screenOn && playable) {
            playable = false;
            if (observer != null) {
                PlaybackScheduler scheduler = (PlaybackScheduler) observer;
                PlaybackCandidate current = scheduler.current;
                if (current == this) {
                    current.deactivate();
                    scheduler.current = null;
                }
            }
        }

        Log.e("moveeplayer", "movee player on screen change===>"
                + screenOn);
    }

    // add visibility control
    @Override
    @SuppressLint("NewApi")
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        this.visible = (visibility == VISIBLE);


        // Same handling as for the screen turning off, triggered here by the view's own
        // visibility.
        if (!visible && playable) {
            playable = false;
            if (observer != null) {
                PlaybackScheduler scheduler = (PlaybackScheduler) observer;
                PlaybackCandidate current = scheduler.current;
                if (current == this) {
                    current.deactivate();
                    scheduler.current = null;
                }
            }
        }

        Log.e("moveeplayer", "movee player on visible change===>"
                + visible);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.windowVisible = (visibility == VISIBLE);

        // Same handling, triggered here by the window losing visibility.
        if (!windowVisible && playable) {
            playable = false;
            if (observer != null) {
                PlaybackScheduler scheduler = (PlaybackScheduler) observer;
                PlaybackCandidate current = scheduler.current;
                if (current == this) {
                    current.deactivate();
                    scheduler.current = null;
                }
            }
        }

        Log.e("moveeplayer", "movee player on window visible change===>"
                + windowVisible);
    }

    /**
     * set the playback strategy: forceAutoPlay. If true, autoplay is also
     * allowed without WIFI under the default network policy.
     *
     * @param autoPlay
     */
    public void setForceAutoPlay(boolean autoPlay) {
        this.forceAutoPlay = autoPlay;
    }

    /**
     * set scaleType for content and poster.
     *
     * @param scaleType
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        // A null scale type is stored but not forwarded to the poster or player.
        this.scaleType = scaleType;
        if (pictureView != null && scaleType != null) {
            pictureView.setScaleType(scaleType);

        }
        if (player != null && scaleType != null) {
            player.setScaleType(scaleType);

        }
    }

    /**
     * set media player listener
     *
     * @param listener
     */
    public void setMediaListener(MediaEventListener listener) {
        this.mediaListener = listener;
    }

    @Override
    public void setUpdater(PlaybackObserver updater) {
        this.observer = updater;
    }

    /**
     * load image
     *
     * @param url
     * @param mediaType
     */
    public void loadImage(String url, int mediaType) {

        // A null or empty URL is ignored entirely, keeping the previous URL and media type.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.mediaType = mediaType;
        this.videoUrl = url;
        if (pictureView != null) {
            pictureView.loadImage(url, mediaType);
        }
        // Entering the attached state hands the new URL to the player.
        handleState(1002);

    }


    /**
     * handle by media type
     *
     * @param state
     */
    public final void handleState(int state) {

        switch (state) {
            // start
            case 1001:
                if (player != null) {// video

                    if (mediaType == 3) {

                        // The state becomes 1001 even when there is no URI and the method returns
                        // before dispatching. The start is dispatched on every call, not only on
                        // the first one.
                        if (this.state != state) {
                            this.state = 1001;
                        }
                        MediaPlayerController core = player.mediaCore;
                        if (core != null) {
                            if (core.uri == null) {
                                return;
                            }
                            core.dispatchOperation(MediaPlayerController.CMD_START);
                        }

                    }
                }
                break;

            // pause
            case 1003:
                if (player != null) {// video

                    if (mediaType == 3) {
                        // The poster is shown only on the first entry into 1003, but the release
                        // is dispatched on every call.
                        if (this.state != 1003) {
                            this.state = 1003;
                            this.showPoster();
                        }
                        VideoContainer container = player;
                        MediaPlayerController core = container.mediaCore;
                        if (core != null) {
                            core.dispatchOperation(MediaPlayerController.CMD_RELEASE);
                        }
                        // restore the mute state found when the player was created
                        boolean initialMute = container.pendingMute;
                        // The stream is restored only when its state differs; if the audio call
                        // throws, the flags and icon keep their current values.
                        if (initialMute != container.muted) {
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    int direction = initialMute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE;
                                    container.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_PLAY_SOUND);
                                } else {
                                    container.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, initialMute);
                                }
                                // The flags and the icon follow the restored stream.
                                container.muted = initialMute;
                                muted = initialMute;
                                soundButton.setImageDrawable(initialMute ? soundOffIcon : soundOnIcon);
                            } catch (Exception e) {
                            }
                        }
                    }

                }

                if (visibilityTracker != null) {
                    // The threshold is set to 0.1 every time this case runs, even without a
                    // player.
                    visibilityTracker.threshold = 0.1f;
                }
                break;
            // stop after playing
            case 1004:
                if (mediaType == 3) {
                    // Stopping is accepted only from the started state; for example, 1004 arriving
                    // in state 1003 is ignored.
                    if (this.state != 1001) {
                        return;
                    }
                    this.state = 1004;
                    this.showPoster();
                }
                break;
            // media attached
            case 1002:
                // The state is recorded before the media-type check, so non-video media also ends
                // in 1002.
                this.state = 1002;
                if (mediaType == 3) {
                    if (player != null) {
                        // loadImage ensures videoUrl is non-empty before this point.
                        Uri uri = Uri.parse(videoUrl);
                        player.setUri(uri);
                    }
                    // The play button is shown and then hidden by the steps below. The net result
                    // is only the buffer indicator, visible and spinning, with the sound button
                    // and ring hidden.
                    if (playButton != null) {
                        playButton.setVisibility(View.VISIBLE);
                    }
                    if (soundButton != null) {
                        soundButton.setVisibility(View.GONE);
                    }
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    if (bufferView != null) {
                        bufferView.setVisibility(View.GONE);
                    }

                    if (bufferView != null) {
                        bufferView.spinning = true;
                        bufferView.invalidate();
                        bufferView.setVisibility(View.VISIBLE);
                    }

                    if (playButton != null) {
                        playButton.setVisibility(View.GONE);
                    }
                } else {
                    this.hideChildViews();

                }
                break;
            default:
                break;
        }
    }

    /**
     * Static entry point that delegates to handleState on the given view.
     */
    public static void dispatchState(VideoPlayerView videoPlayerView, int state) {
        videoPlayerView.handleState(state);
    }


    /**
     * get mobile's current network state <br>
     * 99 WIFI, 4 mobile, 0 none
     */
    public final int getNetworkType(Context mContext) {
        // Returns 99 when WIFI is connected or connecting. Otherwise it returns 4 when mobile is
        // connected or connecting, and 0 when there is no mobile info, mobile is idle, there is no
        // ConnectivityManager, or any call throws.
        int netType = 0;
        try {

            ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo mGPRSNetworkInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (mGPRSNetworkInfo != null) {
                    NetworkInfo.State networkState = mGPRSNetworkInfo.getState();
                    if (NetworkInfo.State.CONNECTED == networkState
                            || NetworkInfo.State.CONNECTING == networkState) {
                        return 99;
                    }
                }

                mGPRSNetworkInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mGPRSNetworkInfo != null) {
                    NetworkInfo.State networkState = mGPRSNetworkInfo.getState();
                    if (NetworkInfo.State.CONNECTED == networkState
                            || NetworkInfo.State.CONNECTING == networkState) {
                        netType = 4;
                    } else {
                        return 0;
                    }
                }
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }

        return netType;
    }

    /**
     * An empty interface; setUpdater stores the value, and the detach and visibility handlers cast
     * it to PlaybackScheduler.
     */
    public interface PlaybackObserver {
    }
}
