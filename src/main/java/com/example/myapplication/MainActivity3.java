/*
 * Interstitial screen that shows the dream text over a muted, looping video bundled as a raw
 * resource, then forwards to MainActivity2. The player is built and started in onCreate, resumed
 * in onResume and paused in onPause. onDestroy releases the player and removes the pending
 * hand-over from the handler.
 */
package com.example.myapplication;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

public class MainActivity3 extends AppCompatActivity {
    public SharedPreferences sharedPreferences;
    String mydream;
    TextView dreamsub;
    private ExoPlayer player;
    private PlayerView playerView;
    /**
     * Created while the activity is constructed on the main thread, so its posts run on the main
     * looper.
     */
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        dreamsub =findViewById(R.id.dreamsub);

        // รับค่า mydream
        Intent intent = getIntent();
        mydream = intent.getStringExtra("mydream");
        dreamsub.setText(mydream);

        // ค้นหา PlayerView ให้เจอก่อน (สำคัญมาก)
        playerView = findViewById(R.id.playerView);

        // สร้าง ExoPlayer ให้แน่ใจว่ามีแค่ 1 ชุด
        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);

        // The android.resource URI addresses the raw dream2 resource by package name and id so
        // ExoPlayer can open it like any URI.
        Uri videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.dream2);

        MediaItem mediaItem = MediaItem.fromUri(videoUri);
        player.setMediaItem(mediaItem);
        // Volume 0 mutes the clip, and REPEAT_MODE_ALL loops it until the screen is left.
        player.setVolume(0f);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        // prepare starts loading the media; play makes playback begin once it is ready.
        player.prepare();
        player.play();

        // After 2 s this screen hands the dream to MainActivity2 and finishes, so Back does not
        // return to it. Leaving it before then cancels the hand-over in onDestroy.
        handler.postDelayed(() -> {// ดีเลย์ 2 วินาที
            Intent reading = new Intent(MainActivity3.this, MainActivity2.class);
            reading.putExtra("mydream", mydream);
            startActivity(reading);
            finish();
        },2000);

    }
    @Override
    protected void onResume() {
        // The immersive flags are merged with the view's current flags and reapplied on every
        // resume to keep the video full screen.
        super.onResume();
        // สั่งให้เล่นต่อทันทีเมื่อแอปกลับมาทำงาน
        if (player != null) {
            // The null check guards against a player already released and cleared in onDestroy.
            player.play();
        }
        // ล็อคการนำทางด้านล่าง (Navigation Bar)
        playerView.setSystemUiVisibility(
                playerView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // ซ่อนแถบปุ่มนำทาง
                        | View.SYSTEM_UI_FLAG_FULLSCREEN      // ซ่อนแถบเวลา
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // ทำให้ปัดขึ้นมาแป๊บเดียวแล้วซ่อนเอง
        );
    }

    @Override
    protected void onPause() {
        if (player != null) {
            player.pause(); // สั่งพักการเล่น
        }
        super.onPause();
    }

     @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            // Release frees the decoder; clearing the field keeps the null checks in onResume and
            // onPause from touching a released player.
            player.release(); // คืนทรัพยากรเมื่อปิดแอปจริง
            player = null;
        }
        super.onDestroy();
    }


}
