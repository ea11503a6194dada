/*
 * Declares the getContainingFile contract and a shared NO_SOURCE instance that prints as
 * "NO_SOURCE" and returns SourceFile.NO_SOURCE_FILE.
 */
package io.obdavia;

import kotlin.reflect.jvm.internal.impl.descriptors.SourceFile;

public interface SourceElement {
    SourceElement NO_SOURCE = new SourceElement() {
        @Override
        public String toString() {
            return "NO_SOURCE";
        }

        @Override
        public SourceFile getContainingFile() {
            SourceFile file = SourceFile.NO_SOURCE_FILE;
            // Guards the non-null return: a null constant makes reportNull throw
            // IllegalStateException naming this method.
            if (file == null) {
                reportNull(0);
            }
            return file;
        }

        public static void reportNull(int i) {
            // Formats the class and method names into the @NotNull message before throwing.
            Object[] args = new Object[2];
            args[0] = "kotlin/reflect/jvm/internal/impl/descriptors/SourceElement$1";
            args[1] = "getContainingFile";
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", args));
        }
    };

    SourceFile getContainingFile();
}
