/*
 * Declares two calls for the Huawei network REST client: a GET and a POST to a full URL given on
 * each call, with headers taken from a map. The POST sends a string body, and both return a Submit
 * of String.
 */
package io.obdavia;

import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.Body;
import com.huawei.hms.network.restclient.anno.GET;
import com.huawei.hms.network.restclient.anno.HeaderMap;
import com.huawei.hms.network.restclient.anno.POST;
import com.huawei.hms.network.restclient.anno.Url;

import java.util.Map;

public interface HttpRestApi {
    @GET
    Submit<String> getRequest(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Submit<String> postRequest(@Url String url, @HeaderMap Map<String, String> headers, @Body String jsonBody);
}
