package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Starts the app as the launcher does and follows the intents its screens hand on. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void hostMedia() {
        // Host set-up: Robolectric's MediaPlayer opens no file unless told what it holds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Application.MODE_PRIVATE);
    }

    /** The activity that the manifest's MAIN/LAUNCHER entry names, started from the launcher intent. */
    static Activity launch() throws ClassNotFoundException {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    /** Starts the activity that {@code from} asked for, checking that it is {@code expected}. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static Button click(Activity activity, int id) {
        Button button = activity.findViewById(id);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return button;
    }

    /** Waits for the player's own thread to load the clip and start playing. */
    static Player playing(PlayerView view) throws InterruptedException {
        Player player = view.getPlayer();
        for (int i = 0; i < 300 && !player.isPlaying(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return player;
    }

    /** The screen's last click sound is released once it has played. */
    static void assertClickSoundReleased(Activity screen) {
        MediaPlayer sound = ReflectionHelpers.getField(screen, "mpButtonClick");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
    }

    static String latestDialogText() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
