// Stand-in for TakePhoto's InvokeParam (com.jph.takephoto, not served here): one call made on
// TakePhoto, held while the permissions it needs are asked for, to be made again once granted.
package com.jph.takephoto.model;

import java.lang.reflect.Method;

public class InvokeParam {
    private final Object target;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object target, Method method, Object[] args) {
        this.target = target;
        this.method = method;
        this.args = args;
    }

    public Method getMethod() {
        return method;
    }

    /** Makes the call. */
    public Object invoke() throws Exception {
        return method.invoke(target, args);
    }
}
