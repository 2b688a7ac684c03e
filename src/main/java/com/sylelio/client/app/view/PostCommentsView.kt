/*
 * Provides the form for writing a goods comment, with text, star ratings for configurable
 * attributes and up to six images. onAttach must come first, because it stores the presenter and
 * activity, requests the rating config and sets up the image grid. refreshConfigUI builds one
 * StarView row per attribute and records ratings in starMap. On confirm, postComments checks the
 * text and then either posts at once or uploads the images first. After an upload,
 * onUploadImgSuccess sends the post with the returned strings. Before onAttach and after onDetach,
 * presenter calls do nothing.
 */
package com.sylelio.client.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylelio.client.app.R
import com.sylelio.client.app.adapter.GridImageAdapter
import com.sylelio.client.app.model.StarConfigAttrModel
import com.sylelio.client.app.prsenter.PostCommentsPresenter
import com.sylelio.client.app.util.FullyGridLayoutManager
import com.sylelio.client.app.util.GlideEngine
import com.sylelio.client.app.util.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.tools.ScreenUtils

class PostCommentsView : ConstraintLayout {

    /**
     * Both stay null outside the onAttach–onDetach window, and every presenter call uses ?. in
     * that window.
     */
    private var presenter: PostCommentsPresenter? = null
    private var activity: FragmentActivity? = null

    /**
     * The picker's current selection is passed back as selectionData, so reopening the gallery
     * shows it preselected.
     */
    private var imageList = ArrayList<LocalMedia>()

    /**
     * The adapter's add tile calls selectPic to open the picker.
     */
    private val adapter by lazy {
        GridImageAdapter(context, object : GridImageAdapter.onAddPicClickListener {
            override fun onAddPicClick() {
                selectPic()
            }
        })
    }

    /**
     * These strings are filled by presenter.uploadImg and sent comma-joined.
     */
    private var imgList = ArrayList<String>()
    /**
     * Maps each attribute key to its whole-number rating. A key appears only if its default is
     * above zero or the user changed it.
     */
    private var starMap = mutableMapOf<String, Any>()

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }

    fun onAttach(activity: FragmentActivity, presenter: PostCommentsPresenter) {
        this.presenter = presenter
        this.activity = activity

        getConfig()

        // The limit of 6 matches maxSelectNum in selectPic, so the grid and the picker agree.
        adapter.setSelectMax(6)
        // Three columns with 5dp spacing.
        findViewById<RecyclerView>(R.id.goodsCommentRecyclerView).layoutManager = FullyGridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.goodsCommentRecyclerView).addItemDecoration(GridSpacingItemDecoration(3, ScreenUtils.dip2px(context, 5F), false))
        findViewById<RecyclerView>(R.id.goodsCommentRecyclerView).adapter = adapter
    }

    fun onDetach() {
        this.presenter = null
        this.activity = null

    }

    /**
     * Child views exist only after inflation, so the confirm listener is bound here.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        findViewById<TextView>(R.id.confirmView).setOnClickListener {
            postComments()
        }


    }

    /**
     * Relies on activity from onAttach.
     */
    internal fun selectPic() {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(6)
                .selectionData(imageList)
                .isCompress(true)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: MutableList<LocalMedia>?) {
                        // The picker returns the full selection it started from, so the list is
                        // replaced rather than appended to. A null result clears it.
                        imageList.clear()
                        imageList.addAll(result ?: ArrayList())
                        adapter.setList(imageList)
                        adapter.notifyDataSetChanged()
                    }

                    override fun onCancel() {

                    }
                })
    }

    private fun postComments() {
        val comment = findViewById<EditText>(R.id.goodsCommentEdit).text.toString()
        // Empty or whitespace-only text shows a toast and sends nothing.
        if (comment.isBlank()) {
            ToastUtils.showToast(context, "请输入评价")
            return
        }

        // With no images the upload step is skipped.
        if (imageList.isEmpty()) {
            presenter?.postComment(orderNo, comment, starMap, imgList.joinToString(","))
            return
        }

        // With images, the post waits until onUploadImgSuccess is called.
        uploadImg()
    }

    private fun uploadImg() {
        // Emptied first, so a post after a failed one carries only this upload's keys.
        imgList.clear()
        // The upload starts at index 0 and fills imgList in place.
        presenter?.uploadImg(imageList, 0, imgList)
    }

    private var orderNo: String? = null

    private fun getConfig() {
        presenter?.getConfig()
    }

    /**
     * Old rows and ratings are cleared first, so a repeated call neither duplicates rows nor keeps
     * keys from the previous config.
     */
    fun refreshConfigUI(dataList: List<StarConfigAttrModel>) {
        findViewById<LinearLayoutCompat>(R.id.startContentView).removeAllViews()
        starMap.clear()

        dataList.forEach {
            val itemView = LayoutInflater.from(context).inflate(R.layout.layout_comments_start, findViewById<LinearLayoutCompat>(R.id.startContentView), false)

            itemView.findViewById<TextView>(R.id.starTitleText).text = it.show ?: ""

            itemView.findViewById<StarView>(R.id.starView).setHalfstart(false)
            itemView.findViewById<StarView>(R.id.starView).setStarCount(it.max)
            itemView.findViewById<StarView>(R.id.starView).setStar(it.default_val)
            // The tag carries the attribute key, so the shared listener knows which rating
            // changed.
            itemView.findViewById<StarView>(R.id.starView).setTag(it.key)
            itemView.findViewById<StarView>(R.id.starView).setOnRatingChangeListener(object : StarView.OnRatingChangeListener {
                override fun onRatingChange(bar: StarView?, ratingCount: Float) {
                    // Half stars are off, so truncating the float is exact, for example 4.0
                    // becomes 4.
                    starMap.put(bar?.getTag().toString(), ratingCount.toInt())
                }
            })

            // Defaults above zero are recorded so that untouched ratings are still sent. A zero
            // default is sent only once the user rates it. A null key is stored as "".
            if (it.default_val > 0) {
                starMap.put("${it.key ?: ""}", it.default_val)
            }

            findViewById<LinearLayoutCompat>(R.id.startContentView).addView(itemView)
        }
    }

    /**
     * Must be set before confirm, or postComment receives null.
     */
    fun setOrderNo(orderNo: String?) {
        this.orderNo = orderNo
    }

    /**
     * The comment text is read again at this point. A list of ["a", "b"] is sent as "a,b".
     */
    fun onUploadImgSuccess(imgList: ArrayList<String>) {
        val comment = findViewById<EditText>(R.id.goodsCommentEdit).text.toString()
        presenter?.postComment(orderNo, comment, starMap, imgList.joinToString(","))
    }

}
