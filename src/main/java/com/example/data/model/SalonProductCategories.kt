/*
 * Keeps a fixed, ordered list of salon product categories and resolves free text to one of them.
 * findCategory first tries an exact, case-insensitive match on ID, name or short name across the
 * whole list. Only if that fails does it fall back to substring matching against aliases in list
 * order, so the order of ALL decides which category wins when aliases overlap. getCategoryNames
 * derives its result from the same list, so both follow any edit to it.
 */
package com.example.data.model

object SalonProductCategories {

    /**
     * Several aliases appear in more than one entry, such as "wax" (HAIR_STYLING and WAXING),
     * "toner" (HAIR_COLOR and SKIN_CARE) and "serum" (HAIR_CARE and SKIN_CARE); alias lookup
     * returns the earlier entry, so reordering this list changes results.
     */
    val ALL = listOf(
        SalonProductCategoryInfo(
            id = "HAIR_CARE",
            name = "Hair Care & Shampoos",
            emoji = "🧴",
            shortName = "Hair Care",
            aliases = listOf("hair care", "shampoo", "conditioner", "hair mask", "serum", "hair oil", "leave-in")
        ),
        SalonProductCategoryInfo(
            id = "HAIR_STYLING",
            name = "Styling & Finishing",
            emoji = "💈",
            shortName = "Styling",
            aliases = listOf("styling", "hair spray", "spray", "wax", "pomade", "gel", "mousse", "clay", "protectant")
        ),
        SalonProductCategoryInfo(
            id = "HAIR_COLOR",
            name = "Color, Bleach & Developer",
            emoji = "🎨",
            shortName = "Color & Bleach",
            aliases = listOf("color", "colour", "bleach", "developer", "dye", "highlights", "toner", "peroxide")
        ),
        SalonProductCategoryInfo(
            id = "SKIN_CARE",
            name = "Skincare & Cleansers",
            emoji = "🧖",
            shortName = "Skincare",
            aliases = listOf("skin", "skincare", "cleanser", "moisturizer", "sunscreen", "toner", "scrub", "face wash", "serum")
        ),
        SalonProductCategoryInfo(
            id = "FACIAL_KITS",
            name = "Facial Kits & Treatments",
            emoji = "✨",
            shortName = "Facial Kits",
            aliases = listOf("facial kit", "facial kits", "facial", "detan", "d-tan", "peel", "pack", "mask", "ampoules")
        ),
        SalonProductCategoryInfo(
            id = "BEARD_MEN",
            name = "Men's Grooming & Beard",
            emoji = "🧔",
            shortName = "Grooming",
            aliases = listOf("beard", "grooming", "shaving", "aftershave", "shave", "men", "razor", "beard oil")
        ),
        SalonProductCategoryInfo(
            id = "NAIL_CARE",
            name = "Nails, Gel & Lacquers",
            emoji = "💅",
            shortName = "Nails",
            aliases = listOf("nail", "nails", "polish", "gel polish", "lacquer", "cuticle oil", "acrylic", "acetone", "base coat")
        ),
        SalonProductCategoryInfo(
            id = "SPA_BODY",
            name = "Spa, Massage & Body Oils",
            emoji = "\ud83e\uddd6\u200d\u2640\ufe0f",
            shortName = "Spa & Body",
            aliases = listOf("spa", "massage", "oil", "massage oil", "essential oil", "body scrub", "body lotion", "bath salt")
        ),
        SalonProductCategoryInfo(
            id = "WAXING",
            name = "Waxing & Depilatory",
            emoji = "🍯",
            shortName = "Waxing",
            aliases = listOf("wax", "waxing", "strip", "strips", "rica", "spatula", "depilatory", "pre-wax", "post-wax")
        ),
        SalonProductCategoryInfo(
            id = "COSMETICS",
            name = "Cosmetics & Makeup",
            emoji = "💄",
            shortName = "Cosmetics",
            aliases = listOf("makeup", "cosmetics", "lipstick", "foundation", "eyeliner", "kajal", "compact", "blush", "mascara")
        ),
        SalonProductCategoryInfo(
            id = "TOOLS_ACCESSORIES",
            name = "Tools, Blades & Disposables",
            emoji = "\u2702\ufe0f",
            shortName = "Tools & Supplies",
            aliases = listOf("tools", "scissors", "comb", "brush", "blades", "cape", "towel", "gloves", "foil", "disposables", "consumables", "clips")
        ),
        SalonProductCategoryInfo(
            id = "APPLIANCES",
            name = "Electricals & Appliances",
            emoji = "⚡",
            shortName = "Appliances",
            aliases = listOf("dryer", "hair dryer", "straightener", "trimmer", "clipper", "curler", "uv lamp", "appliances", "electrical")
        ),
        SalonProductCategoryInfo(
            id = "WEARABLES",
            name = "Wearables & Jewelry",
            emoji = "💍",
            shortName = "Wearables",
            aliases = listOf("wearable", "wearables", "jewelry", "jewellery", "earring", "ear ring", "ear rings", "nose pin", "nose ring", "nose top", "pendant", "pendent", "necklace", "bangle", "bracelet", "ring", "bindi", "hair accessories", "tiara")
        )
    )

    /**
     * Helper to get all category names as a simple list of strings.
     */
    fun getCategoryNames(): List<String> = ALL.map { it.name }

    /**
     * Finds the first category whose ID, name or short name equals the query,
     * or one of whose aliases contains or is contained in it (case-insensitive).
     */
    fun findCategory(input: String): SalonProductCategoryInfo? {
        // Trimming means surrounding spaces never block an exact match, so " Waxing " still
        // resolves through the checks below.
        val query = input.trim()
        // Without this return, an empty query would match the very first alias checked, because
        // every string contains the empty string, and HAIR_CARE would be returned.
        if (query.isBlank()) return null

        // Exact checks over all categories run first, so "Waxing" returns WAXING rather than
        // HAIR_STYLING through its "wax" alias.
        ALL.firstOrNull {
            // ID, full name and short name are each compared whole, so "hair_care", "Hair Care &
            // Shampoos" and "hair care" all map to HAIR_CARE here.
            it.id.equals(query, ignoreCase = true) ||
                it.name.equals(query, ignoreCase = true) ||
                it.shortName.equals(query, ignoreCase = true)
        }?.let { return it }

        // Categories are scanned in list order, and each category's aliases in their own order,
        // returning on the first hit, so a later category only wins when no earlier alias matches.
        for (cat in ALL) {
            for (alias in cat.aliases) {
                // Matching runs both ways: the query "hair spray" contains the HAIR_STYLING alias
                // "hair spray", while a fragment like "shamp" is contained in the HAIR_CARE alias
                // "shampoo".
                if (query.contains(alias, ignoreCase = true) || 
                    alias.contains(query, ignoreCase = true)) {
                    return cat
                }
            }
        }
        // Reached only when neither an exact field nor any alias matched, so callers must handle
        // null.
        return null
    }
}
