/*
 * Lets the user edit their profile. The form is bound to a profile cached as JSON in preferences,
 * a date picker fills the birth date, and two spinners show gender and blood group. On submit,
 * updateProfileData turns the spinner labels into numeric codes and checks the text fields in a
 * fixed order. It then copies the values into the shared Update and AdditionalDetails objects and
 * hands them to UpdateProfilePresenter, which onCreate creates and attaches this activity to as
 * its UpdateView. A success status in updateResponse leads to a profile re-fetch, and other
 * statuses send the user back to AdminHomeActivity.
 */
package com.veldevan.work360.view

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.veldevan.work360.R
import com.veldevan.work360.databinding.ActivityProfileEditBinding
import com.veldevan.work360.model.profilemodel.Response
import com.veldevan.work360.presenter.kycPresenter.UniversalResponse
import com.veldevan.work360.util.BaseActivity
import com.veldevan.work360.view.updateuserdata.AdditionalDetails
import com.veldevan.work360.view.updateuserdata.Update
import com.veldevan.work360.view.updateuserdata.UpdateProfilePresenter
import com.veldevan.work360.view.updateuserdata.UpdateView
import com.google.gson.Gson
import java.text.DecimalFormat
import java.util.Calendar

class ProfileEditActivity : BaseActivity(), UpdateView {
    var updateProfilePresenter: UpdateProfilePresenter? = null
    var activityProfileEditBinding: ActivityProfileEditBinding? = null
    var datePickerDialog: DatePickerDialog? = null
    /**
     * Reused across submits: each submit overwrites these fields, so values that may be left out
     * (dlNo, and panNo on the blank-PAN path) are reset to null first rather than kept from an
     * earlier attempt.
     */
    var update: Update = Update()
    var aditional: AdditionalDetails = AdditionalDetails()
    /**
     * Numeric codes picked in updateProfileData from the spinner labels: gender is 1 Male, 2
     * Female and 3 Other; blood is 1 to 8 for A+ through AB-, and 9 for Other.
     */
    var gender:Int=0
    var blood:Int=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityProfileEditBinding = DataBindingUtil.setContentView(this, R.layout.activity_profile_edit)
        // The profile is read back from a JSON string kept in preferences; if nothing usable is
        // stored, profileData can be null, which is why the reads below use safe calls.
        activityProfileEditBinding?.profileData = Gson().fromJson(mPreferences!!.getString("PREF_PROFILE_RESPONSE", ""), Response::class.java)
        activityProfileEditBinding?.dobText?.setOnClickListener {
            val cal = Calendar.getInstance()
            val year = cal[Calendar.YEAR]
            val month = cal[Calendar.MONTH]
            val day = cal[Calendar.DAY_OF_MONTH]
            // The picker opens on today's date and its callback writes yyyy-MM-dd: the month it
            // reports is zero-based, so one is added, and DecimalFormat("00") pads to two digits,
            // e.g. year 1990, month 2, day 5 becomes 1990-03-05.
            datePickerDialog = DatePickerDialog(
                this,
                R.style.datePickerTheme,
                { _, yearData, monthOfYear, dayOfMonth ->

                    activityProfileEditBinding!!.dobText.setText(
                        yearData.toString() + "-" + DecimalFormat("00").format((monthOfYear + 1).toLong()) + "-" + DecimalFormat("00").format(
                            dayOfMonth.toLong()
                        )
                    )
                }, year, month, day
            )
            // The latest selectable date is one second before now, so a birth date in the future
            // cannot be picked.
            datePickerDialog?.datePicker?.maxDate = System.currentTimeMillis() - 1000
            datePickerDialog?.show()

        }

