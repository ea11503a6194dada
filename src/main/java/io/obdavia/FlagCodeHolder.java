package io.obdavia;

/**
 * general helper that enables retrieving a statuscode and a valid flag
 *
 */
public class FlagCodeHolder extends TypedResponseBase
{
   // ---------- Instance fields -----

   public int code;

   public boolean valid;
   
   /**
    * Passes the delay straight to the base response; code and valid stay 0 and false until set.
    */
   public FlagCodeHolder(int closeAfterCommandDelay)
   {
      super(closeAfterCommandDelay);
   }
   
   public int getCode()
   {
      return code;
   }
   
   public boolean isValid()
   {
      return valid;
   }
   
   public void setValid(boolean onOff)
   {
      this.valid = onOff;
   }

   public void setCode(int code)
   {
      this.code = code;
   }
}
