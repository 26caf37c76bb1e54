package com.veldatro.bubble.shooter;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity that slides into view when opened and slides out when left.
 */
public class SlideActivity extends Activity {

    /**
     * 0 before creation, 1 after a fresh create, 2 after a restore or after the first start.
     */
    int launchStage=0; //check whether this activity is being started, or created.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchStage=1;
        if (savedInstanceState == null) {
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else {
            //Restored from a saved state. We are coming back.
            launchStage=2;
        }
    }

    @Override 
    protected void onStart() {
       super.onStart();
       // Later starts mean returning to this screen, so it slides in from the right. The first
       // start keeps the left slide set in onCreate.
       if(launchStage>1){
       overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
       } else if(launchStage==1){
       launchStage++;
       }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super so it replaces the closing transition.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

}
