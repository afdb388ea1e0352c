// Stands in for the phone's hardware (display refresh, touch screen, keys) around CatmanActivity; Robolectric is its system.
package com.melvevio.games.catman.phone;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.melvevio.games.catman.CatmanActivity;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class Phone {
    /**
     * GL calls go to the stub context's proxy, which reports OpenGL ES 2.0 and draws nothing.
     */
    private final GL10 gl = (GL10) ((EGL10) EGLContext.getEGL()).eglGetCurrentContext().getGL();
    private final ActivityController<CatmanActivity> controller;
    private final AndroidGraphics graphics;
    private long idled = System.nanoTime();

    private Phone() {
        ShadowLog.stream = System.out;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        controller = Robolectric.buildActivity(CatmanActivity.class).setup();
        graphics = (AndroidGraphics) activity().getGraphics();
        graphics.onSurfaceCreated(gl, null);
        // The surface is fixed at 960 x 540, the size that the tests' tap coordinates assume.
        graphics.onSurfaceChanged(gl, 960, 540);
        frame();
    }

    public static Phone start() {
        return new Phone();
    }

    /** Draws one frame, then runs the main looper with its clock moved on by the real time since the last run. */
    private void frame() {
        long start = System.nanoTime();
        // Frames are drawn here on the calling thread, only when a method asks, paced to about 16
        // ms, rather than continuously by the view's render thread; the looper's clock moves on by
        // the real elapsed time.
        graphics.onDrawFrame(gl);
        long now = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - idled));
        idled = now;
        sleep(16 - (System.nanoTime() - start) / 1000000);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(Math.max(0, ms));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public void run(float seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) frame();
    }

    private void touch(int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    public void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame();
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    public void hold(int x, int y, float seconds) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        run(seconds);
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    public void key(int androidKeyCode) {
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, androidKeyCode));
        frame();
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, androidKeyCode));
        frame();
    }

    public void pause() {
        controller.pause();
        // The GL thread runs the game's pause; wait until it is idle again.
        CountDownLatch idle = new CountDownLatch(1);
        ((GLSurfaceView) graphics.getView()).queueEvent(idle::countDown);
        try {
            idle.await(4, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public void resume() {
        controller.resume();
    }

    public void destroy() {
        // A finishing activity's pause waits (untimed) for a frame that disposes the game; draw it as the GL thread would.
        Thread main = Thread.currentThread();
        Thread gpu = new Thread(() -> {
            while (!activity().isDestroyed()) {
                if (main.getState() == Thread.State.WAITING) graphics.onDrawFrame(gl);
                sleep(16);
            }
        });
        if (activity().isFinishing()) gpu.start();
        pause();
        controller.stop().destroy();
    }

    public CatmanActivity activity() {
        return controller.get();
    }

    public String screen() {
        Screen screen = ((Game) activity().getApplicationListener()).getScreen();
        return screen == null ? "none" : screen.getClass().getSimpleName();
    }

    public void script(String s) {
        for (String step : s.split(";")) {
            String[] w = step.trim().split("\\s+");
            System.out.println("phone: " + step.trim());
            switch (w[0]) {
                case "wait": run(Float.parseFloat(w[1])); break;
                case "tap": tap(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
                case "hold": hold(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Float.parseFloat(w[3])); break;
                case "back": key(KeyEvent.KEYCODE_BACK); break;
                case "escape": key(KeyEvent.KEYCODE_ESCAPE); break;
                case "space": key(KeyEvent.KEYCODE_SPACE); break;
                case "p": key(KeyEvent.KEYCODE_P); break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
        }
    }
}
