/*
 * Two-outcome result type that carries a Data payload. The static success() and failure()
 * factories wrap the given data in a Success or a Failure. Both subclasses compare and hash by
 * their class and output data. Their no-argument constructors fall back to Data.b.
 */
package io.obdavia;

import com.huawei.location.lite.common.chain.Data;

public abstract class WorkResult {
    public static WorkResult success(Data data) {
        return new Success(data);
    }

    public static WorkResult failure(Data data) {
        return new Failure(data);
    }

    public static final class Success extends WorkResult {
        public final Data mOutputData;

        public Success() {
            this(Data.b);
        }

        public Success(Data outputData) {
            mOutputData = outputData;
        }

        public Data getOutputData() {
            return mOutputData;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // The class check means a Success never equals a Failure, even when both hold equal
            // data.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Success success = (Success) o;
            return mOutputData.equals(success.mOutputData);
        }

        @Override
        public int hashCode() {
            // The two classes offset the data hash by different constants, so a Success and a
            // Failure with the same data never share a hash code.
            return mOutputData.hashCode() + 483703957;
        }

        @Override
        public String toString() {
            return "Success {"
                    + "mOutputData=" + mOutputData
                    + '}';
        }
    }

    public static final class Failure extends WorkResult {
        public final Data mOutputData;

        public Failure() {
            this(Data.b);
        }

        public Failure(Data outputData) {
            mOutputData = outputData;
        }

        public Data getOutputData() {
            return mOutputData;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // The class check means a Failure never equals a Success, even when both hold equal
            // data.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Failure failure = (Failure) o;
            return mOutputData.equals(failure.mOutputData);
        }

        @Override
        public int hashCode() {
            return mOutputData.hashCode() - 1087636498;
        }

        @Override
        public String toString() {
            return "Failure {"
                    + "mOutputData=" + mOutputData
                    + '}';
        }
    }
}
