/*
 * Contract for running an AsyncTask whose parameter type matches the supplied arguments.
 */
package com.zennerel.barcode.executor;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {
	<T> void execute(AsyncTask<T,?,?> task, T... args);
}
