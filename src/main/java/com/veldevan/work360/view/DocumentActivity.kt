/*
 * Shows the organisation's document types in a spinner and the user's uploaded documents in a
 * list, and lets each listed document be downloaded or opened. Loading runs in two steps through
 * DocumentsPresenter: onCreate asks for the types, and documentsResponse, after filling the
 * spinner, asks for the user's documents, which documentsAdapterResponse puts into the
 * RecyclerView. An upload result goes to the presenter with the selected type, and a 200 reply
 * reloads the list. An Unauthorized error wipes stored preferences and opens LoginActivity.
 */
package com.veldevan.work360.view

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.Spinner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.work360.R
import com.veldevan.work360.documents.RealPathUtil
import com.veldevan.work360.presenter.documents.DocumentAdapterResponse
import com.veldevan.work360.presenter.documents.DocumentForm
import com.veldevan.work360.presenter.documents.DocumentResponse
import com.veldevan.work360.presenter.documents.DocumentsPresenter
import com.veldevan.work360.presenter.documents.DocumentsView
import com.veldevan.work360.util.BaseActivity
import java.io.File
import java.util.HashMap
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class DocumentActivity : BaseActivity(), DocumentsView, DocumentAdapter.DocumentViewClick,
    DocumentAdapter.DocumentShowClick, DocumentAdapter.DocumentItemDeleteClick {
    var documentsPresenter: DocumentsPresenter? = null
    var spinner_documents: Spinner? = null
    var image_btn: ImageButton? = null
    /**
     * Kept in the same order as the spinner entries, so a spinner position indexes straight into
     * it when building an upload.
     */
    var documents: List<DocumentResponse>? = null
    private var documentAdapter: DocumentAdapter? = null
    var filehashmapfiles = HashMap<String, File>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document)
        toolbarTitle(resources.getString(R.string.upload_document_title))
        documentsPresenter = DocumentsPresenter()
        documentsPresenter!!.attachView(this)
        // The organisation id is read as an Int under FIREBASE_ORG_ID, defaults to 0, and is sent
        // as text.
        documentsPresenter!!.documents(mPreferences!!.getInt("FIREBASE_ORG_ID", 0).toString())
        spinner_documents = findViewById(R.id.spinner_document_data)
        image_btn = findViewById(R.id.upload_file)
        image_btn!!.setOnClickListener(View.OnClickListener { toast("This feature is currently not available") })
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles only request code 10 with RESULT_OK. RealPathUtil resolves the picked Uri to a
        // file path, and the type and organisation come from the selected spinner entry, so
        // documents must already be loaded.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            val uri = data?.data
            val realPath = RealPathUtil.getRealPath(this, uri)
            val documentForm = DocumentForm()
            documentForm.docTypeId = "" + documents!![spinner_documents!!.selectedItemPosition].id
            documentForm.orgId = "" + documents!![spinner_documents!!.selectedItemPosition].orgId
            documentForm.userId = getUserID()
            documentForm.active = true
            documentForm.fileType = "1"
            val file = File(realPath)
            // The file goes as a multipart part named file under its own name, with the type id,
            // organisation id, user id, active flag and file type 1 carried in the form.
            val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
            documentsPresenter!!.sendDocumentData(body, documentForm, getUserID())
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun documentsResponse(documentResponses: List<DocumentResponse>?) {
        documents = documentResponses
        val data: MutableList<String?> = ArrayList()
        // Each type's name is appended in list order; a null name shows as the text null.
        for (i in documentResponses!!.indices) {
            data.add(documentResponses[i]?.name + "")
        }
        spinner_documents!!.setAdapter(ArrayAdapter(this, R.layout.spinner_item, data))
        // The user's documents are requested only after the types have arrived and filled the
        // spinner.
        documentsPresenter!!.documentsAdapter(getUserID())
    }

    override fun documentsAdapterResponse(documentAdapterResponses: List<DocumentAdapterResponse>?) {
        val recyclerView = findViewById<RecyclerView>(R.id.document_recycler)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.setLayoutManager(layoutManager)
        // A null reply sets no adapter, so the list shows nothing instead of failing.
        documentAdapter = if (documentAdapterResponses == null) null else DocumentAdapter(documentAdapterResponses, this)
        recyclerView.setAdapter(documentAdapter)
    }

    override fun errorResponse(error: String?) {
        // Any other error is ignored. Unauthorized clears every stored preference through
        // mPrefEditor before opening LoginActivity.
        if (error.equals("Unauthorized", ignoreCase = true)) {
            mPrefEditor!!.clear()
            mPrefEditor!!.commit()
            callActivity(LoginActivity::class.java, true, false)
        }
    }

    override fun errorAdapterResponse(error: String?) {
        if (error.equals("Unauthorized", ignoreCase = true)) {
            mPrefEditor!!.clear()
            mPrefEditor!!.commit()
            callActivity(LoginActivity::class.java, true, false)
        }
    }

    override fun documentDetailsResponse(i: Int?) {
        // Any status other than 200 is shown as its number, and null shows as null. On 200 the
        // user's documents are fetched again, so the list reflects the update.
        if (i == null || i != 200) {
            toast(i.toString())
        } else {
            toast("Document updated successfully")
            documentsPresenter!!.documentsAdapter(getUserID())
        }
    }

    override fun documentItemClick(documentAdapterResponse: DocumentAdapterResponse?) {
        // Queues the url with DownloadManager into the public Downloads folder, named by
        // URLUtil.guessFileName, and adds the WebView cookies stored for that url as a cookie
        // header. The notification stays visible after completion, and a null url does nothing.
        if (documentAdapterResponse?.url != null) {
            val url = documentAdapterResponse.url.toString()
            val request = DownloadManager.Request(Uri.parse(url))
            val filename = URLUtil.guessFileName(url, null, null)
            request.setTitle(filename)
            request.setDescription("Downloading File please wait.......")
            val cookie = CookieManager.getInstance().getCookie(url)
            request.addRequestHeader("cookie", cookie)
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
            val manager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
            manager.enqueue(request)
            toast("Downloading started.")
        }
    }

    override fun documentItemShow(documentAdapterResponse: DocumentAdapterResponse?) {
        // Hands the url to any app that can view it. If none is found the intent is tried once
        // more, and a toast appears when that also fails.
        if (documentAdapterResponse?.url != null) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(documentAdapterResponse.url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // Clear any package restriction and retry
                intent.setPackage(null)
                try {
                    startActivity(intent)
                } catch (e2: ActivityNotFoundException) {
                    toast("No app found to open this document")
                }
            }
        }
    }

    override fun documentItemDelete(documentAdapterResponse: DocumentAdapterResponse?) {
        if (documentAdapterResponse != null) {
            documentAdapterResponse.url
        }
    }
}
