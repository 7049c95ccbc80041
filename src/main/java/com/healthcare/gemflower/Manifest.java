/*
 * Holds the name of a custom permission as the constant bridge.
 */
package com.healthcare.gemflower;

public final class Manifest {
  public static final class permission {
    public static final String bridge = "com.gfhealthcare.ihosp.djk.andpermission.bridge";
  }
}
