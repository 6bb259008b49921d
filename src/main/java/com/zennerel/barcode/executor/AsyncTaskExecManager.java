/*
 * Obtains an AsyncTaskExecInterface through PlatformSupportManager, handing it the interface class
 * plus a DefaultAsyncTaskExecInterface instance.
 */
package com.zennerel.barcode.executor;

public final class AsyncTaskExecManager extends PlatformSupportManager<AsyncTaskExecInterface> {
	
	public AsyncTaskExecManager() {
		 super(AsyncTaskExecInterface.class, new DefaultAsyncTaskExecInterface());
	}
	
}
