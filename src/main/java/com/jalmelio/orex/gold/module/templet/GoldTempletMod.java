/*
 * Wraps one AdInfo entity as a GoldMod. The constructor picks a templet view from the entity's
 * p.st and hands it the action listener, and render then fills that view from this wrapper. When
 * no templet matches, view stays null, so getContentView returns null and render does nothing.
 */
package com.jalmelio.orex.gold.module.templet;

import android.content.Context;
import android.view.View;

import com.jalmelio.orex.gold.action.AdInfo;
import com.jalmelio.orex.open.GoldMod;
import com.beldalin.ad.view.AdActionListener;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdItemView;

public class GoldTempletMod extends AdEntity implements GoldMod {
    public AdInfo entity;
    public AdItemView view;

    public GoldTempletMod(Context mContext, AdInfo entity, AdActionListener listener) {
        super(entity.p);
        this.entity = entity;
        // The returned ModHolder is stored in an AdItemView field, so every templet built here is
        // an AdItemView.
        view = createTemplet(mContext,entity);
        if (view != null) view.setActionListener(listener);
    }

    private ModHolder createTemplet(Context context,AdEntity data){
        // Codes 40 to 46, 48 and 49 each have their own templet; 47 and any other value give null.
        switch (data.p.st){
            case 40:
                return new ImgTextVertTemplet(context);
            case 41:
                return new TextImgVertTemplet(context);
            case 42:
                return new ImgTextHoriTemplet(context);
            case 43:
                return new TextImgHoriTemplet(context);
            case 44:
                return new HoriImgTemplet(context);
            case 45:
                return new VertImgTemplet(context);
            case 46:
                return new BiImgTextTemplet(context);
            case 48:
                return new TextImgVertSquareTemplet(context);
            case 49:
                return new ImgTextVertSquareTemplet(context);
            default:
                return null;
        }
    }
    @Override
    public View getContentView() {
        if (null != view) {
            return view.getView();
        }
        return null;
    }

    @Override
    public void render() {
        if (view != null && entity != null) {
            view.refreshView(this);
        }
    }

    @Override
    public void destroy(Context context) {

    }
}
