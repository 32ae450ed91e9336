package com.ixlavik.jstlandroidphone;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
