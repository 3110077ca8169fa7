/*
 * Binds each label row with its name, a check box, an expandable detail area, a list of rules and
 * a grid of up to five photos or videos. Rule and image adapters are built once for each row and
 * cached by adapter position, so a later bind reuses the same adapter and the media already picked
 * for that row. Tapping the add tile stores that grid on the hosting LabelDetailListActivity and
 * opens the picture selector, whose result callback fills the same grid. Tapping a media item
 * opens a preview chosen by its type.
 */
package yhpc.com.autobotostech.ui.point.adapter

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.tools.SdkVersionUtils

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.common.bean.LabelListBean
import yhpc.com.autobotostech.common.utils.GlideEngine
import yhpc.com.autobotostech.ui.adapter.GridImageAdapter
import yhpc.com.autobotostech.ui.adapter.RuleAdapter
import yhpc.com.autobotostech.ui.point.LabelDetailListActivity
import yhpc.com.autobotostech.ui.widget.FullyGridLayoutManager

/**
 * The context parameter is not stored; every method here uses the context property inherited from
 * BaseQuickAdapter.
 */
class LabelDetailWriteAdapter(context: Context) :
    BaseQuickAdapter<LabelListBean, BaseViewHolder>(R.layout.item_label_detail) {
    init {
        // Clicks on the arrow area, the arrow checkbox, the check box and the help text are
        // reported through the base adapter's child-click listener instead of being handled here.
        addChildClickViewIds(R.id.ll_triangle, R.id.cb_triangle, R.id.cb_check, R.id.tv_help)
    }
    /**
     * Grid image adapter for each row, keyed by adapter position; it holds the media picked for
     * that row.
     */
    val adapterMap = HashMap<Int, GridImageAdapter>()
    /**
     * Rule adapter for each row, keyed by adapter position and built from that row's rules on its
     * first bind.
     */
    val rulesAdapterMap = HashMap<Int, RuleAdapter>()

    override fun convert(helper: BaseViewHolder, item: LabelListBean) {
        helper.setText(R.id.tv, item.name)
        // Both branches set the state because a recycled holder still shows the previous item's
        // check state.
        if (item.isCheck) {
            helper.getView<CheckBox>(R.id.cb_check).isChecked = true
        } else {
            helper.getView<CheckBox>(R.id.cb_check).isChecked = false
        }
        // isShow drives the expanded state: either the detail is visible with the arrow checked,
        // or the detail is gone from the layout with the arrow unchecked.
        if (item.isShow) {
            helper.setVisible(R.id.ll_label_detail, true)
            helper.getView<CheckBox>(R.id.cb_triangle).isChecked = true
        } else {
            helper.setGone(R.id.ll_label_detail, true)
            helper.getView<CheckBox>(R.id.cb_triangle).isChecked = false
        }

        //规则
        val recyclerView = helper.getView<RecyclerView>(R.id.recycler_view)
        val context = recyclerView.context
        // A new layout manager is set on every bind, while the rules adapter itself may come from
        // the cache.
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The first bind of a position builds a RuleAdapter from item.rules and caches it. Later
        // binds reattach the cached adapter, so item.rules is not read again for that position.
        if (rulesAdapterMap[helper.adapterPosition] == null) {
            val rules = item.rules
            val ruleAdapter = RuleAdapter(this.context, rules)
            recyclerView.adapter = ruleAdapter
            rulesAdapterMap[helper.adapterPosition] = ruleAdapter
        } else {
            val ruleAdapter = rulesAdapterMap[helper.adapterPosition]
            recyclerView.adapter = ruleAdapter
        }
        //相片
        val recyclerView_photo = helper.getView<RecyclerView>(R.id.recycler_view_photo)
        // For a cached grid only the five-column layout manager is recreated. Otherwise
        // initPictureSelector builds, attaches and caches a new grid for this position.
        if (adapterMap[helper.adapterPosition] != null) {
            val manage =
                FullyGridLayoutManager(this.context, 5, GridLayoutManager.VERTICAL, false)
            recyclerView_photo.layoutManager = manage
            recyclerView_photo.adapter = adapterMap[helper.adapterPosition]
        } else {
            initPictureSelector(recyclerView_photo, helper.adapterPosition)
        }
    }

    /**
     * Builds a five-column media grid for row position p and wires its add and item-click
     * handlers. It then attaches the grid to recyclerView and stores it in adapterMap under p.
     */
    private fun initPictureSelector(
        recyclerView: RecyclerView,
        p: Int
    ) {
        val manage =
            FullyGridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = manage
        val imgAdapter = GridImageAdapter(
            context,
            object : GridImageAdapter.onAddPicClickListener {
                override fun onAddPicClick(gridImageAdapter: GridImageAdapter?) {
                    // The hosting context must be a LabelDetailListActivity or this cast throws.
                    // The activity keeps the tapped grid as its current target.
                    val activity = context as LabelDetailListActivity
                    activity.mImgAdapter = gridImageAdapter
                    val model =
                        PictureSelector.create(context as Activity)
                            .openGallery(PictureMimeType.ofAll())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .theme(R.style.picture_default_style)
                            .isWithVideoImage(true)
                            .isMaxSelectEnabledMask(false)
                            .maxSelectNum(5)
                            .minSelectNum(0)
                            .maxVideoSelectNum(1)
                            .minVideoSelectNum(0)
                            .imageSpanCount(5)
                            .isReturnEmpty(false)
                            .closeAndroidQChangeWH(true)
                            .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .selectionMode(PictureConfig.MULTIPLE)
                            .isPreviewImage(true)
                            .isPreviewVideo(true)
                            .isEnablePreviewAudio(true)
                            .isCamera(true)
                            .isZoomAnim(true)
                            .imageFormat(".png")
                            .isEnableCrop(false)
                            .isCompress(true)
                            .compressQuality(80)
                            .synOrAsy(false)
                            .withAspectRatio(16, 9)
                    // Passing the grid's current list preselects the media already chosen. The
                    // callback gets the same grid, so the results go back to this row.
                    model.selectionData(gridImageAdapter!!.list)
                        .videoMaxSecond(30)
                        .recordVideoSecond(30)
                        .cutOutQuality(90)
                        .minimumCompressSize(100)
                        .forResult(LabelDetailListActivity.MyResultCallback(gridImageAdapter))
                }
            })
        // Matches maxSelectNum(5) in the selector setup above.
        imgAdapter.selectMax = 5
        recyclerView.adapter = imgAdapter
        imgAdapter.setOnItemClickListener(object :
            GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View?) {
                var selectList = imgAdapter.list
                // With an empty list there is nothing to preview. The position indexes the same
                // list the grid shows.
                if (selectList.isNotEmpty()) {
                    val media = imgAdapter.list[position]
                    // The preview depends on the type. A video uses androidQToPath when it is
                    // non-empty, else path. Audio uses androidQToPath only when path is a content
                    // URI. Anything else opens the image preview at the tapped position.
                    when (PictureMimeType.getMimeType(media.mimeType)) {
                        PictureConfig.TYPE_VIDEO ->                         // 预览视频
                            PictureSelector.create(context as Activity)
                                .themeStyle(R.style.picture_default_style)
                                .externalPictureVideo(if (TextUtils.isEmpty(media.androidQToPath)) media.path else media.androidQToPath)
                        PictureConfig.TYPE_AUDIO -> {
                            //预览音频
                            PictureSelector.create(context as Activity)
                                .externalPictureAudio(if (PictureMimeType.isContent(media.path)) media.androidQToPath else media.path)
                        }
                        else -> {
                            // 预览图片
                            PictureSelector.create(context as Activity)
                                .themeStyle(R.style.picture_default_style)
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .isNotPreviewDownload(true)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, imgAdapter.list)
                        }
                    }
                }
            }
        })
        // The grid is cached last, so the next bind of position p takes the branch that reuses it.
        adapterMap[p] = imgAdapter
    }


}
