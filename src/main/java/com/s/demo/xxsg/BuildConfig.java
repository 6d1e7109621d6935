package com.s.demo.xxsg;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
