/*
 * Runs the whole interface as one WebView page and links it to native code through a JavaScript
 * bridge named greenLightIns. The page calls sendToNative with "command|arg|arg" strings, and
 * native code replies by loading "javascript:sendToJs('name|value')" URLs through evalJs. At
 * startup a bundled version page loads and receives the app and bundled game versions. The page
 * then chooses to open an app link, download a game zip or open the game. Opening the game needs
 * the phone-state permission first; loadGame then picks the bundled or the unpacked downloaded
 * game by version and sets the stored device uuid.
 */
package com.bravelix.greenlight

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.update.AssetUtils
import app.update.MainDownloadCallback
import app.update.KeyboardVisibilityHelper
import b.b.k.s
import c.b.a.a.b_2
import c.b.a.a.e_2
import unnamed.code.CodeReader
import java.nio.charset.Charset
import java.security.MessageDigest

class MainActivity : AppCompatActivity() {

    /**
     * The same view that findCachedViewById returns, held directly so evalJs and the page
     * callbacks need no lookup.
     */
    private lateinit var webView: WebView

    /**
     * Set only in loadGame, so the "uuid" bridge command has a value only after loadGame has run.
     */
    private lateinit var uuid: String

    /**
     * The same archive name is passed to MainDownloadCallback and used by unzipGame, so both work
     * on one file under the s.a() path.
     */
    private var zipFileName = "greenLightZip.zip"

    /**
     * Version of the downloadable game, set by "downZip" or "openApp"; loadGame expects three
     * dot-separated integers such as "1.2.3".
     */
    private var version = "1.0.0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        webView = findViewById(R.id.webview)

