// Stand-in for a third-party rating dialog library, which no reachable registry serves.
package c.d.a;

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

public class i extends Dialog {
    public final a_2 o;
    private final LinearLayout box;
    private final SharedPreferences prefs;

    public i(Context context, a_2 builder) {
        super(context);
        o = builder;
        prefs = context.getSharedPreferences("c.d.a.i", Context.MODE_PRIVATE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(40, 40, 40, 40);
        title(o.b);
        RatingBar bar = new RatingBar(context);
        bar.setNumStars(5);
        bar.setStepSize(1);
        bar.setProgressTintList(ColorStateList.valueOf(color(o.m)));
        bar.setOnRatingBarChangeListener((b, rating, fromUser) -> rated(rating));
        box.addView(bar, new LinearLayout.LayoutParams(-2, -2));
        button(o.c_4, o.k, v -> dismiss());
        button(o.d, o.k, v -> {
            prefs.edit().putBoolean("never", true).apply();
            dismiss();
        });
        setContentView(box);
    }

    @Override
    public void show() {
        if (!prefs.getBoolean("never", false)) super.show();
    }

    private void rated(float rating) {
        boolean high = rating >= o.x;
        o.u.a(rating, high);
        if (high) {
            o.a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(o.e)));
            dismiss();
            return;
        }
        box.removeAllViews();
        title(o.f);
        EditText text = new EditText(getContext());
        text.setHint(o.i);
        box.addView(text);
        button(o.h, o.k, v -> dismiss());
        button(o.g, o.j, v -> {
            String feedback = text.getText().toString();
            if (feedback.isEmpty()) return;
            o.t.a(feedback);
            dismiss();
        });
    }

    private void title(String s) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setTextColor(color(o.l));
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

    public static class a_2 {
        public final Context a;
        public String b, c_4, d, e, f, g, h, i;
        public int j, k, l, m;
        public float x;
        public b_2 u;
        public a_3 t;

        public a_2(Context context) {
            a = context;
        }

        public interface b_2 {
            void a(float rating, boolean thanksTextDisplayed);
        }

        public interface a_3 {
            void a(String feedback);
        }
    }
}
