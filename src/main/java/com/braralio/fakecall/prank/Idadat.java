/*
 * A screen where the user enters a delay in seconds; tapping schedule parses it and hands it to
 * CallScreenExit in milliseconds, or shows a hint when the text is not a number.
 */
package com.braralio.fakecall.prank;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.braralio.fakecallprank.R;

/**
 * Schedules the fake call: after the given delay in seconds, IqbalItissal opens.
 */
public class Idadat extends AppCompatActivity {

    public EditText delayText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.idadat);
        delayText = findViewById(R.id.delay);
        findViewById(R.id.schedule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int seconds;
                try {
                    // The text is trimmed so that " 30 " parses; empty text throws and takes the
                    // hint path.
                    seconds = Integer.parseInt(delayText.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Toast.makeText(Idadat.this, "Enter the delay in seconds", Toast.LENGTH_SHORT).show();
                    return;
                }
                // For example, 30 becomes 30000 ms; the long literal keeps large delays from
                // overflowing an int.
                CallScreenExit.schedule(Idadat.this, seconds * 1000L);
                Toast.makeText(Idadat.this, "The call comes in " + seconds + " s", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
