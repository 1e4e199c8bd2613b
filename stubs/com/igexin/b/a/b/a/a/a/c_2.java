// Stand-in for the Getui push SDK's connection callback type (com.igexin, not served here), which
// com.igexin.b.a.b.a.a.g implements.
package com.igexin.b.a.b.a.a.a;

import com.igexin.b.a.b.a.a.k;
import com.igexin.b.a.b.e;

public interface c_2 {
    /** A data packet arrived. */
    void a(k data);

    /** A write finished. */
    void a(e result);

    /** The connection failed. */
    void a(Exception exc);
}
