/*
 * Lists four study documents; tapping a row opens LearnActivity with that document's asset name
 * and title.
 */
package yhpc.com.autobotostech.ui.activity

import android.content.Intent

import kotlinx.android.synthetic.main.activity_learn_list.*

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity

class LearnListActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_learn_list
    }

    override fun initViews() {
        setTitle("学习资料")
        // One Intent serves all four rows; each click overwrites both extras before starting, so
        // LearnActivity receives the values of the row just tapped.
        val intent = Intent(this, LearnActivity::class.java)
        ll_1.setOnClickListener {
            // "name" is the asset file LearnActivity loads into its PDF view.
            intent.putExtra("name", "l_1")
            intent.putExtra("title", "《公路交通事故多发点段及严重安全隐患排查工作规范（试行）》")
            startActivity(intent)
        }
        ll_2.setOnClickListener {
            intent.putExtra("name", "l_2")
            intent.putExtra("title", "公路交通事故多发点段及严重安全隐患排查工作规范解读")
            startActivity(intent)
        }
        ll_3.setOnClickListener {
            intent.putExtra("name", "l_3")
            intent.putExtra("title", "公路交通事故多发点段交通安全改善建议参考资料")
            startActivity(intent)
        }
        ll_4.setOnClickListener {
            intent.putExtra("name", "l_4")
            intent.putExtra("title", "公路交通事故多发点段及严重安全隐患排查相关安全指标简易测量教学手册")
            startActivity(intent)
        }
    }
}
