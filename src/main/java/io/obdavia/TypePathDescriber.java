/*
 * Renders a type path as text from '$': steps 1 and 2 add the bracketed type argument index, steps
 * 3 to 5 add a dot and any reference class, other steps add nothing.
 */
package io.obdavia;

public final class TypePathDescriber  {

    public static String describePath(int pathLength, int[] steps, String[] stepReferenceClass,
                               int[] stepTypeArgumentIndex) {
        StringBuilder path = new StringBuilder().append('$');
        // Only the first pathLength entries are read; steps {1, 3} with index 0 and reference Foo
        // give $[0].Foo.
        for (int i = 0; i < pathLength; i++) {
            int step = steps[i];
            if (step == 1 || step == 2) {
                path.append('[').append(stepTypeArgumentIndex[i]).append(']');
            } else if (step == 3
                    || step == 4
                    || step == 5) {
                path.append('.');
                String stepReference = stepReferenceClass[i];
                if (stepReference != null) {
                    path.append(stepReference);
                }
            }
        }
        return path.toString();
    }
}
