// Stand-in for a third-party rating dialog library, which no reachable registry serves.
package com.codemybrainsout.ratingdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RatingDialog extends Dialog {
    public final Builder builder;
    private final LinearLayout box;
    private final SharedPreferences prefs;

    public RatingDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
        prefs = context.getSharedPreferences("RatingDialog", Context.MODE_PRIVATE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(40, 40, 40, 40);
        title(builder.title);
        RatingBar bar = new RatingBar(context);
        bar.setNumStars(5);
        bar.setStepSize(1);
        bar.setProgressTintList(ColorStateList.valueOf(color(builder.ratingBarColor)));
        bar.setOnRatingBarChangeListener((b, rating, fromUser) -> rated(rating));
        box.addView(bar, new LinearLayout.LayoutParams(-2, -2));
        button(builder.positiveText, builder.positiveTextColor, v -> dismiss());
        button(builder.negativeText, builder.negativeTextColor, v -> {
            prefs.edit().putBoolean("never", true).apply();
            dismiss();
        });
        setContentView(box);
    }

    @Override
    public void show() {
        // Only the never flag gates showing here; the library's dialog also waits for its
        // configured session count.
        if (!prefs.getBoolean("never", false)) super.show();
    }

    private void rated(float rating) {
        boolean high = rating >= builder.threshold;
        // No null check here, unlike the library, which skips a rating listener that was not set.
        builder.ratingDialogListener.onRatingSelected(rating, high);
        if (high) {
            // Always opens the store here; the library runs a threshold-cleared listener when one
            // is set and opens the store only by default.
            builder.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.playstoreUrl)));
            dismiss();
            return;
        }
        box.removeAllViews();
        title(builder.formTitle);
        EditText text = new EditText(getContext());
        text.setHint(builder.feedbackFormHint);
        box.addView(text);
        button(builder.cancelText, builder.negativeTextColor, v -> dismiss());
        button(builder.submitText, builder.positiveTextColor, v -> {
            String feedback = text.getText().toString();
            if (feedback.isEmpty()) return;
            builder.ratingDialogFormListener.onFormSubmitted(feedback);
            dismiss();
        });
    }

    private void title(String s) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setTextColor(color(builder.titleTextColor));
        box.addView(t);
    }

    private void button(String s, int colour, View.OnClickListener l) {
        Button b = new Button(getContext());
        b.setText(s);
        b.setTextColor(color(colour));
        b.setOnClickListener(l);
        box.addView(b);
    }

    private int color(int id) {
        return getContext().getResources().getColor(id);
    }

    public static class Builder {
        public final Context context;
        public String title, positiveText, negativeText, playstoreUrl, formTitle, submitText, cancelText, feedbackFormHint;
        public int positiveTextColor, negativeTextColor, titleTextColor, ratingBarColor;
        public float threshold;
        public RatingDialogListener ratingDialogListener;
        public RatingDialogFormListener ratingDialogFormListener;

        public Builder(Context context) {
            this.context = context;
        }

        public interface RatingDialogListener {
            void onRatingSelected(float rating, boolean thresholdCleared);
        }

        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback);
        }
    }
}
