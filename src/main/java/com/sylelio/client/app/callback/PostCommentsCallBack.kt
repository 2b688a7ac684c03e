/*
 * Listener for posting a comment, from loading the star config through uploading images.
 */
package com.sylelio.client.app.callback

import com.sylelio.client.app.model.StarConfigAttrModel

interface PostCommentsCallBack {
    fun onGetConfigSuccess(data: List<StarConfigAttrModel>?)

    fun onPostSuccess()

    fun onFail(msg: String?)

    /**
     * Receives the uploaded images as a list of strings.
     */
    fun onUploadImgSuccess(imgList: ArrayList<String>)
}
