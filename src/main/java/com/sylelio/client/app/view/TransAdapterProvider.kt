/*
 * Builds a new OrderTransAdapter on each call, from the owner's context and its current transList.
 */
package com.sylelio.client.app.view

internal class TransAdapterProvider(private val owner: OrderDetailView) : () -> OrderTransAdapter {
            override fun invoke(): OrderTransAdapter =
                OrderTransAdapter(owner.context, owner.transList)
        }
