// Stands in for LitePal, which no registry here serves: the base of the app's stored models.
package org.litepal.crud;

import org.litepal.Async;
import org.litepal.Tables;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class LitePalSupport {

    public Async<SaveCallback> saveOrUpdateAsync(String... conditions) {
        return new Async<>(callback -> callback.onFinish(Tables.saveOrUpdate(this, conditions)));
    }

    public Async<UpdateOrDeleteCallback> deleteAsync() {
        return new Async<>(callback -> callback.onFinish(Tables.delete(this)));
    }
}
