/*
 * Drives one-second countdowns on a TextView with RxJava intervalRange, showing the remaining time
 * as HH:MM:SS, MM:SS or a retry message. Every start method shares the single disposable field.
 * Each one disposes any running countdown before starting its own, so at most one runs per helper,
 * and onDestroy disposes it to stop updates. Only setUpTimeForOrderDetail uses finishAction; the
 * other start methods take their completion action as a parameter.
 */
package com.obdatix.common.presenter;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.obdatix.common.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class CountDownHelper {
    public Disposable disposable;
    private static final String REMAINING_PAY_PREFIX = "剩余付款时间 ";
    public static final String TIMEOUT_UNPAID_NOTICE = "\n超时未支付该订单将会关闭";
    private SpannableStringBuilder builder = new SpannableStringBuilder();
    private Action finishAction = new Action() {
        @Override
        public void run() throws Exception {

        }
    };

    /**
     * Calls the no-arg constructor, then replaces the no-op finishAction that runs when the
     * order-detail countdown completes.
     */
    public CountDownHelper(Action finish) {
        this();
        finishAction = finish;
    }

    public CountDownHelper() {

    }

    // 开始倒计时
    public void setUpTime(long time, final TextView mTvDeadline, Action action) {
        if (disposable != null) {
            disposable.dispose();
        }
        // Milliseconds become whole seconds plus one. intervalRange emits the ticks 0 to
        // finalTime, the first at once and the rest one second apart, so the text counts from
        // finalTime down to 0. Example: 5500 ms gives finalTime 6, the ticks show 00:00:06 down to
        // 00:00:00, and then the action runs.
        final long finalTime = (time / 1000) + 1;
        disposable = Observable.intervalRange(0L, finalTime + 1, 0L, 1L,
                TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mTvDeadline.setText(getResidualTimeWithHours(finalTime - aLong));
                    }
                }).doOnComplete(action).subscribe();
    }

    public interface EachTimeListener {
        void eachTime(long finalTime);
    }

    /**
     * 设置倒计时文案，每秒通知监听器
     *
     * @param time
     * @param mTvDeadline
     * @param letter
     * @param listener
     * @param action
     */
    public void setUpTime(long time, final TextView mTvDeadline, final String letter, final EachTimeListener listener, Action action) {
        if (disposable != null) {
            disposable.dispose();
        }
        final long finalTime = (time / 1000) + 1;
        disposable = Observable.intervalRange(0L, finalTime + 1, 0L, 1L,
                TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The listener receives the same remaining second count just before the
                        // text is set, and letter is prepended unchanged.
                        listener.eachTime(finalTime - aLong);
                        mTvDeadline.setText(letter + getResidualTimeWithHours(finalTime - aLong));
                    }
                }).doOnComplete(action).subscribe();

    }

    // 开始倒计时
    public void setUpTimeSecond(int time, final TextView mTvDeadline, Action action) {
        if (disposable != null) {
            disposable.dispose();
        }
        // Here time is already in seconds and gets no +1. For time 3 the text shows 3s后重试, 2s后重试,
        // 1s后重试 and 0s后重试, then the action runs.
        final long finalTime = time;
        disposable = Observable.intervalRange(0L, finalTime + 1, 0L, 1L,
                TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mTvDeadline.setText(getResidualTimeSecond((finalTime - aLong)));
                    }
                }).doOnComplete(action).subscribe();
    }

    /**
     * 刷新倒计时
     *
     * @param time
     */
    public void setCountDown(long time, final Action action) {
        if (disposable != null) {
            disposable.dispose();
        }
        // Uses the same tick count as setUpTime, but each tick only runs action, and nothing is
        // attached to completion.
        final long finalTime = (time / 1000) + 1;
        disposable = Observable.intervalRange(0L, finalTime + 1, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        action.run();
                    }
                }).subscribe();
    }

    public void setUpTimeForOrderDetail(long time, final TextView mTvDeadline) {
        if (disposable != null) {
            disposable.dispose();
        }
        final long finalTime = (time / 1000) + 1;
        // When this countdown completes it runs finishAction, which is a no-op unless the Action
        // constructor supplied one.
        disposable = Observable.intervalRange(0L, finalTime + 1, 0L, 1L,
                TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The shared builder is cleared and rebuilt on every tick as the prefix,
                        // then the coloured MM:SS, then the unpaid notice.
                        builder.clear();
                        builder.append(REMAINING_PAY_PREFIX);
                        SpannableString residualTime = new SpannableString(getResidualTime(finalTime - aLong));
                        // The colour span covers exactly the MM:SS text, from index 0 to its
                        // length.
                        residualTime.setSpan(new ForegroundColorSpan(mTvDeadline.getResources().getColor(R.color.c_fa5555)),
                                0, residualTime.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        builder.append(residualTime);
                        builder.append(TIMEOUT_UNPAID_NOTICE);
                        mTvDeadline.setText(builder);
                    }
                }).doOnComplete(finishAction).subscribe();
    }

    public void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public String getResidualTime(long time) {
        // Minutes are not folded into hours, so 3725 seconds gives 62:05.
        long mins = time / 60;
        long seconds = time % 60;
        String minsTemp = formatTwoDigits((int) mins);
        String secondsTemp = formatTwoDigits((int) seconds);
        return minsTemp + ":" + secondsTemp;
    }

    /**
     * Example: 3725 seconds gives 01:02:05. Hours above 99 print with more digits, because
     * formatTwoDigits only pads values below 10.
     */
    public String getResidualTimeWithHours(long time) {
        long _mins = time / 60;
        long hours = _mins / 60;
        long mins = _mins % 60;
        long seconds = time % 60;
        String hoursTemp = formatTwoDigits((int) hours);
        String minsTemp = formatTwoDigits((int) mins);
        String secondsTemp = formatTwoDigits((int) seconds);
        return hoursTemp + ":" + minsTemp + ":" + secondsTemp;
    }

    public String getResidualTimeSecond(long time) {
        return time + "s后重试";
    }

    private String formatTwoDigits(int time) {
        // Pads single digits only, so 7 becomes 07 and 123 stays 123.
        return time < 10 ? "0" + time : "" + time;
    }

}
