/*
 * Runnable that copies the static level and score strings into the activity's two text views,
 * which must happen on the UI thread.
 */
package com.veldatro.bubble.shooter;

class LabelUpdater implements Runnable{

	final BubbleShootActivity activity;
LabelUpdater(BubbleShootActivity activity){
         this.activity=activity;
     }
	@Override
	public void run() {
		activity.levelText.setText(BubbleShootActivity.levelString);
        activity.scoreText.setText(BubbleShootActivity.scoreString);
	}
	 
 }
