/*
 * Response holding a list of ReasonCode values together with an id, context and origin, all kept
 * by the Multi base class. Equality and hash code defer to the base-class helpers, and
 * describeFields puts the codes first, followed by the parent's fields joined through
 * StringPrefixer.
 */
package io.obdavia;

public class ReasonCodesResponse extends ResponseTypes.Base.Multi<ReasonCode> implements ReasonCodesResult {
    public ReasonCodesResponse(int id, ValueList<ReasonCode> reasonCodes, ResponseContext context, ResponseOrigin origin) {
        super(id, reasonCodes, context, origin);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReasonCodesResponse)) {
            return false;
        }
        return isEqualTo((ReasonCodesResponse) obj);
    }

    @Override
    public String describeFields() {
        return "reasonCodes=" + getValues() + StringPrefixer.prefix(", ", super.describeFields());
    }

    @Override
    public int hashCode() {
        return computeHashCode();
    }

    @Override
    public String toString() {
        return "" + describeFields() + "}";
    }
}
