/*
 * Pairs the effect chosen in a tab with its renderer and path, which callers set after
 * construction. getEffectPath forces the path to "0" for a NoneEffectPojo, and toString goes
 * through it, so printing can overwrite effectPath.
 */
package app.finger.effect;

import app.effect.particle.EffectRenderer;

import com.nb.finger.magic.ui.finger.pojo.EffectPojo;
import com.nb.finger.magic.ui.finger.pojo.NoneEffectPojo;

public class SelectedEffect {
    public final String tab;
    public final EffectPojo effectPojo;

    public EffectRenderer effect;

    public String effectPath;

    public SelectedEffect(String tab, EffectPojo effectPojo) {
        this.tab = tab;
        this.effectPojo = effectPojo;
    }

    public String getEffectPath() {
        if (effectPojo instanceof NoneEffectPojo) {
            effectPath = "0";
        }
        return effectPath;
    }

    @Override
    public String toString() {
        return "SelectEffect{" +
                "tab='" + tab + '\'' +
                ", effectPojo=" + effectPojo +
                ", effect=" + effect +
                ", effectPath='" + getEffectPath() + '\'' +
                '}';
    }
}
