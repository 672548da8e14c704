/*
 * Loops the hand hint: when the animation ends, the hint is hidden and, 400 ms later, a
 * HandStepRunnable shows the hand and replays the same animation set, as long as the box's
 * handHint is non-null.
 */
package com.obbevel.triga.box;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

class HandAnimationListener implements Animation.AnimationListener {

  final TrigaBox box;
  final AnimationSet animation;

  HandAnimationListener(TrigaBox box, AnimationSet animation) {

    this.box = box;
    this.animation = animation;
  }

  @Override
  public void onAnimationStart(Animation a) {
  }

  @Override
  public void onAnimationEnd(Animation a) {

    if(box.handHint != null) {
      box.handHint.setVisibility(View.INVISIBLE);

      new Handler().postDelayed(new HandStepRunnable(this), 400);
    }
  }

  @Override
  public void onAnimationRepeat(Animation a) {
  }
}
