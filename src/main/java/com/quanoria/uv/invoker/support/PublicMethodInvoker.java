/*
 * Builds a name-to-method table once, from the public methods of a given class minus those marked
 * with PrivateMethod. Invocations are dispatched through PublicInvokeTask, inline or on an
 * executor. Lookup is by name only, so arguments play no part in choosing an overload.
 */
package com.quanoria.uv.invoker.support;

import com.quanoria.uv.annotation.PrivateMethod;
import com.quanoria.uv.invoker.IMethodInvoker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class PublicMethodInvoker implements IMethodInvoker
{
    /**
     * Wraps one reflected method; call passes its arguments array straight through to
     * Method.invoke.
     */
    final class MethodEntry
    {
        private final Method method;

        public MethodEntry(final Method method)
        {
            this.method = method;
        }

        public Object call(final Object sender, final Object... arguments) throws IllegalAccessException, InvocationTargetException
        {
            return this.method.invoke(sender, arguments);
        }
    }

    private final Executor            executor;
    final Map<String, MethodEntry> handlers;

    public PublicMethodInvoker(final Class type)
    {
        this(null, type);
    }

    public PublicMethodInvoker(final Executor executor, final Class type)
    {
        this.executor = executor;
        this.handlers = new HashMap<String, MethodEntry>(16);

        // Includes inherited public methods, such as those of Object, unless they are annotated.
        final Method[] methods = type.getMethods();
        for (final Method method : methods)
        {
            if (method.getAnnotation(PrivateMethod.class) == null)
            {
                // Overloads share one key, so only the last method getMethods returns for a given
                // name is kept.
                this.handlers.put(method.getName(), new MethodEntry(method));
            }
        }
    }

    @Override
    public void invoke(final Object sender, final String methodName, final ICallback callback, final Object... arguments)
    {
        final Runnable task = new PublicInvokeTask(this, methodName, sender, callback, arguments);
        // Without an executor, the callback runs before invoke returns.
        if (this.executor == null)
        {
            task.run();
        }
        else
        {
            this.executor.execute(task);
        }
    }
}
