/*
 * Base activity for kiosk screens whose navigation drawer offers profile upload and logout.
 * Tapping the menu_img view opens the drawer. Each drawer row closes it and dispatches on the
 * row's string resource id, either starting ProfileUploadActivity and finishing this screen or
 * running the logout flow. After confirmation, logout records a logout row in the Room cache,
 * clears preferences, stops the background services and restarts the app at IntialActivity or
 * LoginActivity, depending on the last cached row.
 */
package com.veldevan.work360.util;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.room.Room;

import com.veldevan.work360.R;
import com.veldevan.work360.profileupload.ProfileUploadActivity;
import com.veldevan.work360.roomdatabase.Cache;
import com.veldevan.work360.roomdatabase.CacheDataBase;
import com.veldevan.work360.servces.AlarmService;
import com.veldevan.work360.servces.GpsCheckService;
import com.veldevan.work360.servces.GpsOffService;
import com.veldevan.work360.servces.LogoutServerCall;
import com.veldevan.work360.servces.NetworkOffService;
import com.veldevan.work360.servces.SwitchOffService;
import com.veldevan.work360.view.IntialActivity;
import com.veldevan.work360.view.LoginActivity;

import java.util.Objects;

public class BaseNavigationKioskActivity extends BaseActivity implements View.OnClickListener {
    TextView nav_tv;
    DrawerLayout mDrawerLayout;
    LinearLayout mDrawer;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.menu_img) {
            mDrawer = findViewById(R.id.drawer);
            mDrawerLayout = findViewById(R.id.drawer_layout);
            mDrawerLayout.openDrawer(mDrawer);
        }
    }

    protected void setupNavigationMenuItems() {
        // Array order is the drawer's row order: upload profile first, logout second; each id is
        // both the label and the click value.
        final int[] names = {R.string.upload_profile,R.string.menu_logout};

        BaseAdapter adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return names.length;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated for every position without reusing convertView.
                View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.navigation_item, null);
                nav_tv = view.findViewById(R.id.nav_tv);
                nav_tv.setText(getResources().getString(names[position]));
                // position is captured per row, so each click sends that row's own string id.
                view.setOnClickListener(v -> navigationClick(names[position]));
                return view;
            }
        };

        ListView listView = findViewById(R.id.nav_list);
        listView.setAdapter(adapter);
    }

    /**
     * The argument is a string resource id, not a list index; an unmatched id only closes the
     * drawer.
     */
    private void navigationClick(int position) {
        closeDrawerMethod();
        switch (position) {
            case R.string.upload_profile:
                callActivity(ProfileUploadActivity.class, false, false);
                // Finishing here removes this screen, so pressing back from profile upload does
                // not return to it.
                finish();
                break;
            case R.string.menu_logout:
                logout();
                break;
        }
    }

    protected void closeDrawerMethod() {
        // Looks the drawer views up again rather than relying on onClick having set them.
        mDrawer = findViewById(R.id.drawer);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerLayout.closeDrawer(mDrawer);

    }

    /**
     * Shows a non-cancelable confirmation dialog: cancel only dismisses it, and submit performs
     * the logout.
     */
    private void logout() {
        final Dialog logoutDialog = new Dialog(mContext);
        Objects.requireNonNull(logoutDialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        logoutDialog.setContentView(R.layout.logout_dialog_layout);
        logoutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        logoutDialog.setCancelable(false);
        logoutDialog.show();

        logoutDialog.findViewById(R.id.cancel_frgt_pwd).setOnClickListener(view -> logoutDialog.dismiss());
        logoutDialog.findViewById(R.id.submit_frgt_pwd).setOnClickListener(view -> {

            // Topic unsubscription runs only when a connection is available; an offline logout
            // skips it.
            if (checkNetConnection()) {
                unsubscirbeFromTopics();
            }

            // allowMainThreadQueries lets the insert and reads run on the UI thread inside this
            // click handler; fallbackToDestructiveMigration recreates the tables when no migration
            // exists for the schema version.
            CacheDataBase cacheDataBase = Room.databaseBuilder(getApplicationContext(),
                    CacheDataBase.class, "databaseRoom").fallbackToDestructiveMigration().allowMainThreadQueries().build();

            // The row's values are read from preferences before clear() below erases them.
            cacheDataBase.cacheDao().insert(new Cache(3333, String.valueOf(mPreferences.getInt("FIREBASE_ORG_ID", 0)), mPreferences.getString("FIREBASE_USER_NAME", ""), mPreferences.getString("FIREBASE_USER_PROFILE", ""),
                    "logout", mPreferences.getString("FIREBASE_MB_ID", ""), mPreferences.getString("FIREBASE_ORG_NAME", ""), "999", "999", "999", "999"));
            mPrefEditor.clear();
            // commit writes synchronously, so the preferences are empty before the next screen
            // starts.
            mPrefEditor.commit();
            logoutDialog.dismiss();
            // Each background service, including the trace service, is stopped so none outlives
            // the logout.
            stopService(new Intent(getBaseContext(), AlarmService.class));
            stopService(new Intent(getBaseContext(), GpsCheckService.class));
            stopService(new Intent(getBaseContext(), GpsOffService.class));
            stopService(new Intent(getBaseContext(), NetworkOffService.class));
            stopService(new Intent(getBaseContext(), SwitchOffService.class));
            stopService(new Intent(getBaseContext(), LogoutServerCall.class));


            // The table is read twice; only the duty type of the last returned row decides the
            // destination.
            int checkLenght = cacheDataBase.cacheDao().getAllNotes().size();
            // If the last row's duty type equals "logout", ignoring case, the app goes to
            // IntialActivity; otherwise, including an empty table, it goes to LoginActivity.
            if (checkLenght > 0 && cacheDataBase.cacheDao().getAllNotes().get(checkLenght - 1).getDutyType().equalsIgnoreCase("logout")) {
                startActivity(new Intent(mContext, IntialActivity.class));
                // finishAffinity removes every activity in this task, so pressing back does not
                // return to the kiosk screens.
                finishAffinity();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            } else {
                startActivity(new Intent(mContext, LoginActivity.class));
                finishAffinity();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
            // Closed last, after the row check, when no further reads are needed.
            cacheDataBase.close();

        });
    }
}
