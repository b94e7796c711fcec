/*
 * Keeps a fixed list of salon service categories and uses it to turn free text into a category and
 * to decide whether a service falls under an offer's scope. isServiceEligibleForOffer checks
 * isStorewideScope first, then splits the scope into keywords. It compares each keyword with the
 * service name, the raw category, and the category that findCategory resolves from that raw text.
 * Every comparison ignores case and checks containment in both directions. The object holds no
 * mutable state.
 */
package com.example.data.model

object SalonCategories {

    /**
     * Order matters, because findCategory takes the first match. An alias shared by two entries,
     * such as "detan" (BEARD and FACIAL) or "makeover" (MAKEUP and PACKAGES), resolves to the
     * earlier one.
     */
    val ALL: List<SalonCategoryInfo> = listOf(
        SalonCategoryInfo(
            id = "HAIR",
            name = "Hair & Styling",
            emoji = "💇",
            shortName = "Hair",
            aliases = listOf("hair", "haircut", "blowout", "styling", "color", "coloring", "highlights", "keratin", "straightening", "hair spa", "smoothening")
        ),
        SalonCategoryInfo(
            id = "BEARD",
            name = "Beard & Men's Grooming",
            emoji = "🧔",
            shortName = "Grooming",
            aliases = listOf("beard", "grooming", "shave", "shaving", "mustache", "men", "barber", "detan")
        ),
        SalonCategoryInfo(
            id = "FACIAL",
            name = "Facial & Skincare",
            emoji = "🧖",
            shortName = "Facial",
            aliases = listOf("facial", "skin", "skincare", "cleanup", "clean-up", "peel", "hydrafacial", "bleach", "detan", "d-tan", "face")
        ),
        SalonCategoryInfo(
            id = "SPA",
            name = "Spa & Body Massage",
            emoji = "🧖‍♀️",
            shortName = "Spa",
            aliases = listOf("spa", "massage", "aromatherapy", "therapy", "relaxation", "reflexology", "head massage", "deep tissue")
        ),
        SalonCategoryInfo(
            id = "NAILS",
            name = "Nails, Mani & Pedi",
            emoji = "💅",
            shortName = "Nails",
            aliases = listOf("nail", "nails", "manicure", "pedicure", "nail art", "acrylic", "gel polish", "mani", "pedi")
        ),
        SalonCategoryInfo(
            id = "MAKEUP",
            name = "Makeup & Bridal",
            emoji = "💄",
            shortName = "Makeup",
            aliases = listOf("makeup", "bridal", "party makeup", "makeover", "engagement", "hd makeup", "airbrush")
        ),
        SalonCategoryInfo(
            id = "LASHES",
            name = "Lashes, Brows & Eyes",
            emoji = "👁️",
            shortName = "Eyes & Brows",
            aliases = listOf("lash", "lashes", "brow", "brows", "threading", "tinting", "microblading", "eyebrow", "lash extension")
        ),
        SalonCategoryInfo(
            id = "WAXING",
            name = "Waxing & Hair Removal",
            emoji = "🍯",
            shortName = "Waxing",
            aliases = listOf("wax", "waxing", "hair removal", "laser", "bikini", "brazilian", "rica wax", "chocolate wax")
        ),
        SalonCategoryInfo(
            id = "BODY",
            name = "Body Treatments & Polishing",
            emoji = "🌿",
            shortName = "Body Care",
            aliases = listOf("body", "scrub", "polishing", "detox", "wrap", "body pack", "body polish")
        ),
        SalonCategoryInfo(
            id = "PACKAGES",
            name = "Combos & Packages",
            emoji = "🎁",
            shortName = "Combos",
            aliases = listOf("combo", "combos", "package", "packages", "deal", "deals", "makeover", "bundle")
        )
    )

    /**
     * Display names come back in list order, so the first is "Hair & Styling".
     */
    fun getCategoryNames(): List<String> {
        return ALL.map { it.name }
    }

    fun findCategory(input: String): SalonCategoryInfo? {
        val q = input.trim()
        // Blank input returns null here; otherwise the empty query would be contained in every
        // alias and would resolve to HAIR.
        if (q.isBlank()) return null
        // An exact id, name or short name wins over an alias, so "Spa" is SPA, not HAIR's "hair spa".
        return ALL.firstOrNull {
            it.id.equals(q, ignoreCase = true) ||
            it.name.equals(q, ignoreCase = true) ||
            it.shortName.equals(q, ignoreCase = true)
        } ?: ALL.firstOrNull {
            // An alias matches in either direction: "Keratin Treatment" contains "keratin" and
            // resolves to HAIR, while "man" is found inside NAILS's "manicure".
            it.aliases.any { alias -> q.contains(alias, ignoreCase = true) || alias.contains(q, ignoreCase = true) }
        }
    }

    /**
     * Blank text or any listed phrase counts as storewide after trimming and lowercasing, so both
     * "  ALL  " and "" return true.
     */
    fun isStorewideScope(scope: String): Boolean {
        val s = scope.trim().lowercase()
        return s.isBlank() ||
            s == "all" ||
            s == "all services" ||
            s == "all services & packages" ||
            s == "all services & categories" ||
            s == "storewide"
    }

    fun isServiceEligibleForOffer(
        serviceName: String,
        serviceCategory: String,
        offerApplicableScope: String
    ): Boolean {
        if (isStorewideScope(offerApplicableScope)) return true

        // Removes any "Category:" prefix regardless of case and splits on commas, semicolons or
        // slashes, so "Category: Hair, Nails" yields "hair" and "nails".
        val rawScopes = offerApplicableScope.replace("Category:", "", ignoreCase = true)
            .split(",", ";", "/")
            .map { it.trim().lowercase() }
            .filter { it.isNotBlank() }

        val sName = serviceName.trim().lowercase()
        val sCat = serviceCategory.trim().lowercase()
        // Resolved once from the raw category rather than the service name; when it is null, only
        // the text match in step 1 can succeed.
        val mappedCat = findCategory(serviceCategory)

        // Returns on the first scope that matches by any route. The isNotBlank checks matter
        // because every string contains the empty string, so a blank name or category would
        // otherwise match any scope.
        for (scope in rawScopes) {
            // 1. Text match on specific names or raw partial matches
            if ((sName.isNotBlank() && (sName.contains(scope) || scope.contains(sName))) ||
                (sCat.isNotBlank() && (sCat.contains(scope) || scope.contains(sCat)))) {
                return true
            }
            // 2. Map scope keyword to the standardized category to verify
            if (mappedCat != null) {
                // For example, category text "keratin" maps to HAIR, so the scope "hair & styling"
                // passes even though neither raw string contains the other.
                if (mappedCat.name.contains(scope, ignoreCase = true) || scope.contains(mappedCat.name, ignoreCase = true) ||
                    mappedCat.shortName.contains(scope, ignoreCase = true) || scope.contains(mappedCat.shortName, ignoreCase = true)) {
                    return true
                }
                // This alias check is case-sensitive, which works because scopes were lowercased
                // and every alias is written in lowercase.
                if (mappedCat.aliases.any { alias -> scope.contains(alias) || alias.contains(scope) }) {
                    return true
                }
            }
        }
        // Also reached when the scope splits into nothing, as with "/,;".
        return false
    }
}
