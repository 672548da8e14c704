/*
 * Shows the hand drawable, replays the listener's animation set and queues HandResetRunnable 500
 * ms later; that animation's end in HandAnimationListener posts this step again, which closes the
 * loop.
 */
package com.obbevel.triga.box;

import android.os.Handler;

class HandStepRunnable implements Runnable {

  final HandAnimationListener listener;

  HandStepRunnable(HandAnimationListener listener) {

    this.listener = listener;
  }

  @Override
  public void run() {

    if(listener.box.handHint != null) {
      listener.box.handHint.setImageDrawable(listener.box.getResources().getDrawable(R.drawable.hand));
      listener.box.handHint.startAnimation(listener.animation);

      new Handler().postDelayed(new HandResetRunnable(this), 500);
    }
  }
}
