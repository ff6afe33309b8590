/*
 * Tests the launcher's main screen. They cover the suggestion grid, searches stored in the
 * "MyPrefs" preferences, the share link, the clear button and the horoscope dialog. The dream goes
 * in "mydream", and the history goes in "alldream" with each entry followed by '|'. Tests write
 * these preferences before launch to set the starting state. They follow started intents to check
 * which screen comes next.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MainScreenTest extends AppTest {
    /**
     * The 16 default suggestions in grid order; the search box starts with one of them.
     */
    private static final List<String> SUGGESTIONS = Arrays.asList("งูกัด|ฟันหัก|เจอยาย|รองเท้าหาย|ตัวเองท้อง|เห็นช้าง|ตัดผม|รถหาย|เห็นงู|เห็นเสือ|เห็นแมว|ช้างหลายตัว|งูเหลือมตัวใหญ่|เห็นทอง|เก็บทองได้|ตกน้ำ".split("\\|"));

    @Test
    public void launcherOpensMainScreenWithSuggestionsAndBanner() throws Exception {
        Activity main = launch();
        assertTrue(main instanceof MainActivity);
        GridLayout buttons = main.findViewById(R.id.dreamhisx);
        // With no saved history, the grid holds only the 16 suggestions.
        assertEquals(16, buttons.getChildCount());
        // Each dream button's text begins with a star, U+2B50.
        assertEquals("\u2B50งูกัด", ((Button) buttons.getChildAt(0)).getText().toString());
        String box = ((EditText) main.findViewById(R.id.searchtxt)).getText().toString();
        assertTrue(box, SUGGESTIONS.contains(box));
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        System.out.println("Started " + main.getLocalClassName() + ": box \"" + box + "\", " + buttons.getChildCount() + " dream buttons");
    }

    @Test
    public void savedDreamAndHistoryComeBack() throws Exception {
        prefs("MyPrefs").edit().putString("mydream", "เห็นช้าง").putString("alldream", "เห็นช้าง|ตกน้ำ|").apply();
        Activity main = launch();
        assertEquals("เห็นช้าง", ((EditText) main.findViewById(R.id.searchtxt)).getText().toString());
        // A history shorter than five entries is followed by the 16 suggestions.
        GridLayout buttons = main.findViewById(R.id.dreamhisx);
        // Two history entries followed by the 16 suggestions make 18 buttons.
        assertEquals(18, buttons.getChildCount());
        assertEquals("\u2B50ตกน้ำ", ((Button) buttons.getChildAt(1)).getText().toString());
    }

    @Test
    public void searchSavesCleanedThaiDreamAndOpensIntro() throws Exception {
        Activity main = launch();
        GridLayout buttons = main.findViewById(R.id.dreamhisx);
        ((EditText) main.findViewById(R.id.searchtxt)).setText("ฝันว่า  งูกัด");
        click(main, R.id.searchbt);
        assertEquals("งูกัด", prefs("MyPrefs").getString("mydream", null));
        String history = prefs("MyPrefs").getString("alldream", "");
        // The new search is put before the 16 suggestions written out as history, 1 + 16 = 17. A
        // duplicate of an existing entry is kept, not merged.
        assertEquals(17, history.split("\\|").length);
        assertTrue(history, history.startsWith("งูกัด|งูกัด|ฟันหัก|"));
        assertEquals(2, Collections.frequency(Arrays.asList(history.split("\\|")), "งูกัด"));
        // The buttons are made anew, the new search first, with no copies of the old ones.
        assertEquals(17, buttons.getChildCount());
        assertEquals("\u2B50งูกัด", ((Button) buttons.getChildAt(0)).getText().toString());
        MainActivity3 intro = follow(main, MainActivity3.class);
        assertEquals("งูกัด", intro.getIntent().getStringExtra("mydream"));
    }

    @Test
    public void fullHistoryKeepsTheNewestSearches() throws Exception {
        StringBuilder full = new StringBuilder();
        // Builds a 30-entry history, old0 to old29.
        for (int i = 0; i < 30; i++) full.append("old").append(i).append('|');
        prefs("MyPrefs").edit().putString("alldream", full.toString()).apply();
        Activity main = launch();
        for (String dream : new String[] {"ตกน้ำ", "เห็นงู"}) {
            ((EditText) main.findViewById(R.id.searchtxt)).setText(dream);
            click(main, R.id.searchbt);
        }
        String[] history = prefs("MyPrefs").getString("alldream", "").split("\\|");
        // After two searches the length is still 30 with the newest first, so only 28 of the old
        // entries remain.
        assertEquals(30, history.length);
        assertEquals(Arrays.asList("เห็นงู", "ตกน้ำ", "old0"), Arrays.asList(history).subList(0, 3));
    }

    @Test
    public void searchIgnoresNonThaiAndEmptyInput() throws Exception {
        Activity main = launch();
        // English text, mixed text, the prefix alone and an empty box are all rejected.
        for (String input : new String[] {"hello", "งู snake", "ฝันว่า", ""}) {
            ((EditText) main.findViewById(R.id.searchtxt)).setText(input);
            click(main, R.id.searchbt);
        }
        assertNull(shadowOf(main).getNextStartedActivity());
        // A null history proves that no input was written.
        assertNull(prefs("MyPrefs").getString("alldream", null));
    }

    @Test
    public void suggestionButtonOpensIntroWithItsDream() throws Exception {
        Activity main = launch();
        GridLayout buttons = main.findViewById(R.id.dreamhisx);
        // Child 5 is the sixth suggestion, "เห็นช้าง".
        buttons.getChildAt(5).performClick();
        assertEquals("เห็นช้าง", follow(main, MainActivity3.class).getIntent().getStringExtra("mydream"));
    }

    @Test
    public void shareDreamOpensLinkOnlyWithADream() throws Exception {
        prefs("MyPrefs").edit().putString("mydream", "ตกน้ำ").apply();
        MainActivity main = (MainActivity) launch();
        click(main, R.id.sharedream);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The link ends with /dream/<dream>.html built from the saved dream.
        assertTrue(view.getDataString(), view.getDataString().endsWith("/dream/ตกน้ำ.html"));
        // MainActivity's lastdream field is cleared directly to test the no-dream case.
        main.lastdream = "";
        click(main, R.id.sharedream);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void clearEmptiesSearchBox() throws Exception {
        Activity main = launch();
        click(main, R.id.clearbox);
        assertEquals("", ((EditText) main.findViewById(R.id.searchtxt)).getText().toString());
        // The click sound is released once it has finished playing.
        assertClickSoundReleased(main);
    }

    @Test
    public void horoscopeShowsTheDaysReadingAndRepeatsIt() throws Exception {
        Activity main = launch();
        click(main, R.id.horobt);
        String reading = latestDialogText();
        assertTrue(reading, reading.startsWith("พยากรณ์ดวงของท่านวันนี้"));
        // The reading ends with the lucky digits in a bracketed list such as "[3, 7]".
        assertTrue(reading, reading.matches("(?s).*เลขนำโชคของท่านวันนี้ : \\[\\d(, \\d)*\\]"));
        // Each asset from horo1.txt to horo6.txt must contribute at least one whole line to the
        // reading.
        for (int file = 1; file <= 6; file++) {
            boolean found = false;
            for (String line : FileReaderUtil.readTextFile(main, "horo" + file + ".txt")) {
                found |= reading.contains(line);
            }
            assertTrue("horo" + file, found);
        }
        click(main, R.id.horobt);
        // A second press shows the same text, so the reading is fixed for the day.
        assertEquals(reading, latestDialogText());
    }

    @Test
    public void horoscopeReadsAFiveDigitDayNumber() throws Exception {
        // The lowest seed the app stores puts the day's number below 100000.
        prefs("MyPrefs").edit().putInt("random_6_digit", 100000).apply();
        Activity main = launch();
        click(main, R.id.horobt);
        // With that seed the digit list must begin "0, 9".
        assertTrue(latestDialogText().contains("เลขนำโชคของท่านวันนี้ : [0, 9"));
    }
}
