/*
 * Wraps one self-served ad: the slot passed to AdEntity plus one NativeData, which the text and
 * image getters read through adData, while getInfoType and getMark read p. bindAdView calls e on
 * the container at once and wires each clickable to reportClick. Both report through the
 * superclass first, then tell actionListener with an AdAction of type 51 for exposure or 50 for a
 * click. appStatus and dlProgress are plain fields that DlReceiver writes and the getters return
 * unchanged.
 */
package com.jalmelio.orex.gold.action;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.beldalin.ad.view.AdAction;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdParams;
import com.beldalin.ad.view.NativeData;
import com.jalmelio.orex.gold.AndroidUtils;
import com.jalmelio.orex.open.GoldNativeV2;

import java.util.List;

/**
 * A self-served ad: the slot that the ad server gave and its content. The content is one NativeData, which
 * callers read under the names item, adData, b, bean and info.
 */
public class AdInfo extends AdEntity implements GoldNativeV2 {
    public final NativeData item;
    public final NativeData adData;
    public final NativeData b;
    public final NativeData bean;
    public final NativeData info;
    /** Download state of the advertised app, kept by DlReceiver. */
    public int appStatus;
    public int dlProgress;

    public AdInfo(AdParams slot, NativeData content) {
        super(slot);
        // All five names hold the same object, so a change made through one is seen through all.
        // content must not be null, since every content getter dereferences adData.
        item = adData = b = bean = info = content;
    }

    /** Reports the exposure of the container, and makes each clickable report a click. */
    @Override
    public View bindAdView(ViewGroup container, List<View> clickables) {
        // e returns at once once exposed is set, so binding the same ad again does not report a
        // second exposure.
        e(container, "");
        if (clickables != null) {
            for (View view : clickables) {
                // setOnClickListener replaces any listener the view already had, so the click
                // report is the view's only click handler.
                view.setOnClickListener(v -> reportClick(v, ""));
            }
        }
        return container;
    }

    /**
     * Reports the click, to the ad server and to the caller's listener, and opens the ad's page.
     * The subclasses open their own target (an app link, a mini program, a search page) after
     * this report.
     */
    @Override
    public void reportClick(View view, String cext) {
        super.reportClick(view, cext);
        if (actionListener != null) actionListener.a(new AdAction().setType(50).setData(this));
        // The exact class check makes subclasses skip the landing page, since they open their own
        // target after calling this. A null view has no context, so nothing opens.
        if (getClass() == AdInfo.class && view != null) AndroidUtils.openAdActivity(view.getContext(), this);
    }

    /** Reports the first exposure to the ad server and to the caller's listener. */
    @Override
    public void e(View exposeView, String ckurl) {
        // This guard keeps exposure one-shot; without it the listener would hear type 51 on every
        // bind.
        if (exposed) return;
        super.e(exposeView, ckurl);
        if (actionListener != null) actionListener.a(new AdAction().setType(51).setData(this));
    }

    @Override
    public int getAppStatus() {
        return appStatus;
    }

    @Override
    public List<String> getCovers() {
        return adData.cs;
    }

    @Override
    public String getDesc() {
        return adData.d;
    }

    @Override
    public int getDlProgress() {
        return dlProgress;
    }

    @Override
    public String getIcon() {
        return adData.i;
    }

    @Override
    public int getInfoType() {
        return p.it;
    }

    @Override
    public String getMainCover() {
        return adData.c;
    }

    @Override
    public String getMark() {
        return p.tm;
    }

    /** Self-served ads show their cover; there is no separate media view. */
    @Override
    public View getMediaView(Context context) {
        return null;
    }

    @Override
    public int getPosterType() {
        return adData.pt;
    }

    @Override
    public String getTitle() {
        return adData.t;
    }
}
