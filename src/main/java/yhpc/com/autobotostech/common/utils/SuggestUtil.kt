/*
 * Builds and centers popups that show road-safety suggestion text or a label's description. Each
 * function inflates a layout, fills its views from the arguments, then passes the view to
 * PopWindowUtil's shared instance, which builds a popup for the activity and anchor view v and
 * shows it centered. show picks one of six fixed text constants from a numeric tag. showDS sets
 * only the title. showLable renders an HTML description in a WebView and lists diagram images
 * through ImageAdapter.
 */
package yhpc.com.autobotostech.common.utils

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.common.bean.LabelDescBean
import yhpc.com.autobotostech.ui.adapter.ImageAdapter
import yhpc.com.autobotostech.ui.widget.PopWindowUtil

//各类建议信息汇总显示
object SuggestUtil {
    /**
     * The text argument becomes the popup title. The tags argument must parse as a plain integer,
     * because toInt throws NumberFormatException on input such as "" or "3a".
     */
    fun show(layoutInflater: LayoutInflater, activity: Activity, text: String,
             tags: String, v: View) {
        //根据视情况提出建议信息
        val view = layoutInflater.inflate(R.layout.popu_suggest, null, false)
        val title = view.findViewById<TextView>(R.id.tv_label_desc)
        val desc_tag = view.findViewById<TextView>(R.id.tv_text)
        title.text = text
        //未列出的类型保留布局中的默认文字
        when (tags.toInt()) {
            // Tag numbers do not match the constant suffixes. Tag 0 shows text0, then tags 3
            // through 7 show text1 through text5. So tag 5 shows text3, the intersection advice.
            0 -> desc_tag.text = text0
            3 -> desc_tag.text = text1
            4 -> desc_tag.text = text2
            5 -> desc_tag.text = text3
            6 -> desc_tag.text = text4
            7 -> desc_tag.text = text5
        }
        // The view was inflated without a parent, so it can be handed to the popup as its content.
        var popWindowUtil = PopWindowUtil.getInstance().makeBackgroundPopupWindow(activity, v, view, 0)
        popWindowUtil.showCenter(activity)
    }

    /**道路设施*/
    fun showDS(layoutInflater: LayoutInflater, activity: Activity, text: String,
               type: String, v: View) {
        //根据视情况提出建议信息
        val view = layoutInflater.inflate(R.layout.popu_ds_suggest, null, false)
        // Only the title comes from the arguments here. tv_text keeps whatever text
        // popu_ds_suggest defines.
        val title = view.findViewById<TextView>(R.id.tv_label_desc)
        view.findViewById<TextView>(R.id.tv_text)
        title.text = text

        var popWindowUtil = PopWindowUtil.getInstance().makeBackgroundPopupWindow(activity, v, view, 0)
        popWindowUtil.showCenter(activity)
    }

    /**
     * The popup content depends on labelDesc.info: description feeds the WebView and
     * schematicDiagrams feeds the image list. Either part may be null or empty on its own.
     */
    fun showLable(layoutInflater: LayoutInflater, activity: Activity, labelTitle: String, labelDesc: LabelDescBean, v: View) {
        val view = layoutInflater.inflate(R.layout.popu_label_desc, null, false)
        val title = view.findViewById<TextView>(R.id.tv_label_desc)
        val webView = view.findViewById<WebView>(R.id.web_view)
        val tv = view.findViewById<TextView>(R.id.tv_title)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_image)
        val line = view.findViewById<View>(R.id.line)

        // With no diagrams, the image heading, the list and the divider line are all hidden, so
        // the popup shows only the title and the description.
        if (labelDesc.info.schematicDiagrams == null || labelDesc.info.schematicDiagrams.isEmpty()) {
            tv.visibility = View.GONE
            recyclerView.visibility = View.GONE
            line.visibility = View.GONE
        }
        title.text = labelTitle
        if (labelDesc.info.description != null && labelDesc.info.description.isNotEmpty()) {
            // The style block is prepended so any table in the description gets thin light-grey
            // borders. If the description is null or empty, the WebView is left unloaded.
            webView.loadDataWithBaseURL(null, "<head> <style>table, th, td {border: 0.6px solid #e5e5e5;}</style></head>" + labelDesc.info.description, "text/html", "utf-8", null)
        }
        if (labelDesc.info.schematicDiagrams != null && labelDesc.info.schematicDiagrams.isNotEmpty()) {
            recyclerView.layoutManager = LinearLayoutManager(activity)
            // The adapter receives labelDesc.hostUrl and is attached to the list before setNewData
            // hands it the diagram entries.
            val adapter = ImageAdapter(labelDesc.hostUrl)
            recyclerView.adapter = adapter
            adapter.setNewData(labelDesc.info.schematicDiagrams)
        }

        // Label popups use makeLabelBackgroundPopupWindow, while show and showDS use
        // makeBackgroundPopupWindow.
        var popWindowUtil = PopWindowUtil.getInstance().makeLabelBackgroundPopupWindow(activity, v, view, 0)
        popWindowUtil.showCenter(activity)
    }


