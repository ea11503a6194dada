/*
 * Finds a class by its id among the package fragments the provider returns for that id's h()
 * value.
 */
package io.obdavia

class ClassFinder(val packageFragmentProvider: vR2) : oN {

    override fun a(classId: wN): nN? {
        val t: T71 = classId.h()
        for (r in xR2.c(packageFragmentProvider, t)) {
            if (r is Qk0) {
                // Only Qk0 fragments are asked; the first non-null answer is returned, otherwise
                // null.
                val n: nN? = (r as Qk0).K0().a(classId)
                if (n != null) return n
            }
        }
        return null
    }
}
