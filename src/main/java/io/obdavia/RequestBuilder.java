package io.obdavia;

/**
 * Builder that takes a config holder and produces a request.
 */
public interface RequestBuilder {
   RequestBuilder withConfig(ViewModelHolder config);

   Request build();
}
