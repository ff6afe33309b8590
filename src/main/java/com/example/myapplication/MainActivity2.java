/*
 * Shows a dream reading. It takes the "mydream" extra and derives a number, myint, from it through
 * MD5Util and StringUtil. That number picks lines from bundled text files to build the readings,
 * lucky numbers, a fortune line and the share text. Unless BillingPrefs reports premium, onCreate
 * starts Mobile Ads and loads a banner and an interstitial. After the reading is shown,
 * scheduleInterstitial posts a delayed show of that interstitial on adHandler. onDestroy cancels
 * anything still pending on adHandler and releases the bell player created at the end of onCreate.
 */
package com.example.myapplication;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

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

import java.util.Locale;
import java.util.Random;

public class MainActivity2 extends AppCompatActivity {



    Button btnBack;
    TextView tv2;
    Button btnSubscribe;
    Button btnRestore;

    // banner ads
    private AdView adView;
    /**
     * Set to false by hideAds and to true by showAds.
     */
    Boolean showadsnow=true;
    // full ads
    private InterstitialAd mInterstitialAd;

    // global vars
    public int index;
    public String mydream;
    public String app2txt;
    public String mytxt;
    private MediaPlayer mpBell;
    public Button sharenow;
    /**
     * Built only by Getdream and read by the share button's click handler; the button stays hidden
     * until Getdream has filled this in.
     */
    String textToShare ;
    private BillingManager billingManager;
    TextView tvx1,tvx2,tvx3,tvx4,tvx5;
    /**
     * Bound to the main looper so the delayed interstitial show runs on the UI thread; onDestroy
     * clears its queue.
     */
    private final Handler adHandler = new Handler(Looper.getMainLooper());

