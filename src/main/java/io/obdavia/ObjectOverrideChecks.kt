/*
 * Recognises declarations in a built-in class that match the equals, toString or hashCode of
 * java.lang.Object by name and parameter shape.
 */
package io.obdavia

/**
 * True only when there is exactly one child and its type is a SmartDevice with a ClassStatus named
 * java.lang.Object.
 */
private fun hasObjectParameter(method: TreeNode): Boolean {
    val type = method.getChildren().singleOrNull()?.getType()
    val parameterType = type as? SmartDevice ?: return false
    val status = parameterType.getStatus()
    return status is ClassStatus && status.getFqName()?.asString() == "java.lang.Object"
}

private fun isObjectMethod(method: TreeNode): Boolean =
    when (method.getName().asString()) {

        "equals" -> hasObjectParameter(method)

        "toString", "hashCode" -> method.getChildren().isEmpty()

        else -> false
    }

/**
 * The containing class is checked first, so the TreeNode shape test runs only for built-in
 * classes.
 */
fun Declaration.isBuiltInObjectMethod(): Boolean = getContainingClass().isBuiltIn() &&
        this is TreeNode && isObjectMethod(this)
