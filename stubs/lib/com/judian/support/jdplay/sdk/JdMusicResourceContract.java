// Stand-in for the JdPlay speaker SDK (not served by any registry here): callbacks of the music resource request.
package com.judian.support.jdplay.sdk;

import java.util.List;

public interface JdMusicResourceContract {
    interface View {
        void setMusicResource(List<Object> objs, boolean last, boolean loadMore);

        void onOperationFail(int code, String message);
    }
}
