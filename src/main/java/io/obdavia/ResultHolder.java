/*
 * Stores a response source, an int code and a stream of reason-code responses in final fields.
 * getResults returns that same stream instance.
 */
package io.obdavia;

public class ResultHolder extends BaseResult {

    public final ResponseSource2 source;
    public final int code;
    public final ResultStream<ReasonCodesResponse> results;

    public ResultHolder(ResponseSource2 source,
                        int code,
                        ResultStream<ReasonCodesResponse> results){

        this.source = source;
        this.code = code;
        this.results = results;
    }

    @Override
    public ResultStream<ReasonCodesResponse> getResults(){
        return results;
    }
}
