/*
 * Turns a JSON API reply made of code, message and data into a typed object. fromApiResponse
 * checks the transport status of a Resource first. It then has fromJson deserialize the body with
 * Gson, using a ParameterizedType built by type so that data comes out as the requested class.
 * Every failure path (a non-2xx status, a non-200 API code or a parse error) yields an entity with
 * null data.
 */
package com.zeus.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.net.resource.Resource;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 接口返回通用实体
 */
@Keep
public class ApiEntity<T> {
    /**
     * API-level status read from the body, where 200 is success; it is separate from the transport
     * status that fromApiResponse checks first.
     */
    public final int code;
    public final String message;
    public final T data;

    public ApiEntity(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /**
     * 从接口响应中获取接口数据
     */
    @NonNull
    public static <T> ApiEntity<T> fromApiResponse(@NonNull Resource<JsonObject> response, Class<T> contentClaz) {
        int responseCode = response.code;
        // Only 2xx transport replies are parsed; a 404, for example, skips parsing and falls
        // through to copy the transport code and message.
        if (responseCode >= 200 && responseCode < 300) {
            try {
                ApiEntity<T> entity = fromJson(response.data, contentClaz);
                // A 2xx reply whose API code is not 200, such as 401, keeps that code and message
                // but drops data.
                if (entity.code != 200) {
                    return new ApiEntity<>(entity.code, entity.message, null);
                }
                return entity;
            } catch (Exception e) {
                e.printStackTrace();
                // Parse failures never throw to the caller. They return JSON_PARSE_ERROR_CODE with
                // the exception text. A null body also ends here, because fromJson returns null and
                // reading entity.code then throws.
                return new ApiEntity<>(Resource.JSON_PARSE_ERROR_CODE, "data parse error:" + e.toString(), null);
            }
        }
        return new ApiEntity<>(response.code, response.message, null);
    }

    public static ApiEntity fromJson(JsonObject jo, Class clz) {
        Gson gson = new Gson();
        Type type = type(ApiEntity.class, clz);
        return (ApiEntity) (jo == null ? null : gson.fromJson(jo, type));
    }

    /**
     * Gson needs the full ApiEntity<T> type, for example ApiEntity<User>; with only
     * ApiEntity.class, data would not be built as T. A null owner type marks a top-level class.
     */
    public static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            @Override
            public @NonNull
            Type getRawType() {
                return raw;
            }

            @Override
            public @NonNull
            Type[] getActualTypeArguments() {
                return args;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }

    public boolean isSuccessful() {
        //API 响应成功
        return this.code == 200;
    }

    public String toJson(Class<T> contentClaz) {
        return new Gson().toJson(this, type(ApiEntity.class, contentClaz));
    }

    @Override
    public String toString() {
        return "ApiEntity{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
