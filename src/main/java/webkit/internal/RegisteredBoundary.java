/*
 * Keeps a name and label for each feature or behaviour object and adds every constructed instance
 * to one static set. Neither this class nor its two subclasses override equals, so the set holds
 * each instance by identity.
 */
package webkit.internal;

import java.util.HashSet;
import java.util.Set;

public abstract class RegisteredBoundary {
    private static final Set<RegisteredBoundary> instances = new HashSet<>();
    private final String name;
    private final String label;

    RegisteredBoundary(String name, String label) {
        this.name = name;
        this.label = label;
        instances.add(this);
    }

    public static class ApiFeature extends RegisteredBoundary {
        ApiFeature(String name, String label) {
            super(name, label);
        }
    }

    public static class ApiBehavior extends RegisteredBoundary {
        ApiBehavior(String name, String label) {
            super(name, label);
        }
    }
}
