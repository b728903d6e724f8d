/*
 * Declares an empty class with no members, state or behavior.
 */
package com.cylezo.rentevia_common.base

class BaseAdapter {
}
