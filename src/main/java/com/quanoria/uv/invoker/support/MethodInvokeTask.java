/*
 * Performs one reflective call for MethodInvoker. It collects the sender class's public methods
 * with the requested name and chooses by how many there are. None gives a NoSuchMethodException
 * naming the original name and class suffix; exactly one is called directly; several are narrowed
 * by arity and argument types. Results and every exception, including NoSuchMethodException and
 * reflection failures, go to the callback, or are dropped if there is none.
 */
package com.quanoria.uv.invoker.support;

import com.quanoria.uv.invoker.IMethodInvoker;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

final class MethodInvokeTask implements Runnable {
    final MethodInvoker invoker;
    final Object sender;
    final String methodName;
    /**
     * The name as the caller gave it, before '|' was replaced; it is used only in the not-found
     * message.
     */
    final String originalMethodName;
    final Object[] arguments;
    final IMethodInvoker.ICallback callback;
    MethodInvokeTask(final MethodInvoker invoker, final Object sender, final String methodName, final String originalMethodName, final Object[] arguments, final IMethodInvoker.ICallback callback) {
        this.invoker = invoker;
        this.sender = sender;
        this.methodName = methodName;
        this.originalMethodName = originalMethodName;
        this.arguments = arguments;
        this.callback = callback;
    }
    @Override
    public void run() {
        try {
            // getMethods includes inherited public methods, so a name defined in a superclass or
            // in Object is found too.
            final List<Method> methods = MethodInvoker.findMethods(this.sender.getClass().getMethods(), this.methodName);
            switch (methods.size()) {
                case 0: {
                    final String klassName = this.sender.getClass().getSimpleName();
                    throw new NoSuchMethodException(new StringBuilder().append("Method '").append(this.originalMethodName).append("' is not found in the ").append(klassName).append(this.invoker.classSuffix).append(" class. Please define method '").append(this.methodName).append("' in the ").append(klassName).append(this.invoker.classSuffix).append(" class that accepts parameters ").append(Arrays.toString(this.arguments)).toString());
                }
                case 1: {
                    final Method method = methods.get(0);
                    final Class<?>[] parameterTypes = method.getParameterTypes();
                    // A sole Object[] parameter receives the whole argument array as one value;
                    // for example, arguments ["a", 1] reach handle(Object[]) as a two-element
                    // array instead of being spread into two parameters. No type check happens
                    // here, so a mismatch surfaces as an exception from Method.invoke.
                    final Object result = (parameterTypes.length == 1 && parameterTypes[0] == Object[].class) ? method.invoke(this.sender, new Object[] { this.arguments }) : method.invoke(this.sender, this.arguments);
                    if (this.callback != null) {
                        this.callback.onResult(result);
                    }
                    break;
                }
                default: {
                    Method foundMethod = null;
                    for (final Method candidate : methods) {
                        final Class<?>[] otherParameterTypes = candidate.getParameterTypes();
                        // Only overloads with exactly as many parameters as there are arguments
                        // are considered.
                        if (otherParameterTypes.length == this.arguments.length) {
                            boolean match = true;
                            for (int i = 0; i < this.arguments.length; ++i) {
                                final Object argument = this.arguments[i];
                                // Primitive parameters are compared through their wrapper, so an
                                // Integer argument matches an int parameter; for example, with
                                // foo(String) and foo(int), argument 5 fails the first and selects
                                // the second. A null argument matches any parameter type.
                                if (argument != null && !this.invoker.boxedType(otherParameterTypes[i]).isAssignableFrom(argument.getClass())) {
                                    match = false;
                                    break;
                                }
                            }
                            if (match) {
                                foundMethod = candidate;
                                // The first match wins, and getMethods returns methods in no
                                // particular order, so ambiguous overloads may resolve either way.
                                break;
                            }
                        }
                    }
                    if (foundMethod == null) {
                        // Reached when overloads exist but none fits the arguments; this message
                        // uses the normalized name.
                        throw new NoSuchMethodException(new StringBuilder().append("Method '").append(this.methodName).append("' has different signature").append(" in the ").append(this.sender.getClass()).toString());
                    }
                    final Object result2 = foundMethod.invoke(this.sender, this.arguments);
                    if (this.callback != null) {
                        this.callback.onResult(result2);
                    }
                    break;
                }
            }
        }
        catch (final Exception exception) {
            if (this.callback != null) {
                this.callback.onException(exception);
            }
        }
    }
}
