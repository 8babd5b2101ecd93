/*
 * Handles API results in one place. The defaultDealErrorResult overloads turn a null result, a
 * Retrofit response or a BusinessException into a toast and a handled flag, and isResultSuccess
 * gives the matching success test. The Response overload unwraps the body and defers to the
 * BaseResponse overload. That overload, like the exception overload, sends failures through
 * handleBusinessError, where codes 4004 and 4007 get fixed messages and count as handled.
 */
package com.obdatix.common.util;

import android.content.Context;
import android.support.annotation.Nullable;

import com.obdatix.common.R;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.qtsrouterapi.QtsRMethod;

import retrofit2.Response;

public class ResultUtil {
    /**
     * 全局处理业务错误的结果
     *
     * @param code    错误码
     * @param msg     错误信息
     * @param context 上下文
     * @return 返回true表示错误被拦截处理了 false表示没有处理
     */
    private static boolean handleBusinessError(int code, String msg, Context context) {
        // All three branches show a toast, including the false one, so a caller that gets false
        // has already shown msg and should not show it again. 4004 also asks the router to run
        // clearAllUserByOver when context is non-null.
        if (code == 4004) {//用户过期
            ToastUtil.showShortStr("用户过期,请重新登录");
            if (null != context) {
                QtsRMethod.getInstance().call("clearAllUserByOver", context);
            }
            return true;
        } else if (code == 4007) {//完善个人信息后再操作
            ToastUtil.showShortStr("请完善个人信息后再操作");
            return true;
        } else {
            ToastUtil.showShortStr(msg);
            return false;
        }
    }

    /**
     * 默认的处理错误结果
     *
     * @param result  结果
     * @param context 上下文
     * @return 返回true表示错误被拦截处理了
     */
    public static boolean defaultDealErrorResult(BaseResponse result, Context context) {
        boolean dealError = false;
        // A null result counts as handled, but the connect-failure toast needs context because its
        // text is a string resource. A successful result returns false with no toast.
        if (null == result) {//错误 结果为null
            dealError = true;
            if (null != context) {
                ToastUtil.showShortStr(context.getString(R.string.connect_server_fail_retry));
            }
        } else if (!result.getSuccess()) {//结果是失败状态
            dealError = handleBusinessError(result.getCode(), result.getMsg(), context);
        }
        return dealError;
    }

    /**
     * 默认的处理错误结果
     *
     * @param result  结果
     * @param context 上下文
     * @return 返回true表示错误被拦截处理了
     */
    public static <T> boolean defaultDealErrorResult(Response<BaseResponse<T>> result, Context context) {
        boolean dealError = false;
        if (null == result) {//错误 结果为null
            dealError = true;
            if (null != context) {
                ToastUtil.showShortStr(context.getString(R.string.connect_server_fail_retry));
            }
        } else {
            // Retrofit's body() is null for a non-2xx response, so an HTTP error reaches the
            // overload above as null and shows the connect-failure toast.
            dealError = ResultUtil.defaultDealErrorResult(result.body(), context);
        }
        return dealError;
    }

    /**
     * 默认的处理错误结果
     *
     * @param result  结果
     * @param context 上下文
     * @return 返回true表示错误被拦截处理了
     */
    public static boolean defaultDealErrorResult(BusinessException result, Context context) {
        boolean dealError = false;
        if (null == result) {//错误 结果为null
            dealError = true;
            if (null != context) {
                ToastUtil.showShortStr(context.getString(R.string.connect_server_fail_retry));
            }
        } else {
            dealError = handleBusinessError(result.getCode(), result.getMsg(), context);
        }
        return dealError;
    }

    /**
     * 结果是否请求成功
     *
     * @param result 结果
     * @return 是否请求成功
     */
    public static boolean isResultSuccess(@Nullable BaseResponse result) {
        return null != result && result.getSuccess();
    }

    /**
     * 结果是否请求成功
     *
     * @param result 结果
     * @return 是否请求成功
     */
    public static <T> boolean isResultSuccess(@Nullable Response<BaseResponse<T>> result) {
        // Requires both HTTP success and the body's own success flag; HTTP 200 with success false
        // gives false.
        return null != result && result.isSuccessful() && ResultUtil.isResultSuccess(result.body());
    }
}
