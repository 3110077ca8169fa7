/*
 * Shows an agreement page in a WebView. The "flag" extra only picks the title: 0 or a missing
 * extra gives 用户协议及隐私保护, and any other value gives 隐私政策. Both titles load the same page.
 */
package yhpc.com.autobotostech.ui.activity

import android.webkit.WebChromeClient
import android.webkit.WebSettings

import kotlinx.android.synthetic.main.activity_protocol.*

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity

/**
 * 用户协议内页(通用)
 */

class ProtocolActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_protocol
    }

    override fun initViews() {
        // A missing extra reads as 0, the agreement title.
        val flag = intent.getIntExtra("flag",0)
        if(flag==0){
            setTitle("用户协议及隐私保护")
        }else{
            setTitle("隐私政策")
        }
        var chromeClient = WebChromeClient()
        wb_protocol.setWebChromeClient(chromeClient)
        val webSettings = wb_protocol.getSettings()
        //配置webView
        /*加载及渲染*/
        webSettings.setJavaScriptEnabled(true)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        // LOAD_NO_CACHE makes the page load from the network every time.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        webSettings.setDomStorageEnabled(true)
        webSettings.setDatabaseEnabled(true)
        webSettings.setAppCacheEnabled(true)
        webSettings.setAllowFileAccess(true)
        webSettings.setSavePassword(true)
        webSettings.setSupportZoom(true)
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        wb_protocol.loadUrl("https://www.highway-app.example:8000/highwaymis/privacy_policy.html")

    }
    override fun onDestroy() {
        super.onDestroy()
        // Releases the WebView once the activity is being destroyed.
        wb_protocol.destroy()

    }
}
