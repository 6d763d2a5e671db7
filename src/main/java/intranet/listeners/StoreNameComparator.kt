/*
 * Orders benefits by store name, trimmed of spaces and control characters at both ends and
 * compared with the given collator.
 */
package intranet.listeners

import com.bratanor.intranet.model.PersonnelBenefit
import java.text.Collator

class StoreNameComparator(private val collator: Collator?) : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        return collator!!.compare(
            (o1 as PersonnelBenefit).store.name.trim { it <= ' ' },
            (o2 as PersonnelBenefit).store.name.trim { it <= ' ' })
    }
}
