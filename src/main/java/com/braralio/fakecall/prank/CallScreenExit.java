/*
 * Posts a delayed start of IqbalItissal on one main-looper handler shared by all calls; onExit
 * clears everything pending on it.
 */
package com.braralio.fakecall.prank;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the scheduled fake calls on the main looper, so a call rings even after its screen is left.
 */
public class CallScreenExit {

    public static Handler calls;

    public static void schedule(Context context, long delayMillis) {
        // Only the application context is kept, so the posted task can start the call after the
        // scheduling screen is gone; that needs FLAG_ACTIVITY_NEW_TASK.
        final Context app = context.getApplicationContext();
        if (calls == null) {
            calls = new Handler(Looper.getMainLooper());
        }
        calls.postDelayed(new Runnable() {
            @Override
            public void run() {
                app.startActivity(new Intent(app, IqbalItissal.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }, delayMillis);
    }

    /** The call is over: a call that is scheduled and not yet due is removed. */
    public static void onExit() {
        if (calls != null) {
            // A null token removes every pending call, not just the latest one.
            calls.removeCallbacksAndMessages(null);
        }
    }
}
