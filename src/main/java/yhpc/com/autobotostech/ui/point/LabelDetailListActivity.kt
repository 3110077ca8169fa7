/*
 * Lets the user tick labels, fill in each label's rules and attach pictures or videos, then turns
 * the ticked labels into property records and posts them on RxBus. getData requests the label list
 * according to intent extras, and LabelViewModel's LiveData delivers it into the adapter. On
 * confirm, setData picks each ticked label in turn, fullData builds its record, and isImageOrVideo
 * uploads its media one at a time. Each upload result observed in initViewModel calls
 * isImageOrVideo again, so mIndex and mUploadIndex carry the chain's position across callbacks and
 * only one upload runs at once.
 */
package yhpc.com.autobotostech.ui.point

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.vincent.videocompressor.VideoCompress

import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_label_detail_list.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseActivity
import yhpc.com.autobotostech.common.bean.LabelListBean
import yhpc.com.autobotostech.common.bean.PointDetailBean
import yhpc.com.autobotostech.common.utils.ActivityManagerUtils
import yhpc.com.autobotostech.common.utils.RxBus
import yhpc.com.autobotostech.common.utils.SuggestUtil
import yhpc.com.autobotostech.holder.ToastHolder
import yhpc.com.autobotostech.http.IBaseViewModelEvent
import yhpc.com.autobotostech.ui.adapter.GridImageAdapter
import yhpc.com.autobotostech.ui.adapter.RuleAdapter
import yhpc.com.autobotostech.ui.point.adapter.LabelDetailWriteAdapter
import yhpc.com.autobotostech.ui.viewmodel.LabelViewModel
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class LabelDetailListActivity : BaseActivity(), IBaseViewModelEvent {

    /**
     * Adapter position of the label being processed, used as the key into the adapter's rule and
     * image adapter maps.
     */
    private var mLabelIndex = 0
    /**
     * Position within mLabelIndexList and mLabelList, and also the index of the current label's
     * record in mPropertyList, because fullData appends exactly one record per label in the same
     * order.
     */
    private var mIndex = 0
    /**
     * Index in mItemSelectList of the next media item to upload for the current label; it is reset
     * to 0 per label and advanced only by the upload observers.
     */
    private var mUploadIndex = 0
    /**
     * Materials collected for the current label; it is replaced by a fresh list in fullData before
     * that label's uploads start.
     */
    private var materialList: ArrayList<PointDetailBean.InfoBeanX.PropertyBean.MaterialBeanX>? = null
    private val labelViewModel: LabelViewModel by lazy {
        LabelViewModel()
    }
    /**
     * Finished records, one per ticked label, posted as a whole once the last label is done.
     */
    private val mPropertyList = arrayListOf<PointDetailBean.InfoBeanX.PropertyBean>()
    /**
     * Kept in step with the check boxes, but filterCheckedLabel reads it only to refuse an empty
     * selection; which labels are processed comes from each label's isCheck flag.
     */
    private val checkList = arrayListOf<LabelListBean>()
    /**
     * Name of the label whose help was tapped, kept until its description arrives on
     * labelDescLiveData.
     */
    private var labelDesc: String = ""
    private var mLabelDetailWriteAdapter: LabelDetailWriteAdapter? = null

    var mImgAdapter: GridImageAdapter? = null

    var mItemSelectList: List<LocalMedia> = mutableListOf()

    override fun getLayoutId(): Int = R.layout.activity_label_detail_list

    override fun initViews() {
        ActivityManagerUtils.add(this)
        val title = intent.getStringExtra("title")
        setTitle(title)
        setRightText("确定", object : OnRightClickListener {
            override fun onRightClick() {
                filterCheckedLabel()
            }

        })


        recycler_view.layoutManager = LinearLayoutManager(this)
        mLabelDetailWriteAdapter = LabelDetailWriteAdapter(this)
        recycler_view.adapter = mLabelDetailWriteAdapter
        // The clicked view's id decides the action; ll_show is looked up by position, so it exists
        // only while that row is laid out.
        mLabelDetailWriteAdapter!!.setOnItemChildClickListener { adapter, v, position ->
            val o = adapter.data[position] as LabelListBean
            val ll_show = adapter.getViewByPosition(position, R.id.ll_label_detail) as LinearLayout

            when (v.id) {
                // Both the triangle area and its check box toggle the detail panel; the flag is
                // stored on the bean so the rebind from notifyItemChanged shows the same state.
                R.id.ll_triangle, R.id.cb_triangle -> {
                    if (o.isShow) {
                        o.isShow = false
                        ll_show.visibility = View.GONE
                    } else if (!o.isShow) {
                        o.isShow = true
                        ll_show.visibility = View.VISIBLE
                    }
                    mLabelDetailWriteAdapter!!.notifyItemChanged(position)
                }
                // The bean's flag and checkList are flipped together, so a label is in checkList
                // exactly when isCheck is true.
                R.id.cb_check -> {
                    val isCheck = o.isCheck
                    if (isCheck) {
                        o.isCheck = false
                        checkList.remove(o)
                    } else if (!isCheck) {
                        o.isCheck = true
                        checkList.add(o)
                    }
                }
                // The name is stored now because the description reply carries no label name.
                R.id.tv_help -> {
                    labelDesc = o.name
                    labelViewModel.getLabelDesc(o.id)
                }
            }
        }


    }

    /**
     * Adapter positions of the ticked labels, in display order; mLabelList holds the beans at the
     * same indexes.
     */
    private var mLabelIndexList = arrayListOf<Int>()
    private var mLabelList = arrayListOf<LabelListBean>()

    private fun filterCheckedLabel() {
        if (checkList.isEmpty()) {
            ToastHolder.showToast(this, "请选择标签")
            return
        }
        showLoading()

        val labels = mLabelDetailWriteAdapter!!.data
        mLabelIndexList.clear()
        mLabelList.clear()
        // A confirm after an earlier one stopped partway starts again from the first label.
        mIndex = 0
        mPropertyList.clear()
        // Example: ticked labels at positions 0 and 3 give mLabelIndexList [0, 3]; mIndex 0
        // processes position 0 into mPropertyList[0], mIndex 1 processes position 3 into
        // mPropertyList[1], and mIndex 2 ends the run.
        labels.forEachIndexed { index, label ->
            if (label.isCheck) {
                mLabelIndexList.add(index)
                mLabelList.add(label)
            }
        }
        setData()
    }

    /**
     * Re-entered from isImageOrVideo after each label's media are done, so this acts as the loop
     * step of an asynchronous loop rather than a plain for loop.
     */
    private fun setData() {
        if (mIndex < mLabelIndexList.size) { //循环去拿每个标签下填写的数据
            mLabelIndex = mLabelIndexList[mIndex]
            val label = mLabelList[mIndex]
            // The rule values and chosen media live in per-row child adapters kept by
            // LabelDetailWriteAdapter, keyed by adapter position.
            val ruleAdapter = mLabelDetailWriteAdapter!!.rulesAdapterMap[mLabelIndex] as RuleAdapter

            val gridImageAdapter = mLabelDetailWriteAdapter!!.adapterMap[mLabelIndex] as GridImageAdapter

            val rules = ruleAdapter.data
            val list = gridImageAdapter.list
            fullData(rules, list, label)
        } else {
            // All labels are done: the loading closes, the records go out on RxBus, and the
            // activities tracked by ActivityManagerUtils, this one included, are closed.
            dismissLoading()
            RxBus.getInstants().post(mPropertyList)
            ActivityManagerUtils.clearActivityList()
        }
    }

    private fun isImageOrVideo() {
        // With media left, uploads the item at mUploadIndex; with none, or once all are uploaded
        // (mUploadIndex past size - 1), the collected materials are attached to the current record
        // and the next label starts.
        if (!mItemSelectList.isNullOrEmpty() && mUploadIndex <= mItemSelectList.size - 1) {
            val localMedia = mItemSelectList[mUploadIndex]
            if (!PictureMimeType.isHasVideo(localMedia.mimeType)) {
                uploadImage()
            } else {
                // Videos are compressed first into a new file under external storage named after
                // the current time in milliseconds; the upload starts from the compression
                // callback.
                compressVideo(mItemSelectList[mUploadIndex], Environment.getExternalStorageDirectory().toString() + "/" + System.currentTimeMillis() + ".mp4")
            }
        } else {
            // mPropertyList[mIndex] is the record fullData just appended for this label, because
            // both advance once per label.
            mPropertyList[mIndex].material = materialList
            mIndex++
            setData()
        }
    }


    /**
     * Builds the label's record from filled-in rule values only; rules left empty produce no info
     * entry. The iteration uses the rule adapter's data, while the check for rules uses the bean's
     * own rules list.
     */
    private fun fullData(rules: List<LabelListBean.RulesBean>, list: List<LocalMedia>, label: LabelListBean) {
        val iList = arrayListOf<PointDetailBean.InfoBeanX.PropertyBean.InfoBean>()
        val mList = arrayListOf<PointDetailBean.InfoBeanX.PropertyBean.MaterialBeanX>()

        val property = PointDetailBean.InfoBeanX.PropertyBean()
        property.info = iList
        property.material = mList

        if (label.rules == null || label.rules.isEmpty()) {
            property.id = label.id
            property.name = label.name

        } else {
            rules.forEachIndexed { index, rule ->
                property.id = label.id
                property.name = label.name

                // Example: an input rule with edValue "12" and no unit yields an entry with value
                // "12" and unit "", so the unit is never null.
                if (rule.type == "input") {
                    if (!rule.edValue.isNullOrEmpty()) {
                        val edValue = rule.edValue
                        val i = PointDetailBean.InfoBeanX.PropertyBean.InfoBean()
                        i.key = rule.key
                        i.type = rule.type
                        if (!rule.unit.isNullOrEmpty()) {
                            i.unit = rule.unit
                        } else {
                            i.unit = ""
                        }
                        i.value = edValue
                        i.description = rule.description
                        property.info.add(i)
                    }
                } else if (rule.type == "judge") {
                    // For judge and choose rules the option name is read at checkedIndex, so
                    // checkedIndex must be a valid index into options whenever checkedValue is
                    // set.
                    if (!rule.checkedValue.isNullOrEmpty()) {
                        val i = PointDetailBean.InfoBeanX.PropertyBean.InfoBean()
                        val o = PointDetailBean.InfoBeanX.PropertyBean.InfoBean.OptionBean()
                        i.key = rule.key
                        i.type = rule.type
                        o.name = rule.options[rule.checkedIndex].name
                        o.value = rule.checkedValue
                        i.option = o
                        i.description = rule.description
                        property.info.add(i)
                    }
                } else if (rule.type == "choose") {
                    if (!rule.checkedValue.isNullOrEmpty()) {
                        val i = PointDetailBean.InfoBeanX.PropertyBean.InfoBean()
                        val o = PointDetailBean.InfoBeanX.PropertyBean.InfoBean.OptionBean()
                        i.key = rule.key
                        i.type = rule.type
                        i.description = rule.description
                        o.name = rule.options[rule.checkedIndex].name
                        o.value = rule.checkedValue
                        i.option = o
                        property.info.add(i)
                    }
                }
            }
        }
        // Appended before the uploads so isImageOrVideo can attach materials to it by mIndex.
        mPropertyList.add(property)
        mUploadIndex = 0
        mItemSelectList = list
        materialList = arrayListOf()
        isImageOrVideo()

    }

    /**
     * Sends the single item at mUploadIndex as the "image" form part, using its compressPath; the
     * result arrives on imageLiveData.
     */
    private fun uploadImage() {
        val localMedia = arrayListOf<LocalMedia>()
        localMedia.add(mItemSelectList[mUploadIndex])

        // 上传图片
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val file = File(localMedia[0].compressPath)
        val fileRQ = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        builder.addFormDataPart("image", file.name, fileRQ)
        Log.e("zzw", localMedia[0].compressPath)

        Log.e("zzw", "鲁班压缩成功")

        labelViewModel.uploadImage(builder.build(), getLoadDialog()!!)

    }

    /**
     * Sends the compressed video as the "video" part with a JPEG frame from it as the "image"
     * part; the result arrives on mediaLiveData.
     */
    private fun uploadMedia() {
        //上传视频
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val fileV = File(mItemSelectList[mUploadIndex].compressPath)
        val bitmap = getVideoThumbnail(mItemSelectList[mUploadIndex].compressPath)
        // Without a thumbnail the chain stops here: the loading closes, a toast is shown and no
        // later media or labels are processed.
        if (bitmap == null) {
            dismissLoading()
            ToastHolder.showToast(this, "视频缩略图获取失败")
            return
        }
        val file = bitmap2File(bitmap, "/" + System.currentTimeMillis())
        val fileI = File(file)
        val fileRQ = RequestBody.create(MediaType.parse("multipart/form-data"), fileI)
        val videoRQ = RequestBody.create(MediaType.parse("multipart/form-data"), fileV)
        builder.addFormDataPart("image", fileI.name, fileRQ)
        builder.addFormDataPart("video", fileV.name, videoRQ)
        labelViewModel.uploadMedia(builder.build(), getLoadDialog()!!)

    }


    private fun getVideoThumbnail(path: String): Bitmap? {
        return ThumbnailUtils.createVideoThumbnail(
                path,
                MediaStore.Video.Thumbnails.MINI_KIND
        )
    }

    /**
     * name is appended directly to the storage root, so it must start with a separator; for
     * example "/123" gives "<storage root>/123.jpg".
     */
    private fun bitmap2File(bitmap: Bitmap, name: String): String {
        val f = File("${Environment.getExternalStorageDirectory()}$name.jpg")
        // An existing file with the same name is deleted and rewritten rather than appended to.
        if (f.exists()) {
            f.delete()
        }
        // Written as JPEG at quality 100; use closes the stream even if compress throws.
        FileOutputStream(f).use { fOut ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
            fOut.flush()
        }
        return f.absolutePath
    }

    private fun compressVideo(media: LocalMedia, destPath: String) {
        // realPath is preferred and path is used when realPath is empty.
        val srcPath = if (TextUtils.isEmpty(media.realPath)) media.path else media.realPath
        var startTime: Long = 0
        VideoCompress.compressVideoLow(srcPath, destPath, object : VideoCompress.CompressListener {
            override fun onStart() {
                startTime = System.currentTimeMillis()
                Log.e("zzw", "VideoCompress---->开始")
            }

            override fun onSuccess() {
                val time = System.currentTimeMillis() - startTime
                // compressPath is repointed at the compressed file because uploadMedia reads the
                // video and its thumbnail from compressPath.
                media.compressPath = destPath
                Log.e("zzw", "VideoCompress---->成功,用时 = $time")
                uploadMedia()
            }

            // A failed compression stops the chain here: the loading closes and the user is told.
            override fun onFail() {
                Log.e("zzw", "VideoCompress---->失败")
                dismissLoading()
                ToastHolder.showToast(this@LabelDetailListActivity, "视频压缩失败")
            }

            override fun onProgress(percent: Float) {

            }

        })
    }


    /**
     * The extra "from" picks the request family (1, 2 or 3) and type 1 picks its search variant;
     * any other "from" value sends no request, so the list stays empty.
     */
    override fun getData() {
        val id = intent.getIntExtra("id", 0)
        val from = intent.getIntExtra("from", 0)
        val number = intent.getStringExtra("number")
        val level = intent.getIntExtra("level", 2)
        val tags = intent.getStringExtra("tags")
        val type = intent.getIntExtra("type", 0)
        val title = intent.getStringExtra("title")
        val taskId = intent.getLongExtra("taskId", 0)
        val category = intent.getIntExtra("category", 0)

        when (from) {
            1 -> {
                if (type == 1) {
                    labelViewModel.getSearchLabelList(title, from, id, 0, "")
                } else {
                    labelViewModel.getPointLabelList(id, number, level)
                }
            }
            2 -> {
                if (type == 1) {
                    labelViewModel.getSearchLabelList(title, from, 0, id, tags)
                } else {
                    labelViewModel.getDayLabelList(id, number, level, tags)
                }
            }
            3 -> {
                if (type == 1) {
                    labelViewModel.getSpeSearchLabelList(id, taskId, title)
                } else {
                    labelViewModel.getSpeLabelList(id, number, level, category, taskId)
                }
            }
        }

    }

    override fun initViewModel(): BaseViewModel? = labelViewModel.apply {

        // Each delivered list replaces the adapter's rows.
        labelDetailLiveData.observe(this@LabelDetailListActivity, Observer {
            mLabelDetailWriteAdapter!!.setList(it)
        })

        // Each successful image upload records a type 2 material with the returned id and URLs,
        // advances mUploadIndex and resumes the chain.
        imageLiveData.observe(this@LabelDetailListActivity, Observer {
            Log.e("zzw", "照片上传成功")
            mUploadIndex++
            val material = PointDetailBean.InfoBeanX.PropertyBean.MaterialBeanX()
            material.image = PointDetailBean.InfoBeanX.MaterialBean.ImageBean()
            material.type = 2
            material.image.id = it.id
            material.image.full = it.fullUrl
            material.image.thumb = it.thumbUrl
            materialList!!.add(material)
            isImageOrVideo()
        })

        // A video upload records a type 1 material holding both the thumbnail image and the video,
        // then resumes the chain the same way.
        mediaLiveData.observe(this@LabelDetailListActivity, Observer {
            Log.e("zzw", "视频上传成功")
            mUploadIndex++
            val material = PointDetailBean.InfoBeanX.PropertyBean.MaterialBeanX()
            material.image = PointDetailBean.InfoBeanX.MaterialBean.ImageBean()
            material.video = PointDetailBean.InfoBeanX.MaterialBean.VideoBean()
            material.type = 1
            material.image.id = it.image!!.id
            material.image.full = it.image!!.fullUrl
            material.image.thumb = it.image!!.thumbUrl
            material.video.id = it.video!!.id
            material.video.url = it.video!!.fullUrl
            materialList!!.add(material)
            isImageOrVideo()
        })

        // Shows the help popup titled with the name stored when the help view was tapped, anchored
        // to the list.
        labelDescLiveData.observe(this@LabelDetailListActivity, Observer {
            SuggestUtil.showLable(layoutInflater, this@LabelDetailListActivity,
                    labelDesc, it, recycler_view)
        })
    }


    /**
     * Receives picker results for a GridImageAdapter and holds it weakly, so a pending callback
     * does not keep the adapter alive.
     */
    class MyResultCallback(adapter: GridImageAdapter) : OnResultCallbackListener<LocalMedia> {
        private val mAdapterWeakReference: WeakReference<GridImageAdapter> = WeakReference<GridImageAdapter>(adapter)

        /**
         * The result replaces the adapter's list only if the adapter has not been collected.
         */
        override fun onResult(result: List<LocalMedia>) {
            if (mAdapterWeakReference.get() != null) {
                mAdapterWeakReference.get()!!.list = (result)
                mAdapterWeakReference.get()!!.notifyDataSetChanged()
            }
        }

        /**
         * Cancelling the picker leaves the current selection unchanged.
         */
        override fun onCancel() {}
    }
}
