/*
 * Runs the main screen of a Thai dream-lookup app: a search box, a grid of recent-dream buttons, a
 * daily horoscope dialog, and a subscription that hides the banner ad. A typed word passes through
 * cleanText and isThai, is put in front of a pipe-separated history kept in the "MyPrefs"
 * SharedPreferences, and is handed to MainActivity3 by Getdream. onCreate restores the history and
 * the last word, pads a short history with built-in suggestions, and genlist redraws the grid from
 * the shared arrayList. BillingManager callbacks fill pdMap and show or hide the ad views, while
 * BillingPrefs decides premium status at create and at resume.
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Receives billing callbacks itself, so onConnected, onProductsFetched and the purchase callbacks
 * below all run against this activity's views.
 */
public class MainActivity extends AppCompatActivity implements BillingManager.BillingListener {
    /**
     * Working copy of the history entries, rebuilt by onCreate and genalldream before arrayList is
     * made from it.
     */
    public String[] splitArray;
    public String[] splitArray2;

    public String tempdream;
    Button btnSubscribe, btnRestore;
    private ExoPlayer player;
    private PlayerView playerView;
    public String app2txt,firstdream,lastdream,mytxt,mydreamdes,mydream;
    public Button clearbox,sharedream;
    private BillingManager billingManager;
    private final Map<String, ProductDetails> subsUiCache = new HashMap<>();
    public SharedPreferences.Editor editor;
    public int index;
    /**
     * The list genlist draws buttons from; onCreate also picks a random start word from it.
     */
    public List<String> arrayList;
    /**
     * Pipe-separated search history, newest first, persisted under "alldream".
     */
    public String alldream;
    Button horobt ;
    EditText boxsearch;
    /**
     * Holds the same single ID as PRODUCT_REMOVE_ADS, so the product the buy button looks up is
     * the one BillingManager was asked to query.
     */
    private static final List<String> SUB_IDS = Arrays.asList(
            "supportus"
    );
    private static final String PRODUCT_REMOVE_ADS = "supportus";
    /**
     * Product details keyed by product ID, filled only by onProductsFetched; until then the buy
     * button just shows a toast.
     */
    private final Map<String, ProductDetails> pdMap = new HashMap<>();
    private ProductDetails removeAdsPd;
    Button searchbt;
    public List<String> arrayListApp2;
    public String[] splitArrayApp2;
    public SharedPreferences sharedPreferences;
    private AdView adView;
    Boolean showadsnow;
    // คำที่ถูกตัดออกจากข้อความค้นหา
    private static final String[] BAD_WORDS = {
            "xxx",
            "ฝันเห็น",
            "ฝันว่า",
            "เลขอะไร"
    };

