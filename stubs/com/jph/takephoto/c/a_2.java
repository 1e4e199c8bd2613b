// Stand-in for TakePhoto's InvokeListener (com.jph.takephoto, not served here): asked before each
// call on TakePhoto whether the permissions it needs are there.
package com.jph.takephoto.c;

public interface a_2 {
    /** invoke: WAIT holds the call until the permission answer comes. */
    b_2.b_3 a(com.jph.takephoto.b.b_2 invokeParam);
}
