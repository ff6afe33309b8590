/*
 * Tests MainActivity1 started on its own. It should play a muted looping background clip and show
 * the same 16 suggestions as the main screen. Search, suggestion buttons, sharing and the
 * horoscope are expected to behave as they do there. The search test shares its screen and
 * preferences with the checks that follow it.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;

import androidx.media3.common.Player;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SecondScreenTest extends AppTest {

    private static MainActivity1 start() {
        return Robolectric.buildActivity(MainActivity1.class).setup().get();
    }

    @Test
    public void startsWithBackgroundClipAndDreamButtons() throws Exception {
        ActivityController<MainActivity1> started = Robolectric.buildActivity(MainActivity1.class).setup();
        MainActivity1 screen = started.get();
        Player player = playing(screen.findViewById(R.id.playerView));
        assertTrue(player.isPlaying());
        // The clip is the bgp raw resource, muted and repeating.
        assertTrue(player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("/" + R.raw.bgp));
        assertEquals(0f, player.getVolume(), 0f);
        assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());
        GridLayout buttons = screen.findViewById(R.id.dreamhisx);
        assertEquals(16, buttons.getChildCount());
        assertEquals("เห็นช้าง", ((Button) buttons.getChildAt(5)).getText().toString());
        // Destroying the screen must stop the player.
        started.destroy();
        assertFalse(player.isPlaying());
    }

    @Test
    public void searchButtonsShareAndHoroscopeWork() {
        MainActivity1 screen = start();
        ((EditText) screen.findViewById(R.id.searchtxt)).setText("hello");
        // "hello" is rejected, so only "ผีหลอก" is added before the 16 suggestions.
        click(screen, R.id.searchbt);
        ((EditText) screen.findViewById(R.id.searchtxt)).setText("ผีหลอก");
        click(screen, R.id.searchbt);
        assertEquals("ผีหลอก", prefs("MyPrefs").getString("mydream", null));
        assertTrue(prefs("MyPrefs").getString("alldream", "").startsWith("ผีหลอก|งูกัด|ฟันหัก|"));
        assertEquals("ผีหลอก", follow(screen, MainActivity3.class).getIntent().getStringExtra("mydream"));

        GridLayout buttons = screen.findViewById(R.id.dreamhisx);
        // The new search takes position 0, which shifts the suggestions by one, so child 2 is
        // "ฟันหัก".
        assertEquals(17, buttons.getChildCount());
        buttons.getChildAt(2).performClick();
        assertEquals("ฟันหัก", follow(screen, MainActivity3.class).getIntent().getStringExtra("mydream"));
        assertClickSoundReleased(screen);

        click(screen, R.id.sharedream);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Sharing uses the dream chosen last, the button's "ฟันหัก", not the earlier search.
        assertTrue(view.getDataString(), view.getDataString().endsWith("/dream/ฟันหัก.html"));

        click(screen, R.id.horobt);
        assertTrue(latestDialogText().matches("(?s)พยากรณ์ดวงของท่านวันนี้.*เลขนำโชคของท่านวันนี้ : \\[\\d(, \\d)*\\]"));
    }
}
