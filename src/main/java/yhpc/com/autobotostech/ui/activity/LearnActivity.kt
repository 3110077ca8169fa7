/*
 * Shows a PDF from the app's assets, taking the asset name and screen title from the "name" and
 * "title" intent extras, opening at page 1 with vertical swiping and no minimap.
 */
package yhpc.com.autobotostech.ui.activity

import kotlinx.android.synthetic.main.activity_learn.*

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity

class LearnActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_learn
    }

    override fun initViews() {
        val title = intent.getStringExtra("title")
        setTitle(title)

        pdf_view.fromAsset(intent.getStringExtra("name"))
            .defaultPage(1)
            .showMinimap(false)
            .swipeVertical(true)
            .load()
    }
}
