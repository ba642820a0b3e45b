// Stand-in for Firebase Realtime Database's DatabaseReference (firebase-database is not served
// here). A value listener gets the tree at this path by one HTTP GET of <database url>/<path>.json
// (the database's REST form) on OkHttp's thread, then onDataChange or onCancelled on the main thread.
// It reads once: later changes on the server are not pushed. A listener removed before the reply
// gets no callback.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DatabaseReference {
    private static final OkHttpClient client = new OkHttpClient();
    private final String url;
    private final Set<ValueEventListener> listening = ConcurrentHashMap.newKeySet();

    DatabaseReference(String url) {
        this.url = url;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        listening.add(listener);
        client.newCall(new Request.Builder().url(url + ".json").build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> { if (listening.contains(listener)) listener.onCancelled(new DatabaseError(String.valueOf(e))); });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                main.post(() -> {
                    if (!listening.contains(listener)) return;
                    if (response.isSuccessful()) listener.onDataChange(new DataSnapshot(body));
                    else listener.onCancelled(new DatabaseError("HTTP " + response.code() + " " + body));
                });
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listening.remove(listener);
    }
}
