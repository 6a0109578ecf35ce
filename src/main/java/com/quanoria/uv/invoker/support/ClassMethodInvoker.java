/*
 * Dispatches calls by name to Invoker objects that subclasses register. Each call runs inline when
 * no executor is given, or on the executor otherwise.
 */
package com.quanoria.uv.invoker.support;

import com.quanoria.uv.invoker.IMethodInvoker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class ClassMethodInvoker implements IMethodInvoker
{
    /**
     * The base invoker returns null; subclasses override invoke and pass their instances to
     * register.
     */
    protected class Invoker
    {
        public Invoker()
        {
        }

        public Object invoke(final Object sender, final Object[] arguments)
        {
            return null;
        }
    }

    private final Executor            executor;
    /**
     * Package-private so ClassMethodInvokeTask can read it; because it is a HashMap, registering a
     * name again replaces the earlier invoker.
     */
    final Map<String,Invoker> invokers;

    public ClassMethodInvoker(final Executor executor)
    {
        this.executor = executor;
        this.invokers = new HashMap<String,Invoker>(8);
    }

    protected final void register(final String methodName, final Invoker invoker)
    {
        this.invokers.put(methodName, invoker);
    }

    @Override
    public void invoke(final Object sender, final String methodName, final ICallback callback, final Object... arguments)
    {
        final Runnable task = new ClassMethodInvokeTask(this, methodName, callback, sender, arguments);
        // With no executor, the call and its callback both finish before invoke returns.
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
