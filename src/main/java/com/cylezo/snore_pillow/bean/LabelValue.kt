/*
 * Holds two nullable lists, string labels and double values, both null until assigned.
 */
package com.cylezo.snore_pillow.bean

import java.util.ArrayList

class LabelValue {

    var labels: ArrayList<String>? = null

    var values: ArrayList<Double>? = null
}
