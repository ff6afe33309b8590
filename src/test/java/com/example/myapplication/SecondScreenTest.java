package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;

import androidx.media3.common.Player;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SecondScreenTest extends AppTest {

    private static MainActivity1 start() {
        return Robolectric.buildActivity(MainActivity1.class).setup().get();
    }

    @Test
    public void startsWithBackgroundClipAndDreamButtons() throws Exception {
        MainActivity1 screen = start();
        Player player = playing(screen.findViewById(R.id.playerView));
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("/" + R.raw.bgp));
        assertEquals(0f, player.getVolume(), 0f);
        assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());
        GridLayout buttons = screen.findViewById(R.id.dreamhisx);
        assertEquals(16, buttons.getChildCount());
        assertEquals("เห็นช้าง", ((Button) buttons.getChildAt(5)).getText().toString());
    }

    @Test
    public void searchButtonsShareAndHoroscopeWork() {
        MainActivity1 screen = start();
        ((EditText) screen.findViewById(R.id.searchtxt)).setText("hello");
        click(screen, R.id.searchbt);
        ((EditText) screen.findViewById(R.id.searchtxt)).setText("ตกน้ำ");
        click(screen, R.id.searchbt);
        assertEquals("ตกน้ำ", prefs("MyPrefs").getString("mydream", null));
        assertEquals("ตกน้ำ", follow(screen, MainActivity3.class).getIntent().getStringExtra("mydream"));

        ((GridLayout) screen.findViewById(R.id.dreamhisx)).getChildAt(1).performClick();
        assertEquals("ฟันหัก", follow(screen, MainActivity3.class).getIntent().getStringExtra("mydream"));

        click(screen, R.id.sharedream);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString(), view.getDataString().endsWith("/dream/ฟันหัก.html"));

        click(screen, R.id.horobt);
        assertTrue(latestDialogText().matches("(?s)พยากรณ์ดวงของท่านวันนี้.*เลขนำโชคของท่านวันนี้ : \\[\\d(, \\d)*\\]"));
    }
}
