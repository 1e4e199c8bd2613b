// Stand-in for the Getui push SDK's write result (com.igexin, not served here). No connection is
// opened here, so no write finishes.
package com.igexin.b.a.b;

public class e {
}
