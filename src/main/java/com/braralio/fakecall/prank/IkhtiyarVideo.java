/*
 * Fills a list from the videos string array and plays the tapped entry in the VideoView, looking
 * up each name as a raw resource of this package and building an android.resource URI from its id.
 */
package com.braralio.fakecall.prank;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.braralio.fakecallprank.R;

/**
 * Lists the bundled videos; a pick plays it in the VideoView below the list.
 */
public class IkhtiyarVideo extends AppCompatActivity {

    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ikhtiyar_video);
        final String[] videos = getResources().getStringArray(R.array.videos);
        videoView = findViewById(R.id.video);
        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, videos));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getIdentifier returns 0 when no raw resource has that name, and the URI then
                // ends in /0.
                int video = getResources().getIdentifier(videos[position], "raw", getPackageName());
                videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + video));
                // Each tap replaces the source and starts playing it from the beginning.
                videoView.start();
            }
        });
    }
}
