/*
 * A click callback that does nothing, for slots requiring a `() -> Unit`.
 */
package com.sylelio.client.app.view

internal object ConfirmClickCallback : () -> Unit {
            override fun invoke() {
                // no action
            }
        }
