/*
 * Runs the main screen of a Thai dream-reading app. It plays a muted, looping background video. It
 * shows banner and interstitial ads unless the "isSubscribed" flag in the "billing_prefs"
 * preferences is set. The user types a dream or taps one from a button grid, and every path stores
 * the text in lastdream before Getdream opens MainActivity3 with it. The pipe-separated dream
 * history is kept in alldream and the "MyPrefs" preferences, then split into arrayList, which
 * genlist turns into buttons. A separate daily horoscope dialog is built from six line files and a
 * stored random six-digit number.
 */
package com.example.myapplication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.icu.util.Calendar;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class MainActivity1 extends AppCompatActivity {
    Button btnSubscribe, btnRestore,horobt,searchbt;
    private ExoPlayer player;
    private PlayerView playerView;
    EditText boxsearch;
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    /**
     * alldream holds the history as one pipe-separated string with the newest entry first;
     * lastdream is the dream currently in the search box, and mydream and mydreamdes mirror the
     * saved "mydream" and "mydreamdes" preferences.
     */
    public String firstdream,mydream,mydreamdes,lastdream,alldream,mytxt,tempdream,app2txt;
    /**
     * Rebuilt from splitArray by onCreate and genalldream; genlist makes one button per entry, so
     * it must be non-null before genlist runs.
     */
    public List<String> arrayList=null;
    public List<String> arrayListApp2=null;
    /**
     * splitArray is the split history, possibly padded; splitArray2 is scratch space holding the
     * split default list used for that padding.
     */
    public String[] splitArray=null;
    public String[] splitArray2=null;
    public String[] splitArrayApp2=null;
    public int  index;
    public Button sharedream;
    private InterstitialAd mInterstitialAd;
    /**
     * Records whether ads are active; hideAds and showAds keep it in step with the AdView
     * visibility.
     */
    Boolean showadsnow=true;
    private BillingManager billingManager;
    private AdView adView;
    /**
     * Holds only the most recent click sound; each handler creates a new player that releases
     * itself when playback completes.
     */
    private MediaPlayer mpButtonClick;
    /**
     * Sets up the video, ads and click handlers first, then loads the saved state and builds the
     * button grid. The handlers only run after onCreate returns, so they can use sharedPreferences
     * even though it is assigned further down.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Signal signal = ((Signal)getApplication());
        // create a MediaItem
        String videoUri="android.resource://" + getPackageName() + "/" + R.raw.bgp;
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(videoUri));

// set mediaItem and prepare
        playerView = findViewById(R.id.playerView);
        // Volume 0 and REPEAT_MODE_ALL make the raw video a silent, endless background; the player
        // is released in onDestroy.
        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        player.setMediaItem(mediaItem);
        player.setVolume(0.0f);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.prepare();
        player.play();

        btnSubscribe = findViewById(R.id.btn_subscribe);
        btnRestore = findViewById(R.id.btn_restore);
        // This is a separate preference file from "MyPrefs"; a missing flag counts as not
        // subscribed.
        SharedPreferences prefs = getSharedPreferences("billing_prefs", MODE_PRIVATE);
        boolean isSubscribed = prefs.getBoolean("isSubscribed", false);
        // hideAds and showAds look the AdView up themselves, so it is safe to call them before the
        // adView field is assigned on the next line.
        if(isSubscribed){hideAds();showadsnow=false;}else {showAds();showadsnow=true;}
        adView = findViewById(R.id.adView);
        // The SDK is initialized, and the banner and interstitial are requested, only for
        // non-subscribers; a subscriber never triggers an ad load here.
        if(showadsnow){
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            loadInterstitialAd();
        }
        boxsearch= findViewById(R.id.searchtxt);
        horobt= findViewById(R.id.horobt);
        horobt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mpButtonClick = MediaPlayer.create(getApplicationContext(), R.raw.click);
                mpButtonClick.setOnCompletionListener(MediaPlayer::release);
                mpButtonClick.start();
                // Shows the daily horoscope dialog.
                getduang();
            }
        });
        searchbt= findViewById(R.id.searchbt);
        searchbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whatever is in the box becomes lastdream even if the check below rejects it, so
                // the share button uses this text afterwards.
                lastdream=boxsearch.getText().toString();
                    // Text that fails the Thai-only check is ignored with no sound, no saving and
                    // no navigation.
                    if (isThai(lastdream)) {
                        mpButtonClick = MediaPlayer.create(getApplicationContext(), R.raw.click);
                        mpButtonClick.setOnCompletionListener(MediaPlayer::release);
                        mpButtonClick.start();
                        // Prepends the new dream, so the newest entry comes first; duplicates are
                        // not removed, so searching the same dream twice stores it twice.
                        alldream=lastdream+"|"+alldream;
                        editor = sharedPreferences.edit();
                        editor.putString("mydream", lastdream);
                        editor.apply();
                        // genalldream must run before Getdream so the saved history and the grid
                        // already include this search when the next screen opens.
                        genalldream();
                        Getdream(lastdream);

                    }


            }
        });
        sharedream= findViewById(R.id.sharedream);
        sharedream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mpButtonClick = MediaPlayer.create(getApplicationContext(), R.raw.click);
                mpButtonClick.setOnCompletionListener(MediaPlayer::release);
                mpButtonClick.start();
                // With an empty lastdream nothing happens; otherwise the dream text is put into a
                // share URL and opened with ACTION_VIEW.
                if(!lastdream.equals("")){
                    String url="https://www.facebook.com/sharer/sharer.php?u=https://www.site.example/dream/"+lastdream+".html";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }

            }
        });
        lastdream="";tempdream="";
        // Initialize SharedPreferences
        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Empty-string defaults mean "nothing saved yet", which is what the checks below test for.
        mydream= sharedPreferences.getString("mydream", "");
        mydreamdes= sharedPreferences.getString("mydreamdes", "");
        alldream= sharedPreferences.getString("alldream", "");
        System.out.println("Loaded String: " + mydream);
        mytxt="";
        // The fixed default dream list, shown when there is no history and used to pad a short
        // one.
        firstdream="งูกัด|ฟันหัก|เจอยาย|รองเท้าหาย|ตัวเองท้อง|เห็นช้าง|ตัดผม|รถหาย|เห็นงู|เห็นเสือ|เห็นแมว|ช้างหลายตัว|งูเหลือมตัวใหญ่|เห็นทอง|เก็บทองได้|ตกน้ำ";
        // No history shows the defaults. A history with fewer than 5 entries gets all defaults
        // appended; for example, 2 saved dreams give 2 + 16 = 18 buttons.
        if(alldream.equals("")){
             splitArray = firstdream.split("\\|");
        }else{
             splitArray = alldream.split("\\|");
            // Pad a short history with the default dreams
            if(splitArray.length<5){
                 splitArray2 = firstdream.split("\\|");
                String[] combinedArray = new String[splitArray.length + splitArray2.length];
                System.arraycopy(splitArray, 0, combinedArray, 0, splitArray.length);
                System.arraycopy(splitArray2, 0, combinedArray, splitArray.length, splitArray2.length);
                splitArray=combinedArray;
            }
        }
        // index is a random position in [0, length) and picks the dream pre-filled when none was
        // saved.
        if(splitArray.length > 0){
            arrayList = new ArrayList<>(Arrays.asList(splitArray));
            index=getnum(splitArray.length);
        }
        // A saved last dream wins over the random pick, so the box shows what the user last
        // searched.
        if(mydream.equals("")){lastdream = arrayList.get(index);}else{lastdream=mydream;}
        boxsearch.setText(lastdream);
        genlist();
    }
    /**
     * Trims the text, then requires it to be non-empty and made only of Unicode Thai-block
     * characters and whitespace. For example, "ฝัน ดี" passes, while "ฝัน1", "" and null fail. An
     * all-space string also fails, because trimming empties it.
     */
    public boolean isThai(String str) {
        if (str == null) {
            return false;
        }
        str = str.trim();
        // ตรวจสอบว่าทุกอักขระเป็นภาษาไทยหรือช่องว่าง
        boolean containsThaiCharacters = str.matches("^[\\u0E00-\\u0E7F\\s]+$");
        // ตรวจสอบว่ามีอย่างน้อยหนึ่งคำ
        boolean hasMultipleWords = str.split("\\s+").length > 0;
        return containsThaiCharacters && hasMultipleWords;
    }
    /**
     * Called from onResume once the subscription flag is set; it only hides things and does not
     * reverse anything if the flag is later cleared.
     */
    private void updateUIAfterSubscription() {
        Button btnSubscribe = findViewById(R.id.btn_subscribe);
        btnSubscribe.setVisibility(View.GONE);
        hideAds();
    }

    /**
     * Also sets the thank-you text on the subscribe button, though the button is hidden in the
     * same call.
     */
    private void hideAds() {
        showadsnow=false;
        btnSubscribe.setText("ขอบคุณที่สนับสนุนเราค่ะ Thank you ^^ ");
        btnRestore.setVisibility(View.GONE);
        btnSubscribe.setVisibility(View.GONE);
        adView = findViewById(R.id.adView);
        adView.setVisibility(View.GONE);
    }

    /**
     * Only makes the banner visible; loading the ad happens in onCreate.
     */
    private void showAds() {
        showadsnow=true;
        adView = findViewById(R.id.adView);
        adView.setVisibility(View.VISIBLE); // แสดง AdView
    }
    /**
     * Stores the user's personal number under "random_6_digit" in "MyPrefs", the same file as the
     * dream data.
     */
    private void saveIntToPreferences(Context context, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("random_6_digit", value);
        editor.apply();
    }
    /**
     * Returns -1 when no number has been stored yet, which getduang treats as the signal to create
     * one.
     */
    private int getIntFromPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("random_6_digit", -1); // ค่าเริ่มต้นเป็น -1
    }
    /**
     * range must be positive, or nextInt throws; onCreate only calls it after checking the array
     * length is above 0.
     */
    public int getnum(int range){
        return new Random().nextInt(range); // Generate a number between 0 and range-1 (inclusive)
    }
    /**
     * Builds a reading that stays the same for one device on one day: it depends only on the date
     * and the stored number. The same value picks one line from each of six files, and its digits
     * give the lucky numbers.
     */
    public void getduang(){
        int random_6_digit=getIntFromPreferences(this);
        // Any value below 1, including the -1 default, creates a new number from 100000 to 999999
        // and saves it, so it is made once and then reused.
        if(random_6_digit<1){
            Random random = new Random();
            random_6_digit = random.nextInt(900000) + 100000;
            saveIntToPreferences(this,random_6_digit);
        }
        Calendar calendar = Calendar.getInstance();
        // Get the current date
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH)+1; // Calendar.MONTH is zero-based
        int year = calendar.get(Calendar.YEAR);
        // Worked example for day 10, month 3, year 2024 and stored number 123456: 18*10-7623 =
        // -7443, then +10+3 gives -7430, then +10+2024 gives -5396, then +123456 gives 118060.
        int circlenum= (day+8)*day-7623;
        circlenum=circlenum+day+month;
        circlenum=circlenum+day+year;
        circlenum=circlenum+random_6_digit;
        String horotxt="";
        String[] lines = FileReaderUtil.readTextFile(this, "horo1.txt");
        // Each file is indexed with circlenum modulo its own line count, so files of different
        // lengths pick different positions from the same number.
        horotxt="พยากรณ์ดวงของท่านวันนี้"+lines[circlenum% lines.length];
        lines = FileReaderUtil.readTextFile(this, "horo2.txt");
        horotxt =horotxt+" "+lines[circlenum% lines.length];
        lines = FileReaderUtil.readTextFile(this, "horo3.txt");
        horotxt =horotxt+" "+lines[circlenum% lines.length];
        lines = FileReaderUtil.readTextFile(this, "horo4.txt");
        horotxt =horotxt+" "+lines[circlenum% lines.length];
        lines = FileReaderUtil.readTextFile(this, "horo5.txt");
        horotxt =horotxt+" "+lines[circlenum% lines.length];
        lines = FileReaderUtil.readTextFile(this, "horo6.txt");
        horotxt =horotxt+" "+lines[circlenum% lines.length];
        // A seven-digit circlenum prints as seven characters, and only the first six are read
        // below.
        String textNum =String.format(Locale.ROOT, "%06d", circlenum);
        // Reads the six digits of circlenum, a five-digit one with a leading zero.
        int digit1 = Character.getNumericValue(textNum.charAt(0));
        int digit2 = Character.getNumericValue(textNum.charAt(1));
        int digit3 = Character.getNumericValue(textNum.charAt(2));
        int digit4 = Character.getNumericValue(textNum.charAt(3));
        int digit5 = Character.getNumericValue(textNum.charAt(4));
        int digit6 = Character.getNumericValue(textNum.charAt(5));
        // Keeps each digit once, in first-seen order; for 118060 the digits 1,1,8,0,6,0 give [1,
        // 8, 0, 6].
        ArrayList<Integer> uniqueDigits = new ArrayList<Integer>();
        uniqueDigits.add(digit1);
        if (isElementNotExist(uniqueDigits, digit2)) {
            uniqueDigits.add(digit2);
        }
        if (isElementNotExist(uniqueDigits, digit3)) {
            uniqueDigits.add(digit3);
        }
        if (isElementNotExist(uniqueDigits, digit4)) {
            uniqueDigits.add(digit4);
        }
        if (isElementNotExist(uniqueDigits, digit5)) {
            uniqueDigits.add(digit5);
        }

        if (isElementNotExist(uniqueDigits, digit6)) {
            uniqueDigits.add(digit6);
        }
        // The list's toString gives the bracketed, comma-separated form shown to the user.
        horotxt =horotxt+" \n เลขนำโชคของท่านวันนี้ : "+uniqueDigits.toString();
        new AlertDialog.Builder(this).setMessage(horotxt).setPositiveButton("ตกลง", null).show();
    }




    /**
     * Negated contains check, used by getduang to skip repeated digits.
     */
    public boolean isElementNotExist(ArrayList<Integer> list, int element) {
        return !list.contains(element);
    }

    /**
     * Keeps the first occurrence of each character in order, so "112233" gives "123" and an empty
     * string gives "".
     */
    public String mynum(String str){
        ArrayList<Character> arrayList = new ArrayList<Character>();
        for (char c : str.toCharArray()) {
            if (!arrayList.contains(c)) {
                arrayList.add(c);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (char c : arrayList) {
            sb.append(c);
        }
        return  sb.toString();
    }
    /**
     * Turns the pipe-separated app2txt into up to 20 buttons in the dreamhis2 row, each opening
     * its text through Getdream. Any exception while building the views is logged and the method
     * simply returns.
     */
    public void genapp2(){
        splitArrayApp2 = app2txt.split("\\|");
        if(splitArrayApp2.length > 0){
            arrayListApp2 = new ArrayList<>(Arrays.asList(splitArrayApp2));
            try{
                LinearLayout clusterLayout = findViewById(R.id.dreamhis2);
                HorizontalScrollView hscview = findViewById(R.id.dreamlist2);
                // Show at most 20 buttons
                int limit=arrayListApp2.size();
                if(limit>20){limit=20;}
                for (int i=0;i<limit;i++){
                    // Create a new Button dynamically
                    Button newButton = new Button(this);
                    newButton.setText(arrayListApp2.get(i));
                    // Set layout parameters for the button
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    newButton.setLayoutParams(layoutParams);

                    // Set an OnClickListener for the button
                    newButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mpButtonClick = MediaPlayer.create(getApplicationContext(), R.raw.click);
                            mpButtonClick.setOnCompletionListener(MediaPlayer::release);
                            mpButtonClick.start();
                            // Get the text of the clicked button
                            lastdream=((Button) view).getText().toString();
                            Getdream(lastdream);
                        }
                    });

                    // Add the button to the cluster layout
                    clusterLayout.addView(newButton);
                }
                // Attaches the filled row to the horizontal scroller after all buttons are added.
                hscview.addView(clusterLayout);
            }catch (Exception e){
                Log.e("In Exception", "Comes here2");
            }
        }
    }

    /**
     * Rebuilds the dream grid from arrayList. Clearing first keeps buttons from piling up when
     * genalldream calls this again after a search. Any exception is only logged, leaving whatever
     * views were added so far.
     */
    public void genlist(){
     try{
         GridLayout clusterLayout = findViewById(R.id.dreamhisx);
         ScrollView scrollView = findViewById(R.id.dreamlistx);
         clusterLayout.removeAllViews();

         for (int i=0;i<arrayList.size();i++){
             // Create a new Button dynamically
             Button newButton = new Button(this);
             newButton.setText(arrayList.get(i));// Set the button's text
             GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
             // Width 0 with column weight 1 makes the buttons share the row width equally instead
             // of sizing to their text.
             layoutParams.width = 0;
             layoutParams.height = GridLayout.LayoutParams.WRAP_CONTENT;

             layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);

             int margin = 8;  // Define the margin size in pixels
             layoutParams.setMargins(margin, margin, margin, margin);

             newButton.setLayoutParams(layoutParams);
             // Set an OnClickListener for the button
             newButton.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     mpButtonClick = MediaPlayer.create(getApplicationContext(), R.raw.click);
                     mpButtonClick.setOnCompletionListener(MediaPlayer::release);
                     mpButtonClick.start();
                     // Tapping a grid button opens that dream directly; it does not add it to the
                     // history again.
                     lastdream=((Button) view).getText().toString();
                     Getdream(lastdream);
                 }
             });

             // Add the button to the cluster layout
             clusterLayout.addView(newButton);
         }
         // Places the grid inside the vertical scroll view once every button has been added.
         scrollView.addView(clusterLayout);
     }catch(Exception e){
         Log.e("In Exception", "Comes here");
     }

    }
    /**
     * Rebuilds arrayList from alldream, saves the result back, and redraws the grid. Padding here
     * starts below 11 entries rather than onCreate's 5, and the padded defaults are saved too. So
     * after the first search the stored history holds that dream plus all 16 defaults.
     */
    public void genalldream(){
        splitArray = alldream.split("\\|");
        // Pad a short history with the default dreams
        if(splitArray.length<11){
            splitArray2 = firstdream.split("\\|");
            String[] combinedArray = new String[splitArray.length + splitArray2.length];
            System.arraycopy(splitArray, 0, combinedArray, 0, splitArray.length);
            System.arraycopy(splitArray2, 0, combinedArray, splitArray.length, splitArray2.length);
            splitArray=combinedArray;
        }
        tempdream="";
        if(splitArray.length > 0){
            arrayList = new ArrayList<>(Arrays.asList(splitArray));
            int idx=0;
            // Only the first 50 entries are kept. Each one is appended, so the saved string keeps
            // their order with a trailing "|", which split drops. Entries a, b, c save as
            // "a|b|c|".
            for(String str : arrayList){idx++;if(idx<=50){tempdream=tempdream+str+"|";}
            }
        }else{tempdream=lastdream;}

        // The trimmed, re-joined string replaces the in-memory history and is written to
        // "alldream", so both copies hold at most 50 entries.
        alldream=tempdream;
        editor = sharedPreferences.edit();
        editor.putString("alldream", alldream);
        editor.apply();
        genlist();
    }
    /**
     * Passes the dream text to MainActivity3 under the "mydream" extra; this screen stays on the
     * back stack.
     */
    public void Getdream(String str){
        // Create an intent to open MainActivity3
        Intent intent = new Intent(MainActivity1.this, MainActivity3.class);
        intent.putExtra("mydream", str);
        // Start the activity
        startActivity(intent);
    }
    /**
     * Builds a reading from five lines of one dream file, chosen by a number derived from the
     * dream text. It runs only when lastdream differs from the saved mydream. Either way it puts
     * lastdream in the box, hides the keyboard and shows the search button.
     */
    public  void saveDreamReading(){

        boxsearch.setText(lastdream);
        // Only a new dream is read, saved and vibrated for.
        if(!lastdream.equals(mydream)){
            mydream=lastdream;

            String hashedValue = MD5Util.getMD5OnlyNumbers(mydream);
            int targetNumber = StringUtil.extractFirst5Digits(hashedValue);
            String fileName = "dream";
            // The remainder plus one picks dream1.txt to dream5.txt; for 12345 the remainder is 0,
            // so the file is dream1.txt. The clamps below keep the name in that range even if the
            // remainder is negative.
            int m=(targetNumber%5)+1;
            if (m<1){m=1;}
            if(m>5){m=5;}
            fileName=fileName+m+".txt";
                // Read and split the content
            String[] lines = FileReaderUtil.readTextFile(this, fileName);
            // Every value used as an index is reduced modulo the file's line count. For
            // targetNumber 12345 and 100 lines: lastDigit 5, line1 45, line2 90, line3 95, line4 35,
            // line5 30. The same dream text always gives the same five lines.
            int l=lines.length;
                int lastDigit=targetNumber%10;
                int line1=targetNumber%l;
                int line2=(targetNumber+line1)%l;
                int line3=(targetNumber-(lastDigit+line1))%l;
                int line4 =(line1+line2)%l;
                int line5=(line3+line4)%l;
            String hilight=lines[line1];
            String hilight2=lines[line2];
            String hilight3=lines[line3];
            String hilight4=lines[line4];
            String hilight5=lines[line5];

            // The lucky-number text is the target number grouped into pairs by NumberUtil.
            String luckytxt=" ส่่วนเลขนำโชคนั้น คือ "+ NumberUtil.splitIntoPairs(String.valueOf(targetNumber)) ;
            String bookText1=" ความฝัน \""+mydream+"\" หนังสือทำนายฝันโบราณ "+hilight;
            String bookText2=" :: สำหรับตำราทำนายฝัน108ประการ "+hilight2;
            String bookText3=" :: ในหนังสือลางนิมิต "+hilight3;
            String bookText4=" :: ส่วนตำราฝันญาณเทพ "+hilight4;
            String bookText5=" :: และตำราฝันเทพสุบิน "+hilight5;
            // The combined reading is stored under "mydreamdes" and kept in the field, so the
            // saved and in-memory copies match.
            mytxt=bookText1+" :: "+luckytxt+" "+ bookText2+ bookText3+ bookText4+ bookText5;
            editor = sharedPreferences.edit();
            editor.putString("mydreamdes", mytxt);
            editor.apply();
            this.mydreamdes=mytxt;
            searchbt.setVisibility(View.VISIBLE);
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                // VibrationEffect exists only from API 26 (O); older devices use the deprecated
                // millisecond overload for the same 300 ms buzz.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(300);
                }
            }
            // Each new reading queues an interstitial to show 10 seconds later.
            scheduleInterstitial();

        }
        // Hides the keyboard opened by the search box; this runs whether or not the dream was new.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(boxsearch.getWindowToken(), 0);
        searchbt.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the text paint to STROKE, so glyphs are drawn as outlines of strokeWidth. baseColor
     * is kept only as the glow color of a centered shadow with the same radius.
     */
    private void applyTextStroke(TextView textView, float strokeWidth, int baseColor, int strokeColor) {
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        Paint paint = textView.getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        // Set base color
        textView.setTextColor(baseColor);

        // Apply stroke color
        textView.setShadowLayer(strokeWidth, 0f, 0f, baseColor);
        // This call replaces the baseColor set above, so the glyph outlines are drawn in
        // strokeColor.
        textView.setTextColor(strokeColor);
    }

    /**
     * Requests one interstitial using the ad unit id in R.string.adsfull. The result arrives
     * asynchronously, and mInterstitialAd stays null until then or if loading fails.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.adsfull), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        // When the ad is dismissed or fails to show, the reference is cleared.
                        // Later scheduled calls then do nothing until loadInterstitialAd runs
                        // again, and in this class that happens only in onCreate.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;

                        // Formats the failure's domain, code and message in a fixed English
                        // locale.
                        String error =
                                String.format(
                                        Locale.ENGLISH,
                                        "domain: %s, code: %d, message: %s",
                                        loadAdError.getDomain(),
                                        loadAdError.getCode(),
                                        loadAdError.getMessage());
                    }
                });
    }
    /**
     * Shows the ad only if one is loaded; otherwise the call does nothing.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(MainActivity1.this);
        }
    }
    /**
     * The delayed task runs on the main thread, where showing an ad is allowed. It checks for a
     * loaded ad only when it fires, not when it is scheduled.
     */
    public void scheduleInterstitial(){
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            showInterstitial(); // Show the interstitial ad
        }, 10000); // 10-second delay
    }
    /**
     * Rechecks the subscription flag every time the screen returns, so a purchase made elsewhere
     * hides the ads without restarting the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("billing_prefs", MODE_PRIVATE);
        boolean isSubscribed = prefs.getBoolean("isSubscribed", false);

        if (isSubscribed) {
            updateUIAfterSubscription();
        }
    }
    /**
     * Releases the ExoPlayer created in onCreate before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