        (findCachedViewById(R.id.webview) as WebView).webViewClient = UrlOverrideClient()
        (findCachedViewById(R.id.webview) as WebView).settings.javaScriptEnabled = true
        (findCachedViewById(R.id.webview) as WebView).settings.domStorageEnabled = true
        (findCachedViewById(R.id.webview) as WebView).settings.cacheMode = WebSettings.LOAD_DEFAULT
        (findCachedViewById(R.id.webview) as WebView).settings.setAppCacheEnabled(true)
        (findCachedViewById(R.id.webview) as WebView).addJavascriptInterface(this, "greenLightIns")
        (findCachedViewById(R.id.webview) as WebView).settings.allowFileAccessFromFileURLs = true
        (findCachedViewById(R.id.webview) as WebView).settings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        (findCachedViewById(R.id.webview) as WebView).setLayerType(View.LAYER_TYPE_HARDWARE, null)
        (findCachedViewById(R.id.webview) as WebView).loadUrl("file:///android_asset/ver/index.html")
        // Setting a new client replaces the UrlOverrideClient set above. When the bundled version
        // page finishes, the versions are reported; when any other page finishes, which is the
        // game, copyCode runs.
        webView.webViewClient = object : WebViewClient(){
            override fun onPageFinished(view: WebView?, url: String) {
                if(url == "file:///android_asset/ver/index.html") {
                    onIndexPageLoaded()
                }else{
                    copyCode();
                }
            }
        }
        window.statusBarColor = ContextCompat.getColor(this,R.color.colorWhite)
        KeyboardVisibilityHelper.Companion(null).setListener(this, KeyboardListener(this))
        val decor = window.decorView
        decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is not passed on. The page receives "keyBack" and handles it, and returning true
        // keeps the activity open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            webView.post {
                webView.loadUrl("javascript:sendToJs('keyBack|keyBack')")
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        // Request code 0 is the one checkPhonePermission uses.
        if (requestCode == 0) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadGame()
            } else {
                // On refusal, opens this app's system settings page so the permission can be
                // granted there, and closes the activity.
                val packageURI = Uri.parse("package:$packageName")
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                startActivity(intent)
                finish()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * When the permission is already held, loadGame runs at once; otherwise it runs from
     * onRequestPermissionsResult once the permission is granted.
     */
    fun checkPhonePermission(){
        val check = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
        if (check != PackageManager.PERMISSION_GRANTED) {
            val PERMISSION_REQUESTS = 0
            ActivityCompat.requestPermissions(
                this@MainActivity,
                arrayOf(Manifest.permission.READ_PHONE_STATE),
                PERMISSION_REQUESTS
            )
        } else {
            loadGame()
        }
    }

    private fun getWebView(): WebView {
        return webView
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun sendAppVersion() {
        // The app version from c.b.a.a.a.a() and the raw text of the bundled ver.txt go to the
        // page together as "appVersion|app|web".
        val appVerDom = c.b.a.a.a.a()
        val webVerDom = this.assets.open("game/ver.txt").use { stream ->
            stream.reader(Charsets.UTF_8).readText()
        }
        e_2.a("appversion",appVerDom)
        e_2.a("zipVersion",webVerDom)
        evalJs("javascript:sendToJs('appVersion|" + appVerDom + "|" + webVerDom + "')")
    }

    private fun copyCode(){
        // The uuid is pushed to the page before the code is copied.
        sendToNative("uuid|uuid")
        val uuids = CodeReader.read(this)
        // Only a 70-character result is used; any other length leaves the clipboard unchanged and
        // sends nothing to the page.
        if(uuids.length == 70){
            // characters 62 to 67 hold the code that is copied
            val currentGameCode = uuids.substring(62, 68)
            val mClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Only the clipboard copy is trimmed; the page receives all six characters as they
            // are.
            mClipboardManager.text = currentGameCode.trim()
            val websCode = "javascript:sendToJs('copycode|"+currentGameCode+"')"
            evalJs(websCode)
        }

    }

    @SuppressLint("JavascriptInterface")
    private fun onIndexPageLoaded() {
        sendAppVersion()
    }

    /**
     * Called by page JavaScript on a WebView background thread, so replies go through evalJs and
     * UI changes go through runOnUiThread. The first field selects the command, and unknown
     * commands are ignored. A command that lacks the fields it indexes throws
     * IndexOutOfBoundsException.
     */
    @JavascriptInterface
    fun sendToNative(str: String) {
        e_2.a(str)
        val temp = str.split("|")
        when (temp[0]) {
            "uuid" -> evalJs("javascript:sendToJs('uuid|${uuid}')")
            "finish" -> {
                // Shows the home screen without finishing this activity.
                val home = Intent()
                home.action = Intent.ACTION_MAIN
                home.addCategory(Intent.CATEGORY_HOME)
                startActivity(home)
            }
            "downApp" -> {
                // Hands the URL in temp[1] to whichever app handles it, such as a browser, then
                // closes this activity.
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                val contentUrl = Uri.parse(temp[1])
                intent.data = contentUrl
                startActivity(intent)
                finish()
            }
            "downZip" -> {
                // Expects "downZip|url|version"; the version is kept for loadGame's comparison
                // after the download.
                version = temp[2]
                val url = temp[1]
                val request = c.e.a.a.b.a()
                request.a = url
                request.a().a(MainDownloadCallback(this,s.a(),zipFileName))
            }
            "openApp"-> {
                version = temp[1]
                checkPhonePermission()
            }
            "closeApp"-> {
               finish()
            }
            "topbarcolor" ->{
                // "1" maps to mode 0 (white), "2" to mode 1, "3" to mode 2, and any other value to
                // mode 3.
                if(temp[1] == "1"){
                    runOnUiThread(StatusBarUpdater(0,this@MainActivity))
                }else if (temp[1] == "2"){
                    runOnUiThread(StatusBarUpdater(1,this@MainActivity))
                }else if (temp[1] == "3"){
                    runOnUiThread(StatusBarUpdater(2,this@MainActivity))
                }else{
                    runOnUiThread(StatusBarUpdater(3,this@MainActivity))
                }
            }
        }
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    private fun loadGame() {
        val sp = getSharedPreferences("greenLight", Context.MODE_PRIVATE)
        val sdGameDir = s.a() + "/game/index.html"
        val appCodeVersion = AssetUtils.INSTANCE.parseVersionCode(AssetUtils.INSTANCE.readAssetText(this,"game/ver.txt"))
        // "x.y.z" -> x * 1000000 + y * 1000 + z
        val temp = version.split(".")
        // For example, "1.2.3" gives 1000000 + 2000 + 3 = 1002003. A non-numeric part throws
        // NumberFormatException, and fewer than three parts throws IndexOutOfBoundsException.
        val sdCodeVersion = temp[0].toInt()*1000*1000 + temp[1].toInt()*1000 + temp[2].toInt()
        // The bundled game wins on a tie, or when b_2.d reports no unpacked index.html. The random
        // query makes each load of the downloaded game a new URL, so the cached copy is not
        // reused.
        val url = if (appCodeVersion >= sdCodeVersion || !b_2.d(sdGameDir)) {
            "file:///android_asset/game/index.html"
        }else {
            "file:" + sdGameDir + "?v=${Math.random()}"
        }
        e_2.a(url)
        runOnUiThread {
            getWebView().loadUrl(url)
        }

        // The id is derived once. Later runs read the stored hash, so it stays the same until the
        // app data is cleared.
        if (sp.getString("uuid", "") == "") {
            val tpm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    uuid = "uuid" + tpm.imei
                } else {
                    uuid = "uuid" + tpm.deviceId
                }
            } catch (e: SecurityException) {
                // Android 10 and later keep the IMEI from ordinary apps: the Android id stands in
                uuid = "uuid" + Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            }
            // store the MD5 hex digest of the device id
            val mDigest = MessageDigest.getInstance("MD5")
            mDigest.update(uuid.toByteArray(Charset.forName("utf-8")))
            val mDigestByte = mDigest.digest()
            val sb = StringBuffer()
            for (mdst in mDigestByte) {
                // A byte of 0x0A gives "a", which is padded to "0a", so the result is always 32
                // hex characters.
                if (Integer.toHexString(0xFF and mdst.toInt()).length == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF and mdst.toInt()))
                } else {
                    sb.append(Integer.toHexString(0xFF and mdst.toInt()))
                }
            }
            uuid = sb.toString()
            val e = sp.edit()
            e.putString("uuid", uuid)
            e.commit()
            e.apply()
        }else{
            uuid = sp.getString("uuid","")!!
        }
    }

    /**
     * Removes any earlier unpacked game, unpacks the archive into the s.a() path, deletes the
     * archive through b_2.a and tells the page "upZipFinish". The finally block always runs
     * checkPhonePermission, so the game opens either way. Only Error subclasses are caught here;
     * an Exception still propagates after finally has run.
     */
    fun unzipGame() {
        try {
            if (b_2.d(s.a() + "/game")) {
                b_2.b(s.a() + "/game")
            }
            s.a(s.a() + "/" + zipFileName, s.a())
            b_2.a(s.a() + "/" + zipFileName)
            evalJs("javascript:sendToJs('upZipFinish|upZipFinish')")
        } catch (e: Error) {
            e_2.a("err-->",e)
            // a part-written game is removed, so the shipped game is the one that loads
            b_2.b(s.a() + "/game")
        }finally {
            checkPhonePermission()
        }

    }

    /**
     * Posting keeps loadUrl on the UI thread even when it is called from the bridge thread, and
     * scripts run in the order they were posted.
     */
    fun evalJs(script: String) {
        webView.post {
            getWebView().loadUrl(script)
        }
    }

    /**
     * A view that is found is kept for later calls. A missing view is stored as null, so the next
     * call looks it up again.
     */
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return view
    }

    private var viewCache: MutableMap<Int, View?> = hashMapOf()

    /**
     * Registered with KeyboardVisibilityHelper in onCreate; onKeyboardShow does nothing.
     */
    class KeyboardListener(@JvmField val activity: MainActivity) : KeyboardVisibilityHelper.OnKeyboardChangeListener {
        fun onKeyboardShow(height: Int) {

        }
    }

}
