/*
 * Serializable display section of an order that groups nested status, receipt, back-order, fee and
 * invoice models with a download URL, a payment failure note and an invoice type string.
 */
package com.sylelio.client.app.model

import java.io.Serializable

class OrderDetailDataShowModel: Serializable {

    var order_download_url: String? = null

    var show_status_arr: OrderDetailDataShowStatusModel? = null
    //付款失败原因
    var paying_fail_note: String? = null

    var show_receipt: OrderDetailDataShowReceiptModel? = null
    var back_order_arr: OrderDetailDataBackOrderModel? = null
    //show_invoice_type: "vat",
    var show_invoice_type: String? = null

    var show_fee: OrderDetailDataShowFeeModel? = null
    var show_invoice: OrderDetailDataShowInvoiceModel? = null
}
