/*
 * Scheduled task that pairs a Runnable with its submission time and TaskContext. It runs the
 * Runnable and then notifies the context through afterTask.
 */
package app.executor;

import app.coroutines.DebugStrings;

public final class RunnableTask extends ScheduledTask {
	public final Runnable runnable;
	
	public RunnableTask(Runnable runnable, long time, TaskContext taskContext) {
      super(time, taskContext);
      this.runnable = runnable;
   }
	
	@Override
	public void run() {
      // The finally block makes afterTask run even when the runnable throws; the exception still
      // propagates to the caller.
      try {
         this.runnable.run();
      } finally {
         taskContext.afterTask();
      }
   }
	
	@Override
	public String toString() {
      // Produces Task[SimpleName@hexAddress, submissionTime, taskContext] for debug output.
      StringBuilder builder = new StringBuilder();
      builder.append("Task[");
      builder.append(DebugStrings.classSimpleName(this.runnable));
      builder.append('@');
      builder.append(DebugStrings.hexAddress(this.runnable));
      builder.append(", ");
      builder.append(this.submissionTime);
      builder.append(", ");
      builder.append(this.taskContext);
      builder.append(']');
      return builder.toString();
   }
}
