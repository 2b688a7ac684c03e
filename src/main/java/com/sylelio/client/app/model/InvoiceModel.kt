/*
 * Holds nullable invoice_id and title strings, both starting as null.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class InvoiceModel : Serializable {
    var invoice_id: String? = null
    var title: String? = null
}
