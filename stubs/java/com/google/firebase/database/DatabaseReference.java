// Stand-in for Firebase Realtime Database's DatabaseReference (firebase-database is not served
// here). A value listener gets the tree at this path by one HTTP GET of <database url>/<path>.json
// (the database's REST form) on OkHttp's thread, then onDataChange or onCancelled on the main thread.
// It reads once: later changes on the server are not pushed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DatabaseReference {
    private static final OkHttpClient client = new OkHttpClient();
    private final String url;

    DatabaseReference(String url) {
        this.url = url;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url + ".json").build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onCancelled(new DatabaseError(String.valueOf(e))));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (response.isSuccessful()) main.post(() -> listener.onDataChange(new DataSnapshot(body)));
                else main.post(() -> listener.onCancelled(new DatabaseError("HTTP " + response.code() + " " + body)));
            }
        });
        return listener;
    }
}
