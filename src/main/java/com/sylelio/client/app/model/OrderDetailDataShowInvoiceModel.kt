/*
 * Serializable invoice details of an order, with payee and invoice number as nullable strings.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class OrderDetailDataShowInvoiceModel: Serializable {

    //show_invoice:
    var inv_payee: String? = null
    var inv_number:String? = null
}
