// Stand-in for TakePhoto's TakePhotoInvocationHandler (com.jph.takephoto, not served here): puts
// TakePhoto behind a proxy that asks the InvokeListener before each call and holds the call while
// it answers WAIT.
package com.jph.takephoto.c;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class c_2 implements InvocationHandler {
    private final a_2 listener;
    private Object target;

    private c_2(a_2 listener) {
        this.listener = listener;
    }

    /** of. */
    public static c_2 a(a_2 listener) {
        return new c_2(listener);
    }

    /** bind: the proxy to use in target's place. */
    public Object a(Object target) {
        this.target = target;
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), target.getClass().getInterfaces(), this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (listener.a(new com.jph.takephoto.b.b_2(target, method, args)) == b_2.b_3.WAIT) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
