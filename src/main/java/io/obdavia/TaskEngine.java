/*
 * Builds a parsing pipeline: a Builder gathers plugins, feature types, handlers, transformers, a
 * policy and an optional result converter, and the TaskEngine constructor merges plugins with
 * types and fixes everything in final fields. parse creates a fresh Engine for each call and then
 * runs every transformer over the parsed result in list order, each one receiving the previous
 * one's output.
 */
package io.obdavia;

import com.bumptech.glide.load.engine.Engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TaskEngine {

    public final List<PresenterFactory> plugins;
    public final ResultConverter factory;
    public final List<Transformer> transformers;
    public final List<CharComparisonSource> handlers;
    public final Policy policy;

    public TaskEngine(Builder builder) {
        this.plugins = Engine.mergeFactories(Builder.getPlugins(builder), Builder.getTypes(builder));
        this.factory = Builder.getFactory(builder);
        this.transformers = Builder.getTransformers(builder);
        this.handlers = Builder.getHandlers(builder);
        this.policy = Builder.getPolicy(builder);
        // The converter is called once during construction on a chain of the handlers that ends in
        // a no-op sink, and the value it returns is discarded.
        factory.convert(new ChainLink(handlers, new NoOpSink()));
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public BaseExpression parse(String input) {
        // Null input fails with NullPointerException before any engine is created.
        if (input == null) {
            throw new NullPointerException("input must not be null");
        }
        // A new Engine per call means no parse state is carried from one call to the next.
        Engine engine = createEngine();
        BaseExpression state = engine.parse(input);
        return applyTransformers(state);
    }

    public final Engine createEngine() {
        return new Engine(plugins, factory, handlers, policy);
    }

    /**
     * With an empty transformer list the parsed state is returned as it came from the engine.
     */
    public final BaseExpression applyTransformers(BaseExpression state) {
        for (Transformer transformer : transformers) {
            state = transformer.process(state);
        }
        return state;
    }

    public static class Builder {
        public final List<PresenterFactory> plugins;
        public ResultConverter factory;
        public final List<CharComparisonSource> handlers;
        public final List<Transformer> transformers;
        public Set<Class<? extends Feature>> types;
        public Policy policy;

        public Builder() {
            plugins = new ArrayList<>();
            handlers = new ArrayList<>();
            transformers = new ArrayList<>();
            // A new builder starts with empty lists, Engine's default feature types and
            // Policy.NONE.
            types = Engine.defaultTypes();
            policy = Policy.NONE;
        }

        public static ResultConverter getFactory(Builder builder) {
            return builder.resolveFactory();
        }

        public static List<PresenterFactory> getPlugins(Builder builder) {
            return builder.plugins;
        }

        public static List<CharComparisonSource> getHandlers(Builder builder) {
            return builder.handlers;
        }

        public static List<Transformer> getTransformers(Builder builder) {
            return builder.transformers;
        }

        public static Set<Class<? extends Feature>> getTypes(Builder builder) {
            return builder.types;
        }

        public static Policy getPolicy(Builder builder) {
            return builder.policy;
        }

        public TaskEngine build() {
            return new TaskEngine(this);
        }

        public final ResultConverter resolveFactory() {
            // Without an explicit converter, a new anonymous one is made on each call that wraps
            // each chain input in a DefaultChain.
            if (factory != null) {
                return factory;
            } else {
                return new ResultConverter() {
                    @Override
                    public ResultCallback6 convert(ChainInput chainInput) {
                        return new DefaultChain(chainInput);
                    }
                };
            }
        }
    }


}
