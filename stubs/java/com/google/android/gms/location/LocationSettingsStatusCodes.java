// Stand-in for Play services' LocationSettingsStatusCodes (play-services-location needs the Play
// services app, absent under Robolectric); the common codes come from the real CommonStatusCodes.
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes extends CommonStatusCodes {
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;
}
