// Stand-in for the JdPlay speaker SDK (not served by any registry here): a category of the music resources.
package com.judian.support.jdplay.api.data.resource;

public class BCategory {
    public String name;
}