    /**
     * Each click handler swaps in a fresh player that releases itself on completion, so this field
     * holds only the most recent one.
     */
    private MediaPlayer mpButtonClick;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Signal mydb = ((Signal) this.getApplication());
        // ==== Billing UI ====
        btnSubscribe = findViewById(R.id.btn_subscribe);
        btnRestore   = findViewById(R.id.btn_restore);
        // ==== BillingManager (subscriptions only) ====
        billingManager = new BillingManager(this, this, new HashSet<>(SUB_IDS));
        billingManager.startConnection();
        btnSubscribe.setOnClickListener(v -> onBuyRemoveAdsClick());
        btnRestore.setOnClickListener(v -> billingManager.restorePurchases());
        adView= findViewById(R.id.adView);
        // A premium user never gets an ad request; everyone else loads a banner right away.
        if (BillingPrefs.isPremium(this)) {
            hideAds();
        } else {
            showadsnow=true;
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        boxsearch = findViewById(R.id.searchtxt);
        horobt = findViewById(R.id.horobt);
        // Plays the click sound and opens the daily horoscope dialog built by getduang.
        horobt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mpButtonClick = MediaPlayer.create(getApplicationContext(),R.raw.click);
                mpButtonClick.setOnCompletionListener(MediaPlayer::release);
                mpButtonClick.start();
                getduang();
            }
        });
        searchbt = findViewById(R.id.searchbt);
        searchbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Filler phrases are removed first, so "ฝันว่าเห็นงู" is searched as "เห็นงู".
                String cleanedText = cleanText(boxsearch.getText().toString());
                // Input that is not Thai, or that is empty after cleaning, is ignored with no
                // message and leaves the history untouched.
                if(isThai(cleanedText)){
                    lastdream = cleanedText;
                    mpButtonClick = MediaPlayer.create(getApplicationContext(),R.raw.click);
                    mpButtonClick.setOnCompletionListener(MediaPlayer::release);
                    mpButtonClick.start();

                    // The new search goes in front of the history, so "งูกัด|เห็นช้าง|" becomes
                    // "ตกน้ำ|งูกัด|เห็นช้าง|". genalldream then trims and saves it.
                    alldream = lastdream + "|" + alldream;
                    // sharedPreferences is assigned later in onCreate, but always before a click
                    // can run this handler.
                    editor = sharedPreferences.edit();
                    editor.putString("mydream", lastdream);
                    editor.apply();
                    genalldream();

                    Getdream(lastdream);
                }
            }
        });
        sharedream = findViewById(R.id.sharedream);
        sharedream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mpButtonClick = MediaPlayer.create(getApplicationContext(),R.raw.click);
                mpButtonClick.setOnCompletionListener(MediaPlayer::release);
                mpButtonClick.start();
                // Shares only when a word is set; the word is appended to a share page address and
                // opened in a browser with ACTION_VIEW.
                if(!lastdream.equals("")){
                    String url = "https://www.facebook.com/sharer/sharer.php?u=https://www.dreambook.example/dream/"+ lastdream+ ".html";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }
        });
        clearbox = findViewById(R.id.clearbox);
        clearbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boxsearch.setText("");
                mpButtonClick = MediaPlayer.create(getApplicationContext(),R.raw.click);
                mpButtonClick.setOnCompletionListener(MediaPlayer::release);
                mpButtonClick.start();
            }
        });






        // Both values are set again below: lastdream becomes the saved word or a random history
        // entry before setup ends.
        lastdream="";
        tempdream="";


        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);



        // อ่านค่า String ที่บันทึกไว้
        mydream = sharedPreferences.getString("mydream", "");
       // Each missing key reads as "", which the checks below treat as a first run.
       mydreamdes = sharedPreferences.getString("mydreamdes", "");
       alldream = sharedPreferences.getString("alldream", "");
        System.out.println("Loaded String: " + mydream);
        mytxt="";
        firstdream="งูกัด|ฟันหัก|เจอยาย|รองเท้าหาย|ตัวเองท้อง|เห็นช้าง|ตัดผม|รถหาย|เห็นงู|เห็นเสือ|เห็นแมว|ช้างหลายตัว|งูเหลือมตัวใหญ่|เห็นทอง|เก็บทองได้|ตกน้ำ";



        // With no history the 16 built-in suggestions are used; with fewer than 5 entries they are
        // appended, so a history of "ตกน้ำ|" yields 17 entries.
        if(alldream.equals("")){
            splitArray = firstdream.split("\\|");
        }else{
            splitArray = alldream.split("\\|");
            if(splitArray.length<5){
                splitArray2 = firstdream.split("\\|");
                String[] combinedArray = new String[splitArray.length + splitArray2.length];
                System.arraycopy(splitArray, 0, combinedArray, 0, splitArray.length);
                System.arraycopy(splitArray2, 0, combinedArray, splitArray.length, splitArray2.length);
                splitArray = combinedArray;
            }
        }

        if(splitArray.length>0){
            // แปลงอาร์เรย์เป็นรายการ List
            arrayList = new ArrayList<>(Arrays.asList(splitArray));
            // getnum needs a positive bound, which the length check guarantees.
            index=getnum(splitArray.length);
        }else{
            index=0;
        }
        // With no saved word, a random entry such as index 3 of 16 ("รองเท้าหาย") is shown
        // instead.
        if(mydream.equals("")){
            lastdream = arrayList.get(index);
        }else{
            lastdream = mydream;
        }

        boxsearch.setText(lastdream);
        // สร้างปุ่มสำหรับแต่ละคำ
        genlist();


    }
    @Override
    protected void onResume() {
        super.onResume();
        // Catches a purchase that completed while the activity was in the background.
        if (BillingPrefs.isPremium(this)) hideAds();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a teardown before onCreate created the manager.
        if (billingManager != null) billingManager.endConnection();
    }
    /**
     * Accepts characters from the Thai Unicode block plus whitespace only, with at least one
     * character, so "งูกัด" and "งู กัด" pass while "snake", "งู1" and "" fail.
     */
    public boolean isThai(String input) {
        if (input == null) {
            return false;
        }
        // ตัดช่องว่างที่ไม่จำเป็นออก
        String trimmedInput = input.trim();

        // ใช้ Regex ตรวจสอบว่าทุกตัวเป็นอักษรไทย (ช่วง U+0E00 ถึง U+0E7F)
        // \\u0E00-\\u0E7F ครอบคลุมพยัญชนะ สระ เสียงวรรณยุกต์ และตัวเลขไทย
        // + หมายถึงต้องมี 1 ตัวอักษรขึ้นไป
        // ^ หมายถึง เริ่มต้น, $ หมายถึง สิ้นสุด, เพื่อให้มั่นใจว่าทั้งสตริงเป็นภาษาไทยเท่านั้น
        boolean containsOnlyThai = trimmedInput.matches("^[\\u0E00-\\u0E7F\\s]+$");
        // \\s คือ ช่องว่าง เพื่อให้สามารถมีช่องว่างระหว่างคำไทยได้

        // ตรวจสอบว่ามีคำอย่างน้อยหนึ่งคำ
        boolean hasWords = trimmedInput.split("\\s+").length > 0;

        return containsOnlyThai && hasWords;
    }
    /**
     * Each phrase is used as a case-insensitive regex, then spaces are trimmed and collapsed, so
     * "ฝันเห็น  งู   กัด" becomes "งู กัด".
     */
    public static String cleanText(String text) {
        String cleaned = text;
        for (String badWord : BAD_WORDS) {
            cleaned = cleaned.replaceAll("(?i)" + badWord, "");
        }
        cleaned = cleaned.trim().replaceAll("\\s+", " ");
        return cleaned;
    }
    public void scheduleInterstitial(){
    }
    @Override
    public void onConnected() {
        // The connection is ready, so the product query runs now; its result comes back through
        // onProductsFetched.
        billingManager.querySubsProducts(SUB_IDS);
    }

    @Override
    public void onProductsFetched(List<ProductDetails> pds) {
        // Cleared first so a product missing from the newest result cannot stay purchasable from
        // an earlier fetch.
        pdMap.clear();
        for (ProductDetails pd : pds) {
            pdMap.put(pd.getProductId(), pd);
        }
    }

    // ผู้ใช้กด "Remove Ads"
    public void onBuyRemoveAdsClick() {
        // A null result means products have not arrived yet or the store did not return this ID.
        ProductDetails pd = pdMap.get(PRODUCT_REMOVE_ADS);
        if (pd == null) {
            Toast.makeText(this, "Subscription not ready: " + PRODUCT_REMOVE_ADS, Toast.LENGTH_SHORT).show();
            return;
        }
        // Passes null as the final argument; how BillingManager uses it is decided there.
        billingManager.launchSubsPurchase(this, PRODUCT_REMOVE_ADS, null);
    }


    @Override
    public void onPurchaseSuccess(Purchase p) {
        // ซื้อสำเร็จ → ปลดล็อกทันที
        updateUIAfterSubscription();
        // The UI is switched to premium before the toast, so the ads disappear even if the toast
        // is dismissed.
        Toast.makeText(this, "Thank you ขอบคุณที่สนับสนุนนะคะ !", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPurchaseRestored(Purchase p) {
        // ตอน restore → อัปเดต UI ให้เป็น premium ด้วย
        updateUIAfterSubscription();
    }

    @Override
    public void onPurchaseError(String message) {
        // Restores the restore button and the ad view so the user can retry; the subscribe
        // button's visibility is left as it was.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        showAds();

    }
    private void updateUIAfterSubscription() {
        Button btnSubscribe = findViewById(R.id.btn_subscribe);
        btnSubscribe.setVisibility(View.GONE); // ซ่อนปุ่มซื้อ
        hideAds();
    }
    /**
     * Hides both billing buttons and the banner; the view is only hidden, and the ad that was
     * loaded is not destroyed.
     */
    private void hideAds() {
        // ซ่อนปุ่มซื้อ/กู้คืน และ AdView
        btnSubscribe.setText("ขอบคุณที่สนับสนุนเราค่ะ Thank you ^^ ");
        btnRestore.setVisibility(View.GONE);
        btnSubscribe.setVisibility(View.GONE);
        adView.setVisibility(View.GONE);
    }
    private void showAds() {
        showadsnow=true;
        btnRestore.setVisibility(View.VISIBLE);
        // แสดง AdView อีกครั้ง
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the per-install random number that makes each user's daily reading different.
     */
    private void saveIntToPreferences(Context context, int value) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("random_6_digit", value);
        editor.apply(); // ใช้ apply() เพื่อบันทึกแบบ asynchronous
    }

    /**
     * -1 marks a number never generated, which getduang tests with sav < 1.
     */
    private int getIntFromPreferences(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        return prefs.getInt("random_6_digit", -1); // ค่าเริ่มต้นคือ -1 หากไม่พบ
    }

    /**
     * Builds the daily reading from a per-install number and today's date, picks one line from
     * each of six text files, and lists the distinct digits of that number as lucky numbers.
     */
    public void getduang() {
        int sav = getIntFromPreferences(MainActivity.this);
        if(sav<1){
            Random random = new Random();
            // Gives a value from 100000 to 999999, generated once and then reused on every later
            // call.
            sav = 100000 + random.nextInt(900000);
            saveIntToPreferences(MainActivity.this,sav);
        }
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        // Example: day 1, month 1, year 2024 and sav 100000 give 9 - 7623 + 2 + 2025 + 100000 =
        // 94413, whose six digits are read with a leading zero as 094413. The value only changes
        // with the date, so the reading stays the same for a whole day.
        int duang = ((day+8)*day)-7623+(day+month)+(day+year)+sav;
        String line="";
        String[] lines = FileReaderUtil.readTextFile(MainActivity.this,"horo1.txt");
        line = "พยากรณ์ดวงของท่านวันนี้"+lines[duang % lines.length];
        lines = FileReaderUtil.readTextFile(MainActivity.this,"horo2.txt");
        line = line+ " "+lines[duang % lines.length];
        lines = FileReaderUtil.readTextFile(MainActivity.this,"horo3.txt");
        line = line+ " "+lines[duang % lines.length];
        lines = FileReaderUtil.readTextFile(MainActivity.this,"horo4.txt");
        line = line+ " "+lines[duang % lines.length];
        lines = FileReaderUtil.readTextFile(MainActivity.this,"horo5.txt");
        line = line+ " "+lines[duang % lines.length];
        lines = FileReaderUtil.readTextFile(MainActivity.this,"horo6.txt");
        line = line+ " "+lines[duang % lines.length];

        // Zero-padded to six digits so all six charAt calls below are valid, as 94413 turns into
        // "094413".
        String myduang = String.format(Locale.ROOT, "%06d", duang);
        int firstDigit = Character.getNumericValue(myduang.charAt(0));
        int secondDigit = Character.getNumericValue(myduang.charAt(1));
        int thirdDigit = Character.getNumericValue(myduang.charAt(2));
        int fourthDigit = Character.getNumericValue(myduang.charAt(3));
        int fifthDigit = Character.getNumericValue(myduang.charAt(4));
        int sixthDigit = Character.getNumericValue(myduang.charAt(5));
        // Keeps the first appearance of each digit in order, so "094413" lists as [0, 9, 4, 1, 3].
        ArrayList<Integer> arrayList = new ArrayList<>();
        arrayList.add(firstDigit);
        if(isElementNotExist(arrayList,secondDigit)) arrayList.add(secondDigit);
        if(isElementNotExist(arrayList,thirdDigit)) arrayList.add(thirdDigit);
        if(isElementNotExist(arrayList,fourthDigit)) arrayList.add(fourthDigit);
        if(isElementNotExist(arrayList,fifthDigit)) arrayList.add(fifthDigit);
        if(isElementNotExist(arrayList,sixthDigit)) arrayList.add(sixthDigit);


        line = line + " \n เลขนำโชคของท่านวันนี้ : "+ arrayList.toString();
        // The button has a null listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(this).setMessage(line).setPositiveButton("ตกลง", null).show();
    }
    /**
     * Returns true when the value is absent, and getduang adds a digit only in that case.
     */
    public boolean isElementNotExist(ArrayList<Integer> list, int element) {
        return !list.contains(element);


    }
    /**
     * Keeps the first occurrence of each character in order, so "112233" gives "123" and "" gives
     * "".
     */
    public String mynum(String a) {

        ArrayList<Character> uniqueChars = new ArrayList<>();
        for (char c : a.toCharArray()) {
            if (!uniqueChars.contains(c)) {
                uniqueChars.add(c);
            }
        }

        StringBuilder result = new StringBuilder();
        for (Character c : uniqueChars) {
            result.append(c);
        }

        return result.toString();
    }
    /**
     * Builds up to 20 star-prefixed word buttons from the pipe-separated app2txt inside a
     * horizontal strip.
     */
    public void genapp2(){

        splitArrayApp2 = app2txt.split("\\|");
        if(splitArrayApp2.length > 0) {
            // แปลงอาร์เรย์เป็นรายการ List
            arrayListApp2 = new ArrayList<>(Arrays.asList(splitArrayApp2));
            try {

                LinearLayout myLayout = findViewById(R.id.dreamhis2);
                HorizontalScrollView  dreamlist2 = findViewById(R.id.dreamlist2);

                // สร้างปุ่มสำหรับแต่ละคำ (ไม่เกิน 20 ปุ่ม)
                int sizem = arrayListApp2.size();
                // Longer lists are cut to their first 20 entries.
                if (sizem > 20) {
                    sizem = 20;
                }
                for (int i = 0; i < sizem; i++) {

                    Button button = new Button(this); // สร้างปุ่ม
                    button.setText("\u2B50"+arrayListApp2.get(i));

                    button.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    ));


                    // สามารถเพิ่ม onClickListener ให้แต่ละปุ่มได้
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mpButtonClick = MediaPlayer.create(getApplicationContext(),R.raw.click);
                            mpButtonClick.setOnCompletionListener(MediaPlayer::release);
                            mpButtonClick.start();
                            // Strips the star added at 422 to recover the plain word before
                            // opening its reading.
                            lastdream = ((Button) v).getText().toString().replaceFirst("\u2B50","");
                            Getdream(lastdream);

                        }
                    });
                    // เพิ่มปุ่มลงใน Layout
                    myLayout.addView(button);
                }
                // Any exception while building the strip is logged and swallowed, leaving whatever
                // buttons were already added.
                dreamlist2.addView(myLayout);

            } catch (Exception e) {
                Log.e("In Exception","Comes here2");
            }
        }
    }
    /**
     * Clears the grid and adds one star-prefixed button per entry of arrayList, in list order, so
     * the newest search comes first.
     */
    public void genlist(){
        try {

            GridLayout myLayout = findViewById(R.id.dreamhisx);
            ScrollView dreamlistx = findViewById(R.id.dreamlistx);
            // Clearing first is what lets genalldream call this again without doubling the
            // buttons.
            myLayout.removeAllViews();

            // สร้างปุ่มสำหรับแต่ละคำ
            for (int i = 0; i < arrayList.size(); i++) {

                Button button = new Button(this); // สร้างปุ่ม
                button.setText("\u2B50"+arrayList.get(i));


                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                // Zero width with column weight 1 makes buttons share each row's width equally
                // instead of sizing to their text.
                params.width = 0; // 1. กำหนดความกว้างให้เป็น 0
                // 2. ความสูงจะกำหนดตาม Content ของปุ่ม
                params.height = GridLayout.LayoutParams.WRAP_CONTENT;

                // 3. กำหนดให้แต่ละปุ่มกินพื้นที่ 1 คอลัมน์ และสามารถขยายเพื่อเติมเต็มพื้นที่ที่ว่างได้
                params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f); // weight = 1

                // 4. เพิ่ม Margin เล็กน้อยเพื่อให้ดูสวยงาม
                params.setMargins(8, 8, 8, 8);

                button.setLayoutParams(params);


                // สามารถเพิ่ม onClickListener ให้แต่ละปุ่มได้
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mpButtonClick = MediaPlayer.create(getApplicationContext(),R.raw.click);
                        mpButtonClick.setOnCompletionListener(MediaPlayer::release);
                        mpButtonClick.start();
                        // The click recovers the word by dropping the first star, as in genapp2.
                        lastdream = ((Button) v).getText().toString().replaceFirst("\u2B50","");
                        Getdream(lastdream);

                    }
                });
                // เพิ่มปุ่มลงใน GridLayout
                myLayout.addView(button);
            }
            // Exceptions in this method are only logged with a fixed message, so a failure leaves
            // the grid as built so far.
            dreamlistx.addView(myLayout);

        } catch (Exception e) {
            Log.e("In Exception","Comes here");
        }
    }

    /**
     * Each kept entry is appended, so the stored order stays newest first. For example, "c|b|a"
     * becomes "c|b|a|". Fewer than 11 entries get the 16 built-in suggestions appended first, and
     * at most 30 entries are kept. The trailing "|" is harmless because String.split
     * drops trailing empty strings.
     */
    public void genalldream(){
        // Called after a new word is prepended, so the first entry is always the latest search.
        splitArray = alldream.split("\\|");
        if(splitArray.length<11){
            splitArray2 = firstdream.split("\\|");
            String[] combinedArray = new String[splitArray.length + splitArray2.length];
            System.arraycopy(splitArray, 0, combinedArray, 0, splitArray.length);
            System.arraycopy(splitArray2, 0, combinedArray, splitArray.length, splitArray2.length);
            splitArray = combinedArray;
        }
        tempdream="";
        // The combined array always holds the 16 built-in suggestions, so in practice the first
        // branch runs.
        if(splitArray.length > 0) {
            // แปลงอาร์เรย์เป็นรายการ List
            arrayList = new ArrayList<>(Arrays.asList(splitArray));
            int temnum = 0;
            for(String val:arrayList){
                temnum++;
                // Counts every entry but keeps only the first 30, for example 25 stay 25 and 31
                // become 30.
                if(temnum<=30){
                    tempdream = tempdream+val+"|";
                }

            }
        }else{
            tempdream = lastdream;
        }
        // The capped string replaces the history in memory and in preferences, and the grid is
        // redrawn from the new arrayList.
        alldream = tempdream;
        editor = sharedPreferences.edit();
        editor.putString("alldream", alldream);
        editor.apply();

        genlist();

    }
    /**
     * Passes the word under the "mydream" extra; the reading itself is shown by MainActivity3.
     */
    public void Getdream(String str) {
        Intent intent = new Intent(MainActivity.this, MainActivity3.class);
        intent.putExtra("mydream",str);
        startActivity(intent);
    }
    /**
     * Builds and caches a five-book reading for lastdream, skipping the work when it matches the
     * cached word.
     */
    public void saveDreamReading() {

        boxsearch.setText(lastdream);

        // The cached mydream acts as a key; the vibration and the file reads happen only when the
        // word changes.
        if (!lastdream.equals(mydream)) {
            mydream = lastdream;
            String tmpmydream = MD5Util.getMD5OnlyNumbers(mydream);
            int firstdigits = StringUtil.extractFirst5Digits(tmpmydream);
            // Maps the number to a file from dream1.txt to dream5.txt; 12345 gives 0 + 1, so
            // dream1.txt.
            int mynum =(firstdigits % 5)+1;
            if(mynum<1)mynum=1;
            if(mynum>5)mynum=5;
            String[] textdream = FileReaderUtil.readTextFile(MainActivity.this,"dream"+mynum+".txt");
            int dreamnum = textdream.length;
            int adddreamnum = firstdigits % 10;
            // For 12345 and a 100-line file: dr1 45, dr2 (12345+45)%100 = 90, dr3 (12345-50)%100 =
            // 95, dr4 135%100 = 35, dr5 130%100 = 30.
            int dr1 = firstdigits % dreamnum;
            int dr2 = (firstdigits+dr1) % dreamnum;
            int dr3 = (firstdigits-(adddreamnum+dr1)) % dreamnum;
            int dr4 = (dr1+dr2) % dreamnum;
            int dr5 = (dr3+dr4) % dreamnum;
            String dream1 = textdream[dr1];
            String dream2 = textdream[dr2];
            String dream3 = textdream[dr3];
            String dream4 = textdream[dr4];
            String dream5 = textdream[dr5];

            // The lucky numbers come from the same number used to pick the lines, so a word always
            // gets the same numbers.
            String luckytxt = " ส่่วนเลขนำโชคนั้น คือ " + NumberUtil.splitIntoPairs(String.valueOf(firstdigits));
            mytxt = " ความฝัน \""+mydream+"\" หนังสือทำนายฝันโบราณ "+dream1;
            mytxt = mytxt+" :: "+luckytxt+" ";
            mytxt = mytxt+" :: สำหรับตำราทำนายฝัน108ประการ "+dream2;
            mytxt = mytxt+" :: ในหนังสือลางนิมิต "+dream3;
            mytxt = mytxt+" :: ส่วนตำราฝันญาณเทพ "+dream4;
            mytxt = mytxt+" :: และตำราฝันเทพสุบิน "+dream5;


            // Saved as "mydreamdes" so onCreate can restore it together with "mydream".
            editor = sharedPreferences.edit();
            editor.putString("mydreamdes", mytxt);
            editor.apply();
            mydreamdes=mytxt;



            searchbt.setVisibility(Button.VISIBLE);

            // A 300 ms buzz confirms a new reading; the API 26 branch uses VibrationEffect, while
            // older devices take the plain duration call.
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

            // ตรวจสอบว่าอุปกรณ์รองรับการสั่นหรือไม่
            if (vibrator != null && vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(300);
                }
            }



            scheduleInterstitial();

        }
        // ซ่อน Keyboard หลังจากคลิกปุ่ม
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs on every call, including when the word is unchanged, so the keyboard always closes.
        imm.hideSoftInputFromWindow(boxsearch.getWindowToken(), 0);
        searchbt.setVisibility(Button.VISIBLE);
    }
    /**
     * Draws the text as outlined glyphs with a stroke-colored glow; the second setTextColor
     * replaces the first, so the glyph color ends up as fillColor.
     */
    private void applyTextStroke(TextView textView, float strokeWidth, int strokeColor, int fillColor) {
        // ตั้งค่าสไตล์เป็น BOLD เพื่อให้ขอบชัดเจนขึ้น
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);

        // ดึง Paint ของ TextView เพื่อกำหนดสไตล์ขอบ
        Paint paint = textView.getPaint();

        // ตั้งค่าสไตล์เป็น STROKE (ขอบ)
        paint.setStyle(Paint.Style.STROKE);

        // ตั้งค่าความหนาของเส้น
        paint.setStrokeWidth(strokeWidth);

        // ตั้งค่าสีของขอบ
        textView.setTextColor(strokeColor);
        // The shadow uses strokeColor with a blur radius equal to strokeWidth and no offset, which
        // gives the glow around the outline.
        textView.setShadowLayer(strokeWidth, 0, 0, strokeColor);


        // ตั้งค่าสีของตัวอักษร (fillColor) หลังจาก setShadowLayer
        textView.setTextColor(fillColor);
    }
    /**
     * Throws if num is zero or less, which is why onCreate calls it only for a non-empty array.
     */
    public int getnum(int num){
        // สุ่มตัวเลขตั้งแต่ 0 ถึง num-1
        return new Random().nextInt(num);
    }
}
