/*
 * Fixed sizes, keep-alive and two named task contexts for the default pool.
 */
package app.executor;

/**
 * Sizes and task contexts of the default pool.
 */
public abstract class TaskConstants {
    /**
     * At least 2 even on one processor: 1 core gives 2, 8 cores give 8.
     */
    public static final int CORE_POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());
    public static final int MAX_POOL_SIZE = 64;
    /**
     * 60,000,000,000 nanoseconds is 60 seconds.
     */
    public static final long IDLE_WORKER_KEEP_ALIVE_NS = 60_000_000_000L;
    public static final TaskContext NON_BLOCKING_CONTEXT = new NamedContext("NonBlocking");
    public static final TaskContext IO_TASK_CONTEXT = new NamedContext("IO");

    private static final class NamedContext implements TaskContext {
        private final String name;

        NamedContext(String name) {
            this.name = name;
        }

        @Override
        public void afterTask() {
        }

        @Override
        public String toString() {
            // The context shows up by its name, such as "IO", in logs and debugging.
            return name;
        }
    }
}
