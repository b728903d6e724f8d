/*
 * Callback contract that receives an index and an untyped result.
 */
package com.cylezo.weightrulerlibrary.Interface

interface OnDataReceivedCallBack{
    fun onReceived(index : Int, result : Any)
}
