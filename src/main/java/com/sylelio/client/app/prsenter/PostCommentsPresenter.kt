/*
 * Drives posting a review: it loads the star rating config, uploads the review images one after
 * another, and submits the review. uploadImg walks imageList recursively, and each upload starts
 * only after the previous one has returned through the uploadImage callback. The returned save
 * keys collect in imgList, and the view gets the whole list once the last image is done.
 * postComment then sends the order number, the text, the image string and the star map.
 */
package com.sylelio.client.app.prsenter

import com.sylelio.client.app.base.BasePresenter
import com.sylelio.client.app.base.BaseResult
import com.sylelio.client.app.callback.PostCommentsCallBack
import com.sylelio.client.app.model.StarConfigModel
import com.sylelio.client.app.model.UploadFileModel
import com.sylelio.client.app.net.HttpMethod
import com.sylelio.client.app.net.subscribers.ProgressSubscriber
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import okhttp3.Headers
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class PostCommentsPresenter : BasePresenter<PostCommentsCallBack>() {

    fun getConfig() {
        val map = HashMap<String, Any?>()

        val subscriber =
            ProgressSubscriber(object : SubscriberOnNextListener<BaseResult<StarConfigModel>> {
                override fun onSuccess(o: BaseResult<StarConfigModel>) {
                    // A missing payload or config list yields an empty list rather than null.
                    mView.onGetConfigSuccess(o.data?.config ?: ArrayList())
                }

                override fun onError(s: BaseResult<StarConfigModel>) {
                    // The server's own message is ignored here in favour of a fixed text.
                    mView.onFail("获取数据异常")
                }
            }, context)

        HttpMethod.getInstance().getStarConfig(subscriber, map)
    }


    /**
     * 提交评价
     *
     * order_sn	订单号
     * content	评论内容
     * score_json	评分数据（json 字符串）
     * imgs	评论图片
     */
    fun postComment(
        orderNo: String?,
        comment: String,
        starMap: Map<String, Any>,
        imgs: String
    ) {
        val map = HashMap<String, Any?>()
        map["order_sn"] = orderNo
        map["content"] = comment
        map["imgs"] = imgs
        // The star map goes out as one JSON string, e.g. {"quality":5} becomes the text
        // {"quality":5} in score_json.
        map["score_json"] = Gson().toJson(starMap)

        val subscriber =
            ProgressSubscriber(object : SubscriberOnNextListener<BaseResult<Any>> {
                override fun onSuccess(o: BaseResult<Any>) {
                    mView.onPostSuccess()
                }

                override fun onError(s: BaseResult<Any>) {
                    mView.onFail("评价失败")
                }
            }, context)

        HttpMethod.getInstance().postComment(subscriber, map)
    }

    fun uploadImg(
        imageList: ArrayList<LocalMedia>,
        index: Int = 0,
        imgList: ArrayList<String>
    ) {
        // imageList must be non-empty and index in range, since the first call defaults to index
        // 0.
        val itemModel = imageList[index]
        // Sends the compressed copy's path, always under the comment_goods/ prefix.
        uploadImage(File(itemModel.compressPath), "comment_goods/") { model ->

            if (model != null) {
                //上传成功
                imgList.add(model.saveKey ?: "")

                // With 3 images, indexes 0 and 1 recurse to the next image and index 2 reports the
                // finished list.
                if (index < imageList.size - 1) {
                    uploadImg(imageList, index + 1, imgList)
                } else {
                    mView.onUploadImgSuccess(imgList)
                }
            } else {
                // A failed upload stops the chain, so later images are not sent; keys already
                // added stay in imgList.
                mView.onFail("评价失败")
            }

        }

    }

    /**
     * Builds a multipart form with a prefix field and a part named file that carries the file's
     * own name. The callback gets the response data on success and null on error.
     */
    private fun uploadImage(file: File, prefix: String, callback: (UploadFileModel?) -> Unit) {
        // multipart 方式
        val body =
            RequestBody.create(MultipartBody.FORM, file)
        val builder =
            MultipartBody.Builder().setType(MultipartBody.FORM)

        builder.addFormDataPart("prefix", prefix)
        builder.addPart(
            Headers.of(
                "Content-Disposition",
                "form-data; name=\"file\";filename=\"" + file.name + "\""
            ), body
        )
        val requestBody = builder.build()
        val subscriber =
            ProgressSubscriber(object : SubscriberOnNextListener<BaseResult<UploadFileModel>> {
                override fun onSuccess(o: BaseResult<UploadFileModel>) {
                    callback.invoke(o.data)
                }

                override fun onError(o: BaseResult<UploadFileModel>) {
                    callback.invoke(null)
                }
            }, context)
        // The upload runs asynchronously, and its result reaches the caller only through the
        // callback.
        HttpMethod.getInstance().uploadImage(subscriber, requestBody)
    }
}
