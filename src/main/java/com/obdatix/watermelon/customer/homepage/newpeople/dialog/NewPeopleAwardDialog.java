/*
 * Shows a full-screen popup announcing a new-user red packet task award, then closes the popup
 * together with its activity. The close icon is wired to CloseClickListener, which calls
 * dismissAndFinish to dismiss the popup, broadcast NEW_USER_TAST_FINISH and finish the activity.
 */
package com.obdatix.watermelon.customer.homepage.newpeople.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.watermelon.R;

public class NewPeopleAwardDialog {


  /**
   * 新人红包，拆红包任务奖励
   */
  public static void showNewPeopleRedTaskAwardDialog(Activity activity, View root, String awardTxt) {
    // Nothing is shown if the anchor view or the activity is missing, or if the activity is
    // already finishing.
    if (root != null && activity != null && !activity.isFinishing()) {
      View view = activity.getLayoutInflater().inflate(R.layout.popup_new_people_red_task_award, null, false);
      PopupWindow pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      pw.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.common_popup_bg)));
      pw.setFocusable(true);
      pw.setOutsideTouchable(true);
      pw.update();
      // Showing is posted to the root's queue. When called on the main thread, the text and close
      // listener set below are therefore in place before the popup appears.
      root.post(() -> pw.showAtLocation(root, Gravity.TOP, 0, 0));
      TextView tvAwardTxt = view.findViewById(R.id.tv_award_txt);
      tvAwardTxt.setText(awardTxt);
      ImageView ivClose = view.findViewById(R.id.iv_close);
      ivClose.setOnClickListener(new CloseClickListener(activity, pw));
    }
  }



  // Closes the popup, notifies that the new-user task is finished and closes the activity
  static final void dismissAndFinish(Activity activity, PopupWindow pw, View view) {
    // After the first close, finish() makes isFinishing true, so a repeated click neither
    // broadcasts nor finishes again.
    if (activity != null && !activity.isFinishing()) {
      if (pw != null && pw.isShowing()) {
        pw.dismiss();
      }
      BroadcastUtil.sendBroad(activity, "NEW_USER_TAST_FINISH", null);
      activity.finish();
    }
  }
}
