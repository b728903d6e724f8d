// Stand-in for the JdPlay speaker SDK (not served by any registry here): a song in the speaker's playlist (no member is read by the app).
package com.judian.support.jdplay.api.data;

public class JdSong {
}
