// Stand-in for the WebView support library's boundary reflection: a boundary interface over an
// invocation handler, as a java.lang.reflect.Proxy.
package org.chromium.support_lib_boundary.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class BoundaryInterfaceReflectionUtil {

    public static Object castToSuppLibClass(Class<?> boundaryInterface, InvocationHandler handler) {
        if (handler == null) {
            return null;
        }
        return Proxy.newProxyInstance(boundaryInterface.getClassLoader(), new Class<?>[]{boundaryInterface}, handler);
    }
}
