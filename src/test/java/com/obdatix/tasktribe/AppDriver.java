package com.obdatix.tasktribe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.obdatix.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric as Android would: the manifest's application (Robolectric makes
 * it), the launcher activity from the launcher intent, then every activity the app starts, each on
 * top of the one that started it, with results handed back and finished activities taken off. A
 * permission request is answered as a user tapping "allow" in the system dialog, and a request for a
 * picture from the gallery or the camera as a user who picks or takes one. Between steps
 * the main looper runs with its clock going on, so delayed work and answers from the stand-in
 * server arrive ({@link #settle()}).
 */
public class AppDriver {

    private static final Duration STEP = Duration.ofMillis(50);
    /** Longer than a pressed list row waits before its click (ViewConfiguration's pressed state, 64 ms). */
    private static final Duration TAP = Duration.ofMillis(100);

    /** One activity of the task, bottom first. */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        /** The activity that started this one (its result goes there), or null. */
        final Entry starter;
        /** Results for this activity, delivered when it next resumes. */
        final List<Runnable> results = new ArrayList<>();
        boolean stopped;

        Entry(ActivityController<? extends Activity> controller, int requestCode, Entry starter) {
            this.controller = controller;
            this.requestCode = requestCode;
            this.starter = starter;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    {
        // FileProvider keeps each authority's folders in a static cache; a test's folders differ
        // from the previous test's (each has its own temporary directory), so it starts empty
        try {
            Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
    private final List<Entry> task = new ArrayList<>();
    private final Map<View, WindowManager.LayoutParams> windowParams = new IdentityHashMap<>();
    private ShadowActivity.PermissionsRequest answeredRequest;
    /** What happened outside the screens (system dialogs, intents no activity of the app takes). */
    public final List<String> log = new ArrayList<>();

    /**
     * Starts the stand-in server with its seed data and sets what the Android runtime sets before
     * any app runs (http.agent, which the app's request interceptor reads). Call it in
     * {@code @BeforeClass}, before Robolectric creates the application.
     */
    public static StubServer prepare() {
        if (System.getProperty("http.agent") == null) {
            System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; Robolectric Build/AP4A)");
        }
        StubServer server = StubServer.start();
        server.reset();
        return server;
    }

    public Application application() {
        return app;
    }

    /** Starts the launcher activity from the launcher intent, as the home screen does. */
    public void launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("the manifest has no launcher activity");
        }
        start(intent, -1);
    }

    /** The activity on top, or null when the task is empty. */
    public Activity top() {
        return task.isEmpty() ? null : task.get(task.size() - 1).activity();
    }

    /** Runs the main looper until nothing new has happened for a while (see the class comment). */
    public void settle() {
        settle(2500, 1500, 20000);
    }

    public void settle(long minMs, long quietMs, long maxMs) {
        long start = System.currentTimeMillis();
        long lastChange = start;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            logToasts();
            boolean changed = answerPermissionRequest();
            changed |= followStartedActivities();
            changed |= removeFinished();
            long now = System.currentTimeMillis();
            if (changed) {
                lastChange = now;
            }
            if ((now - start >= minMs && now - lastChange >= quietMs) || now - start >= maxMs) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Runs the main looper until the condition holds or maxMs have passed; returns the condition. */
    public boolean settleUntil(BooleanSupplier condition, long maxMs) {
        long start = System.currentTimeMillis();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() - start > maxMs) {
                return false;
            }
            settle(0, 0, 0);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /** Settles until the condition holds; fails after 8 s, naming the screen on top and its texts. */
    public void settleOrFail(BooleanSupplier condition) {
        assertTrue(top() + " shows " + texts(), settleUntil(condition, 8000));
    }

    /** Taps the target, then settles until the condition holds; fails when either does not happen. */
    public void tapUntil(String target, BooleanSupplier then) {
        assertTrue("no " + target + " in " + texts(), tap(target) != null);
        settleOrFail(then);
    }

    private void start(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            component = info == null || info.activityInfo == null ? null
                    : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type = null;
        if (component != null && app.getPackageName().equals(component.getPackageName())) {
            try {
                type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                log.add("[missing] " + component.getClassName() + " is not in the build");
                return;
            }
        }
        if (type == null) {
            if (requestCode >= 0 && answerPictureRequest(intent)) {
                return;
            }
            // the permission dialog is answered by answerPermissionRequest
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                log.add("[system] " + intent);
            }
            return;
        }
        Entry below = task.isEmpty() ? null : task.get(task.size() - 1);
        if (below != null && !below.stopped) {
            below.controller.pause();
        }
        Entry entry = new Entry(Robolectric.buildActivity(type, intent), requestCode, below);
        task.add(entry);
        entry.controller.setup();
        if (below != null && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    private boolean followStartedActivities() {
        boolean changed = false;
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            start(next.intent, next.requestCode);
            changed = true;
        }
        return changed;
    }

    /**
     * Takes finished activities off the task, each one's result kept for the activity that started
     * it; a stopped activity on top (uncovered, or back from a picker) restarts, gets its results and resumes.
     */
    private boolean removeFinished() {
        boolean changed = false;
        for (int i = task.size() - 1; i >= 0; i--) {
            Entry entry = task.get(i);
            if (!entry.activity().isFinishing() && !entry.activity().isDestroyed()) {
                continue;
            }
            if (!entry.activity().isDestroyed()) {
                if (!entry.stopped) {
                    entry.controller.pause().stop();
                }
                entry.controller.destroy();
            }
            task.remove(i);
            changed = true;
            if (entry.requestCode >= 0 && task.contains(entry.starter)) {
                ShadowActivity finished = shadowOf(entry.activity());
                ShadowActivity starter = shadowOf(entry.starter.activity());
                Intent request = entry.activity().getIntent();
                int resultCode = finished.getResultCode();
                Intent data = finished.getResultIntent();
                entry.starter.results.add(() -> starter.receiveResult(request, resultCode, data));
            }
        }
        Entry top = task.isEmpty() ? null : task.get(task.size() - 1);
        if (top != null && top.stopped) {
            top.controller.restart();
            top.results.forEach(Runnable::run);
            top.results.clear();
            top.controller.resume();
            top.stopped = false;
        }
        return changed;
    }

    /** Whether the user answers the system permission dialog with "deny" instead of "allow". */
    public boolean denyPermissions;

    private boolean answerPermissionRequest() {
        Activity top = top();
        if (top == null) {
            return false;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (request == null || request == answeredRequest) {
            return false;
        }
        answeredRequest = request;
        log.add("[system] permission dialog: " + String.join(", ", request.requestedPermissions)
                + (denyPermissions ? " -> deny" : " -> allow"));
        int[] results = new int[request.requestedPermissions.length];
        if (denyPermissions) {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        } else {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        Entry entry = task.get(task.size() - 1);
        // the system dialog comes on top: the activity pauses, gets the answer, then resumes
        entry.controller.pause();
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        entry.controller.resume();
        return true;
    }

    private int toastsSeen;

    /** Logs each toast shown since the last call, as a user sees it on the screen. */
    private void logToasts() {
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toastsSeen < shown.size(); toastsSeen++) {
            log.add("[toast] " + ReflectionHelpers.getField(Shadow.extract(shown.get(toastsSeen)), "text"));
        }
    }

    private int pictures;

    /**
     * Answers a request for a picture from the gallery (ACTION_PICK, ACTION_GET_CONTENT) or the
     * camera (ACTION_IMAGE_CAPTURE) as a user who picks or takes one: a small image of one solid
     * colour is written (by the camera into the EXTRA_OUTPUT uri the app gives, else as a file in the
     * shared pictures folder whose uri is the result's data) and comes back with RESULT_OK while the
     * activity, covered by the picker in the meantime, comes back on top. False for other requests.
     */
    private boolean answerPictureRequest(Intent intent) {
        String action = intent.getAction();
        boolean camera = MediaStore.ACTION_IMAGE_CAPTURE.equals(action);
        if (!camera && !Intent.ACTION_PICK.equals(action) && !Intent.ACTION_GET_CONTENT.equals(action)) {
            return false;
        }
        Uri output = camera ? intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : null;
        Intent data = new Intent();
        pictures++;
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.HSVToColor(new float[]{(pictures * 67) % 360, 0.5f, 0.8f}));
        try {
            if (output == null) {
                File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                folder.mkdirs();
                output = Uri.fromFile(new File(folder, "picture" + pictures + ".png"));
                data.setData(output);
            }
            try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        log.add("[system] " + (camera ? "camera: a picture taken into " : "gallery: a picture picked, ") + output);
        // stopped under the picker; removeFinished restarts it with the result
        Entry top = task.get(task.size() - 1);
        top.controller.pause().stop();
        top.stopped = true;
        ShadowActivity shadow = shadowOf(top.activity());
        top.results.add(() -> shadow.receiveResult(intent, Activity.RESULT_OK, data));
        return true;
    }

    // ---- windows and views

    /** The windows of the top activity and those above it (dialogs, popups), bottom first. */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        List<View> views;
        List<WindowManager.LayoutParams> params;
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            views = new ArrayList<>((List<View>) field(global, "mViews"));
            params = new ArrayList<>((List<WindowManager.LayoutParams>) field(global, "mParams"));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Activity top = top();
        int from = top == null ? 0 : Math.max(0, views.indexOf(top.getWindow().getDecorView()));
        List<View> result = new ArrayList<>();
        for (int i = from; i < views.size(); i++) {
            View view = views.get(i);
            if (view.getVisibility() == View.VISIBLE && view.isAttachedToWindow()) {
                result.add(view);
                windowParams.put(view, params.get(i));
            }
        }
        return result;
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Whether the view is shown and at least partly on screen. */
    public static boolean visible(View view) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }

    /** The visible texts of the top screen (its windows bottom first, each in view tree order). */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View window : windows()) {
            collectTexts(window, texts);
        }
        return texts;
    }

    /** The visible texts of one window, in view tree order. */
    public List<String> texts(View window) {
        List<String> texts = new ArrayList<>();
        collectTexts(window, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && visible(view)) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Taps the visible view whose id name or text is target (a text that only contains it when no
     * view matches exactly), in the topmost window that has one, as a user's tap: a touch (down,
     * then up) at the centre of its visible part, through its window, so that whichever view the
     * touch lands on handles it; the main looper then runs on for the moment a finger takes to lift,
     * so that the click the touch posts has happened. Returns a description of the matched view, or
     * null when none matches.
     */
    public String tap(String target) {
        View found = findTopmost(target);
        if (found == null) {
            return null;
        }
        Rect rect = new Rect();
        found.getGlobalVisibleRect(rect);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            touch(found.getRootView(), now, action, rect.exactCenterX(), rect.exactCenterY());
        }
        shadowOf(Looper.getMainLooper()).idleFor(TAP);
        return describe(found);
    }

    /** One touch event of a finger that went down at downTime, sent through the window as from the screen. */
    private static void touch(View window, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Types text into the visible EditText with that id name, as a user does; with an empty id name,
     * into the top window's EditText that has focus, else its first enabled one. False when there is none.
     */
    public boolean type(String idName, String text) {
        View found;
        if (idName.isEmpty()) {
            List<View> windows = windows();
            View window = windows.get(windows.size() - 1);
            View focus = window.findFocus();
            found = focus instanceof EditText ? focus : firstField(window);
        } else {
            found = findTopmost(idName);
        }
        if (!(found instanceof EditText)) {
            return false;
        }
        found.requestFocus();
        ((EditText) found).setText(text);
        return true;
    }

    private static View firstField(View view) {
        if (view instanceof EditText && view.isEnabled() && visible(view)) {
            return view;
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = firstField(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Swipes up on the top window as a finger does: down low, a drag through its centre to high up
     * (most of the window's height), a stop, then up, so that the view under it scrolls by about
     * that much without a fling.
     */
    public void scroll() {
        List<View> windows = windows();
        View window = windows.get(windows.size() - 1);
        float x = window.getWidth() / 2f;
        float from = window.getHeight() * 0.85f;
        float to = window.getHeight() * 0.15f;
        long down = SystemClock.uptimeMillis();
        int moves = 20;
        int stop = 8;
        for (int i = 0; i <= moves + stop + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > moves + stop ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float y = from + (to - from) * Math.min(i, moves) / moves;
            touch(window, down, action, x, y);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Presses the device's back key: the topmost window that takes keys (a dialog or a focusable
     * popup, else the activity) gets it, as from the system.
     */
    public void back() {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            WindowManager.LayoutParams lp = windowParams.get(windows.get(i));
            if (i == 0 || lp == null || (lp.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                long now = SystemClock.uptimeMillis();
                windows.get(i).dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                windows.get(i).dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
                return;
            }
        }
    }

    /**
     * Opens a link as the system does when the user follows it in a browser or another app: the
     * activity whose manifest intent filter takes the VIEW intent starts with the link as its data.
     */
    public void openLink(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        log.add("[system] link: " + uri + " -> " + (info == null ? "no app takes it" : info.activityInfo.name));
        if (info != null) {
            start(intent.setClassName(info.activityInfo.packageName, info.activityInfo.name), -1);
        }
    }

    /** The visible view whose id name or text is target (else whose text contains it), topmost window first. */
    private View findTopmost(String target) {
        List<View> windows = windows();
        for (boolean exact : new boolean[]{true, false}) {
            for (int i = windows.size() - 1; i >= 0; i--) {
                View found = find(windows.get(i), target, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View find(View view, String target, boolean exact) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (visible(view)) {
            if (target.equals(idName(view))) {
                return view;
            }
            if (view instanceof TextView) {
                String text = ((TextView) view).getText().toString().trim();
                if (exact ? text.equals(target) : !text.isEmpty() && text.contains(target)) {
                    return view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), target, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String describe(View view) {
        String id = idName(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + (id == null ? "" : " #" + id) + text;
    }

    /** What kind of window this is: the activity's, a dialog or a popup. */
    public String windowKind(View window) {
        Activity top = top();
        if (top != null && window == top.getWindow().getDecorView()) {
            return "activity";
        }
        WindowManager.LayoutParams lp = windowParams.get(window);
        if (lp != null && lp.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW
                && lp.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) {
            return "popup";
        }
        return "dialog";
    }

    /** Draws the top screen's windows, each where its window sits, into a PNG file. */
    public void writePng(File file) throws IOException {
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        Rect screen = new Rect(0, 0, width, height);
        for (View window : windows()) {
            WindowManager.LayoutParams lp = windowParams.get(window);
            if (lp != null && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect frame = new Rect();
            int gravity = lp == null || lp.gravity == 0 ? Gravity.TOP | Gravity.START : lp.gravity;
            Gravity.apply(gravity, window.getWidth(), window.getHeight(), screen,
                    lp == null ? 0 : lp.x, lp == null ? 0 : lp.y, frame);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            window.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Whether a view of the top screen is the given id name or text (for tests). */
    public boolean shows(String target) {
        for (View window : windows()) {
            if (find(window, target, true) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Robolectric's own TabHost and TabSpec shadows keep the tabs to themselves, so the tab bar of
     * the two-tab task screens would stay empty; with these (robolectric.properties names them for
     * every run) the real framework code runs.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
