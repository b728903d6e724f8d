/*
 * Holds one track's metadata plus mutable playback fields; Serializable lets it travel as an
 * Intent extra.
 */
package com.rentevia.music.music

import java.io.Serializable

data class MusicInfo(
    val musicName: String, val musicCover: String,
    val musicAuthor: String, val musicPath: String,
    val album: String,
    var maxSecond: Int = 0,
    var isPlaying: Boolean = false,
    var currentPositionSecond: Int = 0
) : Serializable {
    /**
     * Equality and hash use musicPath alone, so MusicManager's contains and indexOf find a track
     * whatever its progress or playing state.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        } else {
            return (other as MusicInfo).musicPath == musicPath
        }
    }

    override fun hashCode(): Int {
        return musicPath.hashCode()
    }
}
