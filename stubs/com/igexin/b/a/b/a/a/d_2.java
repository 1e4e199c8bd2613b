// Stand-in for the Getui push SDK's TCP connection state machine ("S-SM"; com.igexin, not served
// here), which g (its connection callback) and i (its main-thread handler) drive. A push server
// reaches devices, not this machine, so this is a plain stand-in: it keeps the state those two
// read and change, and opens no connection.
package com.igexin.b.a.b.a.a;

import android.os.Handler;

import java.io.IOException;
import java.net.Socket;

public class d_2 {
    /** Runs the machine's messages on the main thread. */
    final Handler n_2 = new i(this);
    /** A connect is under way. */
    boolean k;
    /** The connection's socket; null while closed. */
    Socket h;
    /** The reading and the writing worker; none is started here. */
    Thread i;
    Thread j;

    /** A data packet arrived. */
    void a(k data) {
        com.igexin.b.a.c.b_2.a("S-SM|data " + data);
    }

    /** The connect ended with this socket. */
    void a(Socket socket) {
        h = socket;
        k = false;
    }

    /** The connection failed: close it. */
    void b() {
        f();
    }

    /** Connects; with no server to reach, only the attempt is marked. */
    void e() {
        k = true;
    }

    /** Closes the socket. */
    void f() {
        if (h != null) {
            try {
                h.close();
            } catch (IOException ignored) {
            }
            h = null;
        }
    }

    /** Lets the workers go once closed. */
    void g() {
        i = null;
        j = null;
    }

    /** Lets everything go. */
    void k() {
        f();
        g();
    }

    /** Closed. */
    boolean i() {
        return h == null;
    }

    /** Connected, or connecting. */
    boolean j() {
        return h != null || k;
    }
}
