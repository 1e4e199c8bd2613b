// Stand-in for the Getui push SDK's core (com.igexin, not served here): the one member its
// connection handler (com.igexin.b.a.b.a.a.i) calls, telling the core the connection closed.
package com.igexin.push.core;

public class e_2 {
    private static final e_2 INSTANCE = new e_2();
    private final Link link = new Link();

    public static e_2 a() {
        return INSTANCE;
    }

    public Link h() {
        return link;
    }

    /** The core's side of the push connection. */
    public static class Link {
        /** The connection closed; reconnect tells whether to open it again. No server is behind it here. */
        public void f(boolean reconnect) {
            com.igexin.b.a.c.b_2.a("core|connection closed, reconnect = " + reconnect);
        }
    }
}
