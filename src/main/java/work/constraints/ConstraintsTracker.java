/*
 * Combines seven constraint controllers, for charging, battery, storage and four network
 * conditions, and reports to one ConstraintsListener. When a controller reports constraints met
 * for some work ids, each id is checked again against every controller, and only ids that no
 * controller constrains are forwarded; unmet lists are passed on unchanged. setTrackedWork hands
 * the same tracked work to every controller, and resetTracking resets them all. Every listener
 * callback, eligibility check and tracking change runs under the same lock.
 */
package work.constraints;

import android.content.Context;

import androidx.work.Logger;

import work.constraints.controllers.BatteryChargingController;
import work.constraints.controllers.BatteryNotLowController;
import work.constraints.controllers.ConstraintController;
import work.constraints.controllers.NetworkConnectedController;
import work.constraints.controllers.NetworkMeteredController;
import work.constraints.controllers.NetworkNotRoamingController;
import work.constraints.controllers.NetworkUnmeteredController;
import work.constraints.controllers.StorageNotLowController;
import work.executor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * ConstraintsTracker keeps track of all Constraints
 */

public class ConstraintsTracker implements ConstraintController.Listener {

    private static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");

    /**
     * Checked in array order; isEligible returns at the first controller that constrains an id.
     */
    private final ConstraintController[] constraintControllers;

    private final ConstraintsListener listener;
    private final Object lock;

    public ConstraintsTracker(
            Context context,
            TaskExecutor taskExecutor,
            ConstraintsListener listener) {

        // Create all the constraint controllers
        Context appContext = context.getApplicationContext();
        this.listener = listener;
        // Every controller gets the application context and the same task executor.
        this.constraintControllers = new ConstraintController[]{
                new BatteryChargingController(appContext, taskExecutor),

                new BatteryNotLowController(appContext, taskExecutor),

                new StorageNotLowController(appContext, taskExecutor),

                new NetworkConnectedController(appContext, taskExecutor),

                new NetworkUnmeteredController(appContext, taskExecutor),

                new NetworkNotRoamingController(appContext, taskExecutor),

                new NetworkMeteredController(appContext, taskExecutor)
        };

        lock = new Object();
    }

    // ConstraintController#Listener interface implementation
    @Override
    public void onConstraintsMet(List workSpecIds) {
        synchronized (lock) {
            List<String> eligible = new ArrayList<>();
            // An id met by one controller can still be blocked by another: if A and B arrive and B
            // is constrained elsewhere, only [A] is forwarded, and an empty list is still
            // delivered.
            for (String id : (List<String>) workSpecIds) {
                if (isEligible(id)) {
                    Logger.get().debug(TAG, String.format("Constraints met for %s", id));
                    eligible.add(id);
                }
            }
            // With a null listener, results are computed and dropped.
            if (listener != null) {
                listener.onAllConstraintsMet(eligible);
            }
        }

    }

    @Override
    public void onConstraintsUnmet(List workSpecIds) {
        synchronized (lock) {
            if (listener != null) {
                listener.onConstraintsUnmet(workSpecIds);
            }
        }
    }

    /**
     * Called from onConstraintsMet while the lock is already held; Java monitors are reentrant, so
     * this does not block.
     */
    public boolean isEligible(String workSpecId) {
        synchronized (lock) {
            for (ConstraintController controller : constraintControllers) {
                if (controller.isConstrained(workSpecId)) {
                    Logger.get().debug(TAG, String.format("Work %s constrained by %s", workSpecId,
                            controller.getClass().getSimpleName()));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Invoked every time the list of scheduled work changes.
     */
    public void setTrackedWork(Iterable tracked) {
        // Listeners are detached from every controller before any receives the new work and
        // reattached only after all have it, so this tracker is not any controller's listener
        // while the tracked set is being replaced.
        synchronized (lock) {
            for (ConstraintController controller : constraintControllers) {
                controller.setListener(null);
            }
            for (ConstraintController controller : constraintControllers) {
                controller.setTrackedWork(tracked);
            }
            for (ConstraintController controller : constraintControllers) {
                controller.setListener(this);
            }
        }
    }

    /**
     * Stops tracking all work.
     */
    public void resetTracking() {
        // Resets each controller under the lock, so it cannot interleave with setTrackedWork or a
        // callback.
        synchronized (lock) {
            for (ConstraintController controller : constraintControllers) {
                controller.reset();
            }
        }
    }
}
