// Stands in for LitePal, which no registry here serves: work that runs on one background worker,
// in the order asked, once listen hands it the callback that it calls there.
package org.litepal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Async<C> {
    public interface Work<C> {
        void run(C callback) throws Exception;
    }

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private final Work<C> work;

    public Async(Work<C> work) {
        this.work = work;
    }

    public void listen(C callback) {
        WORKER.execute(() -> {
            try {
                // The stub calls back on this worker thread, while LitePal posts the callback to
                // the main thread.
                work.run(callback);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
