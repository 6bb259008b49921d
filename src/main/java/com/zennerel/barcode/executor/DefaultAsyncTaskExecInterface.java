/*
 * Runs an AsyncTask with the given arguments through its plain execute() call.
 */
package com.zennerel.barcode.executor;

import android.os.AsyncTask;

public final class DefaultAsyncTaskExecInterface implements AsyncTaskExecInterface {

	@Override
	public <T> void execute(AsyncTask<T, ?, ?> task, T... args) {
		task.execute(args);
	}

}
