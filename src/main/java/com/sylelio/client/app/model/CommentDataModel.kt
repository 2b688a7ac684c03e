/*
 * One comment's images, star scores, text and display time.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class CommentDataModel:Serializable {
    var img_arr : List<String>? = null
    var score_arr : List<CommentStarModel>? = null
    var content : String? = null
    var time_show : String? = null

}
