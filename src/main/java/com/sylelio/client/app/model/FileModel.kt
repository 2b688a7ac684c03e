/*
 * Holds nullable file_type and show_src strings, both null by default.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class FileModel : Serializable {
    var file_type: String? = null
    var show_src: String? = null
}
