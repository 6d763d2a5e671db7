package com.bratanor.intranet.model

/**
 * The personnelbenefits answer.
 */
class PersonnelBenefits(val benefits: List<PersonnelBenefit>? = null)
