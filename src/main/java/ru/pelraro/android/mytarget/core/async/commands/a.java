package ru.pelraro.android.mytarget.core.async.commands;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.pelraro.android.mytarget.Tracer;

/**
 * Base command. d() does the work on a background executor, and then the result in b_3 goes to the
 * listener on the main thread.
 */
abstract class a<T> implements AsyncCommand<T> {
	
	/**
	 * Each queue has a single thread, so commands on the same queue run one at a time in
	 * submission order.
	 */
	private static ExecutorService d_3 = Executors.newSingleThreadExecutor();
    private static ExecutorService e_3 = Executors.newSingleThreadExecutor();
	private static Handler f = new Handler(Looper.getMainLooper());
	protected Context a_3;
	protected String c_3;	
	protected T b_3;
	WeakReference<AsyncCommandListener<T>> g;

	public a(Context context) {
		// Keeps the application context, so a queued command does not hold on to the caller's
		// context.
		a_3 = context.getApplicationContext();
	}

	@Override
	public String a() {
		return c_3;
	}

	@Override
	public final synchronized void setListener(AsyncCommandListener<T> listener) {
		g = null;
		if(listener != null) {
			g = new WeakReference<AsyncCommandListener<T>>(listener);	
		}
	}

	@Override
	public final void enqueue() {
		Tracer.d("add command to main queue");
		d_3.execute(this);
	}

    @Override
    public void c() {
        Tracer.d("add command to secondary queue");
        e_3.execute(this);
    }

	protected abstract void d();

	@Override
	public final void run() {

		d();

		synchronized(this) {
			if(g != null && g.get() != null) {

                // deliver the result to the listener on the main thread
                f.post(new Runnable() {
                    @Override
                    public void run() {

                        // Checked again on the main thread, because the listener can be cleared,
                        // replaced or collected after the post.
                        synchronized(a.this) {
                            if(g != null) {
                                AsyncCommandListener<T> listener = g.get();
                                if (listener != null) {
                                    listener.onCommandComplete(a.this, b_3);
                                }
                            }
                        }
                    }
                });
			}
		}
	}
}
