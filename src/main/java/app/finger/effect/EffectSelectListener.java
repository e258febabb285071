/*
 * Callback receiving a non-null gid and the EffectPojo selected with it.
 */
package app.finger.effect;

import androidx.annotation.NonNull;

import com.nb.finger.magic.ui.finger.pojo.EffectPojo;

public interface EffectSelectListener {

    void onEffectSelected(@NonNull String gid, @NonNull EffectPojo currentEffect);

}