        // Setting up gender spinner
        val gender = arrayListOf<String>()
        // This local list shadows the gender field. The order matters because a stored gender code
        // n selects position n-1, e.g. code 2 selects Female at index 1.
        gender.add("Male")
        gender.add("Female")
        gender.add("Other")
        val customAdapter: ArrayAdapter<String> = ArrayAdapter(this, R.layout.spinner_item, gender)
        activityProfileEditBinding!!.spinnerGender.adapter = customAdapter
        // A code of 0 or a missing profile leaves the spinner on its first item, Male.
        if((activityProfileEditBinding?.profileData?.gender ?: 0) > 0){
            activityProfileEditBinding!!.spinnerGender.setSelection((activityProfileEditBinding?.profileData?.gender!!.minus(1)))
        }

        // setting up the blood group spinner

        val bloodGroup = arrayListOf<String>()
        // Other comes first so that positions 1 to 8 match blood codes 1 to 8 (A+ is 1 at index 1,
        // AB- is 8 at index 8), which lets the stored code be used directly as the spinner
        // position.
        bloodGroup.add("Other")
        bloodGroup.add("A+")
        bloodGroup.add("A-")
        bloodGroup.add("B+")
        bloodGroup.add("B-")
        bloodGroup.add("O+")
        bloodGroup.add("O-")
        bloodGroup.add("AB+")
        bloodGroup.add("AB-")
        val customBloodAdapter: ArrayAdapter<String> = ArrayAdapter(this, R.layout.spinner_item, bloodGroup)
        activityProfileEditBinding!!.spinnerBlood.adapter = customBloodAdapter
        if(activityProfileEditBinding?.profileData?.adDtls != null) {
            if ((activityProfileEditBinding?.profileData?.adDtls!!.bloodGroup ?: 0) > 0) {
                // Code 9 means Other, which sits at index 0, not 9; it is skipped so the spinner
                // stays on its first item, Other, and never receives position 9 in a nine-item
                // list.
                if (activityProfileEditBinding?.profileData?.adDtls!!.bloodGroup != null && activityProfileEditBinding?.profileData?.adDtls!!.bloodGroup != 9) {
                    if (activityProfileEditBinding?.profileData?.adDtls!!.bloodGroup != null)
                        activityProfileEditBinding!!.spinnerBlood.setSelection(activityProfileEditBinding?.profileData?.adDtls!!.bloodGroup!!)
                }
            }
        }

