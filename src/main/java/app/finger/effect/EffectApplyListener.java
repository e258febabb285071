package app.finger.effect;

import androidx.annotation.NonNull;

import app.effect.particle.EffectRenderer;

import com.nb.finger.magic.ui.finger.pojo.EffectPojo;

/**
 * EffectLoader passes state 0 for success, 1 for a failed download or unzip, 2 when no renderer
 * was produced.
 */
public interface EffectApplyListener {

    /**
     * 应用指定触摸特效
     *
     * @param state         状态
     * @param effectPojo    触摸特效pojo
     * @param effectRenderer    触摸特效
     * @param effectPath    触摸特效路径
     */
    void onEffectApplied(int state, @NonNull EffectPojo effectPojo,
                         EffectRenderer effectRenderer, String effectPath);

}
