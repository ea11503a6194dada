/*
 * Blocking JSON client for notification, push-settings and smartlock endpoints under baseUrl. The
 * constructor completes the caller's OkHttp builder with three interceptors that all calls share.
 * Each method builds one request, runs it on the calling thread through the Firebase Performance
 * OkHttp wrapper, and turns the response into a domain object. Moshi writes request bodies and
 * parses list or object responses.
 */
package io.obdavia;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import io.obdavia.push.domain.DeviceAuthorization;
import io.obdavia.push.domain.DeviceAuthorizationsResult;
import io.obdavia.push.domain.DevicePushSettings;
import io.obdavia.push.domain.DevicePushSettingsListResponse;
import io.obdavia.push.domain.DevicePushSettingsRequest;
import io.obdavia.push.domain.DevicePushSettingsResponse;
import io.obdavia.web.connection.domain.DefaultResponse;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class NotificationApiClient implements StatusProvider {
	public static Logger LOG = TaggedLogger.getLogger(NotificationApiClient.class, "ui");
	public String baseUrl;
	public OkHttpClient httpClient;
	public Moshi jsonConverter;
	public MediaType mediaType;
	public Preferences tokenProvider;

	public NotificationApiClient(String baseUrl, String apiKey, OkHttpClient.Builder httpClientBuilder, Moshi jsonConverterFactory, Preferences tokenProvider) {
		// Content type of the JSON bodies sent by the update and create methods.
		mediaType = MediaType.parse("application/json");
		this.baseUrl = baseUrl;
		this.tokenProvider = tokenProvider;
		// The isInfoEnabled check means nothing is passed to the logger when info is off.
		HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {if (LOG.isInfoEnabled()) LOG.info(message);});
		loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
		loggingInterceptor.redactHeader("Authorization");
		loggingInterceptor.redactHeader("Api-Key");
		// Application interceptors run in the order added, so the logger runs last and sees the
		// headers the first two set, with Authorization and Api-Key values masked; level HEADERS
		// logs no bodies.
		httpClient = httpClientBuilder
			.addInterceptor(new HeaderInterceptor(apiKey, AppBootstrapper.USER_AGENT))
			.addInterceptor(new AuthorizationInterceptor(tokenProvider))
			.addInterceptor(loggingInterceptor)
			.build();

		jsonConverter = jsonConverterFactory;
	}

	@Override
	public DefaultResponse deleteNotification(String notificationId) throws IOException {
		Request request = new Request.Builder()
			.url(baseUrl + String.format(Locale.ENGLISH, "/notification/%s", notificationId))
			.delete()
			.build();
		// The call blocks until the server answers, and an IOException from execute reaches the
		// caller.
		Call call = httpClient.newCall(request);
		return DefaultResponse.fromResponse(FirebasePerfOkHttpClient.execute(call));
	}

	@Override
	public DefaultResponse getSmartlockState(long smartlockId) throws IOException {
		// Locale.ENGLISH keeps the formatted id in ASCII digits whatever the device locale is.
		Request request = new Request.Builder()
			.url(baseUrl + String.format(Locale.ENGLISH, "/smartlock/%d", smartlockId))
			.get()
			.build();
		Call call = httpClient.newCall(request);
		return DefaultResponse.fromResponse(FirebasePerfOkHttpClient.execute(call));
	}

	@Override
	public DevicePushSettingsListResponse getPushSettings() throws IOException {
		Request request = new Request.Builder()
			.url(baseUrl + String.format(Locale.ENGLISH, "/notification"))
			.get()
			.build();
		Call call = httpClient.newCall(request);
		Response okHttpResponse = FirebasePerfOkHttpClient.execute(call);
		// On failure the list is null and the HTTP status message becomes the error text; the
		// response is closed here because its body is never read.
		if (!okHttpResponse.isSuccessful()) {
			DevicePushSettingsListResponse result = new DevicePushSettingsListResponse(null);
			result.setError(true);
			result.setMessage(okHttpResponse.message());
			okHttpResponse.close();
			return result;
		}
		// The parameterized type makes Moshi build a List of DevicePushSettingsResponse rather
		// than an untyped list; string() reads and closes the body.
		ParameterizedType listMyData = Types.newParameterizedType(List.class, DevicePushSettingsResponse.class);
		List<DevicePushSettingsResponse> deviceList = (List<DevicePushSettingsResponse>) jsonConverter.adapter(listMyData).fromJson(okHttpResponse.body().string());
		return new DevicePushSettingsListResponse(deviceList);
	}

	@Override
	public DefaultResponse updatePushSettings(List<DevicePushSettings> pushSettings, String language, String pushId) throws IOException {
		// The pushId parameter only picks the URL; the pushId in the body comes from the session
		// state, and os is fixed at 0. This sends a POST, while createPushSettings sends a PUT.
		DevicePushSettingsRequest devicePushSettingsRequest = new DevicePushSettingsRequest();
		devicePushSettingsRequest.setPushId(App.getSessionState().getPushId());
		devicePushSettingsRequest.setLanguage(language);
		devicePushSettingsRequest.setOs(0);
		devicePushSettingsRequest.setSettings(pushSettings);
		String serialized = jsonConverter.adapter(DevicePushSettingsRequest.class).toJson(devicePushSettingsRequest);
		RequestBody body = RequestBody.create(mediaType, serialized);
		Request request = new Request.Builder()
			.url(baseUrl + String.format(Locale.ENGLISH, "/notification/%s", pushId))
			.post(body)
			.build();
		Call call = httpClient.newCall(request);
		return DefaultResponse.fromResponse(FirebasePerfOkHttpClient.execute(call));
	}

	@Override
	public DeviceAuthorizationsResult getAuthorizations(long smartlockId) throws IOException {
		Request request = new Request.Builder()
			.url(baseUrl + String.format(Locale.ENGLISH, "/smartlock/%d/auth", smartlockId))
			.get()
			.build();
		Call call = httpClient.newCall(request);
		Response okHttpResponse = FirebasePerfOkHttpClient.execute(call);
		// Users and keypad codes stay unset when the call fails or the list is null or empty.
		DeviceAuthorizationsResult result = new DeviceAuthorizationsResult();
		if (okHttpResponse.isSuccessful()) {
			ParameterizedType listMyData = Types.newParameterizedType(List.class, DeviceAuthorization.class);
			List<DeviceAuthorization> allAuths = (List<DeviceAuthorization>) jsonConverter.adapter(listMyData).fromJson(okHttpResponse.body().string());

			if (allAuths != null && !allAuths.isEmpty()) {
				List<DeviceAuthorization> esBlinderRemoteAuths = new ArrayList<>();
				List<DeviceAuthorization> keypadList = new ArrayList<>();

				// types 0, 2, 3 and 5 are listed as users, type 13 as keypad codes
				for (DeviceAuthorization auth : allAuths) {
					// Authorizations of any other type go into neither list.
					if (auth.getType() == 0
						|| auth.getType() == 2
						|| auth.getType() == 3
						|| auth.getType() == 5) {
						esBlinderRemoteAuths.add(auth);
					} else if (auth.getType() == 13) {
						keypadList.add(auth);
					}
				}
				result.setUsers(esBlinderRemoteAuths);
				result.setKeypadCodes(keypadList);
			}
		} else {
			okHttpResponse.close();
		}
		return result;
	}

	@Override
	public DevicePushSettingsResponse createPushSettings(List<DevicePushSettings> pushSettings, String language) throws IOException {
		DevicePushSettingsRequest devicePushSettingsRequest = new DevicePushSettingsRequest();
		// Builds the same body as updatePushSettings, but sends a PUT to /notification with no id
		// in the path and returns the parsed response object.
		devicePushSettingsRequest.setPushId(App.getSessionState().getPushId());
		devicePushSettingsRequest.setLanguage(language);
		devicePushSettingsRequest.setOs(0);
		devicePushSettingsRequest.setSettings(pushSettings);
		String serialized = jsonConverter.adapter(DevicePushSettingsRequest.class).toJson(devicePushSettingsRequest);
		RequestBody body = RequestBody.create(mediaType, serialized);
		Request request = new Request.Builder()
			.url(baseUrl + "/notification")
			.put(body)
			.build();
		Call call = httpClient.newCall(request);
		Response okResponse = FirebasePerfOkHttpClient.execute(call);
		// Unlike getPushSettings, the error message here is the raw response body, which string()
		// reads and closes.
		if (!okResponse.isSuccessful()) {
			DevicePushSettingsResponse response = new DevicePushSettingsResponse();
			response.setError(true);
			response.setMessage(okResponse.body().string());
			return response;
		}
		return (DevicePushSettingsResponse) jsonConverter.adapter(DevicePushSettingsResponse.class).fromJson(okResponse.body().string());
	}
}
