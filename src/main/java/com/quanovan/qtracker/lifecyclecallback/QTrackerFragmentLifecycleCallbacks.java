/*
 * Abstract fragment lifecycle callback that reports visible fragments as pages. A resume with the
 * visible hint set, or onUserVisibleHint(true), starts tracking the fragment, its visible parent
 * and its visible children; a pause or onUserVisibleHint(false) stops tracking the fragment and
 * every child. Starting records a time in a static map keyed by getFragmentName and uploads a
 * page-open event. Stopping removes that entry and uploads a page-close event with the elapsed
 * time capped at one day, so each open gets at most one close. ActivityLifecycleTracker and
 * EventBuider.builder read the public statics hasFragmentResumed and lastFragmentName.
 */
package com.quanovan.qtracker.lifecyclecallback;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.quanovan.qtracker.QTracker;
import com.quanovan.qtracker.entity.EventEntity;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * FragmentLifecycleCallbacks
 */
public abstract class QTrackerFragmentLifecycleCallbacks extends
  FragmentManager.FragmentLifecycleCallbacks {

  private static final String logTag = QTrackerFragmentLifecycleCallbacks.class.getSimpleName();
  /**
   * A key's presence means an open event was sent and its close is pending; the map is static, so
   * every instance of this callback shares it.
   */
  private static Map<String, Long> fragmentStartTimes = new ConcurrentHashMap<>();
  /**
   * Set by each start attempt for a named fragment and cleared by ActivityLifecycleTracker's
   * pause, which uses it to decide whether to blank lastFragmentName.
   */
  public static boolean hasFragmentResumed = false;
  private static long maxDurationMillis = 24 * 60 * 60 * 1000L;
  public static String lastFragmentName = "";

  @Override public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
    super.onFragmentPreAttached(fm, f, context);
  }

  @Override public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
    super.onFragmentAttached(fm, f, context);
  }

  @Override public void onFragmentPreCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
    super.onFragmentPreCreated(fm, f, savedInstanceState);
  }

  @Override public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
    super.onFragmentCreated(fm, f, savedInstanceState);
  }

  @Override public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
    super.onFragmentActivityCreated(fm, f, savedInstanceState);
   
  }

  @Override public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
    super.onFragmentViewCreated(fm, f, v, savedInstanceState);
  }

  @Override public void onFragmentStarted(FragmentManager fm, Fragment f) {
    super.onFragmentStarted(fm, f);
  }

  @Override public void onFragmentResumed(FragmentManager fm, Fragment f) {
    super.onFragmentResumed(fm, f);
    // Fragments resumed while their visible hint is false are skipped here and only start when
    // onUserVisibleHint(true) is called for them.
    if (fm != null && f != null && f.getUserVisibleHint()) {
      reportFragmentVisible(f);
    }
  }

  @Override public void onFragmentPaused(FragmentManager fm, Fragment f) {
    super.onFragmentPaused(fm, f);
    // Pause stops tracking regardless of hint; for a fragment that never started,
    // stopFragmentTracking finds no entry and does nothing.
    if (fm != null && f != null) {
      reportFragmentInvisible(f);

    }
  }

  @Override public void onFragmentStopped(FragmentManager fm, Fragment f) {
    super.onFragmentStopped(fm, f);
  }

  @Override public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
    super.onFragmentSaveInstanceState(fm, f, outState);
  }

  @Override public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
    super.onFragmentViewDestroyed(fm, f);
  }

  @Override public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
    super.onFragmentDestroyed(fm, f);
  }

  @Override public void onFragmentDetached(FragmentManager fm, Fragment f) {
    super.onFragmentDetached(fm, f);
  }

  /**
   * 手动设置fragment可见性
   */
  public void onUserVisibleHint(FragmentManager fm, Fragment f, boolean isVisibleToUser) {

    if (fm == null || f == null ) {
      return;
    }

    // Passing true fills the varargs, which only changes the debug log text to the visibility
    // wording.
    if (isVisibleToUser) {
      reportFragmentVisible(f, true);
    } else {
      reportFragmentInvisible(f, true);
    }
  }

  private void reportFragmentVisible(Fragment f, boolean... isReport) {
    if (f != null) {
      startFragmentTracking(f, isReport);
      // 汇报为第一层的父fragment
      Fragment parentFragment = f.getParentFragment();
      // Only the direct parent is checked, not higher ancestors, and only when its visible hint is
      // true.
      if (parentFragment != null && parentFragment.getUserVisibleHint()) {
        startFragmentTracking(parentFragment, isReport);
      }

      //汇报可见的childFragment
      if (f.isAdded() && f.getChildFragmentManager() != null
        && f.getChildFragmentManager().getFragments() != null
        && f.getChildFragmentManager().getFragments().size() > 0) {
        // Children are one level deep and must have a visible hint; their own children are not
        // visited.
        List<Fragment> firstFramentList = f.getChildFragmentManager().getFragments();
        for (Fragment fragment : firstFramentList) {
          if (fragment != null && fragment.getUserVisibleHint()) {
            startFragmentTracking(fragment, isReport);
          }
        }
      }
    }
  }

  private void reportFragmentInvisible(Fragment f, boolean... isReport) {
    if (f != null) {
      stopFragmentTracking(f, isReport);
      // Unlike the visible path, every direct child is stopped whatever its hint, and the parent
      // is left open.
      if (f.getHost() != null
        && f.getChildFragmentManager() != null
        && f.getChildFragmentManager().getFragments() != null
        && f.getChildFragmentManager().getFragments().size() > 0) {
        List<Fragment> firstFramentList = f.getChildFragmentManager().getFragments();
        for (Fragment fragment : firstFramentList) {
          if (fragment != null) {
            stopFragmentTracking(fragment, isReport);
          }
        }
      }
    }
  }



  /**
   * synchronized locks this callback instance only, while the map it updates is static.
   */
  private synchronized void startFragmentTracking(Fragment f, boolean... isReport) {

    if (f != null) {
      String fragmentName = getFragmentName(f);
      // Names containing SupportRequestManagerFragment are never tracked.
      if (!TextUtils.isEmpty(fragmentName) && !fragmentName.contains("SupportRequestManagerFragment")) {
        QTrackerFragmentLifecycleCallbacks.hasFragmentResumed = true;
        // A fragment already open produces no second event, so a resume followed by
        // onUserVisibleHint(true) reports one open.
        if (!fragmentStartTimes.containsKey(fragmentName)) {
          long startTimeMillis = System.currentTimeMillis();
          if (String.valueOf(startTimeMillis).length() < 13) {
            Calendar calendar = Calendar.getInstance();
            startTimeMillis = calendar.getTimeInMillis();
          }
          fragmentStartTimes.put(fragmentName, startTimeMillis);
          if (QTracker.getInstance().getBuilder().isDebug()) {
            if (isReport != null && isReport.length > 0) {
              Log.d(logTag, ">>>>" + fragmentName + "is Visible");
            } else {
              Log.d(logTag, ">>>>" + fragmentName + "onFragmentResumed");
            }
          }
          /** fragmentId **/
          QTracker.setCurrentPageId(fragmentName);
          EventEntity eventEntity = new EventEntity.EventBuider()
            .setEventType(EventEntity.EVENT_TYPE_PAGE_OPEN)
            .setCurrentId(fragmentName)
            .builder(false);
          // The hook runs before the upload and may change the event; onUploadFragmentResumeEvent
          // runs after it.
          beforeOpenEventUpload(f, eventEntity);           
          QTracker.getInstance().uploadEventNow(eventEntity);
          onUploadFragmentResumeEvent(f);
        }
      }
    }
  }

  private synchronized void stopFragmentTracking(Fragment f, boolean... isReport) {

    // f is not null-checked here; getFragmentName turns null into a placeholder name that start
    // never stores, so nothing is reported.
    String fragmentName = getFragmentName(f);
    if (!TextUtils.isEmpty(fragmentName) && !fragmentName.contains("SupportRequestManagerFragment")) {
      if (fragmentStartTimes.size() > 0 && fragmentStartTimes.containsKey(fragmentName)) {
        long currentTimeMillis = System.currentTimeMillis();
        if (String.valueOf(currentTimeMillis).length() < 13) {
          Calendar calendar = Calendar.getInstance();
          currentTimeMillis = calendar.getTimeInMillis();
        }
        // A start of 1,000,000,000,000 and a current time of 1,000,000,090,000 give 90,000 ms;
        // values over 86,400,000 are cut to that and negatives become 0.
        long durationMillis = currentTimeMillis - fragmentStartTimes.get(fragmentName);

        if (durationMillis > maxDurationMillis) {
          // 最大支持1天的时长统计
          durationMillis = maxDurationMillis;
        }
        if (durationMillis < 0) {
          // 容错处理强制赋值防止负数出现
          durationMillis = 0;
        }
        /** 记录上一个fragment **/
        lastFragmentName = fragmentName;
        // lastFragmentName is written on every close, and a fragment stops before its children, so
        // after a group stop it holds the last child stopped.
        fragmentStartTimes.remove(fragmentName);
        if (QTracker.getInstance().getBuilder().isDebug()) {
          if (isReport != null && isReport.length > 0) {
            Log.d(logTag, ">>>>" + fragmentName + " is UnVisible duration=" + durationMillis);
          }else{
            Log.d(logTag, ">>>>" + fragmentName + " onFragmentPaused duration=" + durationMillis);
          }
        }
        EventEntity eventEntity = new EventEntity.EventBuider()
          .setEventType(EventEntity.EVENT_TYPE_PAGE_CLOSE)
          .setCurrentId(fragmentName)
          .setDuration(durationMillis)
          .builder(false);
        QTracker.getInstance().uploadEventNow(eventEntity);
        /** 回调告知开发者此fragment已上报关闭事件 **/
        onUploadFragmentPauseEvent(f);
      }
    }
  }

  /**
   * Class name plus a bracketed tag part: a tag with at least four colon-separated parts gives its
   * fourth, so "android:switcher:100:1" yields "[1]"; any other tag, or none, gives "[0]", so such
   * fragments of one class share a key.
   */
  public static String getFragmentName(Fragment f) {
    String fragmentName;
    if (f != null) {
      StringBuilder builder = new StringBuilder();
      builder.append("[");
      String tag = "0";
      if (!TextUtils.isEmpty(f.getTag())) {
        if (f.getTag().contains(":")) {
          String[] array = f.getTag().split(":");
          if (array.length > 3) {
            tag = array[3];
          }
        }
      }
      builder.append(tag);
      builder.append("]");
      fragmentName = f.getClass().getName() + builder.toString();
    } else {
      fragmentName = "fragment_is_null";
    }

    return fragmentName;
  }

  /**
   * FragmentResume后的回调处理
   */
  public abstract void onUploadFragmentResumeEvent(Fragment f);

  /**
   * FragmentPause后的回调处理
   */
  public abstract void onUploadFragmentPauseEvent(Fragment f);
  
  /**
   * 页面打开事件上报前的回调
   */
  public abstract void beforeOpenEventUpload(Fragment f, EventEntity eventEntity);
}
