/*
 * Main and follow-up comments for an order, each with a string flag.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class CommentResultModel:Serializable {
    var main_comment : CommentDataModel? = null
    var sub_comment : CommentDataModel? = null
    /**
     * These flags are private and are read or written only through the is_ and set_ functions
     * below. Their values are not interpreted here.
     */
    private var is_main_comment : String? = null
    private var is_sub_comment : String? = null
    fun is_main_comment() : String?{
        return is_main_comment
    }
    fun set_main_comment(is_main_comment: String?){
        this.is_main_comment = is_main_comment
    }
    fun is_sub_comment() : String?{
        return is_sub_comment
    }
    fun set_sub_comment(is_sub_comment: String?){
        this.is_sub_comment = is_sub_comment
    }
}
