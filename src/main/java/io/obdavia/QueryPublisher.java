/*
 * On subscription, runs a query over the upstream pair stream with the given Scheduler2, direction
 * and limit.
 */
package io.obdavia;

public class QueryPublisher<F, S> extends PairStreamOperator<F, S, F, S> {

    public final Scheduler2 source;
    public final boolean ascending;
    public final int limit;

    public QueryPublisher(PairStream<F, S> source, Scheduler2 index, boolean ascending, int limit) {
        super(source);
        // The source field holds the index argument; the stream passed as source goes to the
        // superclass.
        this.source = index;
        this.ascending = ascending;
        this.limit = limit;
    }

    @Override
    public void subscribeActual(PairSubscriber<? super F, ? super S> s) {
        PairQuery.connect(new PairQuery<>(upstream).queryPairs(source, ascending, limit), s);
    }

    @Override
    public void subscribeTo(StreamSubscriber<? super F> s) {
        upstream.query(source, ascending, limit).subscribe(s);
    }
}
