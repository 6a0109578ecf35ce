/*
 * Runs one call for PublicMethodInvoker. It finds the handler registered under the exact name and
 * invokes it on the sender, passing the result or any exception to the callback. Both the
 * not-found error and invocation failures are reported through the callback instead of thrown, and
 * they vanish when the callback is null.
 */
package com.quanoria.uv.invoker.support;

import com.quanoria.uv.invoker.IMethodInvoker;

import java.util.Arrays;

final class PublicInvokeTask implements Runnable {
    final PublicMethodInvoker invoker;
    final String methodName;
    final Object sender;
    final IMethodInvoker.ICallback callback;
    final Object[] arguments;
    PublicInvokeTask(final PublicMethodInvoker invoker, final String methodName, final Object sender, final IMethodInvoker.ICallback callback, final Object[] arguments) {
        this.invoker = invoker;
        this.methodName = methodName;
        this.sender = sender;
        this.callback = callback;
        this.arguments = arguments;
    }
    @Override
    public void run() {
        final PublicMethodInvoker.MethodEntry handler = this.invoker.handlers.get(this.methodName);
        if (handler == null) {
            // The message names the sender's class, while the handlers come from the class given
            // to the invoker's constructor.
            final String klassName = this.sender.getClass().getSimpleName();
            if (this.callback != null) {
                this.callback.onException(new NoSuchMethodException(new StringBuilder().append("Method '").append(this.methodName).append("' is not found in the ").append(klassName).append(" class. Please define method '").append(this.methodName).append("' in the ").append(klassName).append(" class that accepts parameters ").append(Arrays.toString(this.arguments)).toString()));
            }
        }
        else {
            try {
                // If the sender is not an instance of the handler's declaring class, Method.invoke
                // throws, and the exception lands in the catch below.
                final Object result = handler.call(this.sender, this.arguments);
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
}
