/*
 * Full-screen waiting screen started by AdHelper.showAdAfterDelay. It reads the delay from the
 * launching intent and shows a centred message. When a countdown of that length ends it returns
 * RESULT_OK and closes, which AdHelper.onAdActivityResult turns into showing the ad.
 */
package com.Obrodor.lovely.hd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

// Fake Activity to show Ad after some delay
public class AdWaitActivity extends Activity {

    Bundle extras;
    /**
     * Delay from the "delightful" extra; it is 0 when the intent has no extras.
     */
    long delayMillis;
    CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        extras = getIntent().getExtras();
        if (extras == null) {
            delayMillis = 0;
        }
        else {
            // Bundle.getLong yields 0 if the key is missing.
            delayMillis = extras.getLong("delightful");
        }

        // requestWindowFeature must run before the setContentView call below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout is built in code, so no layout resource is involved: white 20sp text centred
        // in a full-size RelativeLayout.
        RelativeLayout r = new RelativeLayout(this);
        TextView t = new TextView(this);
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        r.setLayoutParams(rParams);

        t.setText("Please wait, ad is loading...");
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        t.setTextColor(Color.WHITE);


        RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);


        r.addView(t, tParams);
        setContentView(r);

        // Timer to finish activity after delayMillis
        timer = new CountDownTimer(delayMillis, delayMillis) {
            public void onTick(long millisUntilFinished) {}
            public void onFinish() {
                // You can pass back some data in 'intent' by putting it in Bundle format and giving 'intent' in setResult method.
                Intent intent = new Intent();
                intent.putExtra("result", "");
                // RESULT_OK is what AdHelper.onAdActivityResult requires; the empty "result" extra
                // is not read there.
                setResult(RESULT_OK, intent);
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy(){
        // A timer left running would finish this activity after it is gone.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }
}
