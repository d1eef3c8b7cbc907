// Stand-in for com.bokecc.dwlivedemo.activity.LivePlayActivity, the video vendor's live room
// player (not rebuilt): shows the room data it is started with.
package com.bokecc.dwlivedemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import io.dcloud.borui.R;

public class LivePlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_live_play);
        Intent intent = getIntent();
        TextView text = findViewById(R.id.stub_live_play_text);
        text.setText("直播间\n讲师：" + intent.getStringExtra("name")
                + "\n讲师头像：" + intent.getStringExtra("headurl")
                + "\n课件：" + intent.getStringExtra("class_type")
                + "\n课件地址：" + intent.getStringExtra("class_url"));
    }
}
