/*
 * Launches one app component on a 360x640 dp Robolectric device with native graphics and dumps
 * what it shows. start() branches on the component's type: an activity is set up and its decor
 * view taken, a service is started and its first notification's content view is inflated, and an
 * app-widget provider gets a widget built from its initialLayout. Each branch first lets settle()
 * run the main looper so network answers reach the screen. The resulting view is then laid out if
 * it has no size, printed as an indented tree and drawn to a PNG, with system properties choosing
 * the component and the file.
 */
package com.quavafen.stepaward;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.obraren.tool.network.NetworkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * What scripts/start.sh runs (not part of the test run): starts the Application and the
 * component named by -Dstart.component (the launcher activity by default) as a user would,
 * prints the screen's view tree and saves it as a PNG (-Dstart.screenshot).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.component",
                "com.quavafen.stepaward.module.main.MainActivity");
        // An unknown class name makes Class.forName throw, ending the run before any component is
        // built.
        Class<?> type = Class.forName(name);
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName()
                + ", server: " + NetworkConfig.getBaseUrl());
        View screen;
        if (Activity.class.isAssignableFrom(type)) {
            Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
            settle();
            screen = activity.getWindow().getDecorView();
        } else if (Service.class.isAssignableFrom(type)) {
            // startCommand(0, 1) passes no flags and start id 1.
            Service service = Robolectric.buildService(type.asSubclass(Service.class)).create().startCommand(0, 1).get();
            settle();
            NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
            // Copied into a new list so the foreground notification can be inserted without
            // changing Robolectric's own list.
            List<Notification> posted = new ArrayList<>(shadowOf(manager).getAllNotifications());
            Notification shown = shadowOf(service).getLastForegroundNotification();
            // A foreground notification that was not also posted through the manager is put first,
            // so it is the one drawn.
            if (shown != null && !posted.contains(shown)) {
                posted.add(0, shown);
            }
            for (Notification notification : posted) {
                System.out.println("Notification: " + notification.extras.get(Notification.EXTRA_TITLE)
                        + " / " + notification.extras.get(Notification.EXTRA_TEXT));
            }
            shown = posted.isEmpty() ? null : posted.get(0);
            // Uses the notification's own contentView when set; otherwise it rebuilds a builder
            // from the notification and asks it for the standard content view.
            RemoteViews views = shown == null ? null : shown.contentView != null ? shown.contentView
                    : Notification.Builder.recoverBuilder(app, shown).createContentView();
            // Inflates the remote views into a throwaway FrameLayout parent; with no notification
            // the screen stays null and the run stops at the null check.
            screen = views == null ? null : views.apply(app, new FrameLayout(app));
        } else if (AppWidgetProvider.class.isAssignableFrom(type)) {
            AppWidgetManager manager = AppWidgetManager.getInstance(app);
            // Makes every update rebuild the views, so getViewFor returns what the latest update
            // produced.
            shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true);
            // Binds a new widget to the provider with the layout declared in its meta-data and
            // returns its id.
            int id = shadowOf(manager).createWidget(type.asSubclass(AppWidgetProvider.class), initialLayout(app, type));
            settle();
            System.out.println("Widget " + id + " updated");
            screen = shadowOf(manager).getViewFor(id);
        } else {
            throw new IllegalArgumentException(name + " is no activity, service or app-widget provider");
        }
        if (screen == null) {
            System.out.println("Nothing to show.");
            return;
        }
        // Views never attached to a window, such as notification and widget views, come out with
        // no size, so they are measured at full screen width with unbounded height.
        if (screen.getWidth() == 0 || screen.getHeight() == 0) {
            int width = screen.getResources().getDisplayMetrics().widthPixels;
            screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Height is at least 1 px, so a view measuring 0 high still yields a bitmap size that
            // createBitmap accepts in draw.
            screen.layout(0, 0, screen.getMeasuredWidth(), Math.max(1, screen.getMeasuredHeight()));
        }
        StringBuilder tree = new StringBuilder();
        print(screen, "", tree);
        System.out.print(tree);
        // Relative default path, so it resolves against the working directory of the run.
        File png = new File(System.getProperty("start.screenshot", "build/screenshot.png"));
        draw(screen, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Runs the main looper for 2 s, so that the server's answers reach the screen. */
    private static void settle() throws InterruptedException {
        // 40 rounds of idle and a 50 ms sleep give about 2 s for background threads to post their
        // results to the main looper.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The provider's initialLayout from its <appwidget-provider> meta-data. */
    private static int initialLayout(Application app, Class<?> provider) throws Exception {
        PackageManager pm = app.getPackageManager();
        ActivityInfo info = pm.getReceiverInfo(new ComponentName(app, provider), PackageManager.GET_META_DATA);
        XmlResourceParser xml = info.loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        // Skips the document start and anything else before the first element, which is the
        // provider's root tag carrying initialLayout.
        while (xml.next() != XmlPullParser.START_TAG) {
            // up to <appwidget-provider>
        }
        // Returns 0 when the attribute is missing.
        return xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
    }

    private static void print(View view, String indent, StringBuilder out) {
        out.append(indent).append(view.getClass().getSimpleName());
        // Only positive ids are looked up; ids without a resource name throw a RuntimeException
        // and fall back to the bare number below.
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                out.append(" id/").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException unnamed) {
                out.append(" id=").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            out.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
        }
        // Size is the laid-out width and height in pixels, 0x0 for a view that was never laid out.
        out.append(" [").append(view.getWidth()).append('x').append(view.getHeight()).append("]\n");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of children is indented two more spaces, so nesting is visible in the
                // printout.
                print(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    private static void draw(View view, File png) throws Exception {
        // Requires a laid-out view, because createBitmap rejects a zero width or height; start()
        // lays out unsized views first for that reason.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filled white first so transparent areas show up as white in the PNG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        // getAbsoluteFile gives a bare file name a parent folder, which is created if missing
        // before writing.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
