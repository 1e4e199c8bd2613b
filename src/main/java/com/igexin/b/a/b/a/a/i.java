/*
 * Dispatches main-looper messages to its owner d_2, with message.what choosing the action. Cases 0
 * and 3 call e() or g() depending on j() or i(), case 1 clears the owner's k flag, and case 2
 * passes a Socket from obj. Cases 4 and 5 choose between g(), f() and e_2's h().f(...). Any
 * Throwable is swallowed, so a failing step silently ends that message.
 */
package com.igexin.b.a.b.a.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.igexin.push.core.e_2;

import java.net.Socket;

class i extends Handler {

  final d_2 a;

  public i(d_2 owner) {
    // Bound to the main looper, so every owner call here runs on the main thread, one message at a
    // time.
    super(Looper.getMainLooper());
    this.a = owner;
  }

  @Override // android.os.Handler
  public void handleMessage(Message message) {
    try {
      switch (message.what) {
        case 0:
          if (!this.a.j()) {
            this.a.e();
            return;
          }
          return;
        case 1:
          this.a.k = false;
          return;
        case 2:
          this.a.a((Socket) message.obj);
          return;
        case 3:
          if (this.a.i()) {
            this.a.g();
            return;
          }
          return;
        case 4:
          this.a.k();
          // If j, i and h are all null after k(), h().f(false) runs instead of g() or f().
          if (this.a.j == null
              && this.a.i == null
              && this.a.h == null) {
            e_2.a().h().f(false);
            return;
          }
          if (this.a.i()) {
            this.a.g();
            return;
          } else {
            this.a.f();
            return;
          }
        case 5:
          if (this.a.i()) {
            com.igexin.b.a.c.b_2.a("S-SM|tcp already close reconnect immediately");
            // obj must be a Boolean here; any other type throws, and the catch swallows it.
            e_2.a().h().f(((Boolean) message.obj).booleanValue());
            return;
          }
          com.igexin.b.a.c.b_2.a("S-SM|reconnect will run after close");
          this.a.f();
          return;
        default:
          return;
      }
    } catch (Throwable ignored) {
    }
  }
}
