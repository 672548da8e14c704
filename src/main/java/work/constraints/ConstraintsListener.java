package work.constraints;

import java.util.List;

/**
 * Hears which work has all its constraints met, and which has one unmet.
 */
public interface ConstraintsListener {
    void onAllConstraintsMet(List<String> workSpecIds);

    void onConstraintsUnmet(List<String> workSpecIds);
}
