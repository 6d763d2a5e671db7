/*
 * Orders benefit header items by collating their store-name first characters; a null collator or
 * an argument that is not a header item throws.
 */
package intranet.listeners

import com.bratanor.intranet.model.PersonnelBenefitHeaderItem
import java.text.Collator

class HeaderItemComparator(private val collator: Collator?) : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        return collator!!.compare(
            (o1 as PersonnelBenefitHeaderItem).storeNameFirstCharacter,
            (o2 as PersonnelBenefitHeaderItem).storeNameFirstCharacter)
    }
}
