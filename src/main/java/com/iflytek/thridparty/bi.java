/*
 * Implements bd by passing each text and code to its owner through a static accessor on bf.
 */
package com.iflytek.thridparty;

final class bi
  implements bd
{
  final bf a;

  bi(bf owner)
  {
    this.a = owner;
  }

  @Override
  public final void a(String text, int code)
  {
    bf.access$4300(this.a, text, code);
  }
}
