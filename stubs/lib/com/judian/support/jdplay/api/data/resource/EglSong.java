// Stand-in for the JdPlay speaker SDK (not served by any registry here): a song of the music resources (also stored by the app as JSON).
package com.judian.support.jdplay.api.data.resource;

public class EglSong {
    public String songId;
    public String name;
    public String imgPath;
}
