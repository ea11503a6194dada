/*
 * Supplies, on each call, the Member returned by findMember on the wrapped property.
 */
package io.obdavia

import java.lang.reflect.Member

public class MemberProvider(
    private val outer: ReflectedProperty<*>,
) : Function0<Member> {
    override operator fun invoke(
    ): Member = outer.findMember()
}
