/*
 * Singleton coroutine dispatcher that sends every task to the shared DefaultExecutorDispatcher
 * pool tagged with IO_TASK_CONTEXT. dispatchYield differs only in passing yielding as true.
 */
package app.executor;

import app.coroutines.BaseDispatcher;

import kotlin.coroutines.CoroutineContext;

import app.parallel.ParallelismChecks;

final class DispatcherHolder extends BaseDispatcher {
	public static final DispatcherHolder INSTANCE = new DispatcherHolder();

	
	private DispatcherHolder() {
   }
	
	@Override
	public BaseDispatcher limitParallelism(int parallelism) {
      ParallelismChecks.checkParallelism(parallelism);
      // A limit at or above MAX_POOL_SIZE restricts nothing, so this instance is returned; smaller
      // limits are left to the base implementation.
      return parallelism >= TaskConstants.MAX_POOL_SIZE ? this : super.limitParallelism(parallelism);
   }
	
	@Override
	public void dispatch(CoroutineContext context, Runnable runnable) {
      DefaultExecutorDispatcher.INSTANCE.dispatchTask(runnable, TaskConstants.IO_TASK_CONTEXT, false);
   }
	
	@Override
	public void dispatchYield(CoroutineContext context, Runnable runnable) {
      DefaultExecutorDispatcher.INSTANCE.dispatchTask(runnable, TaskConstants.IO_TASK_CONTEXT, true);
   }
}
