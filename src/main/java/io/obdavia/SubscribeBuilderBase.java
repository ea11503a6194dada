/*
 * Builder base for subscribe requests that uses a self type so chained calls return the concrete
 * builder. Topic filters are parsed and collected as they are added, and build() requires at least
 * one of them. The nested builder passes the built request through a mapping function to produce
 * its own result type.
 */
package io.obdavia;

import java.util.function.Function;

public abstract class SubscribeBuilderBase<B extends SubscribeBuilderBase<B>> {

  public final FrozenList.Builder<TopicFilter> topicFilters = FrozenList.builder();
  public ConnectionModeType config = ConnectionModeType.DEFAULT;

  /**
   * Alias of addTopicFilter, with the same parsing and return value.
   */
  public B topicFilter(String topicFilter) {
    return addTopicFilter(topicFilter);
  }

  public B addTopicFilter(String topicFilter) {
    topicFilters.add(TopicFilter.parse(topicFilter));
    return self();
  }

  public SubscribeRequest build() {
    requireTopicFilter();
    // The filter list is frozen at build time; the connection mode starts at DEFAULT unless a
    // subclass changes it.
    return new SubscribeRequest(topicFilters.build(), config);
  }

  public final void requireTopicFilter() {
    Validators.checkArgument(topicFilters.size() > 0,
        "At least one topic filter must be added.");
  }

  public abstract B self();

  public static class FunctionSubscribeBuilder<P>
      extends SubscribeBuilderBase<FunctionSubscribeBuilder<P>>
      implements ResultBuilder<P>, NestedResultBuilder<P> {

    public final Function<? super SubscribeRequest, P> mapper;

    public FunctionSubscribeBuilder(Function<? super SubscribeRequest, P> mapper) {
      this.mapper = mapper;
    }

    @Override
    public FunctionSubscribeBuilder<P> self() {
      return this;
    }

    @Override
    public P complete() {
      // Calls build(), so complete() fails the same way when no topic filter was added.
      return mapper.apply(build());
    }
  }
}
