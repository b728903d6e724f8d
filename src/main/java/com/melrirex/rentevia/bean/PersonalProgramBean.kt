/*
 * Holds one personal program's name, message text and command string, with value equality.
 */
package com.melrirex.rentevia.bean

data class PersonalProgramBean(
    val programName: String,
    val programMsg: String,
    val programCommand: String
)
