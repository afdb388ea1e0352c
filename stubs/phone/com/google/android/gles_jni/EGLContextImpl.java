// Stands in for the phone's GPU driver (EGL context): its GL reports OpenGL ES 2.0 and draws nothing.
package com.google.android.gles_jni;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return (GL) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (gl, method, args) -> {
            if (method.getName().equals("glGetString")) return args[0].equals(GL10.GL_VERSION) ? "OpenGL ES 2.0" : "";
            return method.getReturnType() == int.class ? 0 : null;
        });
    }
}
