/*
 * Holds particle-effect settings that Gson reads from config.json inside a given directory and can
 * write back out as JSON. load returns null on any read or parse failure after printing the stack
 * trace.
 */
package com.nb.wpfinger.core.effect;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Keep protects the class from shrinking and renaming, which Gson's field-name mapping depends on.
 */
@Keep
public class EffectParams {
    public static final String TAG = "devuser";

    // 图像数量
    public int effectImgCount = 0;

    // 初始粒粒子 数量
    public int initParticleCount = 0;
    // 最大粒粒子 数量
    public int maxParticleCount = 0;
    // 粒粒子生命长度
    public int particleLifeValue = 0;
    public int template;
    // 是否可以使用叠加色
    public boolean overlay;
    // 粒粒子颜色，每个元素为一组颜色
    public List<int[]> colors;
    // 粒粒子移动速度
    public Vector3DRange moveVelocity;
    // 粒粒子移动加速度
    public Vector3DRange moveAcceleration;
    // 粒粒子旋转速度
    public Vector3DRange rotateVelocity;
    // 粒粒子旋转加速度
    public Vector3DRange rotateAcceleration;
    public String id;

    public EffectParams() {}

    public EffectParams(Builder builder) {
        throw null;
    }

    /**
     * Uses Gson defaults, so null fields such as unset colors or ranges are left out of the
     * output.
     */
    public String getJson() {
        return new Gson().toJson(this);
    }

    public static EffectParams load(String path) {
        try {
            // The path is a directory; config.json is joined to it with the platform separator.
            File file = new File(path + File.separator+"config.json");
            JsonReader json = new JsonReader(new FileReader(file));
            Type type = new TypeToken<EffectParams>() {}.getType();
            EffectParams  params = new Gson().fromJson(json,type);
            json.close();

            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null signals a failure to open or parse, so callers must check the result.
        return null;
    }

    public static class Builder {}
}
