package app.check

import kotlin.reflect.jvm.internal.impl.builtins.ReflectionTypes
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.module
import kotlin.reflect.jvm.internal.impl.types.typeUtil.isSubtypeOf
import kotlin.reflect.jvm.internal.impl.types.typeUtil.makeNotNullable
import kotlin.reflect.jvm.internal.impl.util.Check

object SecondParameterKPropertyCheck : Check {

    override fun check(functionDescriptor: FunctionDescriptor): Boolean {
        // Assumes at least two value parameters; with fewer this throws IndexOutOfBoundsException.
        val secondParameter = functionDescriptor.valueParameters[1]
        // The check fails if no KProperty star type can be built for the parameter's module.
        val kPropertyStarType = ReflectionTypes.createKPropertyStarType(secondParameter.module) ?: return false
        // Nullability is dropped first, so a nullable KProperty<*> parameter passes too.
        return kPropertyStarType.isSubtypeOf(secondParameter.type.makeNotNullable())
    }

    override val description = "second parameter must be of type KProperty<*> or its supertype"
}
