/*
 * Action2 step that fetches a subscription payment URL over the API. getNextRequest builds a
 * PaymentUrlApiRequest from the CounterHolder's count, and handleApiResponse copies the URL from a
 * PaymentUrlApiResponse into the result object. The constructor must install
 * ApiRequestSubscriptionPaymentUrlResult as the result, because handleApiResponse casts
 * this.result to that type.
 */
package io.obdavia;

import io.obdavia.core.communication.result.box.ApiRequestSubscriptionPaymentUrlResult;

import org.apache.log4j.Logger;

public class PaymentUrlRequest extends Action2 {
   public final Logger logger;
   public CounterHolder counterHolder;

   public PaymentUrlRequest(CounterHolder counterHolder) {
      this.logger = this.createLogger(PaymentUrlRequest.class, counterHolder);
      this.setData(counterHolder);
      this.setResult(new ApiRequestSubscriptionPaymentUrlResult());
      this.counterHolder = counterHolder;
   }

   @Override
   public int handleResponse(BleResponse response) {
      // BLE responses play no part in this request and always yield 0.
      return 0;
   }

   @Override
   public int handleApiResponse(ApiResponse4 response) {
      if (response instanceof PaymentUrlApiResponse) {
         if (this.logger.isDebugEnabled()) {
            this.logger.debug("got api payment url response: " + response);
         }

         String url = ((PaymentUrlApiResponse)response).getUrl();
         this.result.setGeneratedBy(3);
         ((ApiRequestSubscriptionPaymentUrlResult)this.result).setPaymentUrl(url);
         // Returns 25 after storing the URL; any other response type returns 29 and leaves the
         // result untouched.
         return 25;
      } else {
         return 29;
      }
   }

   @Override
   public CommandPacket getNextRequest() {
      if (this.logger.isInfoEnabled()) {
         this.logger.info("requesting payment url");
      }

      return new CommandPacket(new PaymentUrlApiRequest(this.counterHolder.getCount()));
   }

   @Override
   public void onApiError(int postfix) {
      this.logger.error("got api fail while requesting payment url, " + postfix);
      super.onApiError(postfix);
   }
}
