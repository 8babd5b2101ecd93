package com.obdatix.common.util.switchEnv;

import android.app.Dialog;
import android.content.Context;

/**
 * The developer's dialog for switching the server environment ({@link EnvConfig}).
 */
public class SwitchEnvDialog extends Dialog {

    public SwitchEnvDialog(Context context) {
        super(context);
    }
}
