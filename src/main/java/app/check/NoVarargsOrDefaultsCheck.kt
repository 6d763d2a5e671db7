package app.check

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.declaresOrInheritsDefaultValue
import kotlin.reflect.jvm.internal.impl.util.Check

object NoVarargsOrDefaultsCheck : Check {

    override fun check(functionDescriptor: FunctionDescriptor): Boolean {
        // A default inherited from an overridden declaration also fails; a function with no
        // parameters passes.
        return functionDescriptor.valueParameters.all { !it.declaresOrInheritsDefaultValue() && it.varargElementType == null }
    }

    override val description = "should not have varargs or parameters with default values"
}
