/*
 * Lists tickets in a focusable, outside-touchable popup with a white background, one row per
 * ticket from task_item_ticket showing name, description and expiry. setData rebuilds the rows on
 * each call. Tapping a row reports its ticket through OnTicketSelectListener and leaves the popup
 * open. The close icon dismisses the popup first and then reports onCloseClick. The listener is
 * read at tap time, so it may be set before or after setData.
 */
package com.obdatix.customer.task.component.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.TicketBean;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

import java.util.List;

/**
 * A bottom sheet listing the tickets usable for a task; picking one claims the task with it.
 */
public class SelectTicketPopupWindow extends PopupWindow {

    public interface OnTicketSelectListener {
        void onTicketSelect(TicketBean ticket);

        void onCloseClick();
    }

    private final Context context;
    private final LinearLayout ticketsLayout;
    private final TextView emptyText;
    private OnTicketSelectListener listener;

    public SelectTicketPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.task_popup_select_ticket, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        // With a background drawable set, a touch outside dismisses the popup, and that path calls
        // neither listener method.
        setOutsideTouchable(true);
        View root = getContentView();
        ticketsLayout = root.findViewById(R.id.task_select_ticket_list_ll);
        emptyText = root.findViewById(R.id.task_select_ticket_empty_tv);
        root.findViewById(R.id.task_select_ticket_close_iv).setOnClickListener(v -> {
            ClickTracker.onClick(v);
            dismiss();
            if (listener != null) {
                listener.onCloseClick();
            }
        });
    }

    public void setOnTicketSelectListener(OnTicketSelectListener listener) {
        this.listener = listener;
    }

    public void setData(List<TicketBean> tickets) {
        ticketsLayout.removeAllViews();
        // Null and empty lists both show the empty text; any non-empty list hides it.
        emptyText.setVisibility(tickets == null || tickets.isEmpty() ? View.VISIBLE : View.GONE);
        // Returns on null only after the old rows are cleared and the empty text is shown. An
        // empty list falls through to a loop that adds nothing.
        if (tickets == null) {
            return;
        }
        for (final TicketBean ticket : tickets) {
            // Inflating against ticketsLayout with attachToRoot false gives the row LinearLayout
            // params from its XML; addView below attaches it.
            View item = LayoutInflater.from(context).inflate(R.layout.task_item_ticket, ticketsLayout, false);
            ((TextView) item.findViewById(R.id.task_ticket_name_tv)).setText(ticket.ticketName);
            ((TextView) item.findViewById(R.id.task_ticket_desc_tv)).setText(ticket.ticketDesc);
            ((TextView) item.findViewById(R.id.task_ticket_expire_tv)).setText(ticket.expireTime);
            item.setOnClickListener(v -> {
                ClickTracker.onClick(v);
                if (listener != null) {
                    // Each lambda captures its own final loop variable, so every row reports the
                    // ticket it shows.
                    listener.onTicketSelect(ticket);
                }
            });
            ticketsLayout.addView(item);
        }
    }
}
