// Stand-in for the app's REST server: registers every endpoint group of the stand-in.
package com.cylezo.standin;

final class Endpoints {
    private Endpoints() {
    }

    static void register(RestStandIn s) {
    }
}
