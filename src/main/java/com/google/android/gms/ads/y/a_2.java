/*
 * Holds seven int constants, s1 to s7, with consecutive values 2131820754 to 2131820760; as
 * compile-time constants they are inlined into callers.
 */
package com.google.android.gms.ads.y;

public final class a_2 {
  public static final int s1 = 2131820754;
  public static final int s2 = 2131820755;
  public static final int s3 = 2131820756;
  public static final int s4 = 2131820757;
  public static final int s5 = 2131820758;
  public static final int s6 = 2131820759;
  public static final int s7 = 2131820760;
}
