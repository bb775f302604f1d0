// Stand-in for the PayPal Magnes SDK's request queue, written from this tree's use (c.b()); not the
// vendor's SDK. Queued tasks run one after another on a single background thread.
package lib.android.paypal.com.magnessdk.network.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue2 {

    private static final RequestQueue2 instance = new RequestQueue2();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static RequestQueue2 getInstance() {
        return instance;
    }

    public void add(Runnable task) {
        executor.execute(task);
    }
}
