package com.torlerix.funeventappshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.dropbox.core.android.AuthActivity;

import app.files.AppState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import eventserver.EventServer;

/** Runs the app as Android would, on a Dropbox folder and an event server of the stand-ins. */
public class AppFixture {
    public final File dropbox;
    public final File server;
    public EventServer eventServer;

    /** folder/dropbox is dropbox.root (with an account), folder/server the event server's data. */
    public AppFixture(File folder) throws IOException {
        dropbox = new File(folder, "dropbox");
        server = new File(folder, "server");
        dropbox.mkdirs();
        server.mkdirs();
        System.setProperty("dropbox.root", dropbox.getPath());
        AppState.client = null;
        AppState.imageLoader = null;
        AuthActivity.e = null;
        UserActivity.overlayBitmaps[0] = null;
    }

    public AppFixture account(String email, String name, String type) throws IOException {
        write(new File(dropbox, "account.properties"), "email=" + email + "\nname=" + name + "\ntype=" + type + "\nid=42\n");
        return this;
    }

    /** Starts the event server with these settings and points the app at it. */
    public AppFixture event(String json) throws IOException {
        eventServer = new EventServer(0, server);
        eventServer.start();
        String address = "http://127.0.0.1:" + eventServer.getPort() + "/";
        write(new File(server, "event.json"), json.replace("$SERVER", address));
        RuntimeEnvironment.getApplication().getSharedPreferences("funEventShare", 0).edit()
                .putString("event-url", address + "event").commit();
        return this;
    }

    public void stop() {
        if (eventServer != null) {
            eventServer.stop();
        }
    }

    /** Launches the manifest's launcher activity and goes through the sign-in it starts. */
    public ActivityController<UserActivity> launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(UserActivity.class.getName(), launcher.getComponent().getClassName());
        ActivityController<UserActivity> user = Robolectric.buildActivity(UserActivity.class, launcher).setup();
        Intent signIn = shadowOf(user.get()).getNextStartedActivity();
        if (signIn != null) {
            assertEquals(AuthActivity.class.getName(), signIn.getComponent().getClassName());
            Robolectric.buildActivity(AuthActivity.class, signIn).setup();
            user.pause().resume();
        }
        return user;
    }

    /** Starts the activity that the given one started last. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /** Runs the main looper until the condition holds, background tasks included. */
    public static void settle(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // the clock moves on too, so that delayed work on other loopers (the image loader's) runs
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    public static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** A solid PNG photo of the given size and colour. */
    public static void photo(File file, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /** Draws the view (a screen or a popup) into a PNG. */
    public static void screenshot(View view, File png) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
