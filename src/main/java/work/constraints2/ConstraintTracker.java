/*
 * Shares one tracked state among a set of listeners and runs the subclass's tracking only while
 * that set is non-empty. The first addListener reads the state afresh and starts tracking. Each
 * new listener is then given the current state. setState stores a changed value and posts its
 * delivery to the main thread. Changes to state and to the listener set are made under lock.
 */
package work.constraints2;

import android.content.Context;

import androidx.work.Logger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import constraints.ConstraintListener;
import work.executor.TaskExecutor;

/**
 * Base class for classes which track constraint.
 */
public abstract class ConstraintTracker {

  private static final String TAG = Logger.tagWithPrefix("ConstraintTracker");

  protected final Context appContext;
  protected final TaskExecutor taskExecutor;

  private final Object lock = new Object();
  Object state;

  private final Set<ConstraintListener> listeners = new LinkedHashSet<>();

  ConstraintTracker(Context context, TaskExecutor taskExecutor) {
    appContext = context.getApplicationContext();
    this.taskExecutor = taskExecutor;
  }

  public void addListener(ConstraintListener listener) {
    synchronized (lock) {
      // A listener that is already present is ignored, so it gets no second initial callback.
      if (listeners.add(listener)) {
        if (listeners.size() == 1) {
          state = readState();
          Logger.get().debug(
              TAG, String.format("%s: initial state = %s", getClass().getSimpleName(), state));
          startTracking();
        }
        // This first callback runs synchronously on the caller's thread while the lock is held,
        // unlike setState's posted delivery.
        listener.onStateChanged(state);
      }
    }
  }

  public void removeListener(ConstraintListener listener) {
    synchronized (lock) {
      if (listeners.remove(listener) && listeners.isEmpty()) {
        stopTracking();
      }
    }
  }

  /**
   * Clients can query the tracker's state with this method.
   */
  public abstract Object readState();

  public abstract void startTracking();

  public abstract void stopTracking();

  /**
   * Should be called by subclasses to update the current state and notify listeners.
   */
  public void setState(final Object newState) {
    synchronized (lock) {
      // Equal values, including two nulls, are skipped, so listeners hear only about real changes.
      if (state != newState && (state == null || !state.equals(newState))) {
        state = newState;

        // The snapshot fixes who is notified, even if listeners are added or removed before the
        // posted task runs.
        final List<ConstraintListener> listenersList = new ArrayList<>(listeners);

        taskExecutor.getMainThreadExecutor().execute(
            new Runnable() {
              @Override
              public void run() {
                for (ConstraintListener listener : listenersList) {
                  listener.onStateChanged(state);
                }
              }
            });
      }
    }
  }
}
