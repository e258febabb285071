/*
 * Posted four seconds after the last tile touch; it logs, then resets stage descriptions and title
 * through refreshStatusMessage.
 */
package com.jalmelio.orex.orig.s.view;

import com.beldalin.operob.o.Olog;

public final class ProgressResetRunnable implements Runnable {

    @Override
    public void run() {
        Olog.privateLog("batterycharge", "progress base status view----->reset run");
        ProgressBaseStatusView.refreshStatusMessage();
    }
}
