// Stand-in for the app's REST server: registers every endpoint group of the stand-in, one class a part of
// the app (PxxEndpoints with a static register(RestStandIn)), as each part brings its endpoints.
package com.cylezo.standin;

final class Endpoints {
    private Endpoints() {
    }

    static void register(RestStandIn s) {
        for (int part = 1; part <= 15; part++) {
            Class<?> group;
            try {
                group = Class.forName(String.format("com.cylezo.standin.P%02dEndpoints", part));
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                group.getDeclaredMethod("register", RestStandIn.class).invoke(null, s);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
