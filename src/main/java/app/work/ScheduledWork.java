package app.work;

import java.util.EnumSet;
import java.util.Set;

/**
 * A piece of work: its id, when it runs next, and the device conditions it needs.
 */
public class ScheduledWork {
    public enum Requirement {
        CHARGING, BATTERY_NOT_LOW, STORAGE_NOT_LOW, CONNECTED, UNMETERED, NOT_ROAMING, METERED
    }

    public final String id;
    private final long nextRunTime;
    public final Set<Requirement> requirements;

    public ScheduledWork(String id, long nextRunTime, Set<Requirement> requirements) {
        this.id = id;
        this.nextRunTime = nextRunTime;
        this.requirements = requirements.isEmpty() ? EnumSet.noneOf(Requirement.class) : EnumSet.copyOf(requirements);
    }

    /** The time of the next run, in milliseconds since the epoch. */
    public long nextRunTime() {
        return nextRunTime;
    }
}
