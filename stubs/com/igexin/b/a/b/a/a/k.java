// Stand-in for the Getui push SDK's data packet (com.igexin, not served here): what arrives on the
// push connection. No connection is opened here, so none arrives.
package com.igexin.b.a.b.a.a;

public class k {
}
