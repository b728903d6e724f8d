package com.cylezo.weightrulerlibrary.Interface

interface OnDataReceivedCallBack{
    /**
     * result is nullable, so implementations must check it before casting.
     */
    fun onReceived(index : Int, result : Any?)
}
