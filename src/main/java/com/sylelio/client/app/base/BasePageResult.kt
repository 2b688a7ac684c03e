/*
 * Generic paged response holder with nullable paging counters and a payload of type T.
 */
package com.sylelio.client.app.base

import java.io.Serializable

class BasePageResult<T> :Serializable{
    var total : Int?=null
    var per_page : Int?=null
    var current_page : Int?=null
    var last_page :Int?=null
    var data : T?=null
}
