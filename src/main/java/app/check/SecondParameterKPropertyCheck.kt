/*
 * Passes a function descriptor when the type of its second value parameter, with nullability
 * removed, is KProperty<*> or a supertype of it, so that the parameter can accept a KProperty<*>.
 */
package app.check

import kotlin.reflect.jvm.internal.impl.builtins.ReflectionTypes
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt
import kotlin.reflect.jvm.internal.impl.util.Check

object SecondParameterKPropertyCheck : Check {

    override fun check(functionDescriptor: FunctionDescriptor): Boolean {
        // Reads index 1 directly, so a function with fewer than two parameters throws
        // IndexOutOfBoundsException instead of failing the check.
        val secondParameter = functionDescriptor.valueParameters[1]
        val reflectionTypes: ReflectionTypes.Companion = ReflectionTypes.Companion
        // If no KProperty<*> type can be created for the parameter's module, the check fails.
        val kPropertyStarType = reflectionTypes.createKPropertyStarType(DescriptorUtilsKt.getModule(secondParameter)) ?: return false
        // The nullable marker is dropped first so that nullable parameters pass too; for example,
        // Any? becomes Any, and KProperty<*> is a subtype of Any.
        return TypeUtilsKt.isSubtypeOf(kPropertyStarType, TypeUtilsKt.makeNotNullable(secondParameter.type))
    }

    override fun getDescription() = "second parameter must be of type KProperty<*> or its supertype"

    override fun invoke(functionDescriptor: FunctionDescriptor): String? = Check.DefaultImpls.invoke(this, functionDescriptor)
}
