/*
 * Relays events to its owner: data goes to the owner only while n.d() is false, a result sends
 * message 3 to n_2, and an exception is logged before the owner's b() runs.
 */
package com.igexin.b.a.b.a.a;

class g implements com.igexin.b.a.b.a.a.a.c_2 {

  final d_2 a;

  g(d_2 owner) {
    this.a = owner;
  }

  @Override // com.igexin.b.a.b.a.a.a.c_2
  public void a(k data) {
    if (!com.igexin.push.util.n.d()) {
      this.a.a(data);
    }
  }

  @Override // com.igexin.b.a.b.a.a.a.c_2
  public void a(com.igexin.b.a.b.e result) {
    this.a.n_2.sendEmptyMessage(3);
  }

  @Override // com.igexin.b.a.b.a.a.a.c_2
  public void a(Exception exc) {
    com.igexin.b.a.c.b_2.a("S-SM|w ex = " + exc.toString());
    this.a.b();
  }
}
