/*
 * Lets the user pick the app language from a spinner of English, Telugu and Hindi, with the saved
 * choice listed first. When the button handler runs, the chosen label is mapped to a language
 * code, the resources' locale is switched, the code is stored under PREF_LANUAGE_CODE and
 * AdminHomeActivity is opened.
 */
package com.veldevan.work360.view

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import com.veldevan.work360.R
import com.veldevan.work360.util.BaseActivity
import java.util.Locale

class ChooseLanguage : BaseActivity() {
    var spinner: Spinner? = null
    lateinit var res: Array<String>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_language)
        spinner = findViewById(R.id.spinner_lang)
        toolbarTitle(resources.getString(R.string.select_language))
        // The currently saved language is listed first
        val data: MutableList<String?> = ArrayList()
        // The saved code defaults to en when none is stored. Any code other than en, te or hi
        // leaves the list empty, so the button handler then has nothing to match.
        if (langPreferences!!.getString("PREF_LANUAGE_CODE", "en").equals("en", ignoreCase = true)) {
            data.add("English")
            data.add("Telugu (తెలుగు)")
            data.add("Hindi (हिंदी)")
        } else if (langPreferences!!.getString("PREF_LANUAGE_CODE", "en").equals("te", ignoreCase = true)) {
            data.add("Telugu (తెలుగు)")
            data.add("English")
            data.add("Hindi (हिंदी)")
        } else if (langPreferences!!.getString("PREF_LANUAGE_CODE", "en").equals("hi", ignoreCase = true)) {
            data.add("Hindi (हिंदी)")
            data.add("English")
            data.add("Telugu (తెలుగు)")
        }
        spinner?.setAdapter(ArrayAdapter(this, R.layout.spinner_item, data))
    }

    /**
     * Locale.setDefault changes the process default, while updateConfiguration applies the locale
     * to this activity's resources. The code is saved before navigating, so the next onCreate
     * orders the list from it.
     */
    fun changeLanguage(lang_code: String?) {
        val myLocale = Locale(lang_code)
        Locale.setDefault(myLocale)
        val dm = resources.displayMetrics
        val conf = resources.configuration
        conf.setLocale(myLocale)
        resources.updateConfiguration(conf, dm)
        saveLocale(lang_code)
        callActivity(AdminHomeActivity::class.java, true, false)
    }

    fun saveLocale(lang_code: String?) {
        langPreferencesEditor!!.putString("PREF_LANUAGE_CODE", lang_code)
        langPreferencesEditor!!.commit()
    }

    /**
     * Maps each label added in onCreate to its code; for example Telugu (తెలుగు) becomes te.
     */
    fun button(view: View?) {
        if (spinner!!.selectedItem === "English") {
            changeLanguage("en")
        } else if (spinner!!.selectedItem === "Telugu (తెలుగు)") {
            changeLanguage("te")
        } else if (spinner!!.selectedItem === "Hindi (हिंदी)") {
            changeLanguage("hi")
        }
    }
}
