/*
 * Invokes public methods on a sender by name through reflection, with MethodInvokeTask doing the
 * lookup and overload choice. invoke normalizes the name, then runs the task inline when there is
 * no executor or on the executor otherwise. The task reports to the callback. classSuffix is only
 * appended to the class name in not-found messages.
 */
package com.quanoria.uv.invoker.support;

import com.quanoria.uv.invoker.IMethodInvoker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public final class MethodInvoker implements IMethodInvoker
{
    /**
     * Defaults to ".client()"; MethodInvokeTask reads it when building error text.
     */
    final String    classSuffix;
    private final Executor executor;

    private final Map<Class, Class> primitiveWrappers;

    public MethodInvoker()
    {
        // No executor, so calls run on the caller's thread.
        this(null, ".client()");
    }

    public MethodInvoker(String classSuffix)
    {
        this(null, classSuffix);
    }

    public MethodInvoker(final Executor executor, String classSuffix)
    {
        this.classSuffix = classSuffix;
        this.executor = executor;
        this.primitiveWrappers = createPrimitiveWrapperMap();
    }

    /**
     * Returns the wrapper class for a primitive type and any other class unchanged, so
     * isAssignableFrom can test boxed arguments; for example, int.class gives Integer.class and
     * String.class stays String.class.
     */
    final Class boxedType(final Class klass)
    {
        final Class result = this.primitiveWrappers.get(klass);
        return ((result != null) ? result : klass);
    }

    private Map<Class, Class> createPrimitiveWrapperMap()
    {
        final Map<Class, Class> result = new HashMap<Class, Class>(32);

        result.put(Boolean.TYPE, Boolean.class);
        // Each primitive maps to its own wrapper, so overload selection picks the parameter that
        // reflection can pass the argument to.
        result.put(Character.TYPE, Character.class);
        result.put(Byte.TYPE, Byte.class);
        result.put(Short.TYPE, Short.class);
        result.put(Integer.TYPE, Integer.class);
        result.put(Long.TYPE, Long.class);
        result.put(Float.TYPE, Float.class);
        result.put(Double.TYPE, Double.class);

        return result;
    }

    /**
     * A linear scan by exact, case-sensitive name; every overload ends up in the result, and an
     * empty list means no such method.
     */
    static List<Method> findMethods(final Method[] methods, final String methodName)
    {
        final List<Method> result = new ArrayList<Method>(methods.length);

        for (final Method method : methods)
        {
            if (methodName.equals(method.getName()))
            {
                result.add(method);
            }
        }

        return result;
    }

    @Override
    public void invoke(final Object sender, final String methodName, final ICallback callback, final Object... arguments)
    {
        // '|' cannot appear in a Java method name, so each one is replaced by '_'; for example,
        // "room|join" looks up room_join, while the unmodified name is kept for messages.
        final String normMethodName = (methodName.indexOf('|') < 0) ? methodName : methodName.replace('|', '_');
        final Runnable task = new MethodInvokeTask(this, sender, normMethodName, methodName, arguments, callback);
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
