/*
 * A route path is looked up in a static table that init fills, and the extras for each navigation
 * are collected in a Bundle on the builder. The call then either creates the fragment or starts
 * the activity with those extras. Paths not in the table go to the custom handler when one is set;
 * otherwise they are only logged in debug mode. init must run first, because it supplies both the
 * table and the application context that the context-free navigation uses.
 */
package com.obdatix.lib.qtsrouterapi.route.builder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Navigation by route path over the checked-in ARouter group tables. ARouter's own init finds
 * its tables by scanning the APK's dex files, so the groups are listed here by name instead.
 */
public class RouteBuilder {

    private static final String TAG = "RouteBuilder";

    /**
     * These are class names of the generated group tables. A group that cannot be loaded or
     * created is logged and skipped, and the other groups' routes still load.
     */
    private static final String[] GROUPS = {
            "com.alibaba.android.arouter.routes.ARouter$$Group$$common",
            "com.alibaba.android.arouter.routes.ARouter$$Group$$job",
            "com.alibaba.android.arouter.routes.ARouter$$Group$$jobs",
            "com.alibaba.android.arouter.routes.ARouter$$Group$$main",
            "com.alibaba.android.arouter.routes.ARouter$$Group$$me",
            "com.alibaba.android.arouter.routes.ARouter$$Group$$newuser",
            "com.alibaba.android.arouter.routes.ARouter$$Group$$share",
            "com.alibaba.android.arouter.routes.ARouter$$Group$$smallTask",
            "com.alibaba.android.arouter.routes.ARouter$$Group$$task"
    };

    /**
     * Replaced as a whole by init rather than filled in place. It is volatile so lookups on other
     * threads see the finished table. Until init runs it is empty, and every path falls through to
     * the missing-route branch.
     */
    private static volatile Map<String, RouteMeta> routes = new HashMap<>();
    /**
     * Set by init. Both navigation() and navigation(null) start from this context.
     */
    private static Context appContext;
    private static boolean debug;
    private static CustomNavigation customNavigation;

    private final String path;
    /**
     * Extras for this navigation only. They become the Intent extras or the fragment's arguments.
     */
    private final Bundle bundle = new Bundle();

    /**
     * Handles the paths that no route table holds.
     */
    public interface CustomNavigation {
        void performCustomNavigation(String path, Bundle bundle);
    }

    private RouteBuilder(String path) {
        this.path = path;
    }

    public static RouteBuilder newInstance(String path) {
        return new RouteBuilder(path);
    }

    /**
     * Loads the route tables.
     *
     * @param mode 0 in production; any other value logs the paths that are not found
     */
    public static void init(Application application, int mode) {
        appContext = application;
        debug = mode != 0;
        // Built locally and published at the end, so a lookup never sees a half-loaded table.
        Map<String, RouteMeta> atlas = new HashMap<>();
        for (String group : GROUPS) {
            try {
                ((IRouteGroup) Class.forName(group).newInstance()).loadInto(atlas);
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "route group " + group + " not loaded", e);
            }
        }
        routes = atlas;
    }

    public static void setCustomNavigation(CustomNavigation navigation) {
        customNavigation = navigation;
    }

    public RouteBuilder withBundle(Bundle bundle) {
        if (bundle != null) {
            // putAll copies the entries in, so later changes to the caller's Bundle do not reach
            // this one.
            this.bundle.putAll(bundle);
        }
        return this;
    }

    public RouteBuilder withString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public RouteBuilder withInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public RouteBuilder withLong(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    public RouteBuilder withBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public RouteBuilder withSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    public RouteBuilder withParcelable(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    /**
     * Navigates from the application context.
     *
     * @return a new fragment for a fragment route, otherwise null
     */
    public Object navigation() {
        return navigate(appContext, -1);
    }

    public Object navigation(Context context) {
        // A null context falls back to the application context.
        return navigate(context == null ? appContext : context, -1);
    }

    public void navigation(Activity activity, int requestCode) {
        navigate(activity, requestCode);
    }

    private Object navigate(Context context, int requestCode) {
        RouteMeta meta = routes.get(path);
        if (meta == null) {
            if (customNavigation != null) {
                customNavigation.performCustomNavigation(path, bundle);
            } else if (debug) {
                Log.w(TAG, "no route for " + path);
            }
            // The custom handler gets the path and the extras; the caller always gets null here.
            return null;
        }
        if (meta.getType() == RouteType.FRAGMENT) {
            // A fragment route is only instantiated, never shown; the caller has to add it.
            return newFragment(meta.getDestination());
        }
        Intent intent = new Intent(context, meta.getDestination());
        intent.putExtras(bundle);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A negative code means no result is wanted, which is what the context-only overloads
        // pass. A code given with a non-Activity context falls back to startActivity.
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        return null;
    }

    private Object newFragment(Class<?> type) {
        Object fragment;
        try {
            // Requires an accessible no-argument constructor. On failure the error is logged and
            // null is returned.
            fragment = type.newInstance();
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "fragment " + type.getName() + " not created", e);
            return null;
        }
        // Arguments are set only on support or platform fragments; any other type is returned
        // without the extras.
        if (fragment instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) fragment).setArguments(bundle);
        } else if (fragment instanceof android.app.Fragment) {
            ((android.app.Fragment) fragment).setArguments(bundle);
        }
        return fragment;
    }
}
