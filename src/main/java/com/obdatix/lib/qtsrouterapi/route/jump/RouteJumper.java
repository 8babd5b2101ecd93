/*
 * The jump map is fetched lazily: a jump made before it exists fetches it first and then resolves,
 * and later jumps use the stored map. jumpByMap merges the caller's bundle, the entity fields
 * named by the map entry, and the entity's param list into one Bundle. Later sources overwrite
 * earlier ones on the same key. It then either opens a WeChat mini program or navigates through
 * RouteBuilder. Each successful fetch replaces the whole map, while a failed fetch leaves the
 * previous map, or null, in place.
 */
package com.obdatix.lib.qtsrouterapi.route.jump;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdatix.common.api.BasicDataApi;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;
import com.obdatix.lib.qtsrouterapi.route.entity.JumpParamEntity;
import com.obdatix.lib.qtsrouterapi.route.entity.JumpUrlEntity;
import com.obdatix.lib.qtsrouterapi.route.util.JumpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Jumps by key: the jump map (fetched from resourceCenter/jump/info) turns an entity's jumpKey
 * into a route path. The extras are the entity fields the map entry names, then the entity's own
 * param list (as strings).
 */
public class RouteJumper {

    /**
     * The path that opens a WeChat mini program; its parameters are miniProgramId, path, appId.
     */
    public static final String WX_MINI_PROGRAM = "WXMiniProgram";

    /**
     * Null until a fetch delivers data. It is keyed by jumpKey, and a later entry with the same
     * key replaces an earlier one.
     */
    private static volatile Map<String, JumpUrlEntity> jumpMap;

    public interface JumpCallback {
        void onSuccess();

        void onFailed();
    }

    /**
     * Fetches the jump map.
     */
    public static void initJumpMap(Context context) {
        loadJumpMap(context, null);
    }

    public static void jump(Context context, BaseJumpEntity entity) {
        jump(context, entity, null, -1, null);
    }

    /**
     * Jumps to the entity's target; an unknown key calls {@link JumpCallback#onFailed()}. The
     * jump map is fetched first when it has not arrived yet.
     *
     * @param requestCode a request code for startActivityForResult when context is an Activity,
     *                    or -1
     * @param bundle      extras for the target, may be null
     */
    public static void jump(final Context context, final BaseJumpEntity entity, final JumpCallback callback,
                            final int requestCode, final Bundle bundle) {
        // If the fetch fails the map stays null, so the deferred jumpByMap then reports onFailed.
        if (jumpMap == null) {
            loadJumpMap(context, new Runnable() {
                @Override
                public void run() {
                    jumpByMap(context, entity, callback, requestCode, bundle);
                }
            });
        } else {
            jumpByMap(context, entity, callback, requestCode, bundle);
        }
    }

    private static void jumpByMap(Context context, BaseJumpEntity entity, JumpCallback callback,
                                  int requestCode, Bundle bundle) {
        // Read once into a local so the null check and the lookup use the same map, even if a
        // fetch replaces it in the meantime.
        Map<String, JumpUrlEntity> map = jumpMap;
        // A null entity, a missing map or an unknown key each lead to onFailed.
        JumpUrlEntity target = entity == null || map == null ? null : map.get(entity.jumpKey);
        if (target == null || TextUtils.isEmpty(target.path)) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        // A fresh Bundle, so the caller's bundle is never modified.
        Bundle extras = new Bundle();
        if (bundle != null) {
            extras.putAll(bundle);
        }
        // Fields are put after the caller's extras and the param list after the fields, so on a
        // shared key the param list wins.
        putFields(extras, target.params, entity);
        putParams(extras, entity.param);
        if (WX_MINI_PROGRAM.equals(target.path)) {
            // The three values come from the merged extras; an absent key passes null.
            JumpUtil.jumpToWXMini(context, extras.getString("miniProgramId"), extras.getString("path"),
                    extras.getString("appId"));
        } else if (requestCode >= 0 && context instanceof Activity) {
            RouteBuilder.newInstance(target.path).withBundle(extras).navigation((Activity) context, requestCode);
        } else {
            RouteBuilder.newInstance(target.path).withBundle(extras).navigation(context);
        }
        // onSuccess follows any dispatch. It does not tell whether RouteBuilder had a route for
        // the path.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private static void putFields(Bundle extras, Map<String, String> fields, BaseJumpEntity entity) {
        if (fields == null) {
            return;
        }
        for (Map.Entry<String, String> field : fields.entrySet()) {
            Object value;
            try {
                // getField finds only public fields, inherited ones included, by the name given as
                // the map value. For example, {partJobId: businessId} reads entity.businessId and
                // stores it under partJobId. A name the class lacks is skipped.
                value = entity.getClass().getField(field.getValue()).get(entity);
            } catch (ReflectiveOperationException e) {
                continue;
            }
            // Long, Integer and Boolean keep their types so typed readers get them. Any other
            // non-null value is stored as its string, and null adds nothing.
            if (value instanceof Long) {
                extras.putLong(field.getKey(), (Long) value);
            } else if (value instanceof Integer) {
                extras.putInt(field.getKey(), (Integer) value);
            } else if (value instanceof Boolean) {
                extras.putBoolean(field.getKey(), (Boolean) value);
            } else if (value != null) {
                extras.putString(field.getKey(), String.valueOf(value));
            }
        }
    }

    private static void putParams(Bundle extras, String param) {
        if (TextUtils.isEmpty(param)) {
            return;
        }
        // Parses a JSON array such as [{"key":"id","value":"7"}]. Each entry is put as a string,
        // so "7" stays text until a reader such as RouteParamParser converts it.
        List<JumpParamEntity> params = new Gson().fromJson(param, new TypeToken<List<JumpParamEntity>>() {
        }.getType());
        // Gson returns null for a JSON null, which adds nothing.
        if (params == null) {
            return;
        }
        for (JumpParamEntity p : params) {
            extras.putString(p.key, p.value);
        }
    }

    private static void loadJumpMap(Context context, final Runnable then) {
        HttpServiceFactory.create(BasicDataApi.class)
                .getJumpMap(new HashMap<String, String>())
                .compose(new DefaultTransformer<BaseResponse<ArrayList<JumpUrlEntity>>>(context))
                .subscribe(new BaseObserver<BaseResponse<ArrayList<JumpUrlEntity>>>(context) {
                    @Override
                    public void onNext(BaseResponse<ArrayList<JumpUrlEntity>> response) {
                        // Filled completely before it is published, so a jump never sees a partial
                        // map.
                        Map<String, JumpUrlEntity> map = new HashMap<>();
                        if (response.getData() != null) {
                            for (JumpUrlEntity entity : response.getData()) {
                                map.put(entity.jumpKey, entity);
                            }
                        }
                        jumpMap = map;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // BaseObserver handles the error first. The waiting jump still runs,
                        // against whatever map is stored.
                        super.onError(e);
                        if (then != null) {
                            then.run();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Called after onNext has stored the map, so the pending jump can resolve.
                        if (then != null) {
                            then.run();
                        }
                    }
                });
    }
}
