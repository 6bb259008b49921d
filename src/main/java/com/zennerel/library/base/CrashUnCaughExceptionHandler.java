/*
 * Logs any exception no thread catches, then hands it to the default handler that was in place
 * before this one was built.
 */
package com.zennerel.library.base;

public class CrashUnCaughExceptionHandler implements Thread.UncaughtExceptionHandler
{
    private static Thread.UncaughtExceptionHandler sUncaughtExceptionHandler;

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        MyLog.e("CrashUnCaughExceptionHandler", ex);

        // 记录后交给系统默认的异常处理器来处理
        sUncaughtExceptionHandler.uncaughtException(thread, ex);
    }

    /**
     * Building one installs it process-wide, storing the previous default in a static field first
     * so it can still be called.
     */
    public CrashUnCaughExceptionHandler()
    {
        // 捕捉异常
        sUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler(); // 获取默认异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this); // 设置该CrashHandler为程序的默认处理器
    }
}
