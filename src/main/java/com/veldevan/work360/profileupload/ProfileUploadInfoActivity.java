/*
 * Shows a looked-up user's name, picture and approval state, and lets them replace the picture
 * with a camera shot. The captured thumbnail is written into MediaStore to obtain a file path,
 * that file is uploaded through ProfileUploadPresenter, and the upload reply in sendResponse
 * removes the MediaStore entry again. On a successful upload the kiosk lookup is repeated with the
 * same credentials so kioskSearchResponse can reload the picture. finalFile links the capture step
 * to that cleanup, and userChoosenTask lets a permission grant resume the camera launch.
 */
package com.veldevan.work360.profileupload;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldevan.work360.R;
import com.veldevan.work360.dtos.Duties;
import com.veldevan.work360.util.BaseActivity;
import com.veldevan.work360.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

public class ProfileUploadInfoActivity extends BaseActivity implements ProfileUploadInterface{
    /**
     * Request code that onActivityResult matches to recognise the camera result.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 333;
    String name_data,prof_status_id,enter_user,profile;
    TextView name_upload;
    Integer user;
    ProfileUploadPresenter profileUploadPresenter;
    Duties duties,responseForProfile;
    private String userChoosenTask = "";
    /**
     * Set on each capture and read in sendResponse to delete the MediaStore entry; it stays null
     * until a photo has been captured.
     */
    File finalFile;

    /**
     * Sent to the presenter with the captured file under the key "file"; each new capture
     * overwrites that entry.
     */
    HashMap<String, File> filehashmapfiles = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_upload_info);

        toolbarTitle(getResources().getString(R.string.upload_prof));

        prof_status_id= getIntent().getStringExtra("prof_status_id");
        enter_user = getIntent().getStringExtra("enter_user");
        name_data = getIntent().getStringExtra("name_data");
        profile = getIntent().getStringExtra("profile");
        // getIntExtra yields 0 when the launching activity supplied no "user" extra.
        user=(Integer)getIntent().getIntExtra("user", 0);

        name_upload = findViewById(R.id.name_upload);

        name_upload.setText(name_data);

        profileInfoInitialise();

        profileUploadPresenter = new ProfileUploadPresenter(this);
    }

    private void profileInfoInitialise(){
        // 2 for approved status
        if(prof_status_id.equalsIgnoreCase("2")){
            findViewById(R.id.approve_visibility).setVisibility(View.VISIBLE);
            findViewById(R.id.common_visibility).setVisibility(View.GONE);
        }else{
            findViewById(R.id.approve_visibility).setVisibility(View.GONE);
            findViewById(R.id.common_visibility).setVisibility(View.VISIBLE);
        }

        // Caching is disabled in both memory and disk, so the picture is fetched again on each
        // load instead of being served from a cache.
        Glide.with(this)
                .load(profile.toString())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).placeholder(R.drawable.ic_group_24514).into((ImageView) findViewById(R.id.profileLogoUpload));
        findViewById(R.id.profileLogoUpload).setOnClickListener(v -> imageSelectionDialog());
    }


    /**
     * Goes back to ProfileUploadActivity and finishes this activity so it is dropped from the back
     * stack.
     */
    @Override
    public void onClick(View v) {
        startActivity(new Intent(this,ProfileUploadActivity.class));
        overridePendingTransition(R.anim.left_in,R.anim.right_out);
        finish();
    }

    private void imageSelectionDialog() {
        final Dialog dialog = new Dialog(ProfileUploadInfoActivity.this);
        // requestFeature must run before setContentView, because Android rejects window features
        // requested after content has been added.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.img_select__dialogbox);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();

        TextView take_photo_tv = (TextView) dialog.findViewById(R.id.take_photo_tv);
        TextView cancel_tv = (TextView) dialog.findViewById(R.id.cancel_tv);

        take_photo_tv.setOnClickListener(v -> {
            dialog.dismiss();
            boolean result = Utils.checkPermission(ProfileUploadInfoActivity.this);
            // The choice is recorded before the permission check so that, if permission is not yet
            // held, onRequestPermissionsResult can still launch the camera once it is granted.
            userChoosenTask = "Take Photo";
            if (result) {
                cameraIntent();
            }

        });

        cancel_tv.setOnClickListener(v -> {
            dialog.dismiss();

        });

    }

    private void cameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            takePictureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
        } else
            takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);

        // Checking for a handling activity avoids an ActivityNotFoundException on devices with no
        // camera app. No output URI is given, so the camera returns only a small Bitmap in the
        // "data" extra.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, REQUEST_CAPTURE_IMAGE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAPTURE_IMAGE) {
                if (requestCode == REQUEST_CAPTURE_IMAGE && data != null && data.getExtras() != null)
                    onCaptureImageResult(data);
            }
        }
    }

    private void onCaptureImageResult(Intent data) {
        // The Bitmap is saved through MediaStore to get a content URI, and the DATA column behind
        // that URI gives a filesystem path that can be uploaded as a File.
        Bitmap bitmap = (Bitmap) Objects.requireNonNull(data.getExtras()).get("data");
        Uri tempUri = getImageUri(getApplicationContext(), bitmap);
        finalFile = new File(getRealPathFromURI(tempUri));
        System.out.println(finalFile);
        filehashmapfiles.put("file", finalFile);
        // Without a connection the file stays in the map, but nothing is sent and no message is
        // shown.
        if (checkNetConnection()) {
            try {
                profileUploadPresenter.sendImageToServer(user,filehashmapfiles);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 123 is handled; an empty grantResults array, as when the request
            // is interrupted, is treated as a denial.
            case 123: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                } else {
                    Toast.makeText(mContext, "You need Permissions", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        try {
            // Reads the DATA column of the first row; the finally block closes the cursor even if
            // reading throws.
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(index);
        } finally {
            cursor.close();
        }
    }

    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // insertImage stores the Bitmap in the shared image collection under the title "Title" and
        // returns its content URI as a string, which getRealPathFromURI then resolves to a path.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Arrives after sendResponse repeats the kiosk lookup; on a "true" status the first entry's
     * picture path is loaded with caching off, so the uploaded picture is displayed.
     */
    @Override
    public void kioskSearchResponse(String response) {
        responseForProfile = new Gson().fromJson(response, Duties.class);
        if(responseForProfile != null && responseForProfile.getStatus().equalsIgnoreCase("true")){

            Glide.with(this).load(responseForProfile.getResponse().get(0).getProfilePicPath())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.ic_group_24514)
                    .into((ImageView) findViewById(R.id.profileLogoUpload));
        }
    }


    /**
     * Deletes rows of the external files table whose DATA column equals the file's path and
     * returns how many were removed. The canonical path is tried first; if nothing matched and the
     * absolute path differs, for example through a symbolic link, the delete is retried with the
     * absolute path. If getCanonicalPath fails, both paths are equal, so no retry happens.
     */
    public static int deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                return contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
        return result;
    }

    @Override
    public void sendResponse(String response) {

        // Cleanup runs before the reply is checked, so the MediaStore entry created during capture
        // is removed whether or not the upload succeeded.
        deleteFileFromMediaStore(getContentResolver(), finalFile);

        duties = new Gson().fromJson(response, Duties.class);

        if(duties != null && duties.getStatus().equalsIgnoreCase("true")){
            // Repeating the lookup with the same credentials fetches the updated profile, which
            // kioskSearchResponse then displays.
            profileUploadPresenter.kioskImformation(enter_user);
        }else{
            toast("Sorry, Could not identify your face. Please try again");
        }

    }
}
