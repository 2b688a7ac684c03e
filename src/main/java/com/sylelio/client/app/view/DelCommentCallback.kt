/*
 * Asks the owner's presenter to delete the comment for the owner's order number, and does nothing
 * while the presenter is null.
 */
package com.sylelio.client.app.view

internal class DelCommentCallback(private val owner: OrderDetailView) : () -> Unit {
                override fun invoke() {
                    owner.orderDetailPresenter?.delComment(owner.orderNo)
                }
            }
