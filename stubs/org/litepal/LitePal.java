// Stands in for LitePal, which no registry here serves: the entry point the app calls.
package org.litepal;

import android.content.Context;
import org.litepal.crud.callback.FindMultiCallback;

public class LitePal {
    private final String order;

    private LitePal(String order) {
        this.order = order;
    }

    /**
     * The stub reads litepal.xml right away and throws if it is missing, while LitePal only keeps
     * the context here.
     */
    public static void initialize(Context context) {
        Tables.open(context);
    }

    public static LitePal order(String order) {
        return new LitePal(order);
    }

    public <T> Async<FindMultiCallback<T>> findAsync(Class<T> model) {
        return new Async<>(callback -> callback.onFinish(Tables.find(model, order)));
    }
}
