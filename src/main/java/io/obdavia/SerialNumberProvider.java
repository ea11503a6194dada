package io.obdavia;

public final class SerialNumberProvider implements Provider<String> {
    public static String provideDefault() {
      // Static entry point. No instance of this provider is needed.
      return ProvidesChecks.checkProvided(SerialNumberModule.provide());
    }
  }
