/*
 * Collects settings for an EmptyFrame, starting from the default frame and default connection
 * mode.
 */
package io.obdavia;

public class PipelineBuilder {
   public Frame strategy;
   public ConnectionModeType policy;
   public final MqttPacketResult source;
   public AuthData resolver;

   public PipelineBuilder(MqttPacketResult packetResult) {
      this.strategy = EmptyFrame.DEFAULT_FRAME;
      this.policy = ConnectionModeType.DEFAULT;
      this.source = packetResult;
   }

   public EmptyFrame build() {
      // The source value is read when build runs, not when the builder is created.
      return new EmptyFrame(this.source.getValue(), this.strategy, this.resolver, this.policy);
   }

   public PipelineBuilder setStrategy(Frame frame) {
      this.strategy = frame;
      return this;
   }
}
