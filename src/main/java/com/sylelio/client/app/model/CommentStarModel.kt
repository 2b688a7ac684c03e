/*
 * Holds one rating item: nullable key, show, max and value.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class CommentStarModel : Serializable {
    var key: String? = null
    var show: String? = null
    var max: Int? = null
    var value: String? = null
}
