/*
 * Holds one hand-technique program: its name, command string and a note.
 */
package com.melrirex.rentevia.bean

data class HandProgramBean(
    val programName: String, //手法项目名称
    val programCommand: String, //手法项目指令
    val addition: String, //备注
)
