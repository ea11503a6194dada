/*
 * Holds the details of one subscription: identifiers, user count, price, status, three dates, a
 * length given as type and amount, and texts. It is filled through setters; only some values have
 * getters. The object is passed between components as a Parcelable. Enum fields are stored as
 * ordinals with -1 for null, and the dates travel as nested parcelables.
 */
package io.obdavia.core.communication.result.box;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.SubscriptionLengthType;
import io.obdavia.SubscriptionStatus;
import io.obdavia.core.util.DateTime;

public class SubscriptionInfo implements Parcelable {
  private String id;
  private int subscriptionId;
  private int userCount;
  private float price;
  private String giftArticle;
  private SubscriptionStatus status;
  private DateTime startDate;
  private DateTime periodEndDate;
  private DateTime nextPaymentDate;
  private SubscriptionLengthType lengthType;
  private int lengthAmount;
  private String title;
  private String description;

  public void setId(String id) {
    this.id = id;
  }

  public void setSubscriptionId(int subscriptionId) {
    this.subscriptionId = subscriptionId;
  }

  public void setUserCount(int userCount) {
    this.userCount = userCount;
  }

  public void setPrice(float price) {
    this.price = price;
  }

  public void setGiftArticle(String giftArticle) {
    this.giftArticle = giftArticle;
  }

  public void setStatus(SubscriptionStatus status) {
    this.status = status;
  }

  public void setStartDate(DateTime startDate) {
    this.startDate = startDate;
  }

  public void setPeriodEndDate(DateTime periodEndDate) {
    this.periodEndDate = periodEndDate;
  }

  public void setNextPaymentDate(DateTime nextPaymentDate) {
    this.nextPaymentDate = nextPaymentDate;
  }

  public void setLengthType(SubscriptionLengthType lengthType) {
    this.lengthType = lengthType;
  }

  public void setLengthAmount(int lengthAmount) {
    this.lengthAmount = lengthAmount;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public float getPrice() {
    return price;
  }

  public int getUserCount() {
    return userCount;
  }

  public SubscriptionLengthType getLengthType() {
    return lengthType;
  }

  public int getLengthAmount() {
    return lengthAmount;
  }

  public DateTime getPeriodEndDate() {
    return periodEndDate;
  }
  
  @Override
  public String toString() {
    // String fields are wrapped in single quotes, so a null one prints as 'null' and an empty one
    // as ''.
    return this.getClass().getSimpleName() + "{" +
           "id='" + id + "'" +
           ", subscriptionId=" + subscriptionId +
           ", userCount=" + userCount +
           ", price=" + price +
           ", giftArticle='" + giftArticle + "'" +
           ", status=" + status +
           ", startDate=" + startDate +
           ", periodEndDate=" + periodEndDate +
           ", nextPaymentDate=" + nextPaymentDate +
           ", lengthType=" + lengthType +
           ", lengthAmount=" + lengthAmount +
           ", title='" + title + "'" +
           ", description='" + description + "'" +
           "}";
  }
  
  public SubscriptionInfo() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeInt(this.subscriptionId);
    dest.writeInt(this.userCount);
    dest.writeFloat(this.price);
    dest.writeString(this.giftArticle);
    // Null is encoded as -1, any other status as its ordinal, for example the third constant as 2.
    // Reading indexes values(), so reordering the enum constants changes what a stored number
    // means.
    dest.writeInt(this.status == null ? -1 : this.status.ordinal());
    // Each DateTime is written as a nested Parcelable; Parcel.writeParcelable accepts null, and
    // readParcelable then returns null.
    dest.writeParcelable(this.startDate, flags);
    dest.writeParcelable(this.periodEndDate, flags);
    dest.writeParcelable(this.nextPaymentDate, flags);
    dest.writeInt(this.lengthType != null ? this.lengthType.ordinal() : -1);
    dest.writeInt(this.lengthAmount);
    dest.writeString(this.title);
    dest.writeString(this.description);
  }

  /**
   * Mirrors writeToParcel field for field.
   */
  public SubscriptionInfo(Parcel in) {
    this.id = in.readString();
    this.subscriptionId = in.readInt();
    this.userCount = in.readInt();
    this.price = in.readFloat();
    this.giftArticle = in.readString();
    int tmpStatus = in.readInt();
    // -1 restores null; any other number indexes values(). For example, 1 yields the second
    // constant, and a number outside the array throws ArrayIndexOutOfBoundsException.
    this.status = tmpStatus == -1 ? null : SubscriptionStatus.values()[tmpStatus];
    // DateTime's class loader is passed so the nested object can be instantiated from its
    // parcelled class name.
    this.startDate = in.readParcelable(DateTime.class.getClassLoader());
    this.periodEndDate = in.readParcelable(DateTime.class.getClassLoader());
    this.nextPaymentDate = in.readParcelable(DateTime.class.getClassLoader());
    int tmpLengthType = in.readInt();
    // Decodes lengthType the same way as status: -1 gives null, any other number indexes the
    // enum's values.
    this.lengthType = tmpLengthType == -1 ? null : SubscriptionLengthType.values()[tmpLengthType];
    this.lengthAmount = in.readInt();
    this.title = in.readString();
    this.description = in.readString();
  }

  /**
   * CREATOR is the field Android looks up to unparcel SubscriptionInfo objects; newArray supports
   * typed arrays of them.
   */
  public static final Parcelable.Creator<SubscriptionInfo> CREATOR = new Parcelable.Creator<SubscriptionInfo>() {
    @Override
    public SubscriptionInfo createFromParcel(Parcel source) {
      return new SubscriptionInfo(source);
    }

    @Override
    public SubscriptionInfo[] newArray(int size) {
      return new SubscriptionInfo[size];
    }
  };
}
