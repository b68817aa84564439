/*
 * Keeps one process-wide mutable map that callers read and replace directly.
 */
package com.ms.engage.Cache

object Cache {
    var mfaFactor: HashMap<String, Any> = HashMap()
}
