// Stand-in for the MXCHIP jmdns wrapper (not served by any registry here): receives the devices found so far.
package com.mxchip.jmdns;

import org.json.JSONArray;

public interface JmdnsListener {
    void onJmdnsFind(JSONArray devices);
}
