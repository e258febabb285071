/*
 * Sends one stat URL and then each tracker URL through the HTTP agent when posted. The constructor
 * stamps the creation time, measures the view with a ViewAreaChecker and takes the agent;
 * subclasses then fill mType and mTrackers. The done flag makes posting one-shot.
 */
package com.beldalin.event;

import android.content.Context;
import android.view.View;

import com.beldalin.ad.view.AdParams;
import com.beldalin.operob.o.OAgent;
import com.beldalin.operob.o.Olog;
import com.beldalin.operob.o.Operob;

import java.util.List;

public class TrackingEvent implements Postable {

    public long mTs;

    public boolean done = false;
    public String mType;
    public ViewChecker mChecker;
    public AdParams mParam;
    public List<String> mTrackers;
    public OAgent mAgent;
    public String mInfo;


    public TrackingEvent(View itemView, AdParams param, String addInfo) {
        mTs = System.currentTimeMillis();

        if (itemView != null) {
            mChecker = new ViewAreaChecker();
            mChecker.isViewQualified(itemView);
        }
        mParam = param;
        mAgent = Operob.getHttpAgent();
        this.mInfo = addInfo;
    }

    public long getCreateAt() {
        return mTs;
    }

    public String getType() {
        return mType;
    }


    @Override
    public void post(Context context) {

        if (done) {
            return;
        }
        if (mAgent == null || context == null) {
            return;
        }
        // Set only after both checks pass, so a call made with a null context can be retried
        // later.
        done = true;

        String statUrl = getStatUrl(context, mType, mParam,
                mChecker == null ? "" : mChecker.toJson(context), mInfo);

        Olog.openLog("EVENT on =========================>" + mType);
        mAgent.post(statUrl, new EventPostCallback(this));
        if (mTrackers == null) {
            return;
        }
        for (String tracker : mTrackers) {
            // Trackers go out by GET only when rm is 2; any other value uses POST.
            if (mParam.rm != 2) {
                mAgent.post(tracker, new TrackerPostCallback(this));
            } else {
                mAgent.get(tracker, new TrackerGetCallback(this));
            }
        }
    }


    /**
     * Replaces the extra info first, but sends nothing new if the event has already posted.
     */
    public void post(Context context, String param) {
        mInfo = param;
        post(context);
    }

    /**
     * The unsigned form appends the extra info to the URL; the other form passes the view-check
     * JSON and the info separately.
     */
    private String getStatUrl(Context context, String event, AdParams slot, String viewcheck, String add) {
        if (Operob.usesUnsignedApi(context)) {
            return Operob.statUrl(context, event, slot.a, slot.p, slot.at, slot.ut, slot.sr) + add;
        } else {
            return Operob.statUrl(context, slot.cbu, event, slot.a, slot.p, slot.cbex, viewcheck, add);
        }
    }
}
