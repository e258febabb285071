package com.jalmelio.orex.orig.battery.saver;

import android.view.animation.LinearInterpolator;

/** The charging ring turns at an even speed. */
public class BatteryRotateInterpolator extends LinearInterpolator {
}