    // ================= LIFECYCLE =================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        sharenow = findViewById(R.id.sharenow);
        // Sends textToShare as plain text through the system chooser, so the user picks the target
        // app.
        sharenow.setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
            startActivity(Intent.createChooser(sendIntent, "แชร์ความฝันนี้..."));
        });
        sharenow.setVisibility(View.GONE);

        btnBack = findViewById(R.id.btn_back2);
        // Starts a new MainActivity rather than finishing this one, so this screen stays on the
        // back stack beneath it.
        btnBack.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity2.this, MainActivity.class);
            startActivity(intent);
        });

        adView = findViewById(R.id.adView);

        // In the premium branch no ad is requested, so mInterstitialAd stays null and a later
        // showInterstitial does nothing.
        if (BillingPrefs.isPremium(this)) {

            hideAds();

        } else {
            // The listener is empty, and the banner request below is issued without waiting for
            // initialization to complete.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {}
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            loadInterstitialAd();
        }
        // รับค่า mydream
        Intent intent = getIntent();
        mydream = intent.getStringExtra("mydream");
        tv2 = findViewById(R.id.tv2);
        tv2.setText("ฝันว่า"+mydream);
        tvx1= findViewById(R.id.tvx1);
        tvx2= findViewById(R.id.tvx2);
        tvx3= findViewById(R.id.tvx3);
        tvx4= findViewById(R.id.tvx4);
        tvx5= findViewById(R.id.tvx5);
        // For an empty dream only a toast appears; Getdream is skipped, so the share button stays
        // hidden and the tvx views keep their layout text.
        if (mydream.isEmpty()){
            Toast.makeText(this,"No Dream ",Toast.LENGTH_SHORT).show();
        }else {
        Getdream(mydream);}
        System.out.println("Loaded String: " + mydream);
        // The bell plays once each time the screen is created; the player is released in
        // onDestroy.
        mpBell = MediaPlayer.create(getApplicationContext(), R.raw.bell);
        mpBell.start();
    }

    // ================= SUBSCRIPTION / ADS =================
    private void updateUIAfterSubscription() {
        btnSubscribe.setVisibility(View.GONE);
        btnRestore.setVisibility(View.GONE);
        hideAds();
    }

    /**
     * The null checks on the two buttons let this run from onCreate even when those buttons are
     * not bound.
     */
    private void hideAds() {
        showadsnow=false;
        if (btnRestore != null) btnRestore.setVisibility(View.GONE);
        if (btnSubscribe != null) btnSubscribe.setVisibility(View.GONE);
        adView.setVisibility(View.GONE);
    }

    private void showAds() {
        showadsnow=true;
        btnSubscribe.setText("ปิดโฆษณา no ads");
        btnRestore.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);
    }

    // ================= LOGIC =================
    public void Getdream(String mydream) {
        // ข้อความ
        textToShare = "ฝันว่า"+mydream+" ฝันเห็น"+mydream ;

        // Every later choice in this method depends only on myint and the bundled files, since the
        // method itself uses no randomness.
        String md5 = MD5Util.getMD5OnlyNumbers(mydream);
        int myint = StringUtil.extractFirst5Digits(md5);
        String text = "";
        // Picks one of dream1.txt to dream5.txt, e.g. myint 12345 gives 12345 % 5 + 1 = 1; the
        // next two lines pin the result into 1..5 if myint were negative, since Java's % keeps the
        // sign of the dividend.
        int fileno= myint%5+1;
        if(fileno>5){fileno=5;}
        if(fileno<1){fileno=1;}
        String[] dreamLines = FileReaderUtil.readTextFile(this, "dream" + fileno + ".txt");
        String[] duangLines1 = FileReaderUtil.readTextFile(this, "duang1.txt");
        String[] duangLines2 = FileReaderUtil.readTextFile(this, "duang2.txt");
        String[] duangLines3 = FileReaderUtil.readTextFile(this, "duang3.txt");

        // Each file contributes one line chosen by myint modulo its length, e.g. myint 12345 with
        // a 7-line file picks index 12345 % 7 = 4.
        text+=" "+duangLines1[myint%duangLines1.length];
        text+=duangLines2[myint%duangLines2.length];
        text+=duangLines3[myint%duangLines3.length];


        // Each index folds in the earlier ones, and indices can repeat. E.g. myint 12345 with 10
        // lines gives line1 5, line2 (12345+5)%10 = 0, line3 (12345+5+0)%10 = 0, line4 (5+0+0)%10
        // = 5, line5 (5+0+0+5)%10 = 0.
        int totalLines = dreamLines.length;
        int line1 = myint % totalLines;
        int line2 = (myint + line1) % totalLines;
        int line3 = (myint + (line1 + line2)) % totalLines;
        int line4 = (line1 + line2 + line3) % totalLines;
        int line5 = (line1 + line2 + line3 + line4) % totalLines;

        String line1s = dreamLines[line1];
        String line2s = dreamLines[line2];
        String line3s = dreamLines[line3];
        String line4s = dreamLines[line4];
        String line5s = dreamLines[line5];

        // Lucky numbers for readings 2 to 5 come from digesting the text of the chosen lines,
        // while reading 1 reuses myint itself.
        String md51 = MD5Util.getMD5OnlyNumbers(line2s);
        int myint1 = StringUtil.extractFirst5Digits(md51);

        String md52 = MD5Util.getMD5OnlyNumbers(line3s);
        int myint2 = StringUtil.extractFirst5Digits(md52);

        String md53 = MD5Util.getMD5OnlyNumbers(line4s);
        int myint3 = StringUtil.extractFirst5Digits(md53);

        String md54 = MD5Util.getMD5OnlyNumbers(line5s);
        int myint4 = StringUtil.extractFirst5Digits(md54);

        // splitIntoPairs groups the digits in twos, e.g. 12345 becomes "12 34 5".
        String lucky1 = "❇ เลขนำโชค : " +NumberUtil.splitIntoPairs(String.valueOf(myint));
        String lucky2 = "❇ เลขนำโชค : " +NumberUtil.splitIntoPairs(String.valueOf(myint1));
        String lucky3 = "❇ เลขนำโชค : " +NumberUtil.splitIntoPairs(String.valueOf(myint2));
        String lucky4 = "❇ เลขนำโชค : " +NumberUtil.splitIntoPairs(String.valueOf(myint3));
        String lucky5 = "❇ เลขนำโชค : " +NumberUtil.splitIntoPairs(String.valueOf(myint4));

        String reading1 = "⭐ หนังสือทำนายฝันโบราณ "+line1s;
        String reading2 = "⭐ ตำราทำนายฝัน108 "+line2s;
        String reading3 = "⭐ ทำนายฝันตำราพม่า "+line3s;
        String reading4 = "⭐ หนังสือทายฝันเมืองลาว "+line4s;
        String reading5 = "⭐ ตำราฝันจีนโบราณ "+line5s;

        // Only reading 1 and its lucky number are added to the share text, followed by a
        // promotional line.
        textToShare += " "+reading1+lucky1+"  :: ดูคำทำนายอื่นๆ ูเพิ่มเติมในแอปทำนายฝัน5ตำรา https://play.google.com/store/apps/details?id=com.example.sampleapp&hl=th ";
        sharenow.setVisibility(View.VISIBLE);
        // tvx1 to tvx3 show readings 1 to 3 and tvx5 shows the combined fortune text; tvx4 gets a
        // styled heading instead of a reading.
        tvx1.setText(reading1+lucky1);
        tvx2.setText(reading2+lucky2);
        tvx3.setText(reading3+lucky3);
        tvx5.setText("♦" +text);

        tvx4.setText("✨พยากรณ์ดวงชะตาจากฝันนี้");
        tvx4.setTextSize(20);
        tvx4.setTextColor(Color.YELLOW);

        //  เรียกแค่ Global Vibrator
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // scheduleInterstitial is called inside this check, so the interstitial is scheduled only on
        // devices that have a vibrator.
        if (vibrator != null && vibrator.hasVibrator()) {
            // API 26 and later need a VibrationEffect; older releases use the long-duration
            // overload. Both buzz for 300 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(
                        VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE)
                );
            } else {
                vibrator.vibrate(300);
            }
            scheduleInterstitial();
        }
    }

    // ================= ADS =================
    public void loadInterstitialAd() {
        // Loads with the ad unit id from R.string.adsfull; the result arrives asynchronously in
        // the callback below.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,
                getString(R.string.adsfull),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The content callback clears the reference after a dismiss or a failed
                        // show, so each loaded ad is shown at most once.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override public void onAdDismissedFullScreenContent() { mInterstitialAd = null; }
                            @Override public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) { mInterstitialAd = null; }
                            @Override public void onAdShowedFullScreenContent() {}
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // After a failed load the reference is null, so the scheduled show is
                        // skipped.
                        mInterstitialAd = null;
                        String error = String.format(Locale.ENGLISH,
                                "domain: %s, code: %d, message: %s",
                                loadAdError.getDomain(),
                                loadAdError.getCode(),
                                loadAdError.getMessage());
                    }
                });
    }

    private void showInterstitial() {
        // If the ad has not loaded yet or was already used, nothing is shown.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        }
    }

    // ================= UTILITY =================
    public int getnum(int range) {
        // Creates a new Random on every call and returns 0 to range-1; a range of zero or less
        // makes nextInt throw IllegalArgumentException.
        return new Random().nextInt(range);
    }

    public void scheduleInterstitial() {

        // ดีเลย์ Interstitial
        // Runs on the main thread 12 s after the result is shown, unless the screen is destroyed
        // first. If the ad has not loaded by then, nothing appears.
        adHandler.postDelayed(() -> showInterstitial(), 12000); // 12 วินาที
    }

    // ================= CLEANUP =================
    @Override
    protected void onDestroy() {
        // Cancelling the posted show first keeps the interstitial from opening over a destroyed
        // activity; the bell is released afterwards.
        adHandler.removeCallbacksAndMessages(null);
        mpBell.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
