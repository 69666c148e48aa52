/*
 * Sets the portrait layout, runs the base room setup, then applies a portrait background to
 * videos.
 */
package mvideo.ui.activity.video;

import android.util.Log;

import mvideo.R;

/**
 * 竖屏界面
 */
public class T3RoomPortraitActivity extends T3RoomBaseActivity {

    @Override
    protected void initRoomUI() {
        Log.i("RoomPortraitActivity", "initRoomUI,");
        setContentView(R.layout.activity_portrait);
        super.initRoomUI();
        videos.setBackground(R.drawable.bg_portrait);
    }
}
