/*
 * Bases equals, hashCode and toString on the star flag, the projection kind and the type only. Any
 * two TypeProjection implementations whose three parts match compare equal.
 */
package io.obdavia;

/**
 * Equality, hashing and string form shared by type projections.
 */
public abstract class TypeProjectionBase implements TypeProjection {

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TypeProjection)) return false;

        TypeProjection other = (TypeProjection) o;

        if (isStarProjection() != other.isStarProjection()) return false;
        if (getProjectionKind() != other.getProjectionKind()) return false;
        if (!getType().equals(other.getType())) return false;

        return true;
    }

    public int hashCode() {
        int result = getProjectionKind().hashCode();
        // For a placeholder type the hash depends only on the kind: the kind's hash times 31, plus
        // 19.
        if (TypeUtils.isPlaceholderType(getType())) return result * 31 + 19;
        result = 31 * result + (isStarProjection() ? 17 : getType().hashCode());
        return result;
    }

    public String toString() {
        if (isStarProjection()) {
            return "*";
        }

        // Invariant projections print only the type; other kinds print the kind, a space, then the
        // type.
        if (getProjectionKind() == Variance.INVARIANT) {
            return getType().toString();
        }

        return getProjectionKind() + " " + getType();
    }
}
