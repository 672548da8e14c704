/*
 * Puts the circle drawable back on the hint after HandStepRunnable restarts the animation, and
 * does nothing once handHint is null.
 */
package com.obbevel.triga.box;

class HandResetRunnable implements Runnable {

  final HandStepRunnable step;

  HandResetRunnable(HandStepRunnable step) {

    this.step = step;
  }

  @Override
  public void run() {

    if(step.listener.box.handHint != null) {
      step.listener.box.handHint.setImageDrawable(step.listener.box.getResources().getDrawable(R.drawable.hand_circle));
    }
  }
}
