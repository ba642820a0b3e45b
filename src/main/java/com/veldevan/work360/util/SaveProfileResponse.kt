package com.veldevan.work360.util

import com.veldevan.work360.model.profilemodel.Response

/**
 * Takes the profile Response, which may be null.
 */
interface SaveProfileResponse {
    fun saveProfileData(response: Response?)
}
