/*
 * Interface mapping a ResponseData to a ResponseData and an UploadRequest to an UploadResult.
 */
package io.obdavia;

public interface RequestMapper {
    ResponseData mapResponse(ResponseData response);

    UploadResult mapRequest(UploadRequest request);
}