//安防设施建议分析
    val text0 = "驶出路外或撞击护栏事故多发的点段\n\n视情况提出改进防护设施、改善行车视距、完善标志标线以及强化车速控制等消除隐患的建议，参考采用以下措施。\n\n（1）增设路侧护栏或提升防护等级，根据路侧危险程度和历史事故资料，在路侧增加或改善防护设施；\n\n（2）规范处理护栏端头，对护栏的起、讫点端头进行安全处理，合理设置缓冲设施；\n\n（3）改善弯道行车视距，削挖、修剪、清理山体土丘、灌木乔木等视线遮挡物，条件受限时加装凸面镜；\n\n（4）强化车速的控制、引导，完善标志标线，设置减速标线、振荡标线等；\n\n（5）加强视线诱导，路侧设置线形诱导标或轮廓标，弯道外侧车行道边缘施划“注意前方路面状况”标记；\n\n此外，还可视情况采用拉毛、刻槽等方式，改善水泥路面抗滑性能；条件允许时，改善道路平纵面线形。"
    /**
     * Shown for tag 3. It covers head-on collisions.
     */
    val text1 = "车辆正面相撞事故多发的点段\n\n视情况提出分隔对向车流、强化交通引导、改善行车视距以及合理控制车速等消除隐患的建议，参考采用以下措施。\n\n（1）增设中央隔离护栏或提升原有中央护栏的防撞能力，有效分隔对向行驶车流；\n\n（2）完善标志标线，设置急弯警告、鸣喇叭、禁止超车等标志，采用黄实线分隔双向车流，必要时对分道线进行图案填充，强化交通控制和引导；\n\n（3）清除弯道路段山体、土丘、树木等遮挡物，改善行车视距，条件受限时，可加装凸面镜；\n\n（4）施划减速标线、振荡标线，并调整车辆限速，强化车速管理；\n\n（5）采用铺设彩色防滑路面等方式增加路面抗滑性能。\n\n有条件的，还可拓宽行车道，特别是保障弯道内侧通行要求；或采取改善公路平、纵面线形等工程措施，消除安全隐患。\n\n\n"
    val text2 = "车辆追尾事故多发的点段\n\n视情况提出完善标志标线、改善行车视距、提高路面抗滑能力以及改善行车条件等消除隐患的建议，参考采用以下措施。\n\n（1）完善标志标线，合理设置警告提醒、车距确认、出口提示等标志，施划减速标线、振荡标线，加强车速控制引导；\n\n（2）改善行车视距、清理视线遮挡物，增设凸面镜等交通安全设施；\n\n（3）对于隧道路段，增加出入口照明过渡段，入口前增设电子情报板、限速标志等；长下坡路段，增设避险车道；\n\n（4）改善公路行车条件，提高路面抗滑性能；\n\n（5）灯控路口，优化信号灯配时，合理设置信号灯位置，并清理遮挡物；\n\n有条件时，可改善公路平面、纵面线形。\n\n\n"
    val text3 = "事故多发的平面交叉口\n\n视情况提出减少冲突点、改善通视条件、控制行车速度、增设交通安全设施等消除隐患的建议，参考采用以下措施：\n\n（1）改进交叉口设置，控制交叉口或开口密度，优化交通管理方式；\n\n（2）合理渠化设计，完善渠化设施以及标志标线。通过标志标线、交通岛明确交叉口路权、规范行车轨迹、分离交通冲突点、进行必要的警示和提醒等；\n\n（3）改善通视条件，清除通视三角区内和安全交叉停车视距内的障碍物；\n\n（4）控制行车速度，主路施划振荡标线、支路设置减速丘，同时完善相应标志；\n\n（5）强化警示提醒，设置交叉路口标志、停车让行、减速让行、闪光警告信号灯等。\n\n有条件时，调整平面交叉及相邻路线线形或采用立体交叉。\n\n\n"
    /**
     * The heading keeps its own "5." prefix even though show displays this text for tag 6.
     */
    val text4 = "5.对于事故多发的接入口\n\n视情况提出完善标志标线、控制行车速度、改善通视条件以及优化局部路网等消除隐患的建议，参考采用以下措施。\n\n（1）完善标志标线，设置路口标志、减速让行、停车让行标志；施划停车让行标线。\n\n（2）控制行车速度，主路施划振荡标线，支路设置减速丘，同时完善相应标志；\n\n（3）改善通视条件，清除视距遮挡物；\n\n（4）减少合流冲突点，限制或减少公路接入点；\n\n（5）强化警示提示，设置闪光警告信号灯。\n\n\n"
    /**
     * Shown for tag 7. It covers collisions with non-motor vehicles and pedestrians.
     */
    val text5 = "机动车与非机动车、行人相撞事故多发点段\n\n视情况提出增设隔离设施、完善标志标线、强化车速控制等消除隐患的建议，参考采用以下措施。\n\n（1）增设物理隔离设施，安装中央隔离护栏，在非机动车较多的路段设置机非隔离；\n\n（2）强化警示提示，完善相关标志，增设村庄警告标志、注意行人标志、注意信号灯标志等，增设闪光警告信号灯。\n\n（3）规范行人过街行为，根据行人交通量，合理设置人行横道线，并配合设置停止线、行人信号灯、人行横道标志等；\n\n（4）强化车速控制，完善限速标志，施划减速标线以及设置其他物理性减速设施；\n\n（5）改善视距和夜间照明条件，清理路口视距遮挡物；在穿村过镇交通流量较大或者承担城市功能的公路安装照明设施。\n\n条件允许时，设置行人、非机动车过街设施。"
}
