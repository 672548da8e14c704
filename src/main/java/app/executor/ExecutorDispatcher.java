/*
 * Coroutine dispatcher base that owns one ExecutorPool, built from the constructor's sizes, idle
 * time and name, and exposes it as its Executor. dispatchTask forwards a task with an explicit
 * context and yield flag. dispatch and dispatchYield instead go through
 * ExecutorPool.dispatchDefault with a null context, differing only in the yield flag.
 */
package app.executor;

import java.util.concurrent.Executor;

import app.coroutines.BaseExecutorDispatcher;

import kotlin.coroutines.CoroutineContext;

public abstract class ExecutorDispatcher extends BaseExecutorDispatcher {
	private final int corePoolSize;
    private final int maxPoolSize;
    private final long idleTimeNanos;
    private final String schedulerName;
    /**
     * Created once in the constructor and never replaced; getExecutor and all dispatch paths share
     * it.
     */
    private ExecutorPool pool;

	public ExecutorDispatcher(int corePoolSize, int maxPoolSize, long idleTimeNanos, String schedulerName) {
      this.corePoolSize = corePoolSize;
      this.maxPoolSize = maxPoolSize;
      this.idleTimeNanos = idleTimeNanos;
      this.schedulerName = schedulerName;
      // Must come after the four assignments, since getPool reads all of them.
      this.pool = this.getPool();
   }
	
	private ExecutorPool getPool() {
		return new ExecutorPool(this.corePoolSize, this.maxPoolSize, this.idleTimeNanos, this.schedulerName);
   }
	
	@Override
	public Executor getExecutor() {
      return this.pool;
   }
	
   public final void dispatchTask(Runnable runnable, TaskContext taskContext, boolean yielding) {
      this.pool.dispatch(runnable, taskContext, yielding);
   }
	
	@Override
	public void dispatch(CoroutineContext context, Runnable runnable) {
      ExecutorPool.dispatchDefault(this.pool, runnable, null, false, 6, null);
   }
	
	@Override
	public void dispatchYield(CoroutineContext context, Runnable runnable) {
      ExecutorPool.dispatchDefault(this.pool, runnable, null, true, 2, null);
   }
	
}
