/*
 * Keeps the ids of tracked work that needs one device condition and reports to a single listener
 * whether that work is blocked. setTrackedWork picks ids through hasConstraint and has the tracker
 * add or drop this controller; tracker states arrive through onStateChanged and are judged by
 * isConstrainedBy. While there are ids and a listener, each change of listener, work set or state
 * reports the full id list again.
 */
package work.constraints.controllers;

import java.util.ArrayList;
import java.util.List;

import app.work.ScheduledWork;
import constraints.ConstraintListener;
import work.constraints2.ConstraintTracker;

/**
 * Tracks the work that needs one device condition, and tells its listener whether that work is
 * held back by the condition's current state.
 */
public abstract class ConstraintController implements ConstraintListener {

    public interface Listener {
        void onConstraintsMet(List workSpecIds);

        void onConstraintsUnmet(List workSpecIds);
    }

    private final List<String> matchingWorkSpecIds = new ArrayList<>();
    private final ConstraintTracker tracker;
    /**
     * Last state from the tracker; null until the first onStateChanged, and updateListener reports
     * null as unmet.
     */
    private Object currentValue;
    private Listener listener;

    ConstraintController(ConstraintTracker tracker) {
        this.tracker = tracker;
    }

    abstract boolean hasConstraint(ScheduledWork work);

    /** Whether the condition in this state holds work back. */
    abstract boolean isConstrainedBy(Object state);

    public void setListener(Listener listener) {
        // Reporting only on a real change avoids a repeat callback when the same listener is set
        // again.
        if (this.listener != listener) {
            this.listener = listener;
            updateListener();
        }
    }

    /** Tracks the condition while some of the work needs it. */
    public void setTrackedWork(Iterable tracked) {
        matchingWorkSpecIds.clear();
        for (Object work : tracked) {
            if (hasConstraint((ScheduledWork) work)) {
                matchingWorkSpecIds.add(((ScheduledWork) work).id);
            }
        }
        if (matchingWorkSpecIds.isEmpty()) {
            // Has the tracker drop this controller when no tracked work needs the condition, and
            // add it otherwise.
            tracker.removeListener(this);
        } else {
            tracker.addListener(this);
        }
        updateListener();
    }

    public void reset() {
        // Clears ids and removes from the tracker only if something was tracked; the listener and
        // last state are kept.
        if (!matchingWorkSpecIds.isEmpty()) {
            matchingWorkSpecIds.clear();
            tracker.removeListener(this);
        }
    }

    public boolean isConstrained(String workSpecId) {
        // A null state gives false here, although updateListener treats null as unmet.
        return currentValue != null && isConstrainedBy(currentValue) && matchingWorkSpecIds.contains(workSpecId);
    }

    @Override
    public void onStateChanged(Object state) {
        currentValue = state;
        updateListener();
    }

    private void updateListener() {
        if (matchingWorkSpecIds.isEmpty() || listener == null) {
            return;
        }
        if (currentValue == null || isConstrainedBy(currentValue)) {
            // Copies go out, so the listener cannot alter the tracked ids; for example ids [a, b]
            // on the charging controller with state false report unmet [a, b].
            listener.onConstraintsUnmet(new ArrayList<>(matchingWorkSpecIds));
        } else {
            listener.onConstraintsMet(new ArrayList<>(matchingWorkSpecIds));
        }
    }
}
