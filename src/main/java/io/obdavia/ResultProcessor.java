/*
 * Abstract conversion of a ResultItem list into a typed result; NullResultProcessor ignores the
 * list and returns null.
 */
package io.obdavia;

import java.util.List;

public abstract class ResultProcessor<T> {
    public abstract T process(List<ResultItem> list);

    public static class NullResultProcessor extends ResultProcessor<Void> {
        @Override
        public Void process(List<ResultItem> list) {
            return null;
        }
    }
}
