/*
 * Holds one read-only value; T is unbounded, so nullable types fit.
 */
package com.bradevik.hotelectric.common.http.model

class OptionT<T>(val value: T)
