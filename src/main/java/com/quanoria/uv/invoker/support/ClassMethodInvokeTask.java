/*
 * Runs one call for ClassMethodInvoker. It looks the method name up in the invoker's registered
 * map at run time, calls the matching Invoker with the sender and arguments, and reports the
 * result or exception to the callback. Without a callback, both results and failures are
 * discarded.
 */
package com.quanoria.uv.invoker.support;

import com.quanoria.uv.invoker.IMethodInvoker;

final class ClassMethodInvokeTask implements Runnable {
    final ClassMethodInvoker invoker;
    final String methodName;
    final Object[] arguments;
    final Object sender;
    final IMethodInvoker.ICallback callback;
    ClassMethodInvokeTask(final ClassMethodInvoker invoker, final String methodName, final IMethodInvoker.ICallback callback, final Object sender, final Object[] arguments) {
        this.invoker = invoker;
        this.methodName = methodName;
        this.callback = callback;
        this.sender = sender;
        this.arguments = arguments;
    }
    @Override
    public void run() {
        final ClassMethodInvoker.Invoker invoker = this.invoker.invokers.get(this.methodName);
        // An unknown name is reported through onException; nothing is thrown to the caller or the
        // executor.
        if (invoker == null) {
            if (this.callback != null) {
                this.callback.onException(new Exception("The method doesn't exist!"));
            }
            return;
        }
        try {
            final Object result = invoker.invoke(this.sender, this.arguments);
            if (this.callback != null) {
                this.callback.onResult(result);
            }
        }
        catch (final Exception exception) {
            if (this.callback != null) {
                this.callback.onException(exception);
            }
        }
    }
}
