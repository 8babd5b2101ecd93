package com.obdatix.common.view;

import android.widget.PopupWindow;

/**
 * The popup that warns about a name the user typed.
 */
public class NameWarnPopupWindow extends PopupWindow {
}
