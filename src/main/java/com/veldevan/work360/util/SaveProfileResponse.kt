package com.veldevan.work360.util

import com.veldevan.work360.model.profilemodel.Response

/**
 * Stores the profile Response the server sent.
 */
interface SaveProfileResponse {
    fun saveProfileData(response: Response)
}
