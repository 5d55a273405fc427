/*
 * Fills a list from the voices string array; each tap writes the name at the tapped position into
 * the default shared preferences and confirms it in a toast, and a later tap overwrites the
 * earlier choice.
 */
package com.braralio.fakecall.prank;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.braralio.fakecallprank.R;

/**
 * Lists the bundled voices; a pick is stored under "voice", the raw resource that IqbalItissal plays.
 */
public class IkhtiyarAudio extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ikhtiyar_audio);
        // Final so the click listener can index it; list positions match array positions because
        // the adapter shows this same array.
        final String[] voices = getResources().getStringArray(R.array.voices);
        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, voices));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // apply writes in the background, so the tap does not wait for storage.
                PreferenceManager.getDefaultSharedPreferences(IkhtiyarAudio.this).edit().putString("voice", voices[position]).apply();
                Toast.makeText(IkhtiyarAudio.this, voices[position] + " is the call's voice", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
