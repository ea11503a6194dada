/*
 * Strategy that decides whether two annotation targets count as equal.
 */
package io.obdavia;

public interface EqualityChecker
{
	boolean isEqual(AnnotationTarget target1, AnnotationTarget target2);
}
