package com.bratanor.hyperinutils.models

/** The opening hours of one place in the centre, e.g. the centre itself or its supermarket. */
class OpeningHours(val name: String, val hours: List<Hours>) {

    class Hours(val days: String, val time: String)
}

class OpeningHoursDto(val openingHours: List<OpeningHours>)
