package com.calsalio.ap.sdk;

public final class R {
  private R() {}
}
