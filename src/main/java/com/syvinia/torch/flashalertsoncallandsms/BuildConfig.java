package com.syvinia.torch.flashalertsoncallandsms;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
