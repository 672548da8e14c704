/*
 * Rejects a parallelism below 1: 0 or -3 throw IllegalArgumentException, 1 passes.
 */
package app.parallel;

public abstract class ParallelismChecks {

    public static void checkParallelism(int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
    }
}
