/*
 * Builds a new goods adapter on each call, from the owner's context and whatever goods list it
 * holds at that moment.
 */
package com.sylelio.client.app.view

internal class GoodsAdapterProvider(private val owner: OrderDetailView) : () -> OrderDetailGoodsAdapter {
            override fun invoke(): OrderDetailGoodsAdapter =
                OrderDetailGoodsAdapter(owner.context, owner.goodsList)
        }
