// Stand-in for Play services' PendingResult (play-services-base, not on the class path; the
// GoogleApiClient APIs that return it need the Play services app). Holds a ready result and, like
// the real one, hands it to the callback on the main thread.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
