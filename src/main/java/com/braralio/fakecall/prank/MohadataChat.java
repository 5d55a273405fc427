/*
 * A simple chat screen: each non-empty message is cleared from the input, added right-aligned to
 * the list, and followed by a left-aligned canned answer. nextAnswer walks through the answers
 * array in order and wraps around at its end.
 */
package com.braralio.fakecall.prank;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.braralio.fakecallprank.R;

/**
 * Chat with the hero: each message sent is answered with the next line of R.array.hero_answers.
 */
public class MohadataChat extends AppCompatActivity {

    public LinearLayout messages;
    public EditText messageText;
    public String[] answers;
    public int nextAnswer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mohadata_chat);
        messages = findViewById(R.id.messages);
        messageText = findViewById(R.id.message);
        answers = getResources().getStringArray(R.array.hero_answers);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = messageText.getText().toString().trim();
                // Input that is blank after trimming sends nothing and gets no answer.
                if (text.isEmpty()) {
                    return;
                }
                messageText.setText("");
                addMessage(text, Gravity.END);
                // For example, with 3 answers the fourth message gets answers[0] again, since 3 %
                // 3 is 0.
                addMessage(answers[nextAnswer++ % answers.length], Gravity.START);
            }
        });
    }

    public void addMessage(String text, int gravity) {
        // Each message is a new TextView appended at the end of the list.
        TextView message = new TextView(this);
        message.setText(text);
        message.setGravity(gravity);
        messages.addView(message);
    }
}
