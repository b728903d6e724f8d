/*
 * Holds a single piece of state: a mutable, non-null token string.
 */
package com.cylezo.event.eventbus

class EvbLogin(var token: String)