        // Setting up the update profile presenter
        updateProfilePresenter = UpdateProfilePresenter()
        // Attaching the view is what lets the presenter's callbacks reach this activity;
        // updateProfileData relies on this presenter existing.
        updateProfilePresenter!!.attachView(this)

    }
    

    /**
     * Receives the raw JSON reply to an update request and parses it as a UniversalResponse.
     */
    override fun updateResponse(result: String?) {
        if (!result.isNullOrEmpty()) {
            val responseData =
                Gson().fromJson(result, UniversalResponse::class.java)
            // The status is compared ignoring case, so "true" and "TRUE" both count as success; on
            // success the profile is requested again for getUserID().
            if (responseData != null && responseData.status.equals("true", true)) {
             updateProfilePresenter!!.getUserProfileDetails(getUserID())
            } else {
                Toast.makeText(applicationContext, responseData?.message.toString(), Toast.LENGTH_SHORT)
                    .show()
                // finishAffinity closes this task's activities before AdminHomeActivity starts, so
                // going back does not return to the form.
                finishAffinity()
                startActivity(
                    Intent(
                        applicationContext,
                        AdminHomeActivity::class.java
                    )
                )
            }
        } else {
            Toast.makeText(applicationContext, result, Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * The refreshed profile passed in is not read here; the method only shows the success message
     * and moves on to AdminHomeActivity.
     */
    override fun updateMoveRefresh(response: Response?) {
        Toast.makeText(applicationContext, resources.getString(R.string.profile_update_success), Toast.LENGTH_SHORT).show()
        callActivity(AdminHomeActivity::class.java,true,false)
    }

    override fun errorResponse(errorMessage: String?) {
        toast(errorMessage)
    }

    /**
     * Submit handler; the View argument is not used. It sets the two codes, validates the form
     * and, if every check passes, sends one update request.
     */
    fun updateProfileData(view: View) {
        // Labels are matched ignoring case; any label other than Male or Female becomes code 3.
        if(activityProfileEditBinding!!.spinnerGender.selectedItem.toString().equals("Male",true)){
            this.gender=1
        }else if(activityProfileEditBinding!!.spinnerGender.selectedItem.toString().equals("Female",true)){
            this.gender=2
        }else{
            this.gender=3
        }
        // If no label matches, blood keeps its value from the previous submit; every label in the
        // fixed list does match one branch.
        if(activityProfileEditBinding!!.spinnerBlood.selectedItem.toString().equals("Other",true)){
            this.blood=9
        }else if(activityProfileEditBinding!!.spinnerBlood.selectedItem.toString().equals("A+",true)){
            this.blood=1
        }
        else if(activityProfileEditBinding!!.spinnerBlood.selectedItem.toString().equals("A-",true)){
            this.blood=2
        }
        else if(activityProfileEditBinding!!.spinnerBlood.selectedItem.toString().equals("B+",true)){
            this.blood=3
        }
        else if(activityProfileEditBinding!!.spinnerBlood.selectedItem.toString().equals("B-",true)){
            this.blood=4
        }
        else if(activityProfileEditBinding!!.spinnerBlood.selectedItem.toString().equals("O+",true)){
            this.blood=5
        }
        else if(activityProfileEditBinding!!.spinnerBlood.selectedItem.toString().equals("O-",true)){
            this.blood=6
        }
        else if(activityProfileEditBinding!!.spinnerBlood.selectedItem.toString().equals("AB+",true)){
            this.blood=7
        }
        else if(activityProfileEditBinding!!.spinnerBlood.selectedItem.toString().equals("AB-",true)){
            this.blood=8
        }

                     // Checks run in order and stop at the first failure with one toast, and
                     // nothing is sent. Each name must be non-blank and shorter than 50 characters
                     // (49 passes, 50 fails), the birth date must be set, and the Aadhaar text
                     // must be exactly 12 characters long.
                     if (activityProfileEditBinding!!.firstNameEdit.text.toString().isBlank()) {
                        toastShort(resources.getString(R.string.please_provide_all))
                    }
                    else if (activityProfileEditBinding!!.firstNameEdit.text.length >= 50) {
                        toastShort(resources.getString(R.string.first_name_length))
                    } else if (activityProfileEditBinding!!.lastnameEdit.text.toString()
                            .isBlank()
                    ) {
                        toastShort(resources.getString(R.string.please_provide_all))
                    } else if (activityProfileEditBinding!!.lastnameEdit.text.length >= 50) {
                        toastShort(resources.getString(R.string.last_name_length))
                    } else if (activityProfileEditBinding!!.fatherNameEdit.text.toString()
                            .isBlank()
                    ) {
                        toastShort(resources.getString(R.string.please_provide_all))
                    } else if (activityProfileEditBinding!!.fatherNameEdit.text.length >= 50) {
                        toastShort(resources.getString(R.string.father_name_length))
                    } else if (activityProfileEditBinding!!.motherName.text.toString()
                            .isBlank()
                    ) {
                        toastShort(resources.getString(R.string.please_provide_all))
                    } else if (activityProfileEditBinding!!.motherName.text.length >= 50) {
                        toastShort(resources.getString(R.string.mother_name_length))
                    } else if (activityProfileEditBinding!!.dobText.text.toString()
                            .isBlank()
                    ) {
                        toastShort(resources.getString(R.string.please_provide_all))
                    } else if (activityProfileEditBinding!!.aadharText.text.toString()
                            .isBlank()
                    ) {
                        toastShort(resources.getString(R.string.please_provide_all))
                    } else if (activityProfileEditBinding!!.aadharText.text.length != 12) {
                        toastShort(resources.getString(R.string.aadhar_card_length))
                    }
                    else if (activityProfileEditBinding!!.panText.text.toString()
                            .isNotBlank()
                    ) {
                        // Non-blank PAN path: a PAN of exactly 10 characters lets the request go
                        // out, and any other length stops with the PAN-length toast.
                        if (activityProfileEditBinding!!.panText.text.length == 10) {
                            update.firstName = activityProfileEditBinding!!.firstNameEdit.text.toString()
                            update.lastName = activityProfileEditBinding!!.lastnameEdit.text.toString()
                            // Identifiers come from preferences, falling back to 0 or an empty
                            // string when a key is missing.
                            update.id =  mPreferences!!.getInt("FIREBASE_USER_ID",0)
                            update.empId =  mPreferences!!.getString("FIREBASE_PROF_ID","")
                            update.orgId =  mPreferences!!.getInt("FIREBASE_ORG_ID",0)
                            aditional.fatherName = activityProfileEditBinding!!.fatherNameEdit.text.toString()
                            aditional.motherName = activityProfileEditBinding!!.motherName.text.toString()
                            aditional.bloodGroup = this.blood
                            update.gender = this.gender
                            aditional.dobStr = activityProfileEditBinding!!.dobText.text.toString()
                            // The form has no date-of-joining field: the cached profile's is sent back.
                            aditional.dojStr = activityProfileEditBinding!!.profileData?.adDtls?.dojStr
                            aditional.adharNo = activityProfileEditBinding!!.aadharText.text.toString()
                            aditional.panNo = activityProfileEditBinding!!.panText.text.toString()
                            aditional.dlNo = null
                            if(activityProfileEditBinding!!.dlText.text.toString().isNotBlank()){
                                aditional.dlNo = activityProfileEditBinding!!.dlText.text.toString()
                            }
                            update.additionalDetails = aditional
                            updateProfilePresenter!!.getUpdateProfileData(update)
                        } else {
                            toastShort(resources.getString(R.string.pancard_length))
                        }
                    }
                    else{
                         // Blank-PAN path: the same fields are filled as above, but no PAN is
                         // sent.
                         update.firstName = activityProfileEditBinding!!.firstNameEdit.text.toString()
                         update.lastName = activityProfileEditBinding!!.lastnameEdit.text.toString()
                         update.id =  mPreferences!!.getInt("FIREBASE_USER_ID",0)
                         update.empId =  mPreferences!!.getString("FIREBASE_PROF_ID","")
                         update.orgId =  mPreferences!!.getInt("FIREBASE_ORG_ID",0)
                         aditional.fatherName = activityProfileEditBinding!!.fatherNameEdit.text.toString()
                         aditional.motherName = activityProfileEditBinding!!.motherName.text.toString()
                         aditional.bloodGroup = this.blood
                         update.gender = this.gender
                         aditional.dobStr = activityProfileEditBinding!!.dobText.text.toString()
                         aditional.dojStr = activityProfileEditBinding!!.profileData?.adDtls?.dojStr
                         aditional.adharNo = activityProfileEditBinding!!.aadharText.text.toString()
                         // Cleared so that a PAN from an earlier submit is not sent again with
                         // this request.
                         aditional.panNo = null
                         if(activityProfileEditBinding!!.panText.text.toString().isNotBlank()){
                             if(activityProfileEditBinding!!.panText.text.length != 10){
                                 toastShort(resources.getString(R.string.please_provide_all))
                             }else if(activityProfileEditBinding!!.panText.text.length == 10){
                                 aditional.panNo = activityProfileEditBinding!!.panText.text.toString()
                             }
                         }

                         aditional.dlNo = null
                         if(activityProfileEditBinding!!.dlText.text.toString().isNotBlank()){
                             aditional.dlNo = activityProfileEditBinding!!.dlText.text.toString()
                         }
                        update.additionalDetails = aditional
                        // The request is handed to the presenter, and this method returns without
                        // waiting for a reply.
                        updateProfilePresenter!!.getUpdateProfileData(update)
                    }

    }

}
