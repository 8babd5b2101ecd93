package com.obdatix.lib.qtsrouterapi;

import android.app.Application;
import android.content.Context;

import com.obdatix.common.util.LoginUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Methods called by name from code that cannot reach their class. A name that is not
 * registered does nothing.
 */
public class QtsRMethod {

    private static final QtsRMethod INSTANCE = new QtsRMethod();

    private final Map<String, RMethod> methods = new ConcurrentHashMap<>();

    interface RMethod {
        Object invoke(Object... args);
    }

    private QtsRMethod() {
    }

    public static QtsRMethod getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the app's methods: clearAllUserByOver(Context) clears the stored user.
     */
    public void init(Application application) {
        methods.put("clearAllUserByOver", new RMethod() {
            @Override
            public Object invoke(Object... args) {
                LoginUtil.ClearAllUserByOver((Context) args[0]);
                return null;
            }
        });
    }

    /**
     * Calls the method registered under name.
     *
     * @return its result, or null when nothing is registered under name
     */
    public Object call(String name, Object... args) {
        RMethod method = methods.get(name);
        return method == null ? null : method.invoke(args);
    }
}
