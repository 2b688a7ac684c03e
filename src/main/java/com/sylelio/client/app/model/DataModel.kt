/*
 * A record with attached files, instructions, a display time and an admin name.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class DataModel:Serializable{
    var files : List<FileModel>? = null
    var instructions : String? = null
    var show_time : String? = null
    var admin_name : String? = null
}
