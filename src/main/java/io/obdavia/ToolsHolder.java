package io.obdavia;

public final class ToolsHolder {}
