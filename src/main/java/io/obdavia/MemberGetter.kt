/*
 * Defers the member lookup to the outer factory until invoked.
 */
package io.obdavia

import java.lang.reflect.Member

class MemberGetter(private val outer: ComponentFactory) : Function0<Member?> {
    override fun invoke(): Member? {
        return outer.findMember();
    }

}
