/*
 * Kiosk screen where a user types credentials to look up their profile before uploading a picture.
 * The typed text goes to KioskSearchPresenter, whose reply comes back through kioskSearchResponse.
 * A matching user with no server comment opens ProfileUploadInfoActivity with that user's details
 * as extras, while any other reply shows a toast and keeps this screen.
 */
package com.veldevan.work360.profileupload;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldevan.work360.R;
import com.veldevan.work360.dtos.Duties;
import com.veldevan.work360.kiosk.KioskSearchActivity;
import com.veldevan.work360.model.profilemodel.Response;
import com.veldevan.work360.presenter.kioskPresenter.KioskSearchInterface;
import com.veldevan.work360.presenter.kioskPresenter.KioskSearchPresenter;
import com.veldevan.work360.util.BaseActivity;
import com.google.gson.Gson;

public class ProfileUploadActivity extends BaseActivity implements KioskSearchInterface {

    @BindView(R.id.kiosk_credentials)
    EditText kiosk_credentials;
    KioskSearchPresenter kioskSearchPresenter;
    Duties duties;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_upload);
        ButterKnife.bind(this);
        kiosk_credentials=findViewById(R.id.kiosk_credentials);
        // The presenter reports back to this activity through the KioskSearchInterface callbacks.
        kioskSearchPresenter=new KioskSearchPresenter(this);

    }
    /**
     * Returns to KioskSearchActivity and finishes this activity so it is not left on the back
     * stack.
     */
    public void backImg(View view) {
        startActivity(new Intent(this,KioskSearchActivity.class));
        overridePendingTransition(R.anim.left_in,R.anim.right_out);
        finish();
    }

    public void profileDataSend(View view){
        Response profileReponse = new Gson().fromJson(mPreferences.getString("PREF_PROFILE_RESPONSE", ""), Response.class);
        String roleName = profileReponse.getUserRoleNames().get(0).toUpperCase();
        // Only the credential text is sent; the result is delivered asynchronously to
        // kioskSearchResponse.
        kioskSearchPresenter.kioskImformation(kiosk_credentials.getText().toString());
    }

    /**
     * Required by KioskSearchInterface; this screen acts only on kioskSearchResponse.
     */
    @Override
    public void sendResponse(String response) {

    }

    @Override
    public void kioskSearchResponse(String response) {
        duties = new Gson().fromJson(response, Duties.class);
        // Only the first entry of the response list is examined. A non-null comment means the
        // lookup did not yield a usable user; the exact text, compared ignoring case, selects the
        // unmapped-unit toast, and any other comment gives the generic credentials prompt.
        if(duties != null && duties.getStatus().equalsIgnoreCase("true") && duties.getResponse().get(0).getComments()!=null){
            if(((String) duties.getResponse().get(0).getComments()).equalsIgnoreCase("user doesn't mapped to this unit")){
                toast("User is not mapped to this branch");
            }
            else{
                toast(getResources().getString(R.string.please_enter_credentials));
            }

        }else if(duties !=null && duties.getStatus().equalsIgnoreCase("true") && duties.getResponse().get(0).getComments()==null){
            // These extra keys must match the ones ProfileUploadInfoActivity reads in onCreate,
            // where a missing "user" falls back to 0.
            String user_cred = kiosk_credentials.getText().toString();
            String user_name = duties.getResponse().get(0).getUserName();
            String profile = duties.getResponse().get(0).getProfilePicPath();
            Integer user = duties.getResponse().get(0).getUserId();
            String status_id = duties.getResponse().get(0).getUserProfilePicStatus();
            Intent intent = new Intent(ProfileUploadActivity.this, ProfileUploadInfoActivity.class);
            intent.putExtra("name_data", user_name);
            intent.putExtra("prof_status_id", status_id);
            intent.putExtra("enter_user", user_cred);
            intent.putExtra("profile", profile);
            intent.putExtra("user", user);
            startActivity(intent);
            finish();
        }
        else{
            // Reached when parsing yields null or the status is anything other than "true".
            toast(getResources().getString(R.string.please_enter_credentials));
        }
    }

    @Override
    public void startDutyResponse(String response) {

    }
}
