/*
 * Polls a view once a second on a handler tied to the constructing thread's looper and tells the
 * listener only when the combined visibility flips. Visible means the area check passes, the
 * screen is on and the window is focused. The screen flag is seeded from the keyguard state at
 * start and can later be changed by setScreenOn. start resets state and begins polling, and pause
 * stops the loop at its next poll.
 */
package com.beldalin.event;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.beldalin.operob.o.Olog;

import java.lang.ref.WeakReference;

public class VisibilityMonitor {
    public boolean paused = false;
    public boolean visible = false;
    public boolean screenOn = true;
    public boolean windowFocused = true;
    public ViewChecker checker;
    public View view;
    public VisibilityHandler handler;
    public VisibilityListener listener;

    public interface VisibilityListener {
        public void checkVisibleChanged(boolean visible);
    }

    public VisibilityMonitor(View view, VisibilityListener listener) {
        this.view = view;
        this.listener = listener;
        checker = new ViewAreaChecker();
        handler = new VisibilityHandler(this);
    }

    public void start() {
        this.paused = false;
        // Clearing this means the next qualifying poll reports true to the listener again.
        this.visible = false;
        if (null != view) {
            // The screen counts as off while the keyguard is locked.
            screenOn = !isKeyguardLocked(view.getContext());
        }
        if (null != handler) {
            // Removing pending polls first keeps repeated start calls from running several poll
            // loops at once.
            handler.removeMessages(100);
            handler.sendEmptyMessage(100);
        }
    }

    public void setWindowFocused(boolean isFocused) {
        this.windowFocused = isFocused;
    }

    public void setVisibilityHint(boolean isVisibleToUser) {
        // Ignored it
    }

    public void pause() {
        this.paused = true;
    }

    private boolean isKeyguardLocked(Context context) {
        KeyguardManager mKeyguardManager = null;
        boolean isKeyguardLock = false;
        try {
            mKeyguardManager = (KeyguardManager) context
                    .getSystemService(Context.KEYGUARD_SERVICE);
            // Any failure, such as a null service, is printed and treated as unlocked.
            isKeyguardLock = mKeyguardManager.inKeyguardRestrictedInputMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isKeyguardLock;
    }

    public void setScreenOn(boolean isScreenOn) {
        this.screenOn = isScreenOn;
    }

    public static class VisibilityHandler extends Handler {

        /**
         * Held weakly so that queued messages do not keep the monitor and its view alive; once the
         * monitor is collected, polling stops.
         */
        public WeakReference<VisibilityMonitor> owner;

        public VisibilityHandler(VisibilityMonitor visibilityMonitor) {
            this.owner = new WeakReference<>(visibilityMonitor);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null == owner) {
                return;
            }
            VisibilityMonitor monitor = owner.get();
            if (null == monitor) {
                return;
            }
            if (null == monitor.view) {
                return;
            }
            Olog.privateLog("AUTOCHECKER handle message ===>" + monitor.paused
                    + " what==>"+msg.what
                    + " view==>"+monitor.view
                    + " isvisible=>"+monitor.visible
                    + " isScreenOn==>"+monitor.screenOn
                    + " window=>"+monitor.windowFocused);
            // Returning before the reschedule below ends the loop until start is called again; the
            // null checks above end it the same way.
            if (monitor.paused) {
                return;
            }

            if (msg.what == 100) {
                // The area check runs first on every poll, so its fields stay current even when
                // the screen or focus flag already fails.
                if (monitor.checker.isViewQualified(monitor.view) && monitor.screenOn && monitor.windowFocused) {
                    if (!monitor.visible) {
                        monitor.visible = true;
                        if (null != monitor.listener) {
                            monitor.listener.checkVisibleChanged(true);
                        }
                    }
                } else {
                    if (monitor.visible) {
                        monitor.visible = false;
                        if (null != monitor.listener) {
                            monitor.listener.checkVisibleChanged(false);
                        }
                    }
                }
                // Each poll schedules the next one second later.
                monitor.handler.sendEmptyMessageDelayed(100, 1000);
            }
        }
    }
}
