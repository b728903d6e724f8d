/*
 * Schedules callbacks on a new java.util.Timer per call, so each call gets its own background
 * thread that is not the UI thread. The repeating form runs until the returned Timer is cancelled,
 * while the one-shot form cancels its Timer after running once.
 */
package com.cylezo.rentevia_common.ktx

import java.util.Timer
import java.util.TimerTask

// <editor-fold defaultstate="collapsed" desc="Timer">
fun timer(delay: Long,period: Long,run:()->Unit):Timer{
    val timer=Timer()
    timer.schedule(object :TimerTask(){
        override fun run() {
            run.invoke()
        }
    },delay,period)
    return timer
}

fun timer(delay: Long,run:()->Unit):Timer{
    val timer=Timer()
    timer.schedule(object :TimerTask(){
        override fun run() {
            run.invoke()
            timer.cancel()
        }
    },delay)
    return timer
}

private fun timer(delay: Long, period: Long,count:Int,run: (TimerTask,Int)->Unit):Timer{
    val timer=Timer()
    var i = 1
    timer.schedule(object :TimerTask(){
        override fun run() {
            // The callback runs at most count times, then the task cancels itself; it receives the
            // task so it can also stop early.
            if (i++ <= count){
                run.invoke(this,i)
            }else{
                cancel()
            }
        }
    },delay,period)
    return timer
}

// </editor-fold>
