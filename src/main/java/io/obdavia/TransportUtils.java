/*
 * Unwraps a converter to its parser factory, applies a priority, and sends the resulting factory
 * through the shared dispatcher's sender.
 */
package io.obdavia;

public final class TransportUtils {

  public static ParserFactory unwrapTransport(Converter<?> converter) {
    if (converter instanceof ConverterImpl) {
      return ((ConverterImpl) converter).getParserFactory();
    }
    // Any converter that is not a ConverterImpl, null included, throws IllegalArgumentException.
    throw new IllegalArgumentException("Expected instance of TransportImpl.");
  }

  public static void dispatchRequest(Converter<?> converter, Priority priority) {
    ParserFactory factory = TransportUtils.unwrapTransport(converter);
    ParserFactory parserFactory = factory.withPriority(priority);
    TransportDispatcher.getInstance().getSender().send(parserFactory, 1);
  }
}
