/*
 * Runs a callback on a java.util.Timer background thread, either once after a delay or again and
 * again at a fixed period, and returns that Timer. The one-shot versions cancel their own Timer
 * after the callback returns, which lets its thread end. The repeating versions keep running until
 * the caller cancels the returned Timer. Versions that take an owner name the thread after the
 * owner's simple class name.
 */
package com.cylezo.common.utils

import java.util.Timer
import java.util.TimerTask

// <editor-fold defaultstate="collapsed" desc="Timer">
/**
 * 延时 delay 毫秒后在 Timer 线程执行一次；owner 仅用于给线程命名
 */
fun timer(owner: Any, delay: Long, run: () -> Unit): Timer {
    val timer = Timer(owner.javaClass.simpleName)
    timer.schedule(object : TimerTask() {
        override fun run() {
            run.invoke()
            // A task may cancel its own Timer from inside run; the Timer thread then exits once
            // this run is over.
            timer.cancel()
        }
    }, delay)
    return timer
}

/**
 * 延时 delay 毫秒后每隔 period 毫秒在 Timer 线程执行，调用方负责 cancel
 */
fun timer(owner: Any, delay: Long, period: Long, run: () -> Unit): Timer {
    val timer = Timer(owner.javaClass.simpleName)
    timer.schedule(object : TimerTask() {
        override fun run() {
            run.invoke()
        }
    }, delay, period)
    return timer
}

fun timer(delay: Long, run: () -> Unit): Timer {
    val timer = Timer()
    timer.schedule(object : TimerTask() {
        override fun run() {
            run.invoke()
            timer.cancel()
        }
    }, delay)
    return timer
}

fun timer(delay: Long, period: Long, run: () -> Unit): Timer {
    val timer = Timer()
    timer.schedule(object : TimerTask() {
        override fun run() {
            run.invoke()
        }
    }, delay, period)
    return timer
}
// </editor-fold>
