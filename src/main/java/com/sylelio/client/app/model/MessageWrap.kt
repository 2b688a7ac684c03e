/*
 * Pairs an int type with a non-null json string, both read-only.
 */
package com.sylelio.client.app.model

class MessageWrap(val type: Int, val json: String)
