/*
 * Declares a singleton object that currently holds no members.
 */
package com.cylezo.message_center.mvvm.repository

object Repository {

}
