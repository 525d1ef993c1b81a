/*
 * A confirmation dialog offers to download an APK from the URL passed in its arguments. If the
 * user confirms, it shows a horizontal progress dialog while EasyHttp saves the file under a
 * "tutuTrip" folder on external storage. When the download finishes, both dialogs are dismissed
 * and the system package installer is opened on the saved file. The context used to start the
 * installer and to look up the FileProvider authority comes from setContexts, so that call must
 * happen before a download completes.
 */
package com.jt169.tututrip.ui.mine.dialog

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.DialogFragment
import android.support.v4.content.FileProvider
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.jt169.tututrip.R
import com.jt169.tututrip.utils.ToastUtils
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.DownloadProgressCallBack
import com.zhouyou.http.exception.ApiException

import java.io.File
import java.util.Date

class TipDownLoadFragment : DialogFragment(), View.OnClickListener {
    private lateinit var mCancel : TextView
    private lateinit var mOk : TextView
    private lateinit var downLoadUrl : String
    private lateinit var contexts: Context

    override fun onCreateView(inflater : LayoutInflater , container : ViewGroup? , savedInstanceState : Bundle?) : View? {
        // Title removal has to be requested before the dialog's content is set, so it happens here
        // rather than after inflation.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.fragment_tip_down_load , container , false)
        mCancel = view.findViewById(R.id.tv_cancel)
        mOk = view.findViewById(R.id.tv_ok)
        mCancel.setOnClickListener(this)
        mOk.setOnClickListener(this)
        dialog.window.setBackgroundDrawableResource(android.R.color.transparent)
        // With both cancel paths off, the dialog can only be closed with the two buttons, not with
        // back or an outside tap.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        initData()
        return view
    }

    private fun initData() {
        // The caller must put "downLoadUrl" in the arguments bundle, and `!!` throws if there is
        // no bundle at all.
        downLoadUrl = arguments!!.getString("downLoadUrl")
    }

    override fun onClick(view : View?) {
        when (view!!.id){
            R.id.tv_cancel -> dialog.dismiss()
            R.id.tv_ok -> {
                val dialog = ProgressDialog(activity)
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                dialog.max = 100
                dialog.setCancelable(false)
                // The millisecond timestamp in the file name gives each download a new file, so
                // earlier APKs are not overwritten.
                EasyHttp.downLoad(downLoadUrl).savePath(Environment.getExternalStorageDirectory().toString() + File.separator + "tutuTrip").saveName("tutu${Date().time}.apk").execute(object : DownloadProgressCallBack<String>(){
                    override fun update(current : Long , total : Long , done : Boolean) {
                        // Integer percentage of bytes received, floored; for example 512 of 2048
                        // bytes gives 25.
                        dialog.progress = (current * 100 / total).toInt()
                    }

                    override fun onStart() {
                        dialog.show()
                    }

                    override fun onComplete(path : String?) {
                        this@TipDownLoadFragment.dialog.dismiss()
                        dialog.dismiss()
                        // This reads the lateinit `contexts`, which throws if setContexts was
                        // never called; the path is asserted non-null.
                        installNormal(contexts, path!!)
                    }

                    override fun onError(error : ApiException?) {
                        Log.e("Tag","下载出错：${error?.message}")
                        ToastUtils.show(R.string.login_register_server_error)
                        this@TipDownLoadFragment.dialog.dismiss()
                        dialog.dismiss()
                    }
                })
            }
        }
    }

    private fun installNormal(context : Context, apkPath : String) {
        val intent = Intent(Intent.ACTION_VIEW)
        val data : Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val file = File(apkPath)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            data = FileProvider.getUriForFile(context , getFileProviderAuthority()!! , file)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(data , "application/vnd.android.package-archive")
        } else {
            data = Uri.fromFile(File(apkPath))
            intent.setDataAndType(data , "application/vnd.android.package-archive")

        }
        context.startActivity(intent)
    }

    /**
     * 获取本应用中 authority 包含 “.driver.fileprovider” 的 FileProvider 的 authority
     */
    fun getFileProviderAuthority() : String?{
        // Only providers whose class is exactly FileProvider are checked, and the first match in
        // declared order wins; null makes the `!!` in installNormal throw.
        val pm = contexts.packageManager
        val packageInfo = pm.getPackageInfo(contexts.packageName, PackageManager.GET_PROVIDERS)
        for (provider: ProviderInfo in packageInfo.providers){
            if (FileProvider::class.java.name == provider.name){
                if (provider.authority.contains(".driver.fileprovider")) {
                    return provider.authority
                }
            }
        }
        return null
    }

    /**
     * This must be called before the download completes, because installNormal and
     * getFileProviderAuthority both read this field.
     */
    fun setContexts(context : Context) {
        this.contexts = context
    }
}
