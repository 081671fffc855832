package com.caramelads.internal.inmobiads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Hosts the InMobi banner: InMobiBannerAdapter.show starts it, then adds the banner to the
 * FrameLayout tagged "frame" and brings the Close button (child 0) in front of it.
 */
public class InmobiAdsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        // ExampleRun and the banner adapter find the layout by this tag.
        frame.setTag("frame");

        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ending the activity closes the banner.
                finish();
            }
        });
        // Added first, so it is child 0 until the banner arrives; it sits at the top-end.
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(frame);
    }
}
