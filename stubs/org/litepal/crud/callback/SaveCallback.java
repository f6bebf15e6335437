// Stands in for LitePal, which no registry here serves.
package org.litepal.crud.callback;

public interface SaveCallback {
    void onFinish(boolean success);
}
