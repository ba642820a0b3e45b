/*
 * Runs one HTTP request with OkHttp on an AsyncTask background thread and passes the response body
 * to an APIRespose callback on the main thread. Each constructor fills different fields, and
 * doInBackground picks the request from them: a file or text map means a multipart POST, otherwise
 * a JSON string means a JSON PUT or POST, otherwise a FormBody means a form PUT or POST, and
 * otherwise a GET. The target is BASE_URL followed by url. An IOException leaves the result as an
 * empty string, which the callback still receives, after any caller-set progress dialog is
 * dismissed.
 */
package com.veldevan.work360.asynctasks;

import android.os.AsyncTask;
import android.util.Log;

import cc.cloudist.acplibrary.ACProgressFlower;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class APICall extends AsyncTask<Void, Void, Void> {

    /**
     * Content type of the string body built in post(json, url).
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private String result;
    private static final String BASE_URL = com.veldevan.work360.BuildConfig.SERVER_URL;
    private JSONObject  headers_object;
    private String json;
    private  String url;
    /**
     * Stays null unless the caller assigns it; onPostExecute dismisses it only while it is
     * showing.
     */
    public ACProgressFlower dialog;
    private APIRespose apiRespose;
    private OkHttpClient client;
    /**
     * Both stay null unless a multipart constructor fills them; either one being non-null sends
     * doInBackground down the multipart path.
     */
    private HashMap<String, String> hashMapJson = null;
    private HashMap<String, File> hashMapFiles = null;
    /**
     * When false, post and get send nothing from headers_object; postMultiPart ignores this flag
     * and always copies the headers.
     */
    private Boolean headers=false;
    private Boolean putMethod=false;
    private FormBody formBody;

    //OkhttpClient for GET and POST (JSON) API calls
    public APICall(String json, JSONObject headers_object, boolean headers, String url, APIRespose apiRespose) {
        // A non-null json gives a JSON POST; with json null and no form or files, doInBackground
        // sends a GET.
        client = new OkHttpClient();
        this.json = json;
        this.headers_object = headers_object;
        this.headers = headers;
        this.url = url;
        this.apiRespose = apiRespose;
        Log.e("url here is",">>>>>"+url);
    }
    //OkhttpClient for Put Method
    public APICall(String json, JSONObject headers_object, boolean headers, boolean put, String url, APIRespose apiRespose) {
        client = new OkHttpClient();
        this.json = json;
        this.headers_object = headers_object;
        this.headers = headers;
        // With put true, post(json, url) sends the JSON body as PUT instead of POST.
        this.putMethod = put;
        this.url = url;
        this.apiRespose = apiRespose;
        Log.e("url here is",">>>>>"+url);
    }

    public APICall(HashMap<String, File> files, HashMap<String, String> jsonHash, JSONObject headers_object, String url, APIRespose apiRespose) {
        // jsonHash becomes text fields and files become file parts; headers stays false, but
        // postMultiPart sends headers_object anyway.
        client = new OkHttpClient();
        this.hashMapFiles = files;
        this.hashMapJson = jsonHash;
        this.headers_object = headers_object;
        this.url = url;
        this.apiRespose = apiRespose;
        Log.e("url here is",">>>>>"+url);
    }
    //OKHTTPCLIENT FOR MEDIA FILE UPLOADING
    public APICall(HashMap<String, File> files, JSONObject headers_object, HashMap<String, File> frontImageHash,
                   HashMap<String, File> backImageHash, HashMap<String, File> profileImageHash,
                   boolean headers, boolean put, String url, APIRespose apiRespose) {
        client = new OkHttpClient();
        // The four maps are merged into hashMapFiles through addFiles, so any non-null one selects
        // multipart; postMultiPart always uses POST, whatever put holds.
        addFiles(files);
        this.hashMapJson = hashMapJson;
        addFiles(frontImageHash);
        addFiles(backImageHash);
        addFiles(profileImageHash);
        this.headers = headers;
        this.putMethod = put;
        this.headers_object = headers_object;
        this.url = url;
        this.apiRespose = apiRespose;
        Log.e("url here is",">>>>>"+url);
    }

    public APICall(HashMap<String, File> files, JSONObject headers_object, String url, APIRespose apiRespose) {
        // Only file parts are sent, since hashMapJson stays null.
        client = new OkHttpClient();
        this.hashMapFiles = files;
        this.headers_object = headers_object;
        this.url = url;
        this.apiRespose = apiRespose;
        Log.e("url here is",">>>>>"+url);
    }

    public APICall(FormBody formBody, JSONObject headers_object, boolean headers, boolean put, String url, APIRespose apiRespose) {
        client = new OkHttpClient();
        // json stays null here, so doInBackground reaches post(url), which sends this form as PUT
        // when put is true and as POST otherwise.
        this.formBody = formBody;
        this.headers_object = headers_object;
        this.headers = headers;
        this.putMethod = put;
        this.url = url;
        this.apiRespose = apiRespose;
        Log.e("url here is",">>>>>"+url);
    }


    /**
     * Each key gets the map's current size as a prefix, so equal keys from different maps don't
     * overwrite each other: adding {"a"} to an empty map gives "0_a", and adding {"a"} again gives
     * "1_a". A null map is ignored.
     */
    private void addFiles(HashMap<String, File> files) {
        if (files == null) return;
        if (hashMapFiles == null) hashMapFiles = new HashMap<>();
        for (Map.Entry<String, File> entry : files.entrySet()) {
            hashMapFiles.put(hashMapFiles.size() + "_" + entry.getKey(), entry.getValue());
        }
    }

    /**
     * Receives the body text on the main thread, or "" when the request failed with an
     * IOException.
     */
    public interface APIRespose {
        public void onResponse(String response);
    }

    /**
     * Headers are copied only when the flag is set, and a header whose value can't be read is
     * skipped after its stack trace is printed. PUT always sends the JSON body, while POST prefers
     * formBody when one is set.
     */
    private String post(String json,String url) throws IOException {

        RequestBody body = RequestBody.create(JSON, json);
        Request.Builder requestBuilder = new Request.Builder();
        String name;
        if (headers){
            Iterator<?> iter = headers_object.keys();
            while (iter.hasNext()) {
                name = (String) iter.next();
                try {
                    requestBuilder.header(name, headers_object.getString(name));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (putMethod){
            Request request = requestBuilder.url(url).put(body).build();
            Response response = client.newCall(request).execute();
            // string() reads the whole body, and it is returned whatever the HTTP status, so an
            // error response reaches the callback like a success.
            return response.body().string();
        }else {
            if (formBody != null){
                Request request = requestBuilder.url(url).post(formBody).build();
                Response response = client.newCall(request).execute();
                return response.body().string();
            }else {
                Request request = requestBuilder.url(url).post(body).build();
                Response response = client.newCall(request).execute();
                return response.body().string();
            }

        }

    }

    private String post(String url) throws IOException {

        Request.Builder requestBuilder = new Request.Builder();
        String name;
        if (headers){
            Iterator<?> iter = headers_object.keys();
            while (iter.hasNext()) {
                name = (String) iter.next();
                try {
                    requestBuilder.header(name, headers_object.getString(name));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Sends formBody, as PUT or POST depending on putMethod.
        Request request = putMethod ? requestBuilder.url(url).put(formBody).build()
                : requestBuilder.url(url).post(formBody).build();
        Response response = client.newCall(request).execute();
        return response.body().string();

    }


    private String postMultiPart(String url, final HashMap<String, File> hashMapFiles, HashMap<String, String> jsonHash) throws IOException {

        // Text fields from jsonHash are added before the files, and a null or empty jsonHash just
        // adds none.
        MultipartBody.Builder build = new MultipartBody.Builder ().setType(MultipartBody.FORM);
        if(jsonHash != null && jsonHash.keySet() != null) {
            for (String fieldName : jsonHash.keySet()) {
                build.addFormDataPart(fieldName, jsonHash.get(fieldName));
            }
        }
        if (hashMapFiles != null){

            // Every file part is named "file", carries its own file name and is typed image/jpg
            // whatever its extension; the map keys themselves are not sent, and null entries are
            // skipped.
            MediaType MEDIA_TYPE = MediaType.parse("image/jpg");
            for (String fileKey : hashMapFiles.keySet()) {
                if(hashMapFiles.get(fileKey) != null)
                    build.addFormDataPart("file", hashMapFiles.get(fileKey).getName(), RequestBody.create(MEDIA_TYPE, hashMapFiles.get(fileKey)));
            }
        }

        RequestBody requestBody = build.build();

        Request.Builder requestBuilder = new Request.Builder();
        String name;
        // headers_object is read regardless of the headers flag, so multipart callers must pass a
        // non-null object.
        Iterator<?> iter = headers_object.keys();
        while (iter.hasNext()) {
            name = (String) iter.next();
            try {
                requestBuilder.header(name, headers_object.getString(name));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Request request = requestBuilder.url(url).post(requestBody).build();

        Response response = client.newCall(request).execute();
        return response.body().string();
    }



    private String get(String url) throws IOException {
        Request.Builder requestBuilder = new Request.Builder();
        String name;
        if (headers){
            Iterator<?> iter = headers_object.keys();
            while (iter.hasNext()) {
                name = (String) iter.next();
                try {
                    requestBuilder.header(name, headers_object.getString(name));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Without a method call the builder sends a GET.
        Request request = requestBuilder.url(url).build();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Reset first so that any failing path below leaves "" for the callback.
        result = "";
        // Replaces the constructor's client with one using 45-second connect, read and write
        // timeouts.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(45, TimeUnit.SECONDS);
        builder.readTimeout(45, TimeUnit.SECONDS);
        builder.writeTimeout(45, TimeUnit.SECONDS);
        client = builder.build();
        // The order matters: file or text maps win over json, json wins over formBody, and the GET
        // is used only when all of them are null.
        if (hashMapFiles == null && hashMapJson == null){
            if (json != null){

                try {
                    result = post(json, BASE_URL+url);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }else {

                if (formBody != null){
                    try {
                        result = post(BASE_URL+url);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else {
                    try {
                        result = get(BASE_URL+url);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }else {

            try {
                result = postMultiPart(BASE_URL+url,hashMapFiles,hashMapJson);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // The result travels in the field, which onPostExecute reads on the main thread.
        return null;
    }



    @Override
    protected void onPostExecute(Void aVoid) {

        // The dialog is dismissed before the callback runs, so the callback may show its own UI.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            }catch (Exception e){
                dialog.dismiss();
            }
        }
        // A null callback just drops the result.
        if (apiRespose != null){
            apiRespose.onResponse(result);
        }
        super.onPostExecute(aVoid);
    }


}
