// Stand-in for the Getui push SDK's GTCmdMessage (com.igexin, not served here): the answer to a
// command sent to the push server. No command reaches a server here, so none is ever made.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
