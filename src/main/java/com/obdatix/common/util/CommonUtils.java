/*
 * Collects unrelated static helpers: JSON serialisation through one lazily created Gson,
 * plain-text clipboard access, parsing that falls back to a default instead of throwing, vertical
 * slide animations, integer interpolation, and building a QR-code request URL on
 * ApiConfig.apiBaseUrl. No method depends on another having been called first. The only shared
 * state is the cached Gson and the public static fields, which other code reads and writes
 * directly.
 */
package com.obdatix.common.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.ClipboardManager;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.obdatix.common.entity.MiniCodeEntity;
import com.obdatix.common.entity.RegionProvinceBean;

import java.net.URLEncoder;
import java.util.List;

/**
 * 公共底层工具的入口类
 * 这个类只定义一些常用的杂乱方法，不类型化的方法
 */
public class CommonUtils {
    public static final boolean debugEnabled = true;
    private static final long ANIMATION_DURATION = 500;
    /**
     * Created on the first GsonString call and reused afterwards; nothing else in this class
     * touches it.
     */
    private static Gson gson = null;

    public final static Interpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
    /**
     * Public and mutable; nothing in this class assigns it, so its contents depend entirely on
     * outside callers.
     */
    public static List<RegionProvinceBean> regionProvinces;

    public static String GsonString(Object src) {
        if (gson == null) {
            gson = new Gson();
        }
        return gson.toJson(src);
    }

    /**
     * 复制文字到剪切板
     *
     * @param context
     * @param text
     */
    public final static void clipboardCopyText(Context context, CharSequence text) {
        // Uses the text-only android.text.ClipboardManager; if the service lookup yields null, the
        // copy is skipped without any signal.
        ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (copy != null) {
            copy.setText(text);
        }
    }

    /**
     * 调用剪切板的长度
     *
     * @param context
     * @return
     */
    public final static int clipboardTextLength(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence clipborardText = null;
        if (clipboardManager != null) {
            clipborardText = clipboardManager.getText();
        }
        // Returns 0 both when no clipboard service exists and when the clipboard holds no text.
        return clipborardText == null ? 0 : clipborardText.length();
    }

    /**
     * Any failure returns 0, including null, surrounding spaces or a value beyond int range such
     * as "2147483648". A result of 0 therefore cannot tell a bad input from "0".
     */
    public static int tryPaseInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Falls back to 0 like tryPaseInt, but Double.parseDouble trims surrounding whitespace, so "
     * 1.5 " gives 1.5.
     */
    public static double tryPaseDouble(String str) {
        try {
            return Double.parseDouble(str);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Boolean.parseBoolean does not throw. Null or any text other than "true" or "false"
     * (ignoring case) yields the default value.
     */
    public static boolean tryPaseBoolean(String str, Boolean defaultValue) {
        try {
            if (!"true".equalsIgnoreCase(str) && !"false".equalsIgnoreCase(str)) {
                // defaultValue is unboxed when returned, so it must be non-null whenever the
                // fallback path is taken.
                return defaultValue;
            }
            return Boolean.parseBoolean(str);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * Moves the view from its own position down by its full height (Y from 0 to 1 of itself) over
     * ANIMATION_DURATION.
     */
    public static TranslateAnimation getFallOutAnimation() {
        TranslateAnimation showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF
                , 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        showAnim.setDuration(ANIMATION_DURATION);
        return showAnim;
    }

    /**
     * Reverse of getFallOutAnimation: starts one own-height below and ends in place.
     */
    public static TranslateAnimation getRiseInAnimation() {
        TranslateAnimation showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF
                , 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        showAnim.setDuration(ANIMATION_DURATION);
        return showAnim;
    }

    /**
     * 按比例计算两个值之间的插值
     *
     * @param startValue
     * @param endValue
     * @param fraction
     * @return
     */
    public static int lerp(int startValue, int endValue, float fraction) {
        // Rounds the scaled difference, so lerp(10, 20, 0.25f) gives 10 + round(2.5) = 13;
        // fractions outside 0 to 1 extrapolate.
        return startValue + Math.round(fraction * (endValue - startValue));
    }

    public static String buildCode(String scene, String page) {
        return buildCode(scene, page, 90);
    }

    public static String buildCode(String scene, String page, int width) {
        // A null scene or page becomes an empty string before encoding. The one-argument
        // URLEncoder.encode uses the platform default charset and turns spaces into '+', so scene
        // "a b" is sent as a+b.
        return ApiConfig.apiBaseUrl
                + "qtsWeChat/wechat/qrCode/getQrCodeUnLimit"
                + "?scene=" + URLEncoder.encode(scene == null ? "" : scene)
                + "&page=" + URLEncoder.encode(page == null ? "" : page)
                + "&width=" + width;
    }

    public static MiniCodeEntity buildCodeEntity(String scene, String page) {
        MiniCodeEntity entity = new MiniCodeEntity();
        // Always requests width 90, the same value the two-argument buildCode passes.
        entity.qrCodeUrl = buildCode(scene, page, 90);
        return entity;
    }

    public static void hideInputForce(Activity activity) {
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        try {
            InputMethodManager methodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            methodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
