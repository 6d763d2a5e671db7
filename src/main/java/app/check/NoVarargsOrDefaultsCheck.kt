/*
 * Passes a function descriptor only when none of its value parameters declares or inherits a
 * default value and none is a vararg. A function with no parameters passes, because all on an
 * empty list is true.
 */
package app.check

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.util.Check

object NoVarargsOrDefaultsCheck : Check {

    override fun check(functionDescriptor: FunctionDescriptor): Boolean {
        return functionDescriptor.valueParameters.all { !DescriptorUtilsKt.declaresOrInheritsDefaultValue(it) && it.varargElementType == null }
    }

    override fun getDescription() = "should not have varargs or parameters with default values"

    override fun invoke(functionDescriptor: FunctionDescriptor): String? = Check.DefaultImpls.invoke(this, functionDescriptor)
}
