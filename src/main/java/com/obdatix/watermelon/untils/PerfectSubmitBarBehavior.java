/*
 * CoordinatorLayout behavior that reveals a hidden child view with a rise-in animation. This
 * happens once a vertical nested scroll in one direction has gone further than the child's height.
 */
package com.obdatix.watermelon.untils;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.obdatix.common.util.CommonUtils;

public class PerfectSubmitBarBehavior extends CoordinatorLayout.Behavior<View> {
	private int scrollOffset;

	public PerfectSubmitBarBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
		// Accepts only vertical nested scrolls, so horizontal scrolls never reach
		// onNestedPreScroll.
		return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
	}

	@Override
	public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
		// A change of direction cancels the child's animation and restarts the sum. For example,
		// an offset of 120 followed by dy -10 resets to 0 and ends at -10.
		if ((dy > 0 && scrollOffset < 0) || (dy < 0 && scrollOffset > 0)) {
			child.animate().cancel();
			scrollOffset = 0;
		}
		// directed dy
		scrollOffset += dy;
		//添加动画
		int visibility = child.getVisibility();
		// With a child 100 high, four scrolls of dy 30 reach 120 and show it. Nothing in this
		// behavior hides it again.
		if(scrollOffset> child.getHeight() &&(visibility== View.GONE||visibility== View.INVISIBLE)){
			child.setVisibility(View.VISIBLE);
			// 获取显示动画
			child.setAnimation(CommonUtils.getRiseInAnimation());
		}
	}
}
