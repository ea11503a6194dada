/*
 * Runs a two-step API exchange that reads the account's active subscription, then that
 * subscription's option details, into an ApiRequestActiveSubscriptionResult. getNextRequest first
 * sends an active-subscriptions request. handleApiResponse copies the first listed subscription
 * into a SubscriptionInfo, remembers its subscription id and sets optionsRequested, so the next
 * getNextRequest sends an option request for that id. The option response then fills title,
 * description, length and price on the same SubscriptionInfo. The status returned is 26 after the
 * list is stored, 25 when the list is empty or the options are filled, and 29 for any other
 * response.
 */
package io.obdavia;

import io.obdavia.core.communication.api.response.data.AccountSubscriptionData;
import io.obdavia.core.communication.api.response.data.SubscriptionOptionData;
import io.obdavia.core.communication.result.box.ApiRequestActiveSubscriptionResult;
import io.obdavia.core.communication.result.box.SubscriptionInfo;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

public class ActiveSubscriptionRequest extends Action2 {
	public Environment environment;
	/**
	 * Switches getNextRequest to the option request; set only after a subscription has been stored
	 * in the result.
	 */
	public boolean optionsRequested = false;
	/**
	 * Taken from the first listed subscription and sent with the option request.
	 */
	public int subscriptionId;
	public final Logger logger;

	public ActiveSubscriptionRequest(Environment environment) {
		logger = createLogger(ActiveSubscriptionRequest.class, environment);
		setData(environment);
		setResult(new ApiRequestActiveSubscriptionResult());
		this.environment = environment;
	}

	/**
	 * Returns the entry for the environment's locale; if absent, logs a warning and returns the
	 * "en" entry, which is null when that key is missing too.
	 */
	public final String localizedString(Map<String, String> data) {
		String locale = environment.getLocale();
		if (data.containsKey(locale)) {
			return data.get(locale);
		}

		logger.warn("could not read localized string for locale " + locale + ", falling back to default");
		return data.get("en");
	}

	/**
	 * Strips every non-digit character before parsing, so "12m" becomes "12" and gives 12; a value
	 * without digits leaves "" and Integer.parseInt throws NumberFormatException.
	 */
	public final int parseNumber(String value) {
		return Integer.parseInt(value.replaceAll("[^\\d]", ""));
	}

	/**
	 * Any status other than these three throws IllegalStateException, which propagates out of
	 * handleApiResponse while the list response is being processed.
	 */
	public final SubscriptionStatus parseStatus(String value) {
		switch (value) {
			case "deactivated":
				return SubscriptionStatus.DEACTIVATED;
			case "active":
				return SubscriptionStatus.ACTIVATED;
			case "finished":
				return SubscriptionStatus.FINISHED;
			default:
				throw new IllegalStateException("illegal status detected: " + value);
		}
	}

	public final SubscriptionLengthType parseDurationUnit(String value) {
		// Lowercases and drops leading digits, so "12M" becomes "m" and maps to MONTH; "12mo"
		// would leave "mo" and throw.
		String unit = value.toLowerCase(Locale.ENGLISH).replaceAll("^\\d*", "");

		switch (unit) {
			case "d":
				return SubscriptionLengthType.DAY;
			case "m":
				return SubscriptionLengthType.MONTH;
			case "y":
				return SubscriptionLengthType.YEAR;
			default:
				throw new IllegalStateException("illegal unit detected: " + unit);
		}
	}

	@Override
	public CommandPacket getNextRequest() {
		// Once the list step has stored a subscription, every later call requests its option
		// instead of the list again.
		if (optionsRequested) {
			if (logger.isInfoEnabled()) {
				logger.info("requesting api subscription option, id = " + subscriptionId);
			}

			return new CommandPacket(new SubscriptionOptionRequest(environment.getApi(), subscriptionId));
		}

		if (logger.isInfoEnabled()) {
			logger.info("requesting api active subscriptions");
		}
		return new CommandPacket(new ActiveSubscriptionsRequest(environment.getApi()));
	}

	@Override
	public void onApiError(int code) {
		logger.error("got api fail while reading active subscriptions, " + code);
		super.onApiError(code);
	}

	@Override
	public int handleApiResponse(ApiResponse4 response) {
		// Relies on the constructor having installed an ApiRequestActiveSubscriptionResult as
		// this.result.
		ApiRequestActiveSubscriptionResult result = (ApiRequestActiveSubscriptionResult) this.result;

		if (response instanceof SubscriptionListResult) {
			if (logger.isDebugEnabled()) {
				logger.debug("got full api subscriptions response: " + response);
			}

			result.setGeneratedBy(3);

			List<AccountSubscriptionData> subscriptions = ((SubscriptionListResult) response).getSubscriptions();

			// Only index 0 is used below; extra subscriptions are just logged.
			if (subscriptions.size() > 1) {
				logger.warn("received more than one active subscription - only the first one is handled, count = " + subscriptions.size());
			}

			if (subscriptions.isEmpty()) {
				logger.warn("received no active subscriptions");
				return 25;
			} else {
				AccountSubscriptionData subscription = subscriptions.get(0);
				SubscriptionInfo subscriptionInfo = new SubscriptionInfo();
				subscriptionInfo.setId(subscription.getId());
				subscriptionInfo.setSubscriptionId(subscription.getSubscriptionId());
				subscriptionInfo.setUserCount(subscription.getQuantity());
				subscriptionInfo.setGiftArticle(subscription.getGiftArticle());
				subscriptionInfo.setStatus(parseStatus(subscription.getStatus()));
				subscriptionInfo.setStartDate(subscription.getStartDate());
				subscriptionInfo.setPeriodEndDate(subscription.getPeriodEndDate());
				subscriptionInfo.setNextPaymentDate(subscription.getNextPaymentDate());
				result.setSubscription(subscriptionInfo);

				// The id is stored before the flag is set, so the option request built in
				// getNextRequest already carries it.
				subscriptionId = subscription.getSubscriptionId();
				optionsRequested = true;
				return 26;
			}
		}

		// An option response is accepted only after the list step; one arriving earlier falls
		// through to 29.
		if (response instanceof SubscriptionOptionMessage && optionsRequested) {
			if (logger.isDebugEnabled()) {
				logger.debug("got full api subscription options response: " + response);
			}

			SubscriptionOptionData option = ((SubscriptionOptionMessage) response).getOption();

			// getSubscription returns the SubscriptionInfo stored by the list step, so the option
			// data extends that same object.
			result.getSubscription().setTitle(localizedString(option.getTitles()));
			result.getSubscription().setDescription(localizedString(option.getDescriptions()));
			result.getSubscription().setLengthType(parseDurationUnit(option.getLength()));
			// Both length fields come from one string: "6m" yields MONTH here and 6 here.
			result.getSubscription().setLengthAmount(parseNumber(option.getLength()));
			result.getSubscription().setPrice(option.getPrice());

			return 25;
		}

		return 29;
	}

	@Override
	public int handleResponse(BleResponse response) {
		return 0;
	}
}
