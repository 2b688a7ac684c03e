/*
 * Serializable holder for a nullable list of StarConfigAttrModel entries in config.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class StarConfigModel: Serializable {
    var config: List<StarConfigAttrModel>? = null
}
