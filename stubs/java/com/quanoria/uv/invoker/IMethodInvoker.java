// Stand-in for com.quanoria.uv.invoker.IMethodInvoker of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.invoker;

/**
 * Calls a method by name on a target object.
 */
public interface IMethodInvoker {

    interface ICallback {

        void onResult(Object result);

        void onException(Exception e);
    }

    void invoke(Object target, String methodName, ICallback callback, Object... args);
}
