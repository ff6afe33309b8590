/*
 * Tests the intro screen (MainActivity3) and the reading screen (MainActivity2). readingOf follows
 * the real route: launcher, search, intro, and two seconds later the reading screen. The reading
 * test recomputes the dream number the way the screen is expected to: the MD5 digits, then their
 * first five as a number. That number then picks the book asset and its lines by remainder. Other
 * tests cover the empty-dream toast, the bell's release, sharing, the back button and the
 * scheduled interstitial.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.media3.common.Player;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class ReadingTest extends AppTest {

    /** From the launcher: search a dream, then the intro screen hands it to the reading screen. */
    private MainActivity2 readingOf(String dream) throws Exception {
        Activity main = launch();
        ((EditText) main.findViewById(R.id.searchtxt)).setText(dream);
        click(main, R.id.searchbt);
        MainActivity3 intro = follow(main, MainActivity3.class);
        // The intro hands the dream on after two seconds of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return follow(intro, MainActivity2.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void introShowsDreamPlaysClipThenOpensReading() throws Exception {
        Activity main = launch();
        ((EditText) main.findViewById(R.id.searchtxt)).setText("เห็นงู");
        click(main, R.id.searchbt);
        MainActivity3 intro = follow(main, MainActivity3.class);
        assertEquals("เห็นงู", text(intro, R.id.dreamsub));
        // playing waits up to about three seconds for the player thread to start the clip.
        Player player = playing(intro.findViewById(R.id.playerView));
        assertTrue(player.isPlaying());
        // The clip's URI ends with the raw resource id, and it plays muted in a loop.
        assertTrue(player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("/" + R.raw.dream2));
        assertEquals(0f, player.getVolume(), 0f);
        assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(intro.isFinishing());
        assertEquals("เห็นงู", follow(intro, MainActivity2.class).getIntent().getStringExtra("mydream"));
    }

    @Test
    public void readingShowsBooksLuckyNumbersAndFortune() throws Exception {
        MainActivity2 reading = readingOf("งูกัด");
        int number = StringUtil.extractFirst5Digits(MD5Util.getMD5OnlyNumbers("งูกัด"));
        String[] book = FileReaderUtil.readTextFile(reading, "dream" + (number % 5 + 1) + ".txt");
        String[] fortune = FileReaderUtil.readTextFile(reading, "duang1.txt");

        assertEquals("ฝันว่างูกัด", text(reading, R.id.tv2));
        // tvx1 joins the chosen book line and the dream number split into pairs by NumberUtil.
        assertEquals("⭐ หนังสือทำนายฝันโบราณ " + book[number % book.length] + "❇ เลขนำโชค : "
                + NumberUtil.splitIntoPairs(String.valueOf(number)), text(reading, R.id.tvx1));
        assertTrue(text(reading, R.id.tvx2).startsWith("⭐ ตำราทำนายฝัน108 "));
        // The Burmese-book line ends with two digits and then groups of one or two.
        assertTrue(text(reading, R.id.tvx3).matches("⭐ ทำนายฝันตำราพม่า .+❇ เลขนำโชค : \\d\\d( \\d{1,2})*"));
        assertEquals("✨พยากรณ์ดวงชะตาจากฝันนี้", text(reading, R.id.tvx4));
        assertTrue(text(reading, R.id.tvx5).startsWith("♦ " + fortune[number % fortune.length]));
        MediaPlayer bell = ReflectionHelpers.getField(reading, "mpBell");
        assertTrue(bell.isPlaying());
        // Opening a reading rings the bell and vibrates for 300 ms.
        assertEquals(300, shadowOf(reading.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void dreamNumberIsTheFirstFiveDigitsOfItsMd5() {
        // MD5("abc") = 900150983cd24fb0d6963f7d28e17f72
        assertEquals("90015098324069637281772", MD5Util.getMD5OnlyNumbers("abc"));
        // Letters are dropped from the hex, and only the first five remaining digits form the
        // number.
        assertEquals(90015, StringUtil.extractFirst5Digits("90015098324069637281772"));
        // With fewer than five digits, all of them are used: "a1b2" gives 12.
        assertEquals(12, StringUtil.extractFirst5Digits("a1b2"));
    }

    @Test
    public void emptyDreamShowsNoDreamToast() {
        MainActivity2 reading = Robolectric.buildActivity(MainActivity2.class,
                new Intent(app(), MainActivity2.class).putExtra("mydream", "")).setup().get();
        // An empty dream gives the toast "No Dream " with its trailing space and hides the share
        // button.
        assertEquals("No Dream ", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, reading.findViewById(R.id.sharenow).getVisibility());
    }

    @Test
    public void leavingTheReadingReleasesItsBell() {
        ActivityController<MainActivity2> screen = Robolectric.buildActivity(MainActivity2.class,
                new Intent(app(), MainActivity2.class).putExtra("mydream", "เห็นแมว")).setup();
        MediaPlayer bell = ReflectionHelpers.getField(screen.get(), "mpBell");
        // Destroying the screen must release the bell, leaving the player in the END state.
        screen.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(bell).getState());
    }

    @Test
    public void shareSendsTheReadingAsText() throws Exception {
        MainActivity2 reading = readingOf("ฟันหัก");
        click(reading, R.id.sharenow);
        Intent chooser = shadowOf(reading).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the dream heading and contains the first book reading word
        // for word.
        assertTrue(shared, shared.startsWith("ฝันว่าฟันหัก ฝันเห็นฟันหัก ") && shared.contains(text(reading, R.id.tvx1)));
    }

    @Test
    public void backReturnsToMainScreen() throws Exception {
        MainActivity2 reading = readingOf("ตัดผม");
        click(reading, R.id.btn_back2);
        follow(reading, MainActivity.class);
    }

    @Test
    public void scheduledInterstitialShowsNothingWithoutAnAd() throws Exception {
        MainActivity2 reading = readingOf("รถหาย");
        // Twelve seconds covers the scheduled interstitial. No ad loads under the test, so the
        // field stays null and no screen or dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertNull(ReflectionHelpers.getField(reading, "mInterstitialAd"));
        assertNull(shadowOf(reading).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(reading.isFinishing());
    }
}
